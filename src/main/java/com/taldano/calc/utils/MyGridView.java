/*
 * Lays its children out as equal-height rows filling the given size: onMeasure forces each child
 * to the full width and to the height divided by the child count, and onLayout stacks them from
 * the top by their measured heights.
 */
package com.taldano.calc.utils;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stacks its children top to bottom, each as wide as the view and an equal share of its height.
 */
public class MyGridView extends ViewGroup {

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Sizes are taken whatever the spec mode, so the view fills whatever the parent offers.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Integer division drops the remainder: 100 px for 3 children gives 33 each and leaves 1
		// px at the bottom; max(1, ...) avoids dividing by zero when there are no children.
		int childHeight = height / Math.max(1, getChildCount());
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			int h = getChildAt(i).getMeasuredHeight();
			getChildAt(i).layout(0, top, r - l, top + h);
			top += h;
		}
	}
}
