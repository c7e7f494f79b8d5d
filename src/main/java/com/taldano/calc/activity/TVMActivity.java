/*
 * Runs a time-value-of-money calculator with inputs for periods, rate, present value, payment and
 * future value, each with its own solve button. Every click reads all inputs, including P/Y, C/Y,
 * growth g and the payment timing from the radio group. It rejects zero P/Y or C/Y, then solves
 * for the clicked field with TVMCalc and writes the result back into that input. The arrow button
 * only shows or hides ll_load_view. initComp and initEvent each call the superclass version first,
 * before this screen's own setup.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.ui.CalcInput;
import com.taldano.calc.utils.TVMCalc;

/**
 * TVM计算
 * 
 */
public class TVMActivity extends CalcActivity implements View.OnClickListener {

	private CalcInput tvmN;// 期数
	private ImageButton tvmEqN;// 计算期数按钮
	private CalcInput tvmI;// 利率
	private ImageButton tvmEqI;// 计算利率按钮
	private CalcInput tvmPv;// 现值
	private ImageButton tvmEqPv;// 计算现值按钮
	private CalcInput tvmPmt;// 年金
	private ImageButton tvmEqPmt;// 计算年金按钮
	private CalcInput tvmFv;// 终值
	private ImageButton tvmEqFv;// 计算终值按钮
	private CalcInput tvmPy;// P/Y
	private CalcInput tvmCy;// C/Y
	private RadioGroup radioGroup;// 开始类型
	private CalcInput tvmG;// 等比增长
	
	private LinearLayout ll_load_view;//隐藏加载区域
	private ImageButton tvm_eql_arrows;//上下箭头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_tvm);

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

	/**
	 * 定义组件
	 */
	@Override
	public void initComp() {
		super.initComp();
		// jkTitleView is not declared here; it comes from the superclass setup called just above.
		jkTitleView.setText("货币时间价值");
		jkTitleView.setBackgroundResource(R.drawable.jk_index_title_bg);
		ll_load_view = findViewById(R.id.ll_load_view);

		tvmN = findViewById(R.id.tvm_input_n);// 期数
		tvmEqN = findViewById(R.id.tvm_eql_n);// 计算期数按钮
		tvmI = findViewById(R.id.tvm_input_i);// 利率
		tvmI.setPercent(true);//设置为百分比
		tvmEqI = findViewById(R.id.tvm_eql_i);// 计算利率按钮
		tvmPv = findViewById(R.id.tvm_input_pv);// 现值
		tvmEqPv = findViewById(R.id.tvm_eql_pv);// 计算现值按钮
		tvmPmt = findViewById(R.id.tvm_input_pmt);// 年金
		tvmEqPmt = findViewById(R.id.tvm_eql_pmt);// 计算年金按钮
		tvmFv = findViewById(R.id.tvm_input_fv);// 终值
		tvmEqFv = findViewById(R.id.tvm_eql_fv);// 计算终值按钮
		tvm_eql_arrows = findViewById(R.id.tvm_eql_arrows);
		
		tvmPy = findViewById(R.id.tvm_input_py);// P/Y
		// P/Y and C/Y start at 1 rather than 0, so the zero check in onClick passes unless the
		// user enters 0.
		tvmPy.setDefaultValue(1);//默认值
		tvmCy = findViewById(R.id.tvm_input_cy);// C/Y
		tvmCy.setDefaultValue(1);//默认值
		radioGroup = findViewById(R.id.tvm_type);// 开始类型
		tvmG = findViewById(R.id.tvm_input_g);// 等比增长
		tvmG.setPercent(true);//设置为百分比
	}

