package com.welderex.room7th.dao;

public interface RequestResultBean_<T> {
	 void requestResultBean(T object);
}
