/*
 * Declares the login, registration, phone-existence and password-reset requests. Login and
 * registration report a LoginUser through the bean callback; the other two report through the
 * boolean callback.
 */
package com.welderex.room7th.dao.user;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.dao.RequestResultBoolean;
import com.welderex.room7th.entity.LoginUser;

import java.util.Map;

public interface UserOperateDao extends RequestResultBean<LoginUser>,RequestResultBoolean{
	void login(Context context, Map<String, String> values);
	void register(Context context, Map<String, String> values);
	void phoneExist(Context context, Map<String, String> values);
	void resetPwd(Context context, Map<String, String> values);
}
