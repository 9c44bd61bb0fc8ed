/*
 * Sends and validates codes over Volley by posting the base HTTP map, merged with caller
 * parameters, to a code endpoint. sendCode reports through requestResultBean and validCode through
 * requestResultBoolean. The class is abstract, so a subclass supplies both callbacks. Each method
 * only enqueues its request and returns, and the result arrives later in the listeners.
 */
package com.welderex.room7th.dao.code.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.code.CodeOperateDao;
import com.welderex.room7th.entity.Code;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.Map;

public abstract class CodeOperateImpl implements CodeOperateDao {

	@Override
	public void sendCode(final Context context,Map<String,String> params) {
		// Caller entries are merged over the base map, so a caller key replaces a base key of the
		// same name; null params sends only the base map.
		Map<String,String> map = HttpMap.getBaseHttpMap(context);
		if(params!=null){
			map.putAll(params);
		}
		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.Code.CODE_SEND, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("sendCode", response);
				JsonResult<Code> jsonResult = ParseJson.parseJsonDataToObject(response, Code.class);
				if(jsonResult.getResultCode()==0){
					requestResultBean(jsonResult.getResultContent());
				}else{
					// On a nonzero code the server message is toasted, and the parsed content is
					// still passed on just as in the success branch.
					ToastUtils.shortToast(context, jsonResult.getResultMsg());
					requestResultBean(jsonResult.getResultContent());
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortToast(context, "访问网络失败!");
				// A transport error toasts a network-failure message and delivers null.
				requestResultBean(null);
			}

		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	@Override
	public void validCode(final Context context,Map<String,String> params) {
		Map<String,String> map = HttpMap.getBaseHttpMap(context);
		if(params!=null){
			map.putAll(params);
		}
		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.Code.CODE_VALID, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("validCode", response);
				JsonResult<Boolean> jsonResult = ParseJson.parseJsonToBoolean(response);
				
				if(jsonResult.getResultCode()==0){
					// A zero code with false content still toasts a wrong-code message before
					// false is forwarded.
					if(!jsonResult.getResultContent()){
						ToastUtils.shortToast(context, "验证码错误!");
					}
					requestResultBoolean(jsonResult.getResultContent());
				}else{
					// A nonzero code is reported as false, the same as an invalid code.
					ToastUtils.shortToast(context, "验证码错误!");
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
