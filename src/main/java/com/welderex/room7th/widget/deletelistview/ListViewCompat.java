/*
 * Extends ListView so that a row's SlideView receives the whole touch stream, and vertical
 * scrolling is held back once a swipe counts as horizontal. On ACTION_DOWN, onTouchEvent finds the
 * touched row's FriendBean and remembers its slideView. It then forwards every event of the
 * gesture to that view. Only then does it decide whether ListView's own handling runs.
 */
package com.welderex.room7th.widget.deletelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.util.XLog;

/**
 * ListView没有实现onInterceptTouchEvent方法
 * 这里简单地根据手指滑动的方向实现滑动拦截（你也可以根据ViewGroup的事件派发流程来实现）
 */
public class ListViewCompat extends ListView {

	private static final String TAG = "ListViewCompat";
	/**
	 * Reset on each ACTION_DOWN and set only on ACTION_UP, so moves between them still reach super
	 * unless App_scrollX is "1".
	 */
	private  boolean isHorizontalScroll = false;
	private  int downX = 0;
	/**
	 * Kept between gestures, so the log line on ACTION_DOWN prints the previous gesture's up
	 * position.
	 */
	private  int upX = 0;
	private  SlideView mFocusedItemView;
	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context) {
		super(context);
	}
	
	/**
	 * position is passed straight to getChildAt, so it indexes the currently attached child views.
	 * If that child is not a SlideView, the cast fails and the exception is only printed.
	 */
	public void shrinkListItem(int position) {
        View item = getChildAt(position);
        if (item != null) {
            try {
                ((SlideView)item).shrink();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean intercepted = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			isHorizontalScroll = false;
			x = (int) event.getX();
			y = (int) event.getY();
			downX = x;

			XLog.e("SlideView", "down=" + downX + "   up=" + upX);
			mFocusedItemView = null;
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				FriendBean data = (FriendBean) getItemAtPosition(position);
				if(data!=null){
					mFocusedItemView = data.slideView;
						
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			upX = (int) event.getX();
			XLog.e("SlideView", "down=" + downX + "   up=" + upX);
			// A release more than 10 px from the press counts as horizontal. For example, down 100
			// and up 115 gives 15, so the UP is consumed and super never sees it.
			if (Math.abs(downX - upX) > 10) {
				isHorizontalScroll = true;
				
			} 			
			break;
		}
		default:
			break;
		}
		// Forwarding happens before the intercept decision, so the row sees events even when the
		// list itself does not.
		if(mFocusedItemView!=null){
			mFocusedItemView.onRequireTouchEvent(event);
		}
		if (isHorizontalScroll||"1".equals(SlideView.App_scrollX)) {
			// 左右滑动时，不希望listview上下滚动
			intercepted = true;
			XLog.e("SlideView", "intercept");
		}else{
			intercepted = super.onTouchEvent(event);
		}
		return intercepted;
	}
	
	
}
