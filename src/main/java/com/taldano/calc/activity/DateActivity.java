/*
 * Computes the number of days between two dates entered on the screen. onCreate sets the layout
 * before initComp looks up the header and date views, and initEvent then connects the equals
 * button to this activity. The start field is filled with today's date. A press on equals reads
 * both fields, shows a message for the first field that yields no date, and otherwise shows the
 * whole-day count from BondCalc.calcDays.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.ui.CalcDateInput;
import com.taldano.calc.utils.BondCalc;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateActivity extends CalcActivity implements View.OnClickListener {
private CalcDateInput start;
private CalcDateInput end;
private TextView tv;
private ImageButton eq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initComp, because its findViewById calls depend on
        // it.
        setContentView(R.layout.activit_date);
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
        jkTitleView.setText("时间计算器");
        jkTitleView.setBackgroundResource(R.drawable.jk_apr_ear_title_bg);
        jkHeaderLayout.setBackgroundResource(R.drawable.jk_apr_ear_header_bg);
        start= findViewById(R.id.date_start);
        // Today in the field's own yyyy-M-d form, whatever the device locale.
        start.setText(new SimpleDateFormat("yyyy-M-d").format(new Date()));
        end=findViewById(R.id.date_end);
        tv=findViewById(R.id.date_value);
        eq=findViewById(R.id.date_eq);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        eq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_eq) {
            Date startDate = start.getDate();
            Date endDate = end.getDate();
            // Start is checked before end, so when both are invalid only the start message
            // appears.
            if (startDate == null) {
                showMsg("请输入正确的开始日期");
            } else if (endDate == null) {
                showMsg("请输入正确的结束日期");
            } else {
                tv.setText(Integer.toString(BondCalc.calcDays(startDate, endDate)));
            }
        }
    }
}
