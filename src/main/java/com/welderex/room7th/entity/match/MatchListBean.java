/*
 * Serializable record of one matched person, passed to the chat screen as the userBean extra in
 * match mode. It carries profile text, distance, an invite status string and a local drawable id
 * for the avatar.
 */
package com.welderex.room7th.entity.match;

import java.io.Serializable;

/**
 * 匹配到的人
 */
public class MatchListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int matchid;
	private int userid;
	private String nickname;
	private String headurl;
	/**
	 * "0" 可以邀请，"1" 已收到对方的邀请
	 */
	private String status;
	private String age;
	private String height;
	private String distance;
	private int gender;
	private long birth;
	private String job;
	/**
	 * 本地的默认头像资源
	 */
	private int demoUrl;

	public int getMatchid() {
		return matchid;
	}

	public void setMatchid(int matchid) {
		this.matchid = matchid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	public int getDemoUrl() {
		return demoUrl;
	}

	public void setDemoUrl(int demoUrl) {
		this.demoUrl = demoUrl;
	}
}
