/*
 * Exercises password sign-in, SMS sign-in, registration, the main list and the validation rules
 * against the portal. Accounts are created through JkHttpClient.reg before the screens are used.
 * Each step taps a view and then waits through the Flow helpers for a toast, a dialog or the next
 * started activity. Sign-in is also checked through the loginyh and logintime preferences.
 */
package com.taldano.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.taldano.calc.activity.APR2EARActivity;
import com.taldano.calc.activity.BondActivity;
import com.taldano.calc.activity.CommonCalcActivity;
import com.taldano.calc.activity.DateActivity;
import com.taldano.calc.activity.HouseActivity;
import com.taldano.calc.activity.IRR2NPVActivity;
import com.taldano.calc.activity.LoginActivity;
import com.taldano.calc.activity.MainActivity;
import com.taldano.calc.activity.RegisterActivity;
import com.taldano.calc.activity.RegisterActivity1;
import com.taldano.calc.activity.TVMActivity;
import com.taldano.calc.utils.JkHttpClient;
import com.taldano.calc.utils.SharePrefUtil;
import com.taldano.calc.utils.SQLiteUtils;
import com.taldano.calc.utils.Validation;

import org.junit.Test;

public class SignInTest extends Flow {

    @Test
    public void loginWithSavedAccount() throws Exception {
        // The account exists on the portal and is also stored in the local account table. The
        // login screen is expected to prefill the user name from that table and tick
        // remember-password.
        new JkHttpClient(app).reg("13800000001", "secret1", "secret1", "li@calc.cn");
        new SQLiteUtils(app).getWritableDatabase().execSQL(
                "insert into account (username, password) values (?, ?)", new Object[] { "li@calc.cn", "secret1" });
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("li@calc.cn", text(login, R.id.login_user_txt));
        assertTrue(((CheckBox) login.findViewById(R.id.login_ck_re_password)).isChecked());
        // relativeLayout2 is the control that submits the login.
        login.findViewById(R.id.relativeLayout2).performClick();
        opened(login, MainActivity.class);
        assertTrue(SharePrefUtil.getBoolean(app, "loginyh", false));
        assertTrue(SharePrefUtil.getLong(app, "logintime", -1) > 0);
    }

    @Test
    public void loginRefusals() throws Exception {
        new JkHttpClient(app).reg("13800000002", "secret2", "secret2", "wang@calc.cn");
        LoginActivity login = launch(LoginActivity.class);
        // Each case fails a different check: a user name that is neither a phone number nor an
        // e-mail address, a five-character password, then the wrong password for a registered
        // number.
        String[][] cases = { { "wang", "secret2", "请输入正确的用户名" }, { "13800000002", "12345", "密码格式不正确" },
                { "13800000002", "secret9", "密码错误" } };
        for (String[] c : cases) {
            type(login, R.id.login_user_txt, c[0]);
            type(login, R.id.login_password_txt, c[1]);
            login.findViewById(R.id.relativeLayout2).performClick();
            toast(c[2]);
        }
        // An unregistered number gets a dialog whose positive button leads to SMS sign-in.
        type(login, R.id.login_user_txt, "13899999999");
        login.findViewById(R.id.relativeLayout2).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opened(login, RegisterActivity1.class);
        assertFalse(SharePrefUtil.getBoolean(app, "loginyh", false)); // not signed in until the SMS code is checked
    }

    @Test
    public void smsSignIn() throws Exception {
        RegisterActivity1 sms = launch(RegisterActivity1.class);
        type(sms, R.id.registerphone, "13900000003");
        sms.findViewById(R.id.codebutton).performClick();
        toast("验证码已经发送成功！");
        assertTrue(text(sms, R.id.codebutton).endsWith("秒后重发"));
        // The portal hands out the code it sent, so the test can type the correct one.
        type(sms, R.id.registercode, portal.code("13900000003"));
        sms.findViewById(R.id.heihei).performClick();
        opened(sms, MainActivity.class);
        assertTrue(SharePrefUtil.getBoolean(app, "loginyh", false));
    }

    @Test
    public void smsRefusals() throws Exception {
        RegisterActivity1 sms = launch(RegisterActivity1.class);
        // The checks run in order: phone format before sending, a requested code before verifying,
        // a six-digit code before asking the portal, and then the portal's own answer.
        type(sms, R.id.registerphone, "1390000");
        sms.findViewById(R.id.codebutton).performClick();
        toast("请输入正确的手机号");
        type(sms, R.id.registerphone, "13900000004");
        sms.findViewById(R.id.heihei).performClick();
        toast("请先获取验证码");
        sms.findViewById(R.id.codebutton).performClick();
        toast("验证码已经发送成功！");
        type(sms, R.id.registercode, "12345");
        sms.findViewById(R.id.heihei).performClick();
        toast("请输入正确的验证码");
        // Adding one modulo 1000000 and padding to six digits always gives a different well-formed
        // code; for example, 999999 becomes 000000.
        type(sms, R.id.registercode, String.format("%06d", (Integer.parseInt(portal.code("13900000004")) + 1) % 1000000));
        sms.findViewById(R.id.heihei).performClick();
        toast("验证码错误或者超时");
        sms.findViewById(R.id.loginButton).performClick();
        opened(sms, LoginActivity.class);
    }

