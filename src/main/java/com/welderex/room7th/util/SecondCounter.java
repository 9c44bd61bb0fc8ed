/*
 * Runs a countdown in one-second steps through a CountDownTimer and reports start, each tick and
 * the finish to a CounterListener. onCountStop saves the remaining milliseconds and the stop time
 * in the "second_counter" preferences under the tag. startCounterWithTimeLeft later subtracts the
 * time since that stop and restarts. onCountDestroy zeroes the count and removes both saved
 * entries.
 */
package com.welderex.room7th.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

/**
 * 项目名称：Room7th<br>
 * 类名称：SecondCounter<br>
 * 类描述：倒计时<br>
 *
 */
public class SecondCounter {

	public static final long COUNTDOWN_INTERVAL = 1000;
	
	public static final String SHARE_XML = "second_counter";
	
	public static final String TIME_LEFT = "TIME_LEFT";
	
	private long mMillisTotal = 0;
	
	private long mMillisCurrent = 0;
	
    private CountDownTimer mCountDownTimer;
    
    private CounterListener mCounterListener;
    
    private Context mContext;
    
    private String mTAG = "";
    
    /**
     * Static, so every instance shares one preferences object, filled on first construction.
     */
    private static SharedPreferences sp;
    
    public interface CounterListener{
    	public void onStart();
    	
    	public void onCount(long millisUntilFinished);
    	
    	public void onFinish();
    }
    
    public SecondCounter(Context context, final String TAG, long millisTotal, CounterListener l){
    	mMillisTotal = millisTotal;
    	mCounterListener = l;
    	mTAG = TAG;
    	mContext = context;
    	sp = getSharedPreferences(context);
    }
    
    public void startNewCounter(){
    	mCounterListener.onStart();
    	
    	// A remaining time of 1001 ms or less, including the 0 a new instance holds, starts from
    	// the full mMillisTotal; otherwise it continues from mMillisCurrent, e.g. 18000 after a
    	// resume.
    	long millisTotal = getUnFinishedTimeByTag(mTAG) == 0 ? mMillisTotal : getUnFinishedTimeByTag(mTAG);

    	mCountDownTimer = new CountDownTimer(millisTotal, COUNTDOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
            	mMillisCurrent = millisUntilFinished;
            	mCounterListener.onCount(millisUntilFinished);
            }

            @Override
            public void onFinish() {
            	
            	// Clearing comes before the listener call, so a restart from onFinish uses the
            	// full total.
            	onCountDestroy();
            	
            	mCounterListener.onFinish();
            }
        };
        mCountDownTimer.start();
    }
    
    public void startCounterWithTimeLeft(){
    	
    	// -1 marks that no remaining time is saved for this tag.
    	mMillisCurrent = sp.getLong(mTAG, -1);
    	
    	long timeElapsed = System.currentTimeMillis() - getSharedPreferences(mContext).getLong(mTAG + TIME_LEFT, System.currentTimeMillis());
    	
    	// timeElapsed is the time since the stop: 30000 ms saved and stopped 12000 ms ago
    	// resumes at 18000. Missing data or elapsed time of zero or less clears the saved state.
    	if(mMillisCurrent == -1 || timeElapsed <= 0){
    		
    		onCountDestroy();
    		
    	}else{
    		
    		mMillisCurrent = mMillisCurrent - timeElapsed;
    		
    		// With 1001 ms or less left, nothing starts: the countdown ended while stopped, so the
    		// saved state is cleared and the listener told.
    		if(mMillisCurrent > COUNTDOWN_INTERVAL + 1){
    			startNewCounter();
            }else{
            	onCountDestroy();
            	mCounterListener.onFinish();
            }
    	}
    }
    
    private long getUnFinishedTimeByTag(String TAG){
    	
    	if(mMillisCurrent < COUNTDOWN_INTERVAL + 1
    			){
    		return 0;
    	}else{
    		return mMillisCurrent;
    	}
    }
    
    /**
     * Keys are written with this argument, but resume and clearing use the constructor's tag, so
     * the two must match.
     */
    public void onCountStop(String TAG){
    	
    	try{
    		// Stopping a counter that was never started throws NullPointerException here, which is
    		// caught and only printed.
    		mCountDownTimer.cancel();
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	}
    	
    	// A remainder of 1001 ms or less is not written, so older saved entries stay as they were.
    	if(mMillisCurrent > COUNTDOWN_INTERVAL + 1){
    		sp.edit().putLong(TAG, mMillisCurrent).commit();
    		sp.edit().putLong(TAG + TIME_LEFT, System.currentTimeMillis()).commit();
        }
    }
    
    private void onCountDestroy(){
    	mMillisCurrent = 0;
    	sp.edit().remove(mTAG).commit();
		sp.edit().remove(mTAG + TIME_LEFT).commit();
    }
    
    private SharedPreferences getSharedPreferences(Context context){
    	if(sp == null){
    		sp = mContext.getApplicationContext().getSharedPreferences(
    				SHARE_XML,
    				Context.MODE_PRIVATE);
    	}
    	return sp;
    }

}
