/*
 * Searches for movies by posting the base parameters plus the caller's values. Once the response
 * arrives, the parsed list, or null, goes to requestResult. Failures also show a short toast: the
 * server's message for a non-zero code, or a fixed message for a network error.
 */
package com.welderex.room7th.dao.movie.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.movie.MovieDao;
import com.welderex.room7th.entity.JsonResult;
import com.welderex.room7th.entity.MovieBean;
import com.welderex.room7th.util.HttpMap;
import com.welderex.room7th.util.MyStringRequest;
import com.welderex.room7th.util.ParseJson;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.List;
import java.util.Map;

public class MovieDaoImpl implements MovieDao {

	@Override
	public void searchMovie(final Context context, Map<String, String> values) {
		Map<String, String> map = HttpMap.getBaseHttpMap(context);
		if(values != null)
			map.putAll(values);

		StringRequest gonsRequest = new MyStringRequest(context,AppUrl.Movie.MOVIE_list, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				XLog.e("searchMovie", response);
				JsonResult<List<MovieBean>> result = ParseJson.parseListJson(response, MovieBean.class);
				// A code of 0 passes the parsed list, which may itself be empty; anything else
				// toasts the server message and passes null.
				if (result.getResultCode() == 0) 
					requestResult(result.getResultContent());
				else {
					ToastUtils.shortToast(context, result.getResultMsg());
					requestResult(null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortToast(context, "访问网络失败!");
				requestResult(null);
			}
		});
		VolleyHelper.getInstance(context).addToRequestQueue(gonsRequest);
	}

	/**
	 * Empty here; every response path ends in this call, so overriding it is how a caller gets the
	 * list.
	 */
	@Override
	public void requestResult(List<MovieBean> result) {
		
	}

}
