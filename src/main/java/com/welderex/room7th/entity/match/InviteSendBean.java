/*
 * Holds an invite id plus invite and expiry times as longs, each behind a plain getter and setter;
 * unset fields read as 0.
 */
package com.welderex.room7th.entity.match;

public class InviteSendBean {
	
    private int inviteid;
    private long invitetime;
    private long expiretime;

	public int getInviteid() {
		return inviteid;
	}

	public void setInviteid(int inviteid) {
		this.inviteid = inviteid;
	}

	public long getInvitetime() {
		return invitetime;
	}

	public void setInvitetime(long invitetime) {
		this.invitetime = invitetime;
	}

	public long getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}
}
