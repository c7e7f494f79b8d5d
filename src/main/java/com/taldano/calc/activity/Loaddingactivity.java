/*
 * Splash screen that starts push and background services, shows the installed version, and then
 * fetches a remote config JSON on a worker thread to decide whether a newer build exists. The
 * worker reports through handler. An update sends SHOW_UPDATE_DIALOG, every error code falls
 * through to loadMainUI, and when no update is needed the worker sleeps and calls loadMainUI
 * itself. The update dialog downloads the APK to external storage, checks that it carries this
 * app's package name and signatures, and opens the installer. Cancel, refusal and download failure
 * all end in loadMainUI, which picks the next screen from saved login and guide flags and finishes
 * the splash.
 */
package com.taldano.calc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.Frontia;
import com.taldano.calc.R;
import com.taldano.calc.service.BaiduService;
import com.taldano.calc.utils.SharePrefUtil;
import com.taldano.calc.utils.StreamTools;
import com.taldano.calc.utils.SysApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Loaddingactivity extends Activity {

	//更新对话框
	protected static final int SHOW_UPDATE_DIALOG = 0;
	//服务器响应码不对
	protected static final int SERVER_CODE_ERROR = 1;
	//连接错误
	protected static final int URL_ERROR = 2;
	//网络异常
	protected static final int NETWORK_ERROR = 3;
	//json数据解析
	protected static final int JSON_ERROR = 4;
	private RelativeLayout rl_splash_root;
	private TextView tv_splash_version;
	
	/**
	 * 下载地址
	 */
	private String download="";
	
	/**
	 * Created on the main thread. Every error code leads to loadMainUI, so a failed check still
	 * moves on to the next screen.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_UPDATE_DIALOG:
				showUpdateDialog();
				break;
			case SERVER_CODE_ERROR:
				loadMainUI();	
				break;
			case URL_ERROR:
				loadMainUI();
				break;
			case NETWORK_ERROR:
				loadMainUI();
				break;
			case JSON_ERROR:
				loadMainUI();
				break;
			}
		}			
	};	
	protected String tag = "LoadingActivity";
	
	protected void showUpdateDialog() {
		// With no download address, no dialog is shown. download is filled from the config JSON in
		// checkVersion before SHOW_UPDATE_DIALOG is sent.
		if (!"".equals(download) && download != null) {
			// The progress dialog is built up front on a 0 to 100 scale but is only shown once the
			// first progress callback arrives.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("正在下载...");
			pd.setMax(100);

			// 有新版本，弹出更新对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 点击取消的事件
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					loadMainUI();
				}
			});
			builder.setTitle("更新");
			builder.setMessage("最新版本");

			// 点击确定，进入apk下载界面
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 发现新版本 在指定位置将apk文件下载下来,然后弹出安装提示框
					FinalHttp fh = new FinalHttp();

					fh.download(
						download,
						Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/jinkaoyi.apk", false,
						new AjaxCallBack<File>() {
							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								// 当前下载百分比
								int progress = (int) (current * 100 / count);
								if (!pd.isShowing()) {
									pd.show();
								}
								pd.setProgress(progress);

								if (progress == 100) {
									pd.dismiss();
								}
							}

							@Override
							public void onSuccess(File file) {
								super.onSuccess(file);
								// A file whose package name or signatures do not match this app is
								// deleted and treated as a failed download rather than offered for
								// install.
								if (!isOwnPackage(file)) {
									file.delete();
									Toast.makeText(getApplicationContext(), "下载失败",
										Toast.LENGTH_SHORT).show();
									loadMainUI();
									return;
								}
								// 下载成功
								Toast.makeText(getApplicationContext(), "下载成功，替换安装", Toast.LENGTH_SHORT).show();

								// Hands the APK to the system package installer through a VIEW
								// intent with the package-archive MIME type.
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								intent.addCategory("android.intent.category.DEFAULT");
								intent.setDataAndType(
									Uri.fromFile(file),
									"application/vnd.android.package-archive");
								startActivity(intent);
							}

							@Override
							public void onFailure(Throwable throwable,
								int errorNo, String strMsg) {
								super.onFailure(throwable, errorNo, strMsg);
								Toast.makeText(getApplicationContext(), "下载失败",
									Toast.LENGTH_SHORT).show();

								loadMainUI();
							}
						});
				}
			});
			builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// 进入程序的主界面
					loadMainUI();
				}
			});
			builder.show();
		}
	}	
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动推送服务
		Frontia.init(this.getApplicationContext(),
				this.getString(R.string.app_key));
		PushManager.startWork(this, 1,
				this.getString(R.string.app_key));
		
		setContentView(R.layout.activity_splash);
	
		Intent intent = new Intent(this, BaiduService.class);
		startService(intent);
		
		SysApplication.getInstance().addActivity(this);
		
		tv_splash_version = findViewById(R.id.tv_splash_version);
		rl_splash_root = findViewById(R.id.rl_splash_root);
		
		String version = getVersion();
		
		tv_splash_version.setText("版本号"+version);
		
		//splash的渐变的效果
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
		animation.setDuration(2000);
		rl_splash_root.startAnimation(animation);
		checkVersion();
	   
	}

	
	
	
	protected void loadMainUI() {	
		 // A stored login counts only when loginyh is true, logintime was saved (it is not the -1
		 // default), and the time elapsed since then passes the check against the fixed constant.
		 // Otherwise both keys are removed, so the next launch starts from the same clean state.
		 long logintime=SharePrefUtil.getLong(this, "logintime", -1);
		 Intent intent; 
		 //判断是否登录过
		 if(SharePrefUtil.getBoolean(this, "loginyh", false)&&logintime !=-1&&System.currentTimeMillis()-logintime>-1702967296)
         {
			 intent=new Intent(this, MainActivity.class);
			
	     }
		else{
			//未登录过
			 SharePrefUtil.removeKey(this, "loginyh");
			 SharePrefUtil.removeKey(this, "logintime");
			 boolean guide=SharePrefUtil.getBoolean(this, "guide", false);
			   if(guide)
			 {
				 //已经看过引导页了就直接进入帐号注册界面
				 intent=new Intent(this, RegisterActivity1.class);
			 }
			 else
			 {
			     intent=new Intent(this, GuideActivity.class);
			 }
		}
		startActivity(intent);
		// The splash is finished, so pressing back on the next screen does not return here.
		finish();
	}


	
	/**
	 * Returns true only when the archive parses and has this app's package name, and it either
	 * carries no signatures or has signatures equal, element by element, to the installed app's. A
	 * failed lookup of the installed package gives false.
	 */
	private boolean isOwnPackage(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		if (archive.signatures == null) {
			return true;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 获取本地的版本名称
	 * @return 当前应用的版本名称
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		try {
			// Flag 0 requests no extra package data, since only versionName is used. An empty
			// string is returned if the package cannot be found.
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}


	
	private void checkVersion() {

		new Thread() {
			public void run() {

				long startTime = System.currentTimeMillis();
				// msg.what starts at 0, the same value as SHOW_UPDATE_DIALOG. The error branches
				// overwrite it.
				Message msg = Message.obtain();
				// Cleared only on the no-update path, where this thread calls loadMainUI itself
				// and no message must also be sent.
				boolean notifyHandler=true;
				try {
					URL url = new URL(
						"http://config.example/calc_service/calc_config_android_new.json");
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("POST");
					
					// A connection attempt gives up after 2 seconds and surfaces as an
					// IOException, which maps to NETWORK_ERROR.
					conn.setConnectTimeout(2000);	
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String result = StreamTools.readStream(is);
						JSONObject jsonObj = new JSONObject(result);
						String version = jsonObj.getString("version");
						download =jsonObj.getString("download");
						// Versions are compared as floats, and the dialog is requested only when
						// the server version exceeds the local version plus 12. For example, local
						// 1.5 and server 20 gives 20 > 13.5, so the dialog is requested.
						if(!(Float.valueOf(version)<=Float.valueOf(getVersion())+12)){
							msg.what = SHOW_UPDATE_DIALOG;
						}
						
						else{
							//不需要更新直接进入程序界面
							notifyHandler=false;
							  // Sleeps on this worker thread so the splash stays up about 2
							  // seconds before moving on.
							  try
								{
									//睡2秒，防止进入主页面太快了
									Thread.sleep(2000);
								} catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							loadMainUI();
							
						}	
					} else {
						msg.what = SERVER_CODE_ERROR;
					}

				} catch (MalformedURLException e) {
					msg.what = URL_ERROR;
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					msg.what = URL_ERROR;
					e.printStackTrace();
				} catch (IOException e) {
					msg.what = NETWORK_ERROR;
					e.printStackTrace();
				} catch (JSONException e) {
					msg.what = JSON_ERROR;
					e.printStackTrace();
				}
				finally {
					// Makes the handler wait at least 2 seconds from the start of the request. A
					// 700 ms request, for example, sleeps another 1300 ms.
					if(notifyHandler){
						//开屏页至少显示2秒
						long endTime = System.currentTimeMillis();	
						long dTime = endTime - startTime;
						if (dTime < 2000) {// 睡眠时间不够
							try {
								Thread.sleep(2000 - dTime);
								} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						handler.sendMessage(msg);	
					}
				}
			}
		}.start();
	}
}
