/*
 * Plain holder for a chat contact's username.
 */
package com.easemob.applib.entity;

/**
 * 聊天联系人，以聊天用户名区分
 */
public class User {
	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
