/*
 * Generic callback interface that receives a list result of type T.
 */
package com.welderex.room7th.dao;

import java.util.List;

public interface RequestResultList<T> {
	 void requestResult(List<T> bean);
}
