/*
 * Posts the user's reply to an invite to the invite-answer endpoint through Volley and sends the
 * response to one of two callbacks. The raw JSON is inspected first: a success with empty or null
 * content ends in requestResultBoolean(false). Anything else is parsed into an InviteReceiveBean
 * for requestResultBean. Both callbacks are empty here and must be overridden to receive results.
 */
package com.welderex.room7th.dao.invite;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.match.InviteReceiveBean;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理接受邀请回复
 */
public class InviteReceiveImpl implements InviteReceive {

	@Override
	public void requestResultBean(InviteReceiveBean bean) {
	}

	@Override
	public void handleInvite(final Context context, Map<String, String> params) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if (params != null) {
			map.putAll(params);
		}
		XLog.print("map=" + XLog.printMap(map));
		StringRequest gonsRequest = new MyStringRequest(context, AppUrl.Invite.INVITE_ANSWER, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						XLog.print("response=" + response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// org.json returns the text "null" for a JSON null, hence the string
							// comparison; for example {"resultCode":0,"resultContent":null} ends
							// in false. A nonzero code short-circuits the check and falls through
							// to parsing, which then delivers null.
							if (jsonObject.getInt("resultCode") == 0
									&& (TextUtils.isEmpty(jsonObject.getString("resultContent")) || "null"
											.equals(jsonObject.getString("resultContent")))) {
								requestResultBoolean(false);
							}  else {
								JsonResult<InviteReceiveBean> jsonResult = ParseJson.parseJsonDataToObject(response,InviteReceiveBean.class);
								if (jsonResult.getResultCode() == 0) {
									requestResultBean(jsonResult.getResultContent());
								} else {
									requestResultBean(null);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing resultCode or resultContent key, or text that does not
							// parse as JSON, throws and delivers a null bean.
							requestResultBean(null);
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport error delivers a null bean, never a boolean.
						requestResultBean(null);
					}

				});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	@Override
	public void requestResultBoolean(boolean bool) {
		
	}
}
