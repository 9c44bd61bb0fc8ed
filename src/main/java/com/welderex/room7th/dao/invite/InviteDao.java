/*
 * Declares sending an invite, with its result delivered through the InviteSendBean callback.
 */
package com.welderex.room7th.dao.invite;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.entity.match.InviteSendBean;

import java.util.Map;

public interface InviteDao extends RequestResultBean<InviteSendBean>  {

	 void sendInvite(Context ctx, Map<String, String> params);

}
