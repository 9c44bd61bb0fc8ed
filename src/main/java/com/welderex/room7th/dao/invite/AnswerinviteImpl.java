/*
 * Posts an invite answer to the answer endpoint through Volley, merging caller parameters over the
 * base HTTP map, and delivers the parsed AnswerInviteBean through requestResultBean. Both
 * non-success paths, a nonzero code or a transport error, toast a message and deliver null.
 */
package com.welderex.room7th.dao.invite;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.match.AnswerInviteBean;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.Map;

public class AnswerinviteImpl implements AnswerInviteDao {

	/**
	 * Empty unless overridden; receives the parsed bean on success and null otherwise.
	 */
	@Override
	public void requestResultBean(AnswerInviteBean bean) {

	}

	@Override
	public void sendAnswerInvite(final Context context, Map<String, String> params) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if (params != null) {
			map.putAll(params);
		}
		StringRequest gonsRequest = new MyStringRequest(context, AppUrl.Invite.ANSWER_INVITE, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.print("sendAnswerInvite=" + response);
				JsonResult<AnswerInviteBean> jsonResult = ParseJson.parseJsonDataToObject(response,
						AnswerInviteBean.class);
				// Only a zero result code passes the parsed content; a nonzero code toasts the
				// server message before null is delivered.
				if (jsonResult.getResultCode() == 0) {
					requestResultBean(jsonResult.getResultContent());
				} else {
					ToastUtils.shortToast(context, jsonResult.getResultMsg());
					requestResultBean(null);
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortToast(context, "访问网络失败!");
				requestResultBean(null);
			}

		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

 
}
