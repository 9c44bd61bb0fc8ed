/*
 * Serializable friend record passed between screens, holding profile fields and the chat username.
 * The conversation isn't stored: getConversation asks the chat SDK by im_username on each call.
 * The row view reference is transient, so it is dropped whenever the bean is serialized, for
 * example into an Intent extra.
 */
package com.welderex.room7th.entity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.welderex.room7th.widget.deletelistview.SlideView;

import java.io.Serializable;

/**
 * 好友
 */
public class FriendBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userid;
	private String im_username;
	private String nickname;
	private String headurl;
	private int gender;
	private long birth;
	private String job;
	private String height;
	/**
	 * 列表中显示这个好友的行，不保存、不传送
	 */
	public transient SlideView slideView;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getIm_username() {
		return im_username;
	}

	public void setIm_username(String im_username) {
		this.im_username = im_username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getBirth() {
		return birth;
	}

	public void setBirth(long birth) {
		this.birth = birth;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * 和这个好友的聊天会话
	 */
	public EMConversation getConversation() {
		// Looked up on every call rather than cached, so a row that is bound always gets the SDK's
		// current conversation and unread count.
		return EMChatManager.getInstance().getConversation(im_username);
	}
}
