/*
 * Computes loan amortization figures from six numeric inputs and a repayment-type choice. Pressing
 * the calculate button reads the period count, the rate (set up as a percent field), the present
 * and future values, and a start and end period. It then calls HouseCalc in order: the payment
 * from pmtCalc feeds intABCalc, both of those results feed pvABCalc, and rclPVCalc also takes the
 * payment. The payment figure is shown only for type 1.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.ui.CalcInput;
import com.taldano.calc.ui.CalcText;
import com.taldano.calc.utils.HouseCalc;

public class HouseActivity extends CalcActivity implements View.OnClickListener {
    private CalcInput houseN;
    private CalcInput houseI;
    private CalcInput housePv;
    private CalcInput houseFv;
    private CalcInput houseStart;
    private CalcInput houseEnd;
    private ImageButton houseCalc;
    private RadioGroup radioGroup;
    private CalcText pmtV;
    private CalcText pvV;
    private CalcText intV;
    private CalcText rclV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initComp so that its findViewById calls find the inputs.
        setContentView(R.layout.activit_house);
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
        jkTitleView.setText("房贷摊销");
        jkTitleView.setBackgroundResource(R.drawable.jk_house_title_bg);
        jkHeaderLayout.setBackgroundResource(R.drawable.jk_house_layout_bg);
        houseN=findViewById(R.id.house_input_n);
        houseI =findViewById(R.id.house_input_i);
        houseI.setPercent(true);
        housePv=findViewById(R.id.house_input_pv);
        houseFv=findViewById(R.id.house_input_fv);
        houseStart=findViewById(R.id.house_start_q);
        // Start and end period are each given a default value of 1.0 through setDefaultValue.
        houseStart.setDefaultValue(1.0);
        houseEnd=findViewById(R.id.house_end_q);
        houseEnd.setDefaultValue(1.0);
        houseCalc=findViewById(R.id.house_eql_calc);
        radioGroup=findViewById(R.id.house_type);
        pmtV=findViewById(R.id.house_pmt_v);
        pvV=findViewById(R.id.house_pvab_v);
        intV=findViewById(R.id.house_intab_v);
        rclV=findViewById(R.id.house_rclab_v);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        houseCalc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.house_eql_calc:
                double n=houseN.getValue();
                double i=houseI.getValue();
                double pv=housePv.getValue();
                double fv=houseFv.getValue();
                double a=houseStart.getValue();
                double b=houseEnd.getValue();
                int type;
                // Any checked button other than house_type_1, including none, counts as type 2.
                if(radioGroup.getCheckedRadioButtonId()==R.id.house_type_1){
                    type=1;
                }else{
                    type=2;
                }
                // p and c are fixed at 1 and passed to the HouseCalc methods; no input sets them.
                double p=1;
                double c=1;
                // Call order matters: pmt is needed by the next three calls, and intab is needed
                // by pvABCalc.
                double pmt=HouseCalc.pmtCalc(n,i,pv,fv,p,c);
              double  intab= HouseCalc.intABCalc(i,c,pv,p,pmt,n,a,b,type);
              double  pvab= HouseCalc.pvABCalc(pmt,intab,a,b,pv,n,type);
             double  rclab= HouseCalc.rclPVCalc(pv,pmt,i,c,b,n,p,type);
//                计算频率缺省值是1

                if (type == 1) {
                    pmtV.setVisibility(View.VISIBLE);
                    pmtV.setValue(pmt);
                }else
                    pmtV.setVisibility(View.INVISIBLE);
                // The three range results are set for either type.
                pvV.setValue(pvab);
                rclV.setValue(rclab);
                intV.setValue(intab);
                break;
            default:
                break;
        }


    }


}
