/*
 * Gives the app one lazily created helper for the chat SDK. Most of its methods forward to the
 * shared Room7thApp.hxSDKHelper object. Account registration and nickname updates are the
 * exceptions, and they call EMChatManager directly.
 */
package com.welderex.room7th.util;

import android.content.Context;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.applib.entity.User;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.welderex.room7th.ui.Room7thApp;

import java.util.Map;

/**
 * 项目名称：Room7th<br>
 * 类名称：UserChatHelper<br>
 * 类描述：环信用户帮助类<br>
 *
 */
public class UserChatHelper {
	
	public static final String TAG = "UserChatHelper";
	
	/**
	 * UserChatHelper单例
	 */
	private static UserChatHelper chatHelper = null;
	
	private UserChatHelper() {
	}
	
	/**
	 * 单例模式，返回一个实例，不存在则重新new一个
	 */
	public static UserChatHelper getInstance() {
		// The first call creates the instance and later calls return that same one, so its methods
		// all act on the one helper.
		if (chatHelper == null) {
			chatHelper = new UserChatHelper();
		}
		return chatHelper;
	}
	
	public void init(Context context) {
		Room7thApp.hxSDKHelper.onInit(context);
	}
	
	 /**
     * 退出登录
     * 
     * @param callback
     *            callback
     */
    public void logout(EMCallBack callback) {
        Room7thApp.hxSDKHelper.logout(callback);
    }

    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContactList() {
        // Returns the contact map held in memory by the SDK helper; setContactList passes a map to
        // that same helper.
        return Room7thApp.hxSDKHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContactList(Map<String, User> contactList) {
        Room7thApp.hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     */
    public String getUserName() {
        // The user name is the SDK helper's HX id, the same value setUserName writes.
        return Room7thApp.hxSDKHelper.getHXId();
    }
    
    /**
     * 获取当前用户密码
     */
    public String getPassword() {
        return Room7thApp.hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     */
    public void setUserName(String username) {
        Room7thApp.hxSDKHelper.setHXId(username);
    }
    
    /**
     * 设置环信密码
     */
    public void setPassword(String pwd) {
        Room7thApp.hxSDKHelper.setPassword(pwd);
    }
    
    /**
     * 注册到环信服务器
     */
    public boolean register(String userName, String pwd) {
        // A failed server registration is printed and returns false, so the caller can stop.
        try {
            EMChatManager.getInstance().createAccountOnServer(userName, pwd);
        } catch (EaseMobException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean updateNickName(String nickname) {
        // The SDK reports success as a boolean; a failure is logged under the "userchat" tag and
        // the same flag is handed back, so the caller sees the outcome.
        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(nickname);
        if (!updatenick) {
            Log.e("userchat", "update current user nick fail");
        }
        return updatenick;
    }

}
