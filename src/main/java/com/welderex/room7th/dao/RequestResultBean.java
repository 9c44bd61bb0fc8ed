/*
 * Callback that receives one parsed result object of type T.
 */
package com.welderex.room7th.dao;

public interface RequestResultBean<T> {
	 void requestResultBean(T object);
}