    @Test
    public void registration() throws Exception {
        RegisterActivity reg = launch(RegisterActivity.class);
        // All cases run against one screen: four field errors, one successful registration, and
        // then the same number again, which is now refused.
        String[][] cases = { { "1370000000", "secret5", "secret5", "zhao@calc.cn", "请输入正确的手机号码" },
                { "13700000005", "12345", "12345", "zhao@calc.cn", "请输入6-20位字符密码" },
                { "13700000005", "secret5", "secret6", "zhao@calc.cn", "两次密码输入不一致" },
                { "13700000005", "secret5", "secret5", "zhao", "请输入正确的邮箱" },
                { "13700000005", "secret5", "secret5", "zhao@calc.cn", null },
                { "13700000005", "secret5", "secret5", "zhao@calc.cn", "该手机号已注册" } };
        for (String[] c : cases) {
            int[] ids = { R.id.reg_mobile_txt, R.id.reg_pwd_txt, R.id.reg_repwd_txt, R.id.reg_email_txt };
            for (int i = 0; i < 4; i++) {
                type(reg, ids[i], c[i]);
            }
            reg.findViewById(R.id.reg_confirm_btn).performClick();
            if (c[4] != null) {
                toast(c[4]);
            } else {
                // After a successful registration, the dialog's negative button leads to the login
                // screen.
                dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                opened(reg, LoginActivity.class);
            }
        }
    }

    @Test
    public void mainList() throws Exception {
        // A served version of 1.1 makes the main screen offer an update. Its negative button
        // starts an intent whose data is the download link.
        portal.config = "{\"version\":\"1.1\",\"download\":\"http://config.example/calc.apk\"}";
        SharePrefUtil.saveBoolean(app, "loginyh", true);
        SharePrefUtil.saveLong(app, "logintime", 1);
        MainActivity main = launch(MainActivity.class);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("http://config.example/calc.apk", next(main).getDataString());
        // Cleared so that later launches of MainActivity raise no update dialog.
        portal.config = null;
        ListView list = main.findViewById(R.id.jk_tool_list);
        Class<?>[] calcs = { TVMActivity.class, APR2EARActivity.class, HouseActivity.class, IRR2NPVActivity.class,
                BondActivity.class, DateActivity.class, CommonCalcActivity.class };
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            // Each item opens its calculator in list order. The position is also passed as the
            // item id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            opened(main, calcs[i]);
        }
        TextView title = list.getAdapter().getView(6, null, list).findViewById(R.id.index_list_item_title);
        assertEquals("普通计算器", title.getText().toString());
        // Signing out returns to login, sets loginyh to false and leaves logintime reading as the
        // default -1.
        main.findViewById(R.id.jk_login_out).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        opened(main, LoginActivity.class);
        assertFalse(SharePrefUtil.getBoolean(app, "loginyh", false));
        assertEquals(-1, SharePrefUtil.getLong(app, "logintime", -1));

        main = launch(MainActivity.class);
        // Back is sent straight to onKeyDown. The first press only shows a toast, and the second
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        toast("再按一次返回键退出金考易");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rules() throws Exception {
        assertTrue(Validation.isEmail("a.b-c@calc.com.cn"));
        // Rejected: a domain without a dot, an empty local part, and a space.
        assertFalse(Validation.isEmail("a@calc") || Validation.isEmail("@calc.cn") || Validation.isEmail("a b@calc.cn"));
        assertTrue(Validation.isTelephone("13912345678"));
        assertFalse(Validation.isTelephone("1391234567") || Validation.isTelephone("139123456789")
                || Validation.isTelephone("23912345678") || Validation.isTelephone("1391234567a"));
        // Passwords of 6 to 20 characters pass, and the lengths just outside that range fail.
        assertTrue(Validation.isPassword("123456") && Validation.isPassword("12345678901234567890"));
        assertFalse(Validation.isPassword("12345") || Validation.isPassword("123456789012345678901"));

        JkHttpClient client = new JkHttpClient(app);
        assertNull(client.isUpdate()); // served 1.0 is not newer
        // A body cut off before its closing brace is not valid JSON, and isUpdate returns null for
        // it too.
        portal.config = "{\"version\":\"1.1\"";
        assertNull(client.isUpdate());
        portal.config = "{\"version\":\"1.1\",\"download\":\"http://config.example/calc.apk\"}";
        // A newer version yields the parsed object, from which the link is read.
        assertEquals("http://config.example/calc.apk", client.isUpdate().getString("download"));
    }
}
