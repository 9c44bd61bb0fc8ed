/*
 * Declares fetching the friend list and deleting a friend; the list arrives through the FriendBean
 * list callback and the delete outcome through the string callback.
 */
package com.welderex.room7th.dao.friend;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultList;
import com.welderex.room7th.dao.RequestResultString;
import com.welderex.room7th.entity.FriendBean;

import java.util.Map;

public interface FriendDao extends RequestResultList<FriendBean> ,RequestResultString{ 
	/**
	 * 获取好友列表
	 * @param ctx
	 * @param params
	 */
	 void getFriendList(Context ctx, Map<String, String> params);
	/**
	 * 删除好友
	 * @param ctx
	 * @param params
	 */
	void deleteFriend(Context ctx, Map<String, String> params);
 
}
