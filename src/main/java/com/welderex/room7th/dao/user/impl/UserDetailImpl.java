/*
 * Sends four user requests over Volley, each starting from the base parameter map with the
 * caller's values merged in. The parsed reply goes to one of three empty callbacks:
 * requestResultBean for details, requestResultBoolean for both the info and password updates, and
 * requestResultString for the photo upload. Because the two updates share one boolean callback, a
 * receiver must track which update it started. Every failure path shows a short toast, with either
 * the server's message or a fixed network message.
 */
package com.welderex.room7th.dao.user.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.user.UserDetail;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.UserDetailBean;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.Map;

public class UserDetailImpl implements UserDetail {

	@Override
	public void userDetail(final Context context, Map<String, String> values) {
		// Caller values override base parameters with the same key because they are put in
		// afterwards.
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);
		

		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_DETAIL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("login", response);
				JsonResult<UserDetailBean> result = ParseJson.parseJsonDataToObject(response, UserDetailBean.class);
				// Code 0 delivers the parsed bean; any other code toasts the server message and
				// delivers null.
				if (result.getResultCode() == 0) 
					requestResultBean(result.getResultContent());
				else {
					ToastUtils.shortToast(context, result.getResultMsg());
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
		// The request is only queued here; results arrive later through the listeners.
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	@Override
	public void requestResultBean(UserDetailBean result) {
		
	}

	@Override
	public void modifyInfo(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);
		

		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_MODIFYINFO, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("modifyInfo", response);
				// Only the result code is used; the parsed content is ignored, and success is
				// reported as true.
				JsonResult<Boolean> result = ParseJson.parseJsonResult(response);
				if (result.getResultCode() == 0) 
					requestResultBoolean(true);
				else {
					ToastUtils.shortToast(context, result.getResultMsg());
					requestResultBoolean(false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortToast(context, "访问网络失败!");
				requestResultBoolean(false);
			}
		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	/**
	 * Shared by modifyInfo and updatePwd; both pass true only for code 0, and false for any server
	 * or network failure.
	 */
	@Override
	public void requestResultBoolean(boolean result) {
		
	}

	@Override
	public void updatePhoto(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);
		

			StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_UPDATEPHOTO, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("updatePhoto", response);
				JsonResult<String> result = ParseJson.parseJsonToString(response);
				// A server failure passes an empty string while a network error below passes null,
				// so a receiver should test for both.
				if (result.getResultCode() == 0) 
					requestResultString(result.getResultContent());
				else {
					ToastUtils.shortToast(context, result.getResultMsg());
					requestResultString("");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortToast(context, "访问网络失败!");
				requestResultString(null);
			}
		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	/**
	 * Empty here; overriding it is how a caller receives the photo upload result string.
	 */
	@Override
	public void requestResultString(String result) {
		
	}

	@Override
	public void updatePwd(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);
		

			StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_UPDATETPWD, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("updatePwd", response);
				// Parsed the same way as in modifyInfo: code 0 is success, and anything else
				// toasts and reports false.
				JsonResult<Boolean> result = ParseJson.parseJsonResult(response);
				if (result.getResultCode() == 0) 
					requestResultBoolean(true);
				else {
					ToastUtils.shortToast(context, result.getResultMsg());
					requestResultBoolean(false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortToast(context, "访问网络失败!");
				requestResultBoolean(false);
			}
		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

}
