/*
 * Holds an invite id, a user id and an IM user name, each behind a plain getter and setter that
 * store and return the value unchanged.
 */
package com.welderex.room7th.entity.match;

public class InviteReceiveBean {

    private int inviteid;
    private int userid;
    
    private String im_username;

	public int getInviteid() {
		return inviteid;
	}

	public void setInviteid(int inviteid) {
		this.inviteid = inviteid;
	}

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
}
