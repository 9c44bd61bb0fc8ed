/*
 * Declares sending an answer to an invite, with its result delivered through the AnswerInviteBean
 * callback.
 */
package com.welderex.room7th.dao.invite;

import android.content.Context;

import com.welderex.room7th.dao.RequestResultBean;
import com.welderex.room7th.entity.match.AnswerInviteBean;

import java.util.Map;

public interface AnswerInviteDao extends RequestResultBean<AnswerInviteBean> {
	 void sendAnswerInvite(Context ctx, Map<String, String> params);
}
