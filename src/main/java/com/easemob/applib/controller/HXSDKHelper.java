/*
 * Keeps the chat account's id and password in a private SharedPreferences file, holds an in-memory
 * contact map keyed by username, and starts the chat SDK. onInit must run before any id or
 * password accessor, because prefs stays null until then. Logging out clears the stored password
 * and swaps in a new contact map, while the saved id is kept.
 */
package com.easemob.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.applib.entity.User;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天帮助类：初始化聊天 SDK，保存聊天账号（SharedPreferences）和内存中的好友表
 */
public class HXSDKHelper {
	private static final String KEY_ID = "hx_id", KEY_PWD = "hx_pwd";
	private SharedPreferences prefs;
	private Map<String, User> contactList = new HashMap<String, User>();

	public void onInit(Context context) {
		prefs = context.getSharedPreferences("hx_sdk_helper", Context.MODE_PRIVATE);
		EMChatManager.getInstance().init(context);
	}

	/** 退出聊天，清掉密码和好友表 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		// Writing null through putString removes the key, so getPassword returns null afterwards.
		setPassword(null);
		contactList = new HashMap<String, User>();
		if (callback != null) callback.onSuccess();
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		return prefs.getString(KEY_ID, null);
	}

	public void setHXId(String hxId) {
		prefs.edit().putString(KEY_ID, hxId).apply();
	}

	public String getPassword() {
		return prefs.getString(KEY_PWD, null);
	}

	public void setPassword(String password) {
		prefs.edit().putString(KEY_PWD, password).apply();
	}
}
