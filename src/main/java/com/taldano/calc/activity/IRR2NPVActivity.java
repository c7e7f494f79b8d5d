/*
 * Builds a cash-flow screen. An adapter-backed list holds the flow amounts, the add button appends
 * a row, and the equals button reads all amounts once. It feeds that same list to both the IRR and
 * the NPV routines of NPVIRRCalc. The IRR uses irrNpvCi as its starting value, the NPV uses the
 * rate in irrNpvI, and both results are written to CalcText views.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.adapter.IRR2NPVListViewAdapter;
import com.taldano.calc.ui.CalcInput;
import com.taldano.calc.ui.CalcText;
import com.taldano.calc.utils.NPVIRRCalc;

import java.util.List;

/**
 * irr内部收益率 npv净现值计算
 */
public class IRR2NPVActivity extends CalcActivity implements View.OnClickListener{
    public ListView listView;
    private ImageButton addBtn;
    private CalcInput irrNpvI;
    private CalcInput irrNpvCi;
    private ImageButton irrEql;
    private CalcText npvValue;
    private CalcText irrCc;
    private IRR2NPVListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_irr2npv);
        initComp();
        initEvent();
    }

    protected void onResume() {
        super.onResume();

        StatService.onResume(this);
    }

    protected void onPause() {
        super.onPause();

        StatService.onPause(this);
    }


    public void initComp()
    {
        // super.initComp runs first because the title and header views styled below are inherited
        // fields.
        super.initComp();
        jkTitleView.setText("现金流计算器");
        jkTitleView.setBackgroundResource(R.drawable.jk_irr_npv_title_bg);
        jkHeaderLayout.setBackgroundResource(R.drawable.jk_arr_npv_header_bg);
        adapter = new IRR2NPVListViewAdapter(this);
        listView = findViewById(R.id.arr_npv_list_view);
        listView.setAdapter(adapter);
        addBtn = findViewById(R.id.irr_npv_add_btn);

        npvValue = this.findViewById(R.id.irrnpv_npv_value);

        irrNpvI = this.findViewById(R.id.irrnpv_input_i);
        // Both inputs and the IRR output are flagged as percentages, and irrNpvCi starts at 0.1
        // when nothing is entered.
        irrNpvI.setPercent(true);

        irrCc = this.findViewById(R.id.irrnpv_npv_cc);
        irrCc.setPercent(true);

        irrNpvCi = this.findViewById(R.id.irrnpv_input_ci);
        irrNpvCi.setPercent(true);
        irrNpvCi.setDefaultValue(0.1);
        irrEql = this.findViewById(R.id.irrnpv_irr_eql);

    }

    public void initEvent()
    {
        super.initEvent();
        addBtn.setOnClickListener(this);
        irrEql.setOnClickListener(this);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.irr_npv_add_btn:
            adapter.addItems();
            break;
        case R.id.irrnpv_irr_eql:
            // The values are read once, so IRR and NPV are computed from the same snapshot of the
            // rows.
            List<Double> values = adapter.getValues();
            double i = NPVIRRCalc.irrCalc(irrNpvCi.getValue(), values, 15);
            // An IRR that is NaN or below -1 is reported as text instead of a number. Otherwise
            // the fraction is scaled to percent, so 0.125 is shown as 12.5.
            if (Double.isNaN(i) || i < -1)
            {
                irrCc.setText("无法计算出结果");
            }
            else
            {
                irrCc.setValue(i * 100);
            }

            // NPV is computed and shown even when no IRR was found, since it only needs the rate
            // and the values.
            npvValue.setValue(NPVIRRCalc.npvCalc(irrNpvI.getValue(), values));
            break;
        }
    }
}
