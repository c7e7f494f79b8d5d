/*
 * Login screen that prefills the account from the first row of the local SQLite store and
 * validates the entered user and password. When the network is up, it runs the HTTP login on
 * LoginThread while a progress popup covers the screen. The thread passes the raw response string
 * to loginHandler in a Bundle under RESULT, and the handler parses it on the main thread. On
 * success it saves the login flags that the splash reads and opens MainActivity; otherwise it
 * shows the server's message. The register and find-password links both open RegisterActivity1.
 */
package com.taldano.calc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.utils.JkHttpClient;
import com.taldano.calc.utils.SharePrefUtil;
import com.taldano.calc.utils.SQLiteUtils;
import com.taldano.calc.utils.Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
    android.view.View.OnClickListener
{
    public static final String RESULT = "result";
    private JkHttpClient httpClient;
    private EditText userTxt;
    private EditText passwordTxt;
    private RelativeLayout loginBtn;
    private TextView regBtn;
    private CheckBox rePwd;
    private TextView findPwdTxt;
    private SQLiteUtils sqliteUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activi_login2);
        initComp();
        initEvent();
    }

    protected void onResume()
    {
        super.onResume();
        StatService.onResume(this);
    }

    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this);
    }

    public void initComp()
    {
        userTxt = findViewById(R.id.login_user_txt);
        userTxt.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordTxt = findViewById(R.id.login_password_txt);
        loginBtn = findViewById(R.id.relativeLayout2);
        regBtn = findViewById(R.id.login_user_reg_btn);
        rePwd = findViewById(R.id.login_ck_re_password);
        findPwdTxt = findViewById(R.id.login_find_password_txt);

        // The progress popup must exist before login can show it, and the HTTP client is needed by
        // both the network check and LoginThread.
        super.createProgressPopwindow();
        httpClient = new JkHttpClient(this);

        sqliteUtils = new SQLiteUtils(this);
        Cursor cursor = sqliteUtils.query();
        // Only the first row is used. A non-null username fills the user field, and a non-null
        // saved password fills the password field and ticks the remember box.
        while (cursor.moveToNext())
        {
            String username = cursor.getString(cursor
                    .getColumnIndex("username"));
            if (username != null)
            {
                userTxt.setText(username);
            }
            String password = cursor.getString(cursor
                    .getColumnIndex("password"));
            if (password != null)
            {
                passwordTxt.setText(password);
                rePwd.setChecked(true);
            }
            break;
        }
        // The cursor is closed here whether or not a row was found.
        cursor.close();
    }

    public void initEvent()
    {
        loginBtn.setOnClickListener(this);
        regBtn.setOnClickListener(this);
        findPwdTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
        case R.id.relativeLayout2:
            login();
            break;
        case R.id.login_user_reg_btn:
            intent = new Intent(this, RegisterActivity1.class);
            startActivity(intent);
            break;
        case R.id.login_find_password_txt:
            intent = new Intent(this, RegisterActivity1.class);
            startActivity(intent);
            break;
        }
    }

    private boolean login()
    {
        String user = userTxt.getText().toString();
        String password = passwordTxt.getText().toString();
        // Checks run in the order user, password, network, and only the first one that fails shows
        // a message. Nothing is sent unless all three pass.
        if (Validation.isEmail(user) || Validation.isTelephone(user))

        {
            if (Validation.isPassword(password))
            {
                if (httpClient.isOpenNetWork())
                {
                    // The popup is anchored to the user field, centred and offset 200 pixels down.
                    // It stays up until loginHandler dismisses it.
                    progressPopupWindow.showAtLocation(userTxt, Gravity.CENTER,
                            0, 200);
                    new LoginThread(user, password).start();
                }
                else
                {
                    super.showMsg("网络连接不可用");
                }
            }
            else
            {
                super.showMsg("密码格式不正确");
            }
        }
        else
        {
            super.showMsg("请输入正确的用户名");
        }

        // Always returns false, because the real outcome arrives later through loginHandler.
        return false;
    }

    /**
     * Written by the LoginThread constructor and read by its run method.
     */
    private String user;
    private String pwd;
    private Handler loginHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String res = msg.getData().getString(RESULT);
            // Dismissed before parsing so the popup closes on every outcome, parse errors
            // included.
            progressPopupWindow.dismiss();
            try
            {
                JSONObject jsonobj = new JSONObject(res);
                String msgText = jsonobj.getString("msg");
                boolean isTrue = jsonobj.getBoolean("isTrue");
                if (isTrue)
                {
                    Toast.makeText(LoginActivity.this, msgText,
                            2).show();
                    // loginyh and logintime are the keys the splash screen's loadMainUI reads to
                    // go straight to MainActivity on the next launch.
                    SharePrefUtil.saveBoolean(LoginActivity.this, "loginyh",
                            true);
                    SharePrefUtil.saveLong(LoginActivity.this, "logintime",
                            System.currentTimeMillis());

                    Intent intent = new Intent(LoginActivity.this,
                            MainActivity.class);

                    startActivity(intent);
                    finish();
                }
                else
                {
                    // state is read only on failure. A value of 1 shows the message as a toast, 2
                    // offers an SMS login through RegisterActivity1, and any other value shows
                    // nothing.
                    int state = jsonobj.getInt("state");
                    if (state == 1)
                    {
                        Toast.makeText(LoginActivity.this, msgText,
                                2).show();
                    }
                    else if (state == 2)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                LoginActivity.this);
                        builder.setTitle("友情提示");
                        builder.setMessage(msgText);

                        builder.setPositiveButton("短信快速登陆",
                                new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i)
                                    {
                                        Intent intent = new Intent(
                                                LoginActivity.this,
                                                RegisterActivity1.class);

                                        startActivity(intent);
                                    }
                                });
                        builder.show();
                    }
                }
            } catch (JSONException | NullPointerException e)
            {
                // A failed request gives null, which JSONObject rejects with a NullPointerException.
                e.printStackTrace();
                showMsg("登录失败，请稍后重试");
            }

        }
    };

    private class LoginThread extends Thread
    {

        /**
         * Stores the credentials in the outer fields rather than its own, so run uses whatever
         * those fields hold when it executes.
         */
        public LoginThread(String user1, String pwd1)
        {
            user = user1;
            pwd = pwd1;
        }

        /**
         * Runs the blocking login call off the main thread and passes the response, possibly null,
         * back through loginHandler.
         */
        public void run()
        {
            String res = httpClient.login(user, pwd);
            System.out.println("hehe" + res);
            Bundle bundle = new Bundle();

            bundle.putString(LoginActivity.RESULT, res);
            Message message = new Message();
            message.setData(bundle);

            loginHandler.sendMessage(message);
        }
    }
}
