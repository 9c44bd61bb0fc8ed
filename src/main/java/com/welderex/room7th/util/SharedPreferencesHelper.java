/*
 * Keeps the logged-in user as a Gson JSON string and the last phone number in one private
 * preferences file, behind a single instance tied to the application context. Writes use commit,
 * so the data is on disk when the call returns.
 */
package com.welderex.room7th.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.entity.LoginUser;

/**
 * 本地缓存：登录用户(JSON)和上次登录的手机号
 */
public class SharedPreferencesHelper {
	private static final String KEY_LOGIN_BEAN = "login_bean";
	private static final String KEY_USER_NAME = "user_name";
	private static SharedPreferencesHelper instance;
	private Context context;
	private SharedPreferences sp;

	private SharedPreferencesHelper(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(AppGlobal.share_xml, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The instance is rebuilt whenever the application context differs from the one it was
		// made with, so it never reads through an old Context.
		if (instance == null || instance.context != app)
			instance = new SharedPreferencesHelper(app);
		return instance;
	}

	/**
	 * 没有登录用户时返回null
	 */
	public LoginUser getLoginUser() {
		String json = sp.getString(KEY_LOGIN_BEAN, null);
		return json == null ? null : new Gson().fromJson(json, LoginUser.class);
	}

	public void putLoginUser(LoginUser user) {
		sp.edit().putString(KEY_LOGIN_BEAN, new Gson().toJson(user)).commit();
	}

	public String getUserName() {
		// Returns an empty string, not null, when no phone number has been stored.
		return sp.getString(KEY_USER_NAME, "");
	}

	public void putUserName(String userName) {
		sp.edit().putString(KEY_USER_NAME, userName).commit();
	}

	public void deleteByKeys(String[] keys) {
		// All removals go into one editor and one commit; a key that is not present is simply
		// skipped.
		SharedPreferences.Editor editor = sp.edit();
		for (String key : keys)
			editor.remove(key);
		editor.commit();
	}
}
