/*
 * Draws the adapter's texts centred in fixed-height rows around the middle slot and turns vertical
 * drags into item changes. A drag builds up a pixel offset; whenever it passes half a row,
 * currentItem moves by whole rows and the offset keeps only the remainder. On release the offset
 * is reset, so the wheel comes to rest exactly on currentItem.
 */
package com.welderex.room7th.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welderex.room7th.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示 visibleItems 条，中间一条为当前项；上下拖动换项，
 * 拖动开始和松手时通知 OnWheelScrollListener。cyclic 时首尾相接。
 */
public class WheelView extends View {
	private WheelViewAdapter adapter;
	private int visibleItems = 5, currentItem;
	private boolean cyclic, scrolling;
	/** 拖动中未满一条的偏移（像素） */
	private float offset, lastY;
	private final float itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		// Each row is twice the 18sp text size tall, fixed at construction.
		itemHeight = paint.getTextSize() * 2;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// The index is stored as given, with no clamping; without cyclic, rows outside the
		// adapter's range are left blank.
		currentItem = index;
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The preferred height is exactly visibleItems rows, resolved against the parent's height
		// constraint.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				resolveSize((int) (itemHeight * visibleItems), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setColor(0xFFDDDDDD);
		canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
		canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
		// One extra row on each side covers rows sliding in at the edges: visibleItems 5 draws i
		// from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				// Wraps negative indexes too: with 5 items, index -1 becomes (-1 % 5 + 5) % 5 = 4.
				index = (index % count + count) % count;
			}
			if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
			// A growing offset moves every row up; the ascent/descent term puts the text's
			// vertical centre on the row centre.
			float y = cy + i * itemHeight - offset - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(String.valueOf(adapter.getItemText(index)), cx, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = count();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a parent scroll container from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (count == 0) {
				break;
			}
			// Listeners hear the start only on the first move with items, so a plain tap notifies
			// nobody.
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : listeners) {
					l.onScrollingStarted(this);
				}
			}
			offset += lastY - event.getY();
			lastY = event.getY();
			// With 100 px rows, an offset of 60 gives step 1 and leaves -40, so the wheel moves
			// one item and draws the rows 40 px lower.
			int step = Math.round(offset / itemHeight);
			offset -= step * itemHeight;
			int next = currentItem + step;
			if (cyclic) {
				next = (next % count + count) % count;
			} else {
				next = Math.max(0, Math.min(count - 1, next));
				// 到头了不再偏移
				if (next == 0 && offset < 0 || next == count - 1 && offset > 0) {
					offset = 0;
				}
			}
			setCurrentItem(next);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : listeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		// Consuming every event keeps the following moves and the release coming to this view.
		return true;
	}
}
