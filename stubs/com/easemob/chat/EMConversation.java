// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个对方的会话，消息按发送先后排列
 */
public class EMConversation {
	private final String userName;
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unread;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			if (group.getGroupId().equals(userName)) return true;
		}
		return false;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/** 没有消息时为 null */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getMsgCount() {
		return messages.size();
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void resetUnreadMsgCount() {
		unread = 0;
	}
}
