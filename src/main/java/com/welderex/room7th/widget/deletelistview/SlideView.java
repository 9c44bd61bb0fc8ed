/*
 * Moves the whole row by its own scroll offset, from 0, where only the content shows, up to the
 * delete button's width, where the button is fully shown. Drags set the offset directly; releases
 * and shrink animate it through the Scroller, which computeScroll advances frame by frame. The
 * static flag is shared by every row.
 */
package com.welderex.room7th.widget.deletelistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welderex.room7th.R;

/**
 * 可左滑的列表行：内容右侧藏着删除按钮（id w_slide_delete），左滑露出，松手时过半则展开、否则收回。
 * 触摸事件由 ListViewCompat 通过 onRequireTouchEvent 转来。
 */
public class SlideView extends LinearLayout {
	/** 正在横向滑动时为 "1"，ListViewCompat 据此不让列表上下滚动 */
	public static String App_scrollX = "0";
	private final Scroller mScroller;
	private int mLastX, mLastY;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		inflate(context, R.layout.layout_w_slide_view, this);
	}

	/** 放入行内容 */
	public void setContentView(View view) {
		((ViewGroup) findViewById(R.id.w_slide_content)).addView(view);
	}

	/** 收回删除按钮 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		int holderWidth = findViewById(R.id.w_slide_delete).getWidth();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = x - mLastX;
			// Sliding starts on a move that is more horizontal than vertical, and once it has
			// started it continues even on vertical moves until release.
			if ("1".equals(App_scrollX) || Math.abs(dx) > Math.abs(y - mLastY)) {
				App_scrollX = "1";
				// A leftward drag has a negative dx and so raises the offset: with a 200 px
				// button, offset 50 and dx -30 give 80, clamped to 0..200.
				scrollTo(Math.max(0, Math.min(holderWidth, getScrollX() - dx)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			App_scrollX = "0";
			// The row settles open only past half: with a 200 px button, 120 goes to 200 and 100
			// goes back to 0.
			smoothScrollTo(getScrollX() > holderWidth / 2 ? holderWidth : 0);
			break;
		}
		// Stored after every event, including the down, so the first move's delta is measured from
		// the touch-down point.
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		mScroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
