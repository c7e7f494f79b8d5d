/*
 * Drives the calculator keypad: getView builds one image button per key, tagged with its key text,
 * and onClick reads that tag and edits the host activity's screen and screenTip. The running total
 * lives in num, and the pending operator lives only in the tip's text. Together, append and
 * written decide whether a digit extends the screen or starts a new number. settle folds the typed
 * number into num when an operator, = or OK is pressed, and show is the one path that writes the
 * screen, so the typing check stays in step.
 */
package com.taldano.calc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taldano.calc.R;
import com.taldano.calc.activity.CalcActivity;
import com.taldano.calc.activity.CalcDiaolgActivity;

/**
 * Keys of the keypad in CalcActivity's popup and on CalcDiaolgActivity. The pending operator is the
 * text of screenTip; OK (CalcActivity only) puts the result into calcInput and closes the popup.
 */
public class CalcGridViewAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Key texts by grid position, four to a row; ARTS holds each key's image at the same index, so
	 * both must keep one order and length, with OK last.
	 */
	private static final String[] KEYS = {
		"C", "DEL", "÷", "×",
		"7", "8", "9", "-",
		"4", "5", "6", "+",
		"1", "2", "3", "=",
		"0", ".", "OK"
	};
	private static final int[] ARTS = {
		R.drawable.dc_b_1_1, R.drawable.dc_b_1_2, R.drawable.dc_b_1_3, R.drawable.dc_b_1_4,
		R.drawable.dc_b_2_1, R.drawable.dc_b_2_2, R.drawable.dc_b_2_3, R.drawable.dc_b_2_4,
		R.drawable.dc_b_3_1, R.drawable.dc_b_3_2, R.drawable.dc_b_3_3, R.drawable.dc_b_3_4,
		R.drawable.dc_b_4_1, R.drawable.dc_b_4_2, R.drawable.dc_b_4_3, R.drawable.dc_b_4_4,
		R.drawable.dc_b_5_1, R.drawable.dc_b_5_2, R.drawable.dc_b_5_3
	};
	private Context context;
	private double num;
	/** True while the screen holds a number being typed, which digit keys extend. */
	private boolean append;
	/** The screen text this keypad last wrote; other text (a newly opened field) is not extended. */
	private String written;

	public CalcGridViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Only CalcActivity has a field and popup for OK to fill, so other hosts lose the last
		// key; onClick treats any host that is not a CalcActivity as a CalcDiaolgActivity.
		return context instanceof CalcActivity ? KEYS.length : KEYS.length - 1;
	}

	@Override
	public Object getItem(int position) {
		return KEYS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new item view is inflated on every call rather than reused from convertView, so each
		// button gets its tag and this adapter as listener afresh.
		View view = LayoutInflater.from(context).inflate(R.layout.calc_grid_items, null);
		ImageButton ib = view.findViewById(R.id.calc_grid_btn);
		ib.setImageResource(ARTS[position]);
		ib.setTag(KEYS[position]);
		ib.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		TextView screen, tip;
		if (context instanceof CalcActivity) {
			screen = ((CalcActivity) context).screen;
			tip = ((CalcActivity) context).screenTip;
		} else {
			screen = ((CalcDiaolgActivity) context).screen;
			tip = ((CalcDiaolgActivity) context).screenTip;
		}
		String text = screen.getText().toString();
		// Both conditions are needed: append alone would let a digit extend text that the keypad
		// did not write.
		boolean typing = append && text.equals(written);
		switch (key) {
		case "C":
			num = 0;
			tip.setText("");
			show(screen, "0", false);
			break;
		case "DEL":
			// Removes the last character only while typing with more than one left: "123" becomes
			// "12", while "1", or a result after =, becomes "0".
			show(screen, typing && text.length() > 1 ? text.substring(0, text.length() - 1) : "0", true);
			break;
		case ".":
			// A dot outside typing starts "0."; a second dot in the same number is ignored, so
			// keys 1 . 5 . 2 give "1.52".
			if (!typing) {
				show(screen, "0.", true);
			} else if (!text.contains(".")) {
				show(screen, text + ".", true);
			}
			break;
		case "÷": case "×": case "-": case "+": case "=":
			// An operator right after another only swaps the pending one: for 7 × - 3 =, the -
			// finds typing false so settle applies nothing, and = then gives 7 - 3 = 4.
			settle(screen, tip, text, typing);
			// = clears the tip, so the next operator finds none pending and settle restarts num
			// from the screen.
			tip.setText(key.equals("=") ? "" : key);
			break;
		case "OK":
			settle(screen, tip, text, typing);
			tip.setText("");
			CalcActivity activity = (CalcActivity) context;
			// Reads the screen after settle has written any result to it; this key exists only
			// when the host is a CalcActivity.
			activity.calcInput.setValue(Double.parseDouble(screen.getText().toString()));
			activity.calcPopWindow.dismiss();
			break;
		default:
			// A digit replaces a lone "0" or text not being typed, so "05" shows "5".
			show(screen, typing && !text.equals("0") ? text + key : key, true);
		}
	}

	/** Applies the pending operator to num and the typed number; with none pending num takes the screen. */
	private void settle(TextView screen, TextView tip, String text, boolean typing) {
		double value = Double.parseDouble(text);
		String op = tip.getText().toString();
		// With no operator pending, the screen starts a new chain: after 12 +, num is 12.
		if (op.length() == 0) {
			num = value;
		} else if (typing) {
			// On a zero divisor the toast shows, and num, the screen and append stay as they were;
			// onClick still goes on to set the tip.
			if (op.equals("÷") && value == 0) {
				Toast.makeText(context, "不能为0哦", Toast.LENGTH_SHORT).show();
				return;
			}
			num = op.equals("÷") ? num / value : op.equals("×") ? num * value
					: op.equals("-") ? num - value : num + value;
			// Whole results print without a fraction: 42.0 shows "42" and 0.5 shows "0.5"; passing
			// false makes the next digit start a new number.
			show(screen, (long) num == num ? Long.toString((long) num) : Double.toString(num), false);
		}
		// Any operator ends the number being typed, even when nothing was applied.
		append = false;
	}

	private void show(TextView screen, String text, boolean append) {
		screen.setText(text);
		written = text;
		this.append = append;
	}
}
