/*
 * Maps a wheel index to an integer counted up from minValue: with 5 to 12 there are 8 items, and
 * index 3 shows "8".
 */
package com.welderex.room7th.widget.wheel.adapter;

import android.content.Context;

/** minValue 到 maxValue（含）的整数 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final int minValue, maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
