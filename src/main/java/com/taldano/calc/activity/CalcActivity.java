/*
 * The base for calculator screens. After setContentView, a subclass calls initComp to find the
 * shared header, precision and reset buttons and to build the calculator popup, then calls
 * initEvent to wire them. The inputs list and floatDigit are shared by the reset and precision
 * buttons: reset restores each input's default, and the precision buttons reformat every input.
 * The popup and the date dialog act on whichever calcInput or calcDateInput is set when they open.
 */
package com.taldano.calc.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.taldano.calc.R;
import com.taldano.calc.adapter.CalcGridViewAdapter;
import com.taldano.calc.ui.Calc;
import com.taldano.calc.ui.CalcDateInput;
import com.taldano.calc.ui.CalcInput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalcActivity extends BaseActivity {
	public PopupWindow calcPopWindow;
	protected GridView gridView;
	protected GridView controlGridView;
	public TextView screen;
	public TextView screenTip;
	private ImageButton floatDigitAdd;
	private ImageButton floatDigitSub;
	protected TextView jkTitleView;
	protected RelativeLayout jkHeaderLayout;
	private ImageButton headerBackBtn;
	protected ImageButton headerExitBtn;
	protected ImageButton resetBtn;
	public  CalcInput calcInput;
	public CalcDateInput calcDateInput;
	protected String defaultScreenNumber = "0";
	
	private CalcCommonClickListener calcCommonClickListener;
	/**
	 * Reset and calcInputRefresh walk only this list. An input missing from it is neither reset
	 * nor reformatted.
	 */
	public List<Calc> inputs = new ArrayList<Calc>();
	/**
	 * The number of decimal places. The click listener keeps it between 0 and 10.
	 */
	public int floatDigit = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so that it already exists when a subclass calls initEvent.
		calcCommonClickListener = new CalcCommonClickListener();
	}
	
	public void initComp(){
		floatDigitAdd  = findViewById(R.id.jk_float_digit_add);
		floatDigitSub = findViewById(R.id.jk_float_digit_subvtion);
		jkTitleView = findViewById(R.id.jk_header_title);
		jkHeaderLayout = findViewById(R.id.jk_header_layout);
		headerBackBtn = findViewById(R.id.jk_header_back_btn);
		headerExitBtn = findViewById(R.id.jk_header_exit_btn);
		resetBtn = findViewById(R.id.reset_btn);
		
		// Also sets screen, screenTip and gridView, so initComp must run before the calculator
		// popup is shown.
		calcPopWindow = createCalcPopWindow();
	}
	
	public void initEvent(){
		floatDigitAdd.setOnClickListener(calcCommonClickListener);
		floatDigitSub.setOnClickListener(calcCommonClickListener);
		headerBackBtn.setOnClickListener(calcCommonClickListener);
		headerExitBtn.setOnClickListener(calcCommonClickListener);
		// A layout may have no reset button, in which case findViewById returned null.
		if(resetBtn != null){
			resetBtn.setOnClickListener(calcCommonClickListener);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);//百度统计
		// The title text is used as the page name. This relies on initComp having set jkTitleView
		// during onCreate.
		MobileProbe.onResume(this,  jkTitleView.getText().toString());//CNZZ统计
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);//百度统计
		super.onPause();
		MobileProbe.onPause(this, jkTitleView.getText().toString());//CNZZ统计
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
			Dialog dialog = null;
			switch (id) {				
			case 2:
				// showDialog builds this picker once and then reuses it. It therefore starts at
				// the date of the first opening and later keeps the last pick.
				Calendar calendar = Calendar.getInstance();
				dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {									
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear,
									int dayOfMonth) {
								// monthOfYear is zero-based, hence the +1. The text has no zero
								// padding, matching the yyyy-M-d form that BondActivity writes.
								calcDateInput.setText(String.valueOf(year) + "-" + (monthOfYear + 1) + "-" +dayOfMonth);
							}
						}, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
			}
			return dialog;
		}

	//创建计算器弹出层
	public PopupWindow createCalcPopWindow(){
		View view = LayoutInflater.from(this).inflate(R.layout.activi_calc_dialog, null);		
		screen = view.findViewById(R.id.calc_txt_screeen);
		screenTip  = view.findViewById(R.id.calc_txt_marker);
		gridView = view.findViewById(R.id.calc_btns);
		gridView.setAdapter(new CalcGridViewAdapter(this));
		
		// Being focusable, the popup takes touches and the back key while it is open.
		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);	
		return popupWindow;
	}

	//显示计算器窗口
	public void showCalcPopWindow(){
		calcPopWindow.setFocusable(true);
		calcPopWindow.showAtLocation(jkHeaderLayout, Gravity.CENTER, 0, 200);
		// A whole value is shown without a decimal part. For example, 5.0 appears as "5", while
		// 5.25 stays "5.25".
		int v = (int)calcInput.getValue();
		screenTip.setText("");
		screen.setText(v == calcInput.getValue() ? Integer.toString(v) : Double.toString(calcInput.getValue()));
	}
	
	public void showCalcDatePopWindow(){
		showDialog(2);
	}
	
	public void calcInputRefresh(){
		for(Calc ci : inputs){
			// Reformats each value with the current floatDigit.
			ci.setFormatValue(ci.getValue());
		}
	}
	
	
	private class CalcCommonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reset_btn:
				for(Calc ci : inputs){
					ci.setValue(ci.getDefaultValue());
				}
				break;
			// This button raises floatDigit, and at 10 it only shows a message.
			case R.id.jk_float_digit_subvtion:
				if(floatDigit == 10){
					showMsg("小数点位数最多保留10位", Toast.LENGTH_SHORT);
				}else{
					floatDigit ++;
					calcInputRefresh();
					showMsg("小数点位数保留"+floatDigit+"位", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.jk_float_digit_add:
				// This button lowers floatDigit, and at 0 it only shows a message.
				if(floatDigit == 0){
					showMsg("不保留小数点");
				}else{
					floatDigit --;
					calcInputRefresh();
					showMsg("小数点位数保留"+floatDigit+"位", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.jk_header_back_btn:
				finish();
				break;
			case R.id.jk_header_exit_btn:
				// Id -1 is BaseActivity's exit dialog, which finishes every tracked activity.
				showDialog(-1);
				break;
			default:
				break;
			}
		}
		
	}
	
}
