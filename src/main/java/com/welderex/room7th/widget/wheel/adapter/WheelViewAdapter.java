/*
 * The contract WheelView reads from: an item count and a text for each index.
 */
package com.welderex.room7th.widget.wheel.adapter;

/** 滚轮的数据：条目数和每条的文字 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
