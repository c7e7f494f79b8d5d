/*
 * A bond calculator screen. It reads a redemption value, a coupon rate, buy and sell dates, and a
 * payments-per-year count chosen from 1, 2, 4 or 12. One equals button derives the yield from the
 * price, and the other derives the price from the yield. Both buttons then recompute the NPV. The
 * inputs are checked in a fixed order, and the first failing check shows a message and stops the
 * calculation.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.ui.CalcDateInput;
import com.taldano.calc.ui.CalcInput;
import com.taldano.calc.ui.CalcText;
import com.taldano.calc.utils.BondCalc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BondActivity extends CalcActivity implements View.OnClickListener{
	
	private CalcInput bondPri;
	private CalcInput bondRv;
	private CalcInput bondR;
	private CalcInput bondY;
	private CalcText bondNpv;
	private CalcDateInput bondStart;
	private CalcDateInput bondEnd;
	private ImageButton bondPriEql;
	private ImageButton bondYEql;
	private RadioGroup radioGroup;
	private Spinner bondM;
	private List<Integer> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_bond);
		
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
		jkTitleView.setText("债券计算器");
		jkTitleView.setBackgroundResource(R.drawable.jk_bond_title_bg);
		jkHeaderLayout.setBackgroundResource(R.drawable.jk_bond_header_bg);
		
		bondPri = findViewById(R.id.bond_input_pri);
		bondRv = findViewById(R.id.bond_input_rv);
        // Gives the redemption field a default of 100, which the shared reset button restores.
        bondRv.setDefaultValue(100);
		bondR = findViewById(R.id.bond_input_r);
		bondR.setPercent(true);
		bondY = findViewById(R.id.bond_input_y);
		bondY.setPercent(true);		
		bondNpv = findViewById(R.id.bond_npv_value);
		bondStart = findViewById(R.id.bond_input_start);	
	    // The buy date starts at today, in the field's own yyyy-M-d form whatever the locale.
	    bondStart.setText(new SimpleDateFormat("yyyy-M-d").format(new Date()));
		bondEnd = findViewById(R.id.bond_input_end);
		
		bondYEql  = findViewById(R.id.bond_y_eql);
		bondPriEql  = findViewById(R.id.bond_pri_eql);
		
		radioGroup = findViewById(R.id.bond_type);
		
		bondM = findViewById(R.id.bond_input_m);
		// The spinner shows these counts. onClick maps the selected position back through this
		// same list, so the two must stay in the same order.
		mList = new ArrayList<Integer>();
		mList.add(1);
		mList.add(2);
		mList.add(4);
		mList.add(12);
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, mList);
		bondM.setAdapter(adapter);
		// Position 1 starts the count at 2 payments per year.
		bondM.setSelection(1);
	}

    
	@Override
	public void initEvent() {
		super.initEvent();
		
		bondYEql.setOnClickListener(this);
		bondPriEql.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		double rv = bondRv.getValue();
		double r = bondR.getValue();
		// The spinner position indexes mList, so the selection at position 3 gives m = 12.
		double m = mList.get(bondM.getSelectedItemPosition());
		Date startTime= bondStart.getDate();
		Date endTime = bondEnd.getDate();
		
		int type = radioGroup.getCheckedRadioButtonId() == R.id.bond_type_1 ? 1 : 1;
		// The checks run in this order: redemption value, buy date present, sell date present,
		// then the sell date strictly after the buy date. Equal dates are rejected.
		if(rv < 1){
			showMsg("赎回价格必须>=1");
		}else{
			if(startTime == null){
				showMsg("请输入买入日");
			}else if(endTime == null){
				showMsg("请输入卖出日");
			}else if(startTime.getTime() >= endTime.getTime()){
				showMsg("卖出日期必须大于买入日期");
			}else{
				if(v.getId() == R.id.bond_y_eql){
					double pri = bondPri.getValue();
					// A negative price is rejected. A price of 0 is passed on to BondCalc.calcY.
					if(pri < 0){
						showMsg("债券价格必须>=0");
					}else{
						double y = BondCalc.calcY(rv, r, m, pri, startTime, endTime,15);
						bondY.setValue(y);
						
						// The NPV depends only on the coupon rate, m and the two dates, so it
						// comes out the same whichever button was pressed.
						double npv = BondCalc.calcNpv(r, m, startTime, endTime);
						bondNpv.setValue(npv);
					}
				}else if(v.getId() == R.id.bond_pri_eql){
					// The yield is passed on without a range check, unlike the price in the other
					// branch.
					double y = bondY.getValue();
					double pri = BondCalc.calcPRI(rv, r, m, y, startTime, endTime);
					bondPri.setValue(pri);
					
					double npv = BondCalc.calcNpv(r, m, startTime, endTime);
					bondNpv.setValue(npv);
				}
			
			}
		}
	}

}
