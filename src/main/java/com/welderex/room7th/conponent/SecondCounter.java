/*
 * Wraps a CountDownTimer that ticks once per second and reports each tick to a
 * SecondCounterListener. The counter can survive being stopped. onCountStop saves the remaining
 * milliseconds and the stop time under the tag, and startCounterWithTimeLeft later subtracts the
 * wall-clock time that has passed, then either resumes or reports finish. The SharedPreferences
 * instance is static, so every counter shares one file, and only the tag keeps their entries
 * apart.
 */
package com.welderex.room7th.conponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

public class SecondCounter {

	public static final long COUNTDOWN_INTERVAL = 1000L;
	public static final String TIME_LEFT = "TIME_LEFT";
	public static final String SHARE_XML = "second_counter";
	private CountDownTimer mCountDownTimer;
	private long mMillisTotal = 0L, mMillisCurrent = 0L;
	private Context mContext;
	private String mTAG = "";
	private SecondCounterListener mCounterListener;

	private static SharedPreferences sp;

	public SecondCounter(Context cx, String tag, long millisTotal,
			SecondCounterListener listener) {
		mMillisTotal = millisTotal;
		mCounterListener = listener;
		mTAG = tag;
		mContext = cx;
		sp = getSharedPreferences(cx);
	}
	
	/**
	 * 创建一个新的计数器
	 */
	public void startNewCounter() {
		mCounterListener.onStart();
		// A fresh counter has mMillisCurrent 0, so getUnFinishedTimeByTag returns 0 and the full
		// mMillisTotal is used. After a resume, the leftover value is used instead.
		long l = getUnFinishedTimeByTag(mTAG) == 0 ? mMillisTotal
				: getUnFinishedTimeByTag(mTAG);
		mCountDownTimer = new CountDownTimer(l, COUNTDOWN_INTERVAL) {

			@Override
			public void onTick(long millisUntilFinished) {
				mMillisCurrent = millisUntilFinished;
				mCounterListener.onCount(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				onCountDestroy();
				mCounterListener.onFinish();
			}
		};
		mCountDownTimer.start();
	}
	
	/**
	 * 根据时间差，重新开启计数器
	 */
	public void startCounterWithTimeLeft() {
		// Example: 30000 ms were saved and the stop was 10000 ms ago, so 20000 remains. That is
		// above 1001, so the counter restarts from 20000. If nothing was saved, -1 sends it to
		// onCountDestroy.
		mMillisCurrent = sp.getLong(mTAG, -1);
		long timeElapsed = System.currentTimeMillis()
				- getSharedPreferences(mContext).getLong(mTAG + TIME_LEFT,
						System.currentTimeMillis());
		if (mMillisCurrent != -1 && timeElapsed > 0) {
			mMillisCurrent = mMillisCurrent - timeElapsed;
			if (mMillisCurrent > COUNTDOWN_INTERVAL + 1) {
				startNewCounter();
			} else { // 停着的时候已经走完
				onCountDestroy();
				mCounterListener.onFinish();
			}
		} else {
			onCountDestroy();
		}
	}

	private long getUnFinishedTimeByTag(String tag) {
		if (mMillisCurrent < COUNTDOWN_INTERVAL + 1) {
			return 0;
		} else {
			return mMillisCurrent;
		}
	}

	public void onCountStop(String tag) {
		try {
			mCountDownTimer.cancel();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Remaining time of 1001 ms or less is not saved, so a restart falls back to the full
		// total.
		if (mMillisCurrent > COUNTDOWN_INTERVAL + 1) {
			sp.edit().putLong(tag, mMillisCurrent).commit();
			sp.edit()
					.putLong(tag + TIME_LEFT, System.currentTimeMillis())
					.commit();
		}
	}

	private void onCountDestroy() {
		mMillisCurrent = 0;
		sp.edit().remove(mTAG).commit();
		sp.edit().remove(mTAG + TIME_LEFT).commit();

	}

	private SharedPreferences getSharedPreferences(Context context){
		if (sp == null) {
			// The context argument is ignored and mContext is used instead. The constructor
			// therefore assigns mContext before calling this method.
			sp = mContext.getApplicationContext().getSharedPreferences(
					SHARE_XML,
					Context.MODE_PRIVATE);
		}
		return sp;
	}

}
