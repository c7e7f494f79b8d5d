/*
 * Runs phone-number sign-in with an SMS code. The code button checks network and number, starts a
 * 60-second countdown, detaches itself and calls getSms, whose worker thread posts the reply to
 * smsCodeHandler. A "true" reply opens the isGetSmsCode gate. On failure the handler cancels the
 * countdown and re-enables the button. The confirm button detaches itself and calls valCode, which
 * needs that gate and a six-character code, then verifies on a worker thread. valCodeHandler
 * parses the JSON reply; on success it saves a login flag and time and opens MainActivity.
 */
package com.taldano.calc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.utils.JkHttpClient;
import com.taldano.calc.utils.SharePrefUtil;
import com.taldano.calc.utils.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户注册
 */
public class RegisterActivity1 extends BaseActivity implements
		View.OnClickListener {
	private JkHttpClient jkHttpClient;
	private EditText MobileTxt;// 手机号

	private EditText CodeTxt;

	/**
	 * Gate for verification: cleared at each new code request and set only when smsCodeHandler
	 * gets a "true" reply, so valCode refuses until a code was sent.
	 */
	private boolean isGetSmsCode = false;// 是否已获取验证码

	private RelativeLayout ConfirmBtn;// 确认按钮

	/**
	 * REGISTER and GET_CODE are both 1; the two kinds of reply are kept apart only because they go
	 * to different handlers.
	 */
	private static final String RESULTKEY = "result";
	private static final int REGISTER = 1;// 注册

	private ImageButton headerBackBtn;// 头部返回按钮
	protected ImageButton headerExitBtn;// 头部退出按钮
	TextView login;
	protected TextView codeView;

	/**
	 * Null until the first code request; onDestroy cancels it only if one was created.
	 */
	private MyCount myCount;
	private static final int GET_CODE = 1;// 获得验证码标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Frontia.init(getApplicationContext(), getString(R.string.app_key));// 初始化Frontia
		setContentView(R.layout.register);
		initComp();// 定义组件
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myCount != null) {
			// Stops the timer so it does not keep rewriting the code button after the activity is
			// destroyed.
			myCount.cancel();
		}
	}

	/**
	 * 定义组件
	 */
	public void initComp() {

		codeView = findViewById(R.id.codebutton);
		MobileTxt = findViewById(R.id.registerphone);
		// Both fields use the phone keypad; this sets only the keyboard and does not stop other
		// characters from being entered.
		MobileTxt.setInputType(InputType.TYPE_CLASS_PHONE);
		CodeTxt = findViewById(R.id.registercode);
		CodeTxt.setInputType(InputType.TYPE_CLASS_PHONE);
		ConfirmBtn = findViewById(R.id.heihei);
		login = findViewById(R.id.loginButton);

		jkHttpClient = new JkHttpClient(this);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		codeView.setOnClickListener(this);
		ConfirmBtn.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read for every click, but only the confirm and code-button cases use it.
		final String mobile = MobileTxt.getText().toString();
		switch (v.getId()) {
		case R.id.heihei:
			if (!Validation.isTelephone(mobile)) {// 判断手机有效性
				showMsg("请输入正确的手机号");
			} else {
				// Detaching the listener blocks repeat taps; every path in valCode attaches it
				// again, either directly on a failed check or from the worker thread.
				ConfirmBtn.setOnClickListener(null);
				valCode();// 验证验证码
			}
			break;
		case R.id.codebutton:
			if (!jkHttpClient.isOpenNetWork()) {
				showMsg("网络不可用");
			} else if (!Validation.isTelephone(mobile)) {// 判断手机有效性
				showMsg("请输入正确的手机号");
			} else {
				// Counts down 60,000 ms in 1,000 ms steps; onTick shows whole seconds left, so
				// 30,500 ms remaining reads "30秒后重发".
				myCount = new MyCount(60000, 1000);
				myCount.start();
				// The code button stays inactive until the countdown finishes or smsCodeHandler
				// reports a failure.
				codeView.setOnClickListener(null);
				getSms();
			}
			break;
		case R.id.jk_header_back_btn:
			finish();
			break;
		case R.id.loginButton:
			login();// 登录
			break;
		default:
			break;
		}
	}

	public void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取短信验证码
	 */
	private void getSms() {
		final String mobile = MobileTxt.getText().toString();
		if (!Validation.isTelephone(mobile))
			showMsg("请输入十一位正确的手机号码");
		else if (!jkHttpClient.isOpenNetWork())
			showMsg("网络不可用");
		else {
			// Cleared before the new request so that success from an earlier code does not count
			// while this one is pending.
			isGetSmsCode = false;
			new Thread(new Runnable() {// 开启线程访问http

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					String ret = jkHttpClient.getSmsCode(mobile);// 获得验证码
					Bundle bundle = new Bundle();
					bundle.putString(RESULTKEY, ret);
					Message message = new Message();
					message.setData(bundle);
					message.arg1 = GET_CODE;// 标识为获得验证码消息
					// Handled on the main thread by smsCodeHandler, which checks the GET_CODE tag.
					smsCodeHandler.sendMessage(message);
				}
			}).start();
		}
	}

	/**
	 * 验证验证码
	 */
	private void valCode() {
		// The string resource qudao is sent with the code and number to the verification call.
		final String unionid = getString(R.string.qudao);
		final String mobile = MobileTxt.getText().toString();
		final String code = CodeTxt.getText().toString();
		if (!isGetSmsCode) {
			ConfirmBtn.setOnClickListener(this);
			showMsg("请先获取验证码");
		} else {
			// Only the length is checked here: "12345" or "1234567" is rejected, while any six
			// characters go on to the server.
			if (code == null || code.length() != 6) {
				ConfirmBtn.setOnClickListener(this);
				showMsg("请输入正确的验证码");
			} else if (!jkHttpClient.isOpenNetWork()) {
				ConfirmBtn.setOnClickListener(this);
				showMsg("网络不可用");
			} else {
				new Thread(new Runnable() {// 开启线程访问http
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						// The confirm listener is restored after the one-second pause, before the
						// verification request is sent.
						ConfirmBtn.setOnClickListener(RegisterActivity1.this);
						String ret = jkHttpClient.valCode(code, mobile,
								unionid);// 验证验证码
						Bundle bundle = new Bundle();
						bundle.putString(RESULTKEY, ret);
						Message message = new Message();
						message.setData(bundle);
						message.arg1 = REGISTER;// 标识为验证验证码消息
						valCodeHandler.sendMessage(message);
					}
				}).start();
			}
		}
	}

	/**
	 * 获取验证码后回调
	 */
	private Handler smsCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (msg.arg1 == GET_CODE) {// 返回消息标识
				String res = bundle.getString(RESULTKEY);
				// Comparing from the literal side makes a null reply count as failure instead of
				// throwing.
				if ("true".equals(res)) {
					showMsg("验证码已经发送成功！");
					isGetSmsCode=true;
				} else {
					// On failure the countdown stops and the button is enabled at once.
					myCount.cancel();
					codeView.setText("获取验证码");
					codeView.setOnClickListener(RegisterActivity1.this);
					// A null reply (failed request) gets a fixed retry message; otherwise the
					// server's text is shown.
					showMsg((res == null) ? "验证码获取失败请稍后重试" : res);
				}
			}
		}
	};
	/**
	 * 验证后回调
	 */
	private Handler valCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String res = msg.getData().getString(RESULTKEY);
			if (msg.arg1 == REGISTER) {// 返回消息标识
				try {
					// The reply must be JSON with "msg" and "isTrue"; a failed request (null),
					// malformed JSON or a missing key shows a failure message.
					JSONObject json = new JSONObject(res);
					String resultMsg = json.getString("msg");
					boolean isTrue = json.getBoolean("isTrue");
					if (isTrue) {// 注册成功
						showMsg(resultMsg);
						// Stores the "loginyh" flag and the current time under "logintime"; this
						// activity is not finished after MainActivity starts.
						SharePrefUtil.saveBoolean(
								RegisterActivity1.this, "loginyh", true);// 保存登录标识
						SharePrefUtil.saveLong(RegisterActivity1.this,
								"logintime", System.currentTimeMillis());// 保存登录时间
						Intent intent = new Intent(RegisterActivity1.this,
								MainActivity.class);
						startActivity(intent);// 启动主页面
					} else {// 验证失败
						showMsg("验证码错误或者超时");
					}
				} catch (JSONException | NullPointerException e) {
					e.printStackTrace();
					showMsg("登录失败，请稍后重试");
				}
			}
		}
	};

	/**
	 * 定义一个CountDownTimer
	 */
	class MyCount extends CountDownTimer {
		/**
		 * Initialised when MyCount is built in onClick, after setContentView, so it finds the same
		 * button as codeView.
		 */
		TextView code = findViewById(R.id.codebutton);

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button and its label once the full 60 seconds have run out.
			codeView.setOnClickListener(RegisterActivity1.this);
			code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			code.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
