/*
 * Sends two Volley requests: one fetches a match list and one sets a match. Each is built from the
 * base parameter map merged with the caller's values. Responses are parsed from JSON and handed to
 * requestResult or requestResultBean, with null standing for a non-zero result code or a network
 * error. Both callback methods are empty here, so a subclass must override them to receive
 * anything. The request methods return at once, and results arrive later through these callbacks.
 */
package com.welderex.room7th.dao.match;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.entity.match.MatchPoint;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.List;
import java.util.Map;

public class MatchImpl implements MatchDao {

	@Override
	public void getMatchList(final Context context, Map<String, String> values) {
		// Caller values are put in after the base map, so a key present in both takes the caller's
		// value.
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);
		XLog.print("map="+map);
		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.Match.MATCH_QUERY, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.print("response="+response);
				JsonResult<List<MatchListBean>> result = ParseJson.parseListJson(response, MatchListBean.class);
				// Only code 0 counts as success; any other code, like a transport error below,
				// reaches the callback as null.
				if (result.getResultCode() == 0) 
					requestResult(result.getResultContent());
				else 
					requestResult(null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				requestResult(null);
			}
		});
		// Queuing sends the request asynchronously, so the method returns before either listener
		// runs.
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	@Override
	public void requestResult(List<MatchListBean> result) {
		
	}

	@Override
	public void setMatch(Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);
		
		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.Match.MATHCH_SET, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.print("response="+response);
				JsonResult<MatchPoint> result = ParseJson.parseJsonDataToObject(response, MatchPoint.class);
				if (result.getResultCode() == 0) 
					requestResultBean(result.getResultContent());
				else 
					requestResultBean(null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				requestResultBean(null);
			}
		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	@Override
	public void requestResultBean(MatchPoint result) {
		
	}

}
