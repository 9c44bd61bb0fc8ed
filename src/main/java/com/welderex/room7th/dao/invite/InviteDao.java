package com.welderex.room7th.dao.invite;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean_;
import com.welderex.room7th.entity.match.InviteSendBean;

import java.util.Map;

public interface InviteDao extends RequestResultBean_<InviteSendBean>  {

	 void sendInvite(Context ctx, Map<String, String> params);

}
