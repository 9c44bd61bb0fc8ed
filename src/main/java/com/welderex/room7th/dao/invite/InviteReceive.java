/*
 * Declares handling a reply to an invite, which reports either a bean through requestResultBean or
 * false through requestResultBoolean, depending on what the server returns.
 */
package com.welderex.room7th.dao.invite;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.dao.RequestResultBoolean;
import com.welderex.room7th.entity.match.InviteReceiveBean;

import java.util.Map;

public interface InviteReceive extends RequestResultBean<InviteReceiveBean>,RequestResultBoolean {
	/**
	 * 处理用户接受邀请响应
	 * @param ctx
	 * @param params
	 */
	 void handleInvite(Context ctx, Map<String, String> params);
}
