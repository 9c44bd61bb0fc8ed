/*
 * Sends login, registration, phone-existence and password-reset requests over Volley, each
 * starting from the base parameter map with the caller's values put in on top. Login and
 * registration both hand the parsed LoginUser, or null on failure, to requestResultBean. The phone
 * check and the reset share requestResultBoolean, so a receiver must know which request it
 * started. Non-zero codes toast the server message, and network errors toast a fixed message.
 */
package com.welderex.room7th.dao.user.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.user.UserOperateDao;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.Map;

public class UserOperateImpl implements UserOperateDao {

	@Override
	public void login(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);

		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_LOGIN, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("login", response);
				JsonResult<LoginUser> result = ParseJson.parseJsonDataToObject(response, LoginUser.class);
				// Code 0 passes the parsed user; any other code passes null.
				if (result.getResultCode() == 0) 
					requestResultBean(result.getResultContent());
				else {
					// Here the callback runs before the toast, the reverse of the other methods,
					// so a receiver acting on null sees the toast afterwards.
					requestResultBean(null);
					ToastUtils.shortToast(context, result.getResultMsg());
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

	/**
	 * Empty here; login and register both end in this call, so an override receives the user from
	 * either one.
	 */
	@Override
	public void requestResultBean(LoginUser result) {
		
	}

	@Override
	public void register(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);

		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_REG, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("register", response);
				JsonResult<LoginUser> result = ParseJson.parseJsonDataToObject(response, LoginUser.class);
				// Same handling as login: the parsed user on code 0, otherwise a toast and null.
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
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	@Override
	public void phoneExist(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);

		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_PHONE_EXIST, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("phoneExist", response);
				JsonResult<Boolean> result = ParseJson.parseJsonToBoolean(response);
				// On code 0 the server's boolean is passed through as parsed.
				if (result.getResultCode() == 0) 
					requestResultBoolean(result.getResultContent());
				else {
					ToastUtils.shortToast(context, result.getResultMsg());
					// A non-zero code reports true, the same value as a number that exists, and
					// the network error below does the same.
					requestResultBoolean(true);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortToast(context, "访问网络失败!");
				requestResultBoolean(true);
			}
		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	/**
	 * Shared by phoneExist and resetPwd; their failure values differ, true for the phone check and
	 * false for the reset.
	 */
	@Override
	public void requestResultBoolean(boolean result) {
		
	}

	@Override
	public void resetPwd(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);

		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.User.USER_RESETPWD, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("resetPwd", response);
				JsonResult<Boolean> result = ParseJson.parseJsonResult(response);
				// Only the result code matters: success is reported as true and any failure as
				// false.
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
		// Queued like the others; the listeners run later, when the reply or error comes back.
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

}
