/*
 * Shows a list's elements as text through String.valueOf, so a null element reads as "null".
 */
package com.welderex.room7th.widget.wheel.adapter;

import android.content.Context;

import java.util.List;

/** 列表条目，文字取 toString() */
public class ContentWheelAdapter<T> implements WheelViewAdapter {
	private final List<T> items;

	public ContentWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItemText(int index) {
		return String.valueOf(items.get(index));
	}
}
