/*
 * Runs a basic calculator screen in which the header, two button grids and four fixed keys all
 * feed one display TextView, and all calculator state lives in this activity's fields. Grid
 * buttons get ids at a fixed base plus an offset, so doClick can turn any press back into a key
 * number: control keys are 0-9 and basic keys are 10-25. Unary keys rewrite the display at once.
 * Binary operator keys call calc() to apply the pending operation to num and the display, then
 * store their own code in mark. initComp, which also runs initCalc, must run after setContentView
 * and before initEvent, since initEvent attaches listeners to the views that initComp looks up.
 */
package com.taldano.calc.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.taldano.calc.R;
import com.taldano.calc.utils.CalcFormat;
import com.taldano.calc.utils.Constant;

public class CommonCalcActivity extends BaseActivity {
	/**默认屏幕数值*/
	protected String defaultScreenNumber="0";//屏幕显示数字 默认显示
	
	/**
	 * Left operand for the next binary operation and the running result after each one; it is also
	 * the value shown again when the number of decimal places changes.
	 */
	private double num=0;//保存参数
	/**
	 * Code of the pending binary operation read by calc(): 0 divide, 1 multiply, 2 subtract, 3
	 * add, 4 power, 5 root, 6 raise the constant to the display value; -1 means nothing is
	 * pending.
	 */
	private int mark=-1;//保存计算类型
	/**
	 * When false, the next digit key replaces the display instead of appending to it; calc()
	 * clears it after every operator so the following number starts fresh.
	 */
	private boolean isAppend=false;//是否可以添加
	private CalcDialogOnClickListener calcDialogOnClickListener;
	private CalcCommonClickListener calcCommonClickListener;
	/**
	 * 默认保留小数位数
	 */
	protected int floatDigit = 2;

	/**计算显示*/
	protected TextView calcScreen;
	/**基础按键*/
	protected GridView gridView;
	/**控制按键*/
	protected GridView controlGridView;

	private ImageButton floatDigitAdd;
	private ImageButton floatDigitSub;
	/* 标题栏*/
	protected TextView jkTitleView;
	protected RelativeLayout jkHeaderLayout;
	private ImageButton headerBackBtn;
	private ImageButton headerExitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComp, because its findViewById calls look views up in
		// this layout.
		setContentView(R.layout.calc_layout);
		// Both listeners are created before initComp because initCalc, called from it, attaches
		// calcDialogOnClickListener to the keys.
		calcDialogOnClickListener = new CalcDialogOnClickListener();
		calcCommonClickListener = new CalcCommonClickListener();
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

	public void initComp() {
		floatDigitAdd = findViewById(R.id.jk_float_digit_add);
		floatDigitSub = findViewById(R.id.jk_float_digit_subvtion);
		jkTitleView = findViewById(R.id.jk_header_title);
		jkHeaderLayout = findViewById(R.id.jk_header_layout);
		headerBackBtn = findViewById(R.id.jk_header_back_btn);
		headerExitBtn = findViewById(R.id.jk_header_exit_btn);

		jkTitleView.setText("普通计算器");
		jkTitleView.setBackgroundResource(R.drawable.jk_index_title_bg);
		initCalc();
	}

	public void initEvent() {
		floatDigitAdd.setOnClickListener(calcCommonClickListener);
		floatDigitSub.setOnClickListener(calcCommonClickListener);
		headerBackBtn.setOnClickListener(calcCommonClickListener);
		headerExitBtn.setOnClickListener(calcCommonClickListener);
	}
	