	@Override
	public void initEvent() {
		super.initEvent();
		tvmEqN.setOnClickListener(this);//点击计算按钮N
		tvmEqI.setOnClickListener(this);//点击计算按钮i
		tvmEqPv.setOnClickListener(this);//点击计算按钮pv
		tvmEqPmt.setOnClickListener(this);//点击计算按钮pmt
		tvmEqFv.setOnClickListener(this);//点击计算按钮fv
		tvm_eql_arrows.setOnClickListener(this);//点击上下箭头
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		//获得输入值
		double n = tvmN.getValue();
		double i = tvmI.getValue();
		double pv = tvmPv.getValue();
		double pmt = tvmPmt.getValue();
		double fv = tvmFv.getValue();
		double py = tvmPy.getValue();
		double cy = tvmCy.getValue();
		// Type 0 only when tvm_type_0 is checked; any other state, including no selection, gives
		// 1.
		int type = (radioGroup.getCheckedRadioButtonId() == R.id.tvm_type_0) ? 0
				: 1;
		double g = tvmG.getValue();//等比例增长因素
		//判断P/Y 和C/Y
		if ((cy == 0 || py == 0) && v.getId() != R.id.tvm_eql_arrows) {
			showDialogMsg("C/Y或者P/Y不能为0");
			return;
		}
		
		switch (v.getId()) {
		case R.id.tvm_eql_n://计算N
			// Solving N needs g equal to 0; for example, g = 2 shows the message and leaves N
			// unchanged.
			if(g != 0){
				showDialogMsg("无法计算出结果，g必须等于0");
			}else if (Double.isNaN(i)) {
				tvmI.setValue(Double.NaN, true);
				showDialogMsg("亲，检查是否输入正确");
			} else {
				n = TVMCalc.calcN(fv, i, pv, pmt, g, py, cy, type, 15);
				tvmN.setValue(n, true);
			}

			break;
		case R.id.tvm_eql_i://计算i
			if(g != 0){
				showDialogMsg("无法计算出结果，g必须等于0");
			}else if(pv>0&&fv>0&&pmt>0||pv<=0&&pmt<=0&&fv<=0){//现金流符号相同，无法计算
				showDialogMsg("现金流符号相同，无法计算结果");
			}else {
				i = TVMCalc.calcI(fv, n, pv, pmt, cy, py, g, type, 15);
			if (Double.isNaN(i)) {
				tvmI.setValue(Double.NaN, true);
				showDialogMsg("亲，检查是否输入正确");
			} else {
				tvmI.setValue(i, true);
			}}
			break;
		case R.id.tvm_eql_pv://计算PV
			// PV and FV are solved without any pre-checks, and whatever TVMCalc returns is written
			// back.
			pv = TVMCalc.calcPV(n, i, fv, pmt, cy, py, g, type);
			tvmPv.setValue(pv, true);
			break;
		case R.id.tvm_eql_pmt://计算PMT
			// Refuses only when g, PV and FV are all nonzero. For example, g=0, PV=100, FV=200
			// still goes on to calcPmt.
			if(!((g ==0)||(pv ==0)||(fv ==0))){
				showDialogMsg("PV和FV必须有一个值为0");
			}else if(g==i&&pv ==0&&fv ==0){
				tvmPmt.setValue(0);
			}else {
			  pmt = TVMCalc.calcPmt(fv, n, pv, i, g, cy, py, type);
			  tvmPmt.setValue(pmt, true);
			}
			break;
		case R.id.tvm_eql_fv://计算FV
			fv = TVMCalc.calcFV(n, i, pv, pmt, cy, py, g, type);
			tvmFv.setValue(fv, true);
			break;
		case R.id.tvm_eql_arrows://上下箭头
			// A GONE panel becomes VISIBLE with the up arrow; any other state, including
			// INVISIBLE, becomes GONE with the down arrow.
			if(ll_load_view.getVisibility() == View.GONE){
				tvm_eql_arrows.setBackgroundResource(R.drawable.tvm_up_arrows);
				ll_load_view.setVisibility(View.VISIBLE);
			}else{
				tvm_eql_arrows.setBackgroundResource(R.drawable.tvm_down_arrows);
				ll_load_view.setVisibility(View.GONE);
			}
			
			break;
		default:
			break;
		}

	}
}
