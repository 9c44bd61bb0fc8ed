/*
 * Declares four user-account requests. Fetched details come back through the bean callback, info
 * and password changes through the boolean callback, and the photo upload result through the
 * string callback.
 */
package com.welderex.room7th.dao.user;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.dao.RequestResultBoolean;
import com.welderex.room7th.dao.RequestResultString;
import com.welderex.room7th.entity.UserDetailBean;

import java.util.Map;

public interface UserDetail extends RequestResultBean<UserDetailBean>,RequestResultBoolean,RequestResultString{
	void updatePhoto(Context context, Map<String, String> values);
	void userDetail(Context context, Map<String, String> values);
	void modifyInfo(Context context, Map<String, String> values);
	void updatePwd(Context context, Map<String, String> values);
}
