/*
 * A standalone activity that shows the same calculator layout and button grid as CalcActivity's
 * popup. It passes itself to the grid adapter and starts with "0" on the screen and an empty
 * marker. It exposes screen and screenTip as public fields, set in init() during onCreate.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.adapter.CalcGridViewAdapter;

public class CalcDiaolgActivity extends BaseActivity {

	public TextView screen;
	public TextView screenTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activi_calc_dialog);
		init();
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

	private void init(){
		GridView gridView = findViewById(R.id.calc_btns);
		// The adapter is given this activity, as CalcActivity gives it itself when building its
		// popup.
		gridView.setAdapter(new CalcGridViewAdapter(this));
		screen = findViewById(R.id.calc_txt_screeen);
		screenTip  = findViewById(R.id.calc_txt_marker);
		screen.setText("0");
		screenTip.setText("");
	}

}
