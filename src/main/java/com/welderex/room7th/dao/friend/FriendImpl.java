/*
 * Fetches the friend list and deletes friends by posting the base HTTP map plus caller parameters
 * through Volley, then passes each outcome to the list or string callback. Both callbacks are
 * empty here, so a caller overrides them to receive results. Every failure path ends in a null
 * argument.
 */
package com.welderex.room7th.dao.friend;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.List;
import java.util.Map;

public class FriendImpl implements FriendDao {

	/**
	 * Does nothing unless overridden; receives the parsed list on success or null otherwise.
	 */
	@Override
	public void requestResult(List<FriendBean> bean) {
	
	}

	@Override
	public void getFriendList(final Context context, Map<String, String> params) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if (params != null) {
			map.putAll(params);
		}
		// Caller entries replace base entries with the same key before the map is logged and sent.
		XLog.print("map=" + XLog.printMap(map));
		StringRequest gonsRequest = new MyStringRequest(context, AppUrl.User.USER_FRIENDS_LIST, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						XLog.print("response=" + response);
						JsonResult<List<FriendBean>> jsonResult = ParseJson.parseListJson(response,FriendBean.class);
						 // A zero code passes the parsed list; any other code, or a transport
						 // error, passes null and shows no toast.
						 if(jsonResult.getResultCode()==0){
							 requestResult(jsonResult.getResultContent());
						 }else{
							 requestResult(null); 
						 }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						requestResult(null);
					}

				});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	/**
	 * Does nothing unless overridden; receives the server message on success or null on failure.
	 */
	@Override
	public void requestResultString(String str) {
	
		
	}

	@Override
	public void deleteFriend(final Context context, Map<String, String> params) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if (params != null) {
			map.putAll(params);
		}
		XLog.print("map=" + XLog.printMap(map));
		StringRequest gonsRequest = new MyStringRequest(context, AppUrl.User.USER_DELETE_FRIEND, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						XLog.print("response=" + response);
						JsonResult<String> jsonResult = ParseJson.parseJsonToString(response);
						 if(jsonResult.getResultCode()==0){
							 // On success the result message, not the result content, is what the
							 // callback receives.
							 requestResultString(jsonResult.getResultMsg()); 
						 }else{
							 // On a nonzero code null is delivered first, then the server message
							 // is toasted.
							 requestResultString(null); 
							 if(response!=null){
								 ToastUtils.shortToast(context, jsonResult.getResultMsg());
							 }
						 }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						requestResultString(null);
					}

				});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}
 
}
