/*
 * Sends an invite by posting the base HTTP map plus caller parameters to the invite-send endpoint
 * through Volley, and reports through requestResultBean. The class is abstract even though it
 * defines every method, so it is used through a subclass that overrides the empty callback.
 */
package com.welderex.room7th.dao.invite;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.match.InviteSendBean;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.Map;

public abstract class InviteImpl implements InviteDao {

	@Override
	public void sendInvite(final Context context, Map<String, String> params) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if (params != null) {
			map.putAll(params);
		}
		XLog.print("map=" + XLog.printMap(map));
		StringRequest gonsRequest = new MyStringRequest(context, AppUrl.Invite.INVITE_SEND, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.print("response=" + response);
				// A null response delivers null; a nonzero code only toasts the server message and
				// makes no callback at all.
				if (response != null) {
					JsonResult<InviteSendBean> jsonResult = ParseJson.parseJsonDataToObject(response,
							InviteSendBean.class);
					if (jsonResult.getResultCode() == 0) {
						requestResultBean(jsonResult.getResultContent());
					} else {
						ToastUtils.shortToast(context, jsonResult.getResultMsg());
					}
				} else {
					requestResultBean(null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport error delivers null without a toast.
				requestResultBean(null);
			}

		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	/**
	 * Empty here; a subclass overrides it to receive the bean or null.
	 */
	@Override
	public void requestResultBean(InviteSendBean bean) {

	}

}
