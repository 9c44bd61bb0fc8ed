/*
 * A transparent RelativeLayout that the user drags upward like a door. Upward moves scroll the
 * content by the drag distance. On release, a drag longer than a fifth of the screen height
 * animates the view off the top, notifies the listener after 600 ms, and 1 s later snaps back to
 * the start. Shorter drags bounce back. A Scroller with a BounceInterpolator drives each animation
 * through computeScroll. Releases that moved less than offset are recorded as taps for getIsClick.
 */
package com.welderex.room7th.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.welderex.room7th.constants.AppGlobal;

@SuppressLint("ClickableViewAccessibility")
public class PullDoorView extends RelativeLayout {

	private Scroller mScroller;
	private Context mContext;

	private int mScreenWidth = 0;
	private int mScreenHeigh = 0;
	
	private int mCurryY;
	private int mLastDownY = 0;
	private int mDelY;
	private final int duration = 800;
	/**
	 * offset is the tap tolerance (5 × density ratio) and offsetY is the distance a drag must pass
	 * before the listener hears of it (10 × density ratio).
	 */
	private final int offset = (int) (AppGlobal.screenDensityDpiRadio * 5);
	private final int offsetY = (int) (AppGlobal.screenDensityDpiRadio * 10);

	private boolean mCloseFlag = false;
	/**
	 * Recomputed on every ACTION_UP, so it describes the most recent gesture only.
	 */
	private boolean isClick = false;
	private boolean isMove = false;

	private PullDoorListener mPullDoorListener;

	public boolean getIsClick() {
		return isClick;
	}

	public interface PullDoorListener {
		void pullDoorFinsh();

		void isMove(boolean move);
	}

	public void setPullDoorListener(PullDoorListener pullDoorListener) {
		this.mPullDoorListener = pullDoorListener;
	}

	/**
	 * Message 0 marks the end of the opening animation: it notifies the listener, then schedules
	 * message 1, which resets the scroll one second later.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (mPullDoorListener != null)
					mPullDoorListener.pullDoorFinsh();
				mHandler.sendEmptyMessageDelayed(1, 1000);
			} else if (msg.what == 1) {
				startRecoverAnim();
			}
		};
	};

	public PullDoorView(Context context) {
		super(context);
		mContext = context;
		setupView();
	}

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setupView();
	}

	@SuppressLint("NewApi")
	private void setupView() {
		Interpolator polator = new BounceInterpolator();
		mScroller = new Scroller(mContext, polator);
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics dm = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(dm);
         
        mScreenHeigh = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        
        setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	public void startBounceAnim(int startY, int dy, int duration) {
		// startScroll only records the animation. computeScroll applies each step once the view
		// redraws.
		mScroller.startScroll(0, startY, 0, dy, duration);
		// 要想刷新必须执行invalidate()，不然屏幕不会发生变化
		invalidate();
	}

	/**
	 * A zero-distance scroll at y 0 makes computeScroll keep calling scrollTo(0, 0) for 800 ms, so
	 * the door jumps back to its resting place at once.
	 */
	public void startRecoverAnim() {
		mScroller.startScroll(0, 0, 0, 0, duration);
		// 要想刷新必须执行invalidate()，不然屏幕不会发生变化
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mCurryY = (int) event.getY();
			mDelY = mCurryY - mLastDownY;
			// Only upward drags scroll the view. Down at y 500 and a move to y 420 give a delta of
			// -80 and scrollY 80, which lifts the content by 80 px.
			if (mDelY < 0) {
				scrollTo(0, -mDelY);
				// Fires once per drag, when the upward distance first exceeds offsetY. The
				// listener receives false here because the flag is flipped after the call, and
				// receives true on release.
				if (	Math.abs(mDelY) > offsetY && mPullDoorListener != null
						&& !isMove) {
					mPullDoorListener.isMove(isMove);
					isMove = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mCurryY = (int) event.getY();
			if (mPullDoorListener != null && isMove) {
				mPullDoorListener.isMove(isMove);
				isMove = false;
			}
			// A release within offset pixels of the down point, in either direction, counts as a
			// tap and starts no animation.
			if (Math.abs(mCurryY - mLastDownY) < offset) {
				isClick = true;
			} else {
				isClick = false;
				mDelY = mCurryY - mLastDownY;
				if (mDelY < 0) {
					// On a 1920 px screen the threshold is 384 px. Scrolling by a full screen
					// height from the current position carries the content completely off the top.
					if (Math.abs(mDelY) > mScreenHeigh/5) {
						// 反弹动画 startBounceAnim(startY, dy, duration)
						startBounceAnim(this.getScrollY(), mScreenHeigh, duration);
						mCloseFlag = true;
						// The finish message arrives at 600 ms, before the 800 ms opening
						// animation has ended.
						mHandler.sendEmptyMessageDelayed(0, 600);
					} else {
						// 回滚动画
						startBounceAnim(this.getScrollY(), -this.getScrollY(), duration + 200);
					}
				} else {
					// Released below the start after dragging up: roll back as well.
					startBounceAnim(this.getScrollY(), -this.getScrollY(), duration + 200);
				}
			}

			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	// 这个函数会在View绘制的时候调用，主动调用invalidate()方法时也会被调用
	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs. postInvalidate requests another
		// frame, which calls computeScroll again until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

}
