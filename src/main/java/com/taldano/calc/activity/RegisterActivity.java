/*
 * Runs the quick-registration screen for mobile number, password, repeated password and email. A
 * tap on the confirm button validates the fields on the UI thread. Only when every check passes
 * does it show the progress popup and call jkHttpClient.reg on a worker thread. The worker sends
 * the reply string back in a Message tagged with REGISTER to handler, which runs on the main
 * thread, reports success or the server's text, and closes the popup.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.utils.JkHttpClient;
import com.taldano.calc.utils.Validation;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private EditText regMobileTxt;//手机号
	private EditText regEmailTxt;//邮箱
	private EditText regPwdTxt;//密码
	private EditText regRePwdTxt;//重复密码
	private ImageButton regConfirmBtn;//确认按钮
	private JkHttpClient jkHttpClient;
	
	/**
	 * Bundle key shared by the worker thread that stores the reply and the handler that reads it.
	 */
	private static final String RESULTKEY  = "result";
	/**
	 * Tag put in Message.arg1 by the worker; handler only looks at the reply when arg1 matches it.
	 */
	private static final int REGISTER =1;//注册
	
	private ImageButton headerBackBtn;//头部返回按钮
	protected ImageButton headerExitBtn;//头部退出按钮
	protected TextView jkTitleView;//头部标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initComp must run first, because initEvent attaches listeners to buttons that initComp
		// looks up; reversed, the listener calls would hit null fields.
		initComp();//定义组件
		initEvent();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 定义组件
	 */
	public void initComp(){
		
		jkTitleView = findViewById(R.id.jk_header_title);//头部标题
		headerExitBtn = findViewById(R.id.jk_header_exit_btn);//头部退出按钮
		jkTitleView.setText("快速注册");
		jkTitleView.setBackgroundResource(R.drawable.jk_index_title_bg);
		headerBackBtn = findViewById(R.id.jk_header_back_btn);
		headerExitBtn.setVisibility(View.INVISIBLE);//隐藏退出按钮
		
		regMobileTxt= findViewById(R.id.reg_mobile_txt);
		regPwdTxt= findViewById(R.id.reg_pwd_txt);
		regRePwdTxt= findViewById(R.id.reg_repwd_txt);
		regEmailTxt= findViewById(R.id.reg_email_txt);
		regConfirmBtn= findViewById(R.id.reg_confirm_btn);
		super.createProgressPopwindow();//加载进度条
		//jk的http客户端
		jkHttpClient= new JkHttpClient(this);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		headerBackBtn.setOnClickListener(this);//点击返回按钮
		regConfirmBtn.setOnClickListener(this);//点击注册按钮
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_confirm_btn://注册
			reg();//注册
			break;
		case R.id.jk_header_back_btn://返回
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 注册
	 */
	private void reg(){
		//获得填写的内容
		final String mobile = regMobileTxt.getText().toString();
		final String pwd = regPwdTxt.getText().toString();
		final String rePwd = regRePwdTxt.getText().toString();
		final String email = regEmailTxt.getText().toString();

		// The checks run in order and only the first failure is reported. For example, a valid
		// mobile with a bad password shows only the password message, and the email is not
		// checked.
		if(!Validation.isTelephone(mobile)){//判断手机有效性
			showMsg("请输入正确的手机号码");
		}else if(!Validation.isPassword(pwd)){//判断密码有效性
			showMsg("请输入6-20位字符密码");
		}else if(!Validation.isPassword(rePwd) || !pwd.equals(rePwd)){//判断重复密码有效性
			showMsg("两次密码输入不一致");
		}else if(!Validation.isEmail(email)){//判断邮箱有效性
			showMsg("请输入正确的邮箱");
		}else if(!jkHttpClient.isOpenNetWork()){//判断网络
			showMsg("网络不可用");
		}else{
			// The popup is anchored to the mobile field's window, centred, and shifted 200 pixels
			// down.
			progressPopupWindow.showAtLocation(regMobileTxt, Gravity.CENTER, 0, 200);//显示加载进度条
			new Thread(new Runnable() {//开启线程访问http
				@Override
				public void run() {
					try {
						// Waits 500 ms before the request; an interrupt only ends the wait early,
						// and the request still runs.
						Thread.sleep(500);
					} catch (InterruptedException e) {}
					
					// The blocking HTTP call stays off the main thread; its result is passed on as
					// a plain string.
					String ret = jkHttpClient.reg(mobile, pwd, rePwd, email);//注册接口
					Bundle bundle = new Bundle();
					bundle.putString(RESULTKEY, ret);
					Message message = new Message();
					message.setData(bundle);
					message.arg1=REGISTER;//标识为注册消息
					// handler was built on the main thread with the activity, so handleMessage
					// runs there and can touch views and the popup.
					handler.sendMessage(message);
				}
			}).start();
		}
		
	}
	
	/**
	 * 注册后回调
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if(msg.arg1==REGISTER){//返回消息标识
				String reg = bundle.getString(RESULTKEY);//注册返回信息
				// Success only when the reply is exactly "true"; any other text is treated as the
				// server's error and shown to the user.
				if(reg.equals(Boolean.toString(true))){//注册成功
					showDialog(5);
				}else{//注册不成功显示服务器返回消息
					showMsg(reg);
				}
			}
			// Runs for every message, whatever its tag, so the popup shown in reg is closed once
			// the reply arrives.
			progressPopupWindow.dismiss();//关闭加载进度条
		}
	};
}
