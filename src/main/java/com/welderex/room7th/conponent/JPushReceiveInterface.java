package com.welderex.room7th.conponent;

public interface JPushReceiveInterface {
    /**
     * 成功接收到 邀请（被邀请者，邀请者信息）
     * @param extras
     */
	void onReceiveSuccess(String extras);
	/**
	 * 邀请别人、提问被分享操作失败 (邀请者)
	 * @param extras
	 */
	void onReceiveInvitedMsg(String extras);
}
