/*
 * Wraps one int match id behind a plain getter and setter.
 */
package com.welderex.room7th.entity.match;

/**
 * 匹配点
 */
public class MatchPoint {

    private int matchid;

	public int getMatchid() {
		return matchid;
	}

	public void setMatchid(int matchid) {
		this.matchid = matchid;
	}

}
