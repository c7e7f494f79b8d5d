/*
 * A read-only result view: it registers with the activity as CalcInput does, keeps the exact value
 * and shows it rounded to activity.floatDigit places, with "%" appended when it is marked as a
 * percentage.
 */
package com.taldano.calc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldano.calc.activity.CalcActivity;
import com.taldano.calc.utils.CalcFormat;

/** A result shown with the screen's decimal places. */
public class CalcText extends TextView implements Calc {
	private CalcActivity activity;
	private double value;
	private boolean percent;

	public CalcText(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (CalcActivity) context;
		activity.inputs.add(this);
	}

	public void setPercent(boolean percent) {
		// Takes effect at the next setValue or setFormatValue; the text is not redrawn here.
		this.percent = percent;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
		setFormatValue(value);
	}

	public double getDefaultValue() {
		// A reset gives a result 0.
		return 0;
	}

	public void setFormatValue(double value) {
		setText(CalcFormat.format(activity.floatDigit, value) + (percent ? "%" : ""));
	}
}
