package com.welderex.room7th.dao.user;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean_;
import com.welderex.room7th.dao.RequestResultBoolean;
import com.welderex.room7th.dao.RequestResultString;
import com.welderex.room7th.entity.UserDetailBean;

import java.util.Map;

public interface UserDetail extends RequestResultBean_<UserDetailBean>,RequestResultBoolean,RequestResultString{
	void updatePhoto(Context context, Map<String, String> values);
	void userDetail(Context context, Map<String, String> values);
	void modifyInfo(Context context, Map<String, String> values);
	void updatePwd(Context context, Map<String, String> values);
}
