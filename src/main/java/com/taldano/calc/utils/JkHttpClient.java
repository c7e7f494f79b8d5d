/*
 * Talks to the sign-in portal and the update config. Each public call builds a form POST through
 * post, which returns the response body as a UTF-8 string, or null on a non-200 status or an I/O
 * error. login, reg, getSmsCode and valCode hand that raw text to the caller, and isUpdate
 * compares the config's version with the installed versionName. As network calls on Android, all
 * of them except isOpenNetWork must run off the main thread.
 */
package com.taldano.calc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The sign-in portal's client: form POSTs under one base URL; a failed request returns null.
 */
public class JkHttpClient {
	private static final String BASE_URL = "http://passport.calc-portal.example/";
	private static final String CONFIG_URL = "http://config.example/calc_service/calc_config_android_new.json";
	private Context context;

	public JkHttpClient(Context context) {
		this.context = context;
	}

	public boolean isOpenNetWork() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when there is no active network, or when it is not yet connected.
		return info != null && info.isConnected();
	}

	// 登录: {"msg","isTrue","state"}
	public String login(String user, String pwd) {
		return post(BASE_URL + "login", "user", user, "pwd", pwd);
	}

	// 注册: "true" 或错误信息
	public String reg(String mobile, String pwd, String rePwd, String email) {
		return post(BASE_URL + "reg", "mobile", mobile, "pwd", pwd, "rePwd", rePwd, "email", email);
	}

	// 发送短信验证码: "true" 或错误信息
	public String getSmsCode(String mobile) {
		return post(BASE_URL + "sms", "mobile", mobile);
	}

	// 验证码登录: {"msg","isTrue"}
	public String valCode(String code, String mobile, String unionid) {
		return post(BASE_URL + "valcode", "code", code, "mobile", mobile, "unionid", unionid);
	}

	/**
	 * 服务器版本比本地新时返回含"download"的Bundle，否则null
	 */
	public Bundle isUpdate() throws PackageManager.NameNotFoundException {
		String local = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionName;
		// The config is fetched with a POST that has an empty body.
		String res = post(CONFIG_URL);
		if (res == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(res);
			// Versions compare as decimal numbers, so 1.5 is newer than 1.4.
			if (Float.valueOf(json.getString("version")) <= Float.valueOf(local)) {
				return null;
			}
			Bundle bundle = new Bundle();
			bundle.putString("download", json.getString("download"));
			return bundle;
		} catch (JSONException e) {
			// Bad JSON, or a missing version or download key, counts as no update.
			return null;
		}
	}

	private String post(String url, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			// Params alternate name and value, so their count must be even: "user", "a", "pwd",
			// "b" gives user=a&pwd=b. Only the values are URL-encoded.
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Waits up to 5 s to connect and 10 s for each read.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			// readStream reads to the end and closes the stream.
			return StreamTools.readStream(conn.getInputStream());
		} catch (IOException e) {
			return null;
		}
	}
}
