/*
 * Public mutable fields for a login result: headurl starts empty and infoComplete false, while the
 * other fields stay null or 0 until assigned.
 */
package com.welderex.room7th.entity;

public class LoginUser {

    public long expire;
    public String token;
    public String userid;
    public String headurl = "";

    public String im_username;
    public String im_password;
    public boolean infoComplete = false;		//用户信息是否完整，true：完整 false：不完整

    // JPush alias
    public String jpush_alias;
    public String[] jpush_tag;
}
