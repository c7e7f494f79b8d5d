/*
 * Home screen listing the calculators. A tap on row n opens calcActivities[n], the logout button
 * requests dialog 4, and the back key must be pressed twice to exit. On creation it starts push
 * setup and a background update check. When that check returns a bundle, it is posted to
 * UpdateHandler, which stores the download address and requests dialog 13.
 */
package com.taldano.calc.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.Frontia;
import com.baidu.mobstat.StatService;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.taldano.calc.R;
import com.taldano.calc.adapter.IndexListViewAdapter;
import com.taldano.calc.utils.JkHttpClient;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
    private ListView lvTools;
    private ImageButton jk_login_out;

    private UpdateHandler updateHandler;

    /**
     * 计算器的index对应为集合的index
     */
    private Class[] calcActivities = { TVMActivity.class,
            APR2EARActivity.class, HouseActivity.class, IRR2NPVActivity.class,
            BondActivity.class, DateActivity.class, CommonCalcActivity.class };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // 启动推送服务
        Frontia.init(this.getApplicationContext(),
                this.getString(R.string.app_key));
        PushManager.startWork(this, 1,
                this.getString(R.string.app_key));

        setContentView(R.layout.activity_main);
        initComp();
        initEvt();

        // The handler is created before the thread starts, because Connection posts to it as soon
        // as isUpdate returns.
        updateHandler = new UpdateHandler();
        new Thread(new Connection()).start();
    }

    protected void onResume()
    {
        super.onResume();

        StatService.onResume(this);
        MobileProbe.onResume(this, "主页");
    }

    protected void onPause()
    {
        StatService.onPause(this);
        super.onPause();
        MobileProbe.onPause(this, "主页");
    }

    public void initComp()
    {
        lvTools = findViewById(R.id.jk_tool_list);
        lvTools.setAdapter(new IndexListViewAdapter(this));
        jk_login_out = this.findViewById(R.id.jk_login_out);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    public void initEvt()
    {

        lvTools.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id)
            {
                // Rows past the seventh have no matching activity and are ignored. Opening a
                // calculator resets isExit, so returning here needs two back presses again.
                if (position < calcActivities.length)
                {
                    isExit = false;
                    Intent intent = new Intent(MainActivity.this,
                            calcActivities[position]);
                    startActivity(intent);
                }
            }
        });

        jk_login_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.jk_login_out:
            showDialog(4);
            break;
        }
    }

    boolean isExit = false;

    /**
     * The first back press only sets isExit and shows a hint, and the next one calls exit. The
     * method returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isExit)
            {
                super.exit();
            }
            else
            {
                isExit = true;
                showMsg("再按一次返回键退出金考易");
            }

        }
        return false;
    }

    private class Connection implements Runnable
    {
        @Override
        public void run()
        {
            JkHttpClient jkHttpClient = new JkHttpClient(MainActivity.this);
            try
            {
                // A null bundle sends no message. A NameNotFoundException is only printed, so no
                // dialog appears in that case either.
                Bundle bundle = jkHttpClient.isUpdate();
                if (bundle != null)
                {
                    Message message = new Message();
                    message.setData(bundle);
                    updateHandler.sendMessage(message);
                }
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * 版本更新的Handler
     */
    private class UpdateHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Runs on the main thread, since the handler was created in onCreate. download is
            // assigned from the bundle before dialog 13 is requested.
            Bundle bundle = msg.getData();
            download = bundle.getString("download");
            showDialog(13);
        }
    }

}
