// Stand-in for the outside services the app calls: the config server (config.example: the version
// JSON the splash and JkHttpClient.isUpdate() ask for, and the package its "download" names) and the
// sign-in portal (passport.calc-portal.example: login, reg, sms, valcode). One JDK HttpServer on
// 127.0.0.1:80; stubs/hosts maps both names there. Accounts and SMS codes live in memory.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PortalStandIn {
    private static PortalStandIn instance;
    /** Served instead of stubs/portal/config.json when set. */
    public volatile String config;
    private final Map<String, String[]> accounts = new HashMap<>(); // phone -> {password, email}
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static synchronized PortalStandIn start() throws IOException {
        if (instance == null) {
            PortalStandIn portal = new PortalStandIn();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", portal::handle);
            server.start();
            instance = portal;
        }
        return instance;
    }

    /** The last SMS code made for the phone. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String path = ex.getRequestURI().getPath();
        if (path.equals("/calc_service/calc_config_android_new.json")) {
            String c = config;
            out = c != null ? c.getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(Paths.get("stubs/portal/config.json"));
        } else if (path.equals("/calc.apk")) {
            // the resource apk aapt builds: its manifest is the app's (package com.taldano.calc)
            Properties p = new Properties();
            try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
                p.load(in);
            }
            out = Files.readAllBytes(Paths.get(p.getProperty("android_resource_apk")));
        } else {
            Map<String, String> form = form(ex);
            String answer;
            synchronized (this) {
                answer = answer(path, form);
            }
            if (answer == null) {
                status = 404;
                answer = "not found";
            }
            out = answer.getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> f) {
        switch (path) {
        case "/login": {
            String user = f.get("user");
            for (Map.Entry<String, String[]> e : accounts.entrySet()) {
                if (e.getKey().equals(user) || e.getValue()[1].equals(user)) {
                    return e.getValue()[0].equals(f.get("pwd"))
                            ? "{\"msg\":\"登录成功\",\"isTrue\":true,\"state\":0}"
                            : "{\"msg\":\"密码错误\",\"isTrue\":false,\"state\":1}";
                }
            }
            return "{\"msg\":\"该用户不存在\",\"isTrue\":false,\"state\":2}";
        }
        case "/reg":
            if (accounts.containsKey(f.get("mobile"))) {
                return "该手机号已注册";
            }
            accounts.put(f.get("mobile"), new String[] { f.get("pwd"), f.get("email") });
            return "true";
        case "/sms": {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(f.get("mobile"), code);
            // The code is only printed to standard output and kept for code(); it is never texted
            // to the phone.
            System.out.println("SMS code for " + f.get("mobile") + ": " + code);
            return "true";
        }
        case "/valcode":
            return f.get("code").equals(codes.get(f.get("mobile")))
                    ? "{\"msg\":\"登录成功\",\"isTrue\":true}"
                    : "{\"msg\":\"验证码错误\",\"isTrue\":false}";
        default:
            return null;
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
