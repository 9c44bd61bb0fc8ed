/*
 * Builds a Volley POST request whose form fields come from a supplied map and whose response body
 * is decoded as UTF-8 whatever charset the server declares.
 */
package com.welderex.room7th.util;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST表单请求，回应按UTF-8解码
 */
public class MyStringRequest extends StringRequest {
	private Map<String, String> params;

	public MyStringRequest(Context context, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map as the POST form body.
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Cache headers still come from the response, so Volley's cache rules apply; if UTF-8
			// decoding is refused, it falls back to StringRequest's header-based charset.
			return Response.success(new String(response.data, "UTF-8"),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return super.parseNetworkResponse(response);
		}
	}
}
