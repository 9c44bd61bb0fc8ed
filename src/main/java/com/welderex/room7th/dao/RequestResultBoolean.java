/*
 * Callback interface that receives the boolean outcome of a request.
 */
package com.welderex.room7th.dao;

public interface RequestResultBoolean {
	void requestResultBoolean(boolean bool);
}
