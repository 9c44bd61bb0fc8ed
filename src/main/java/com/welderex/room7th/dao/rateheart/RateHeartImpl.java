/*
 * Posts an admire request built from the base parameters and the caller's values, then reports the
 * parsed RateHeartBean through requestResultBean. A success with no content is reported as a fresh
 * bean tagged -1 rather than null, so null is left to mean failure.
 */
package com.welderex.room7th.dao.rateheart;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.match.RateHeartBean;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.Map;

public class RateHeartImpl implements RateheartDao {

	@Override
	public void rateHeart(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);
		XLog.print("map="+XLog.printMap(map));
		StringRequest gonsRequest = new MyStringRequest(context, AppUrl.Invite.INVITE_ADMIRE, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.print("response="+response);
				JsonResult<RateHeartBean> result = ParseJson.parseJsonDataToObject(response, RateHeartBean.class);
				if (result.getResultCode() == 0) {
					XLog.print("result.getcode="+result.getResultCode());
					// For example, a code-0 reply without content still yields a non-null bean,
					// and its tag of -1 marks that case.
					if(result.getResultContent() == null){
						RateHeartBean bean = new RateHeartBean();
						bean.setTag(-1);
						requestResultBean(bean);
					} else {
						requestResultBean(result.getResultContent());
					}
				}else if(!TextUtils.isEmpty(response)){
					ToastUtils.shortToast( context,result.getResultMsg());
					requestResultBean(null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors report null without a toast, unlike the server-side failures
				// above.
				requestResultBean(null);
			}
		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	@Override
	public void requestResultBean(RateHeartBean result) {
		
	}

}
