/*
 * Holds one invite count behind a plain getter and setter; unset, it reads 0.
 */
package com.welderex.room7th.entity.match;

public class AnswerInviteBean {

    private int invite_count;

	public int getInvite_count() {
		return invite_count;
	}

	public void setInvite_count(int invite_count) {
		this.invite_count = invite_count;
	}
}
