/*
 * Serializable holder of profile fields; unlike in LoginUser, userid here is an int, and birth is
 * a long.
 */
package com.welderex.room7th.entity;

import java.io.Serializable;

public class UserDetailBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public long birth;

	public int gender;

	public String headurl;
	public String height;		//身高

	public String job;		//工作
	public String nickname;

	public int userid;
	
}
