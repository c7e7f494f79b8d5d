/*
 * Fills each row of the main screen's list with an icon, a title and a one-line description per
 * tool, taken from three parallel arrays by position; getItem returns the title and getItemId the
 * position.
 */
package com.taldano.calc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldano.calc.R;

/**
 * The main screen's tool list, in the order of MainActivity.calcActivities.
 */
public class IndexListViewAdapter extends BaseAdapter {
	/**
	 * ICONS, TITLES and DESCS must keep the same length and order, since getCount reads only
	 * TITLES and the others are indexed by the same position.
	 */
	private static final int[] ICONS = { R.drawable.index_t_1, R.drawable.index_t_2,
			R.drawable.index_t_3, R.drawable.index_t_4, R.drawable.index_t_5,
			R.drawable.index_t_6, R.drawable.index_t_7 };
	private static final String[] TITLES = { "货币时间价值", "利率转换", "房贷摊销", "现金流计算器",
			"债券计算器", "时间计算器", "普通计算器" };
	private static final String[] DESCS = { "现值、终值、年金、利率与期数互算", "名义年利率与实际年利率互换",
			"按揭月供与各期本金利息", "现金流的净现值与内部收益率", "债券价格与到期收益率",
			"两个日期之间相隔的天数", "日常四则运算" };
	private LayoutInflater inflater;

	public IndexListViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, so all three fields are set on every call, not only after
		// inflating; inflating with the parent and false gives the row its layout params without
		// attaching it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.index_listview_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.index_list_item_ico)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.index_list_item_title)).setText(TITLES[position]);
		((TextView) convertView.findViewById(R.id.index_list_item_desc)).setText(DESCS[position]);
		return convertView;
	}
}
