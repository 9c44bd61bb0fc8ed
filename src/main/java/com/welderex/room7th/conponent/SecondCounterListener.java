/*
 * Receives a SecondCounter's start, each tick with the milliseconds left, and its finish.
 */
package com.welderex.room7th.conponent;

public interface SecondCounterListener{
	void onStart();
	void onCount(long second);
	void onFinish();
}
