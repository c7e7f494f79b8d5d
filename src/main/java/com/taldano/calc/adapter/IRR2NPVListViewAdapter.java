/*
 * Holds one inflated row per cash flow, kept in rows for the adapter's whole life so that each
 * row's CalcInput fields keep their values. addItems inflates a row, sets its count to 1 and wires
 * its delete key to drop that very row. getView labels rows CF0, CF1, ... by their current
 * position, and getValues expands the rows into one flat list of per-period flows. The context
 * must be a CalcActivity, since each CalcInput casts it.
 */
package com.taldano.calc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldano.calc.R;
import com.taldano.calc.ui.CalcInput;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash flows CF0, CF1, ...: each row has its value, its count (how many periods in a row it
 * repeats) and a delete key. The rows are kept, so their fields keep what was typed.
 */
public class IRR2NPVListViewAdapter extends BaseAdapter {
	private Context context;
	private List<View> rows = new ArrayList<View>();

	public IRR2NPVListViewAdapter(Context context) {
		this.context = context;
		// The list starts with one row, CF0.
		addItems();
	}

	public void addItems() {
		final View row = LayoutInflater.from(context).inflate(R.layout.irr_npv_list_item, null);
		((CalcInput) row.findViewById(R.id.irr_npv_cfj_nj)).setDefaultValue(1);
		row.findViewById(R.id.irr_npv_cfj_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing a row shifts later rows up, and getView relabels them, so after CF1 is
				// deleted the old CF2 shows as CF1.
				rows.remove(row);
				notifyDataSetChanged();
			}
		});
		rows.add(row);
		notifyDataSetChanged();
	}

	/** The flows in order, each repeated by its count. */
	public List<Double> getValues() {
		List<Double> values = new ArrayList<Double>();
		for (View row : rows) {
			double value = ((CalcInput) row.findViewById(R.id.irr_npv_cfj_value)).getValue();
			double n = ((CalcInput) row.findViewById(R.id.irr_npv_cfj_nj)).getValue();
			// The count is read as a double, so 2.5 adds three copies and 0 or less adds none;
			// rows -1000 ×1 and 300 ×3 give [-1000, 300, 300, 300].
			for (int k = 0; k < n; k++) {
				values.add(value);
			}
		}
		return values;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Kept rows are not recycled. */
	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = rows.get(position);
		((TextView) row.findViewById(R.id.irr_npv_cfj_index)).setText("CF" + position);
		return row;
	}
}
