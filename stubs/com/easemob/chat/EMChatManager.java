// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的聊天服务：会话按用户分开保存（用户 → (对方 → 会话)），回调在调用线程上同步执行
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();
	private String currentUser;
	private Context appContext;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 新消息广播要用的 Context（HXSDKHelper.onInit 传入） */
	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** 用户名和密码都不为空即登录成功 */
	public void login(String user, String pwd, EMCallBack callback) {
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
			callback.onError(-1, "user name or password is empty");
			return;
		}
		currentUser = user;
		callback.onSuccess();
	}

	public void createAccountOnServer(String user, String pwd) throws EaseMobException {
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) throw new EaseMobException("user name or password is empty");
	}

	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null && !TextUtils.isEmpty(nick);
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void logout() {
		currentUser = null;
	}

	Map<String, EMConversation> conversations(String user) {
		Map<String, EMConversation> map = store.get(user);
		if (map == null) store.put(user, map = new HashMap<String, EMConversation>());
		return map;
	}

	private EMConversation conversation(String user, String peer) {
		EMConversation con = conversations(user).get(peer);
		if (con == null) conversations(user).put(peer, con = new EMConversation(peer));
		return con;
	}

	/** 当前用户与 username 的会话，没有则新建 */
	public EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	public boolean deleteConversation(String username) {
		return conversations(currentUser).remove(username) != null;
	}

	public boolean deleteConversation(String username, boolean isGroup) {
		return deleteConversation(username);
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation con : conversations(currentUser).values()) {
			for (EMMessage msg : con.messages) {
				if (msg.getMsgId().equals(msgId)) return msg;
			}
		}
		return null;
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	/** 消息进发送方和接收方各自的会话；接收方未读 +1，接收方是当前用户时发新消息广播 */
	public void sendMessage(EMMessage msg) {
		conversation(msg.getFrom(), msg.getTo()).messages.add(msg);
		if (msg.getTo().equals(msg.getFrom())) return;
		EMConversation in = conversation(msg.getTo(), msg.getFrom());
		in.messages.add(msg);
		in.unread++;
		if (msg.getTo().equals(currentUser) && appContext != null) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("from", msg.getFrom());
			intent.putExtra("msgid", msg.getMsgId());
			intent.setPackage(appContext.getPackageName());
			appContext.sendBroadcast(intent);
		}
	}
}
