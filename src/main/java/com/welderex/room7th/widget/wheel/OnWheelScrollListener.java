/*
 * Receives the wheel being dragged, so one listener can serve several wheels.
 */
package com.welderex.room7th.widget.wheel;

/** 滚轮开始、结束拖动时的回调 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
