/*
 * The base activity for the app's screens. It hides the window title and keeps every live instance
 * in a shared static list, so that exit() can finish them all. It reports resume and pause to
 * StatService and offers Toast helpers. It builds a fixed set of numbered dialogs through the
 * showDialog and onCreateDialog mechanism. finish() and onDestroy() both take the instance off the
 * list, so an entry is never left behind.
 */
package com.taldano.calc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.utils.SharePrefUtil;

import java.util.LinkedList;

public class BaseActivity extends Activity{

	/**
	 * Static, so it is shared by every BaseActivity subclass and holds each one until its finish()
	 * runs or it is destroyed.
	 */
	private static LinkedList<Activity> activityQueue = new LinkedList<Activity>();	
	protected PopupWindow progressPopupWindow;
	private String dialogMsg;
	public String download;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate and before any subclass calls setContentView.
		// Window features cannot be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);
		//activity管理
		if(!activityQueue.contains(this)){
			activityQueue.add(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This covers activities that the system destroys without going through finish().
		activityQueue.remove(this);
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
	
    //最短时间显示Toast
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
    //显示Toast
    public void showMsg(String msg,int time) {
        Toast.makeText(this, msg, time).show();
    }
    
    
    //退出系统
    public void exit(){
    	// Each pass finishes the newest entry. The overridden finish() removes it, which is what
    	// makes the list shrink. Without that removal the loop would never end.
    	while (activityQueue.size()>0) {
			Activity activity = activityQueue.getLast();
			activity.finish();
		}
    }

	//管理activity退出
	public void finish() {		
			super.finish();
			activityQueue.remove(this);	
	}
   

	
	/**
	 * Builds a dialog for each known id. -1 confirms exit, 4 confirms logout, 5 reports a
	 * registration, 6 offers password recovery in the browser, 7 shows dialogMsg and 13 offers an
	 * update. Any other id goes to the platform default.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case -1:
			builder.setTitle("操作提示");
            builder.setMessage("亲，你真的要离开我?");
            // The positive button has no listener, so it only closes the dialog. The action in
            // each of these dialogs sits on the negative button.
            builder.setPositiveButton("取消", null);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                
                public void onClick(DialogInterface dialog, int which) {
                   exit();
                }
            });
			return builder.create();
		case 4:			
            builder.setTitle("退出提示");
            builder.setMessage("您确定要退出登录？");
            builder.setPositiveButton("取消", null);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
               
                public void onClick(DialogInterface dialog, int which) {
			// Clears the two stored login keys before opening the login screen. finish() then
			// drops this activity from the shared list.
			SharePrefUtil.removeKey(BaseActivity.this, "loginyh");
			SharePrefUtil.removeKey(BaseActivity.this, "logintime");
			Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
                }
            }); 
			return builder.create();
		case 5:			
            builder.setTitle("注册提示");
            builder.setMessage("恭喜您,账号注册成功！点击确定立即登录");                     
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {              
                public void onClick(DialogInterface dialog, int which) {
                 finish();
                 Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
       			 startActivity(intent);

                }
            }); 
			return builder.create();
		case 6:			
            builder.setTitle("密码找回");
            builder.setMessage("亲爱的示例学员，由于运营商原因，导致部分学员无法查收验证码。\n如忘记密码，请使用电脑登录：http://passport.calc-portal.example/centerForget.htm \n通过邮箱验证进行密码找回。如果您没有设置安全邮箱，请联系客服重置密码.\n给您带来的不便，敬请谅解！【示例网】");
            builder.setPositiveButton("取消", null);
            builder.setNegativeButton("立即找回", new DialogInterface.OnClickListener() {              
                public void onClick(DialogInterface dialog, int which) {
                	 Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("http://passport.calc-portal.example/centerForget.htm"));        
		               startActivity(intent);
                }
            }); 
			return builder.create();
		case 7:			
            builder.setTitle("操作提示");
            builder.setMessage(dialogMsg);
            builder.setPositiveButton("确定", null);
			return builder.create();
		case 13:
			builder.setTitle("更新提示");
            builder.setMessage("亲，您的客户端太OUT了，更新一下吧");
            builder.setPositiveButton("取消", null);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                
                public void onClick(DialogInterface dialog, int which) {
            			// When download is null, the button only closes the dialog.
            			if(download!=null){
            				Uri uri = Uri.parse(download);
            				Intent it = new Intent(Intent.ACTION_VIEW, uri);
            				startActivity(it);
                }
            }
        }); 
			return builder.create();
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Builds the popup without showing it. progressPopupWindow stays null until this runs.
	 */
	protected void createProgressPopwindow(){
		//加载Dialog布局文件
		View view = LayoutInflater.from(this).inflate(R.layout.process_dialog, null);
		// Fills the screen and does not take focus.
		progressPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,false);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		progressPopupWindow.setBackgroundDrawable(dw);
	}
	
	

	
	/**
	 * 显示提示对话框
	 */
	protected void showDialogMsg(String msg){
		this.dialogMsg = msg;
		// Activity caches a dialog per id after its first creation. Removing id 7 forces
		// onCreateDialog to run again, so the new dialogMsg is used instead of the old text.
		this.removeDialog(7);
		this.showDialog(7);
	}
	
}
