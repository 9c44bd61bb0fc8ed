// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob.chat;

import java.util.UUID;

/**
 * 文本消息
 */
public class EMMessage {
	private final String msgId = UUID.randomUUID().toString();
	private final long msgTime = System.currentTimeMillis();
	private final String from, to, text;

	private EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** 当前用户发给 toUsername 的文本消息 */
	public static EMMessage createTxtSendMessage(String content, String toUsername) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), toUsername, content);
	}

	public String getText() {
		return text;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
