/*
 * Groups string constants shared across the app, including the message attribute names that mark a
 * message as a voice or video call.
 */
package com.easemob.applib.constants;

public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    
    public static final String ACCOUNT_REMOVED = "account_removed";
	
	//voice and video call message attr
	
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
		
}