   /**
    * 初始化计算
    */
   public void  initCalc(){
	   calcScreen=findViewById(R.id.calc_screen);
	  
	   // Replaces the field default with the string resource; this is the text that delete and an
	   // error display fall back to.
	   defaultScreenNumber=getResources().getString(R.string.calc_screent_num);
	   gridView=findViewById(R.id.calc_num_btn);
	   findViewById(R.id.c_3_1_btn).setOnClickListener(calcDialogOnClickListener);
	   findViewById(R.id.c_3_2_btn).setOnClickListener(calcDialogOnClickListener);
	   findViewById(R.id.c_3_3_btn).setOnClickListener(calcDialogOnClickListener);
	   findViewById(R.id.c_3_4_btn).setOnClickListener(calcDialogOnClickListener);
	   // Basic keys are 16 images; every fourth entry gets the calc_c_1 background and the rest
	   // get calc_h_1.
	   gridView.setAdapter(new BaseAdapter() {
		    public int[] calcNums=new int[]{
		    		R.drawable.c_4_1,R.drawable.c_4_2,R.drawable.c_4_3,R.drawable.c_4_4,
		    		R.drawable.c_5_1,R.drawable.c_5_2,R.drawable.c_5_3,R.drawable.c_5_4,
		    		R.drawable.c_6_1,R.drawable.c_6_2,R.drawable.c_6_3,R.drawable.c_6_4,
		    		R.drawable.c_7_1,R.drawable.c_7_2,R.drawable.c_7_3,R.drawable.c_7_4
		    };
		    public int[] calcNumsBg=new  int[]{
		    		R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_c_1,
		    		R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_c_1,
		    		R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_c_1,
		    		R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_h_1,R.drawable.calc_c_1
		    };
			@Override
			public int getCount() {
				return calcNums.length;
			}

			@Override
			public Object getItem(int position) {
				return calcNums[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new view is inflated on each call, and its button id is overwritten so the one
				// shared listener can tell keys apart by id alone.
				View view=LayoutInflater.from(CommonCalcActivity.this).inflate(R.layout.calc_grid_items, null);
				ImageButton ib=view.findViewById(R.id.calc_grid_btn);
				ib.setImageResource(calcNums[position]);
				ib.setBackgroundResource(calcNumsBg[position]);
				// 基础按键的id紧接在10个控制按键之后
				ib.setId(19910828+position);
				ib.setOnClickListener(calcDialogOnClickListener);
				return view;
			}
	   });
	   controlGridView=findViewById(R.id.calc_num_control_tbn);
	   // Control keys are 10 images on the calc_s_1 background, with ids starting at the base, so
	   // doClick sees them as key numbers 0 to 9.
	   controlGridView.setAdapter(new BaseAdapter() {
		    public int[] calcNums=new int[]{
		    		R.drawable.c_1_1,R.drawable.c_1_2,R.drawable.c_1_3,R.drawable.c_1_4,R.drawable.c_1_5,
		    		R.drawable.c_2_1,R.drawable.c_2_2,R.drawable.c_2_3,R.drawable.c_2_4,R.drawable.c_2_5
		    };
		    
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view=LayoutInflater.from(CommonCalcActivity.this).inflate(R.layout.calc_grid_items, null);
				ImageButton ib=view.findViewById(R.id.calc_grid_btn);
				ib.setImageResource(calcNums[position]);
				ib.setBackgroundResource(R.drawable.calc_s_1);
				ib.setId(19910818+position);
				ib.setOnClickListener(calcDialogOnClickListener);
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return calcNums[position];
			}
			
			@Override
			public int getCount() {
				return calcNums.length;
			}
		});
   }
	/**
	 * 计算点击事件
	 *
	 */
	private class CalcDialogOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Log.d("calc",v.getId()+"");
			// doClick runs first so the text-size rule below measures the updated display.
			doClick(v);
			//适应屏幕
			String screenText=calcScreen.getText().toString();
			int textlength=screenText.length();
			// Text shrinks 10sp from 40sp for every full 15 characters, down to 10sp: 20 characters
			// gives 30sp, 32 give 20sp.
			int n=textlength/15;
			int textsize=40;
			if(n>0){
				textsize=Math.max(textsize-n*10, 10);
			}
			calcScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
		}
		public void doClick(View v){
			String screenText=calcScreen.getText().toString();
			// 按键序号：控制按键为0-9，基础按键为10-25
			int number=v.getId()-19910818;
			if(number==9){//删除按钮
				// A single character, or a minus and one digit, falls back to the default. Longer
				// text that equals the default is left as is.
				if(screenText.length()==1||screenText.matches("-.")){
					calcScreen.setText(defaultScreenNumber);
				}else if(screenText.length()>1&&!screenText.equals(defaultScreenNumber)){
					calcScreen.setText(screenText.substring(0, screenText.length()-1));
				}
			}else if(v.getId()==R.id.c_3_4_btn){
			    floatDigit=2;//AC 状态恢复
				calcScreen.setText(CalcFormat.format(floatDigit,0));
				num=0;//对num重新进行赋值 作为下一次计算基础
				isAppend=false;
				mark=-1;
			}else  if(screenText.equals("Infinity")||screenText.equals("-Infinity")||screenText.equals("NaN")||screenText.equals("∞")||screenText.equals("-∞")){
				calcScreen.setText(defaultScreenNumber);
			}else{
				// Commas are removed before parsing, so a grouped display such as 1,234.5 reads as
				// 1234.5.
				double screenNum=Double.parseDouble(screenText.replaceAll(",", ""));
				boolean isCalc=false;
				// Sign and percent are fixed-id keys, so they are matched by view id; the next
				// switch matches grid keys by key number.
				switch(v.getId()){
				case R.id.c_3_1_btn://正负
					screenNum=-1.0*screenNum;
					isCalc=true;
					break;
				case R.id.c_3_2_btn://百分比
					screenNum=0.01*screenNum;
					isCalc=true;
					break;
				}
				// Unary grid keys: 0 squares, 1 takes the square root, 4 the reciprocal, 5 the
				// natural log by change of base, 6 log10, 7 divides by 12 and 8 multiplies by 12.
				// For example, 144 with key 1 gives 12.0, which is shown as 12.
				switch(number){
				case 0:
					screenNum=Math.pow(screenNum, 2);
					isCalc=true;
					break;
				case 1:
					screenNum=Math.pow(screenNum, 0.5);
					isCalc=true;
					break;
					
				case 4:
					screenNum=1/screenNum;
					isCalc=true;
					break;
				case 5:
					screenNum=Math.log10(screenNum)/Math.log10(2.718281828459);
					isCalc=true;	
					break;
				case 6:
					screenNum=Math.log10(screenNum);
					isCalc=true;
					break;
				case 7:
					screenNum=screenNum/12;
					isCalc=true;
					break;
				case 8:
					screenNum=screenNum*12;
					isCalc=true;
					break;
				}
				
				if(isCalc){
					// Whole results drop the fraction, so 4.0 shows as "4". Unary results skip
					// CalcFormat, so floatDigit does not round them.
					if((long)screenNum==screenNum)
						screenText=Long.toString((long)screenNum);
		           else
	                   screenText=Double.toString(screenNum);
					
					calcScreen.setText(screenText);
				}
				else{
					// Binary keys first apply any pending operation through calc() and then record
					// their own, so a chain works left to right: 2 + 3 then × shows 5 before the
					// next number is entered. Key 24 computes and leaves nothing pending.
					switch(number){
					case 2:
						calc();
						mark=4;
						break;
					case 3:
						calc();
						mark=5;
						break;
					case 13:
						
					    calc();
					    mark=0;
					    break;
					case 17:
					    calc();
					    mark=1;
					    break;
					case 21:
					    calc();
					    mark=2;
					    break;
					case 24:
						calc();
						mark=-1;
						break;
					case 25:
						calc();
						mark=3;
						break;
					default:{
						// The fixed c_3_3 key queues mark 6, whose result ignores num and uses
						// only the number entered next.
						if (v.getId() == R.id.c_3_3_btn) {
							//e的多少次方
							calc();
							mark=6;
						}else{
						    // Any other grid key adds text taken from Constant.btn at its key
						    // number.
						    if(isAppend){
						    	calcScreen.append(Constant.btn[number]);
						    }else{
						    	// A number begun with "." gets its leading 0, so the next key can parse it.
						    	calcScreen.setText(number==23?"0.":Constant.btn[number]);
						    	isAppend=true;
						    }
						}
					  }
					}
				}
				
			}
		}
		/**
		 * 计算结果显示问题
		 */
		private void calc(){
			// The display is parsed as the right operand, with commas stripped as in doClick.
			double screenNum=Double.parseDouble(calcScreen.getText().toString().replaceAll(",", ""));
			double result=0;
			// With an operation pending, the result replaces the display, formatted to floatDigit
			// places. Dividing by 0 or taking a root of 0 only shows a message and leaves result
			// at 0, so 0 is shown.
			if(mark!=-1){
				switch(mark){
				case 0:
					if(screenNum==0){
						showMsg("不能为0哦");
					}else{
						result=num/screenNum;
					}
					break;
				case 1:
					result=num*screenNum;
					break;
				case 2:
					result=num-screenNum;
					break;
				case 3:
					result=num+screenNum;
					break;
				case 4:
					result=Math.pow(num, screenNum);
					break;
				case 5:
					if(screenNum==0){
						showMsg("不能为0哦");
					}else{
						result=Math.pow(num, 1/screenNum);
					}
					break;
				case 6:
					result=Math.pow(2.718281828459, screenNum);
					break;
				}
				calcScreen.setText(CalcFormat.format(floatDigit,result));
			}
			// With nothing pending, the display becomes the left operand: typing 3 then + stores
			// num=3 before mark is set to add.
			if(mark==-1){
				num=screenNum;//对num重新进行赋值 作为下一次计算基础
			}
			// After a pending operation, num takes the result: num 3, mark add and display 4 give
			// 7. With nothing pending, result is still 0, so this case only fires when num is
			// already 0 and keeps it at 0.
			if(num==0||mark!=-1){
				num=result;
			}
			// The next digit key starts a new number instead of appending to the result.
			isAppend=false;
		}
	}

	/**
	 * 普通计算器Activity 点击事件处理
	 */
	private class CalcCommonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View click) {

			// Both decimal buttons show num again, not the display text, at the new number of
			// places.
			switch (click.getId()) {

			// This button raises floatDigit by one, up to 9; the button in the next case lowers it
			// by one, down to 0.
			case R.id.jk_float_digit_subvtion:
				if (floatDigit == 9) {
					showMsg("小数点位数最多保留9位");
				} else {
					floatDigit++;
					showMsg("小数点位数保留" + floatDigit+"位");
				}
				calcScreen.setText(CalcFormat.format(floatDigit,num));
				break;
			case R.id.jk_float_digit_add:

				if (floatDigit == 0) {
					showMsg("不保留小数点");
				} else {
					floatDigit--;
					showMsg("小数点位数保留" + floatDigit+"位");
				}
				calcScreen.setText(CalcFormat.format(floatDigit,num));
				break;
			case R.id.jk_header_back_btn:
				finish();
				break;
			case R.id.jk_header_exit_btn:
				showDialog(-1);
				break;
			default:
				break;
			}

		}
	}
}
