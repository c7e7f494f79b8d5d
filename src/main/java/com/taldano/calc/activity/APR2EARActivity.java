/*
 * A two-way interest-rate converter screen. The user enters a compounding count m and picks a
 * conversion type in a radio group. Tapping the equals image beside one rate fills that rate from
 * the other through APR2EARCalc. initComp must run before initEvent, because initEvent attaches
 * listeners to the views that initComp looks up.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.ui.CalcInput;
import com.taldano.calc.utils.APR2EARCalc;

public class APR2EARActivity extends CalcActivity implements View.OnClickListener{
	
	private CalcInput mCalcInput;
	private CalcInput aprCalcInput;
	private CalcInput earCalcInput;
	private ImageView aprEq;
	private ImageView earEq;
	private RadioGroup radioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_apr2ear);
		
		initComp();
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
	public void initComp() {
		super.initComp();
		jkTitleView.setText("利率转换");
		jkTitleView.setBackgroundResource(R.drawable.jk_apr_ear_title_bg);
		jkHeaderLayout.setBackgroundResource(R.drawable.jk_apr_ear_header_bg);
		
		mCalcInput = findViewById(R.id.aprear_input_m);
		
		aprCalcInput = findViewById(R.id.aprear_input_apr);
		aprCalcInput.setPercent(true);
		
		earCalcInput = findViewById(R.id.aprear_input_ear);
		earCalcInput.setPercent(true);
		
		aprEq = findViewById(R.id.apr_input_eq);		
		earEq = findViewById(R.id.ear_input_eq);
		radioGroup = findViewById(R.id.apr_ear_type);
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		aprEq.setOnClickListener(this);
		earEq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The type is 0 only when apr_ear_type_0 is checked. Any other button, or none, gives 1.
		int type = radioGroup.getCheckedRadioButtonId() == R.id.apr_ear_type_0 ? 0 : 1;
		double m = mCalcInput.getValue();
		if(type == 0){
			// For type 0, an m below 1 shows a message, and neither rate is touched.
			if(m < 1){
				showMsg("年复利次数不能为>=1");
				return;
			}
		}else{
			// For type 1, a fractional m is raised by one rather than rounded. For example, 2.3
			// becomes 3.3, while 4.0 is left as is.
			if((long)m < m){
				m+=1;
			}
		}
		
		switch (v.getId()) {
			// The APR button computes the APR from the EAR field, and the EAR button computes the
			// reverse. Each result is written into the other field.
			case R.id.apr_input_eq:
				double earValue = earCalcInput.getValue();
				aprCalcInput.setValue(APR2EARCalc.calcAPR(earValue, m, type),true);
				break;
			case R.id.ear_input_eq:
				double aprValue = aprCalcInput.getValue();
				earCalcInput.setValue(APR2EARCalc.calcEAR(aprValue, m, type), true);
				break;
		}
	}

}
