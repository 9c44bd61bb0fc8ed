/*
 * Callback interface that receives a single string result from a request.
 */
package com.welderex.room7th.dao;

public interface RequestResultString {
	 void requestResultString(String str);
}
