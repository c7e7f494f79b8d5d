/*
 * A date field hosted by a CalcActivity: a tap records this field as the activity's calcDateInput
 * and asks the activity to show its date picker, after which the picked date appears in the field.
 * getDate parses the shown text strictly, so a caller can tell a real date from empty or malformed
 * text.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** A date field (yyyy-M-d); a tap opens the screen's date picker for it. */
public class CalcDateInput extends LinearLayout implements View.OnClickListener {
	private CalcActivity activity;
	private TextView valueView;

	public CalcDateInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means that only a CalcActivity can host this field.
		activity = (CalcActivity) context;
		LayoutInflater.from(context).inflate(R.layout.calc_date_input, this, true);
		valueView = findViewById(R.id.calc_date_input_value);
		setOnClickListener(this);
	}

	public void setText(String text) {
		valueView.setText(text);
	}

	/** The date shown, or null when the text is empty or no date. */
	public Date getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		// Strict parsing rejects 2024-2-30 instead of rolling it into March; months and days of
		// one or two digits both parse.
		format.setLenient(false);
		try {
			return format.parse(valueView.getText().toString());
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Set before the picker is shown, so the picker knows which field to fill.
		activity.calcDateInput = this;
		activity.showCalcDatePopWindow();
	}
}
