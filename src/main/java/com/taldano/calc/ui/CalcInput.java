/*
 * A tappable number field for a CalcActivity: the constructor registers it in activity.inputs and
 * shows 0. The exact number is kept in value, while the text shows it rounded to
 * activity.floatDigit places. A tap makes it the activity's calcInput and opens the keypad popup,
 * whose OK key writes back through setValue. setFormatValue redraws the text from a number without
 * storing it.
 */
package com.taldano.calc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldano.calc.R;
import com.taldano.calc.activity.CalcActivity;
import com.taldano.calc.utils.CalcFormat;

/** A number field; a tap opens the screen's keypad popup for it. */
public class CalcInput extends LinearLayout implements Calc, View.OnClickListener {
	private CalcActivity activity;
	private TextView valueView;
	private View percentView;
	private double value;
	private double defaultValue;

	public CalcInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (CalcActivity) context;
		LayoutInflater.from(context).inflate(R.layout.calc_input, this, true);
		valueView = findViewById(R.id.input_clac_value);
		percentView = findViewById(R.id.input_calc_percent);
		setOnClickListener(this);
		// Registration happens on construction, so every CalcInput inflated in the activity,
		// cash-flow rows included, is in that list.
		activity.inputs.add(this);
		// Needs valueView and the activity's floatDigit, so it must come after the lookups above.
		setValue(0);
	}

	public void setPercent(boolean percent) {
		percentView.setVisibility(percent ? View.VISIBLE : View.GONE);
	}

	public void setDefaultValue(double defaultValue) {
		this.defaultValue = defaultValue;
		// The default is shown at once, as with the cash-flow count that starts at 1.
		setValue(defaultValue);
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
		setFormatValue(value);
	}

	/** computed: the value is a result of the calculator, not typed by the user. */
	public void setValue(double value, boolean computed) {
		setValue(value);
	}

	public void setFormatValue(double value) {
		valueView.setText(CalcFormat.format(activity.floatDigit, value));
	}

	@Override
	public void onClick(View v) {
		activity.calcInput = this;
		activity.showCalcPopWindow();
	}
}
