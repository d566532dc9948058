/*
 * Volley calls `parseNetworkResponse` on its network thread: it turns the raw bytes, passed
 * through `FileLogWriter.decode`, into a `JSONObject` and attaches cache headers. Volley then
 * hands that object to `deliverResponse`, which compares the body's "code" with `expectedCode`. On
 * a match it passes only the "data" object to the success listener; otherwise it sends an
 * `ApiError` to the error listener.
 */
package com.obraren.sceneadsdk.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.base.util.FileLogWriter;
import com.obraren.sceneadsdk.base.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 对请求进行的包装
 * Adds body decoding, a server-code check and the Authorization header to JsonObjectRequest.
 */
public class ApiJsonRequest extends JsonObjectRequest {
	private String authHeader;
	// the server code that counts as success
	private int expectedCode = 0;

	public ApiJsonRequest(int method, String url, JSONObject jsonRequest, String authHeader
			, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener
			,int expectedCode) {
		super(method, url, jsonRequest, listener, errorListener);
		this.authHeader = authHeader;
		this.expectedCode = expectedCode;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Any failure in decoding or JSON parsing becomes a `ParseError`, so `deliverResponse`
			// is never reached for that response.
			String body = FileLogWriter.decode(response.data);
			return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Data op error handle
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		Logger.info("NetResponse","full response : " + response);
		try {
			// `optInt` yields 0 when "code" is missing or not numeric, so with the usual
			// `expectedCode` of 0 a body with no code counts as success.
			int code = response.optInt("code");
			if (code == expectedCode) {
				// `optJSONObject` returns null when "data" is absent or not an object, so the
				// success listener can receive null.
				super.deliverResponse(response.optJSONObject("data"));
			} else {
				String msg = response.optString("msg");
				ApiError error = new ApiError();
				error.setCode(code);
				error.setErrorMessage(msg);
				// Server-reported failures reach the same error listener as transport errors, and
				// the listener can tell them apart by checking for `ApiError`.
				deliverError(error);
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				e.printStackTrace();
			}
			ParseError error = new ParseError(e);
			error.setStackTrace(e.getStackTrace());
			deliverError(error);
		}
	}
	
	@Override
	public byte[] getBody() {
		return super.getBody();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// When an auth header is given, the returned map holds only Authorization, and nothing
		// from `super.getHeaders()` is merged in.
		if (!TextUtils.isEmpty(authHeader)) {
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("Authorization", authHeader);
			return headerMap;
		} else {
			return super.getHeaders();
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/json;charset=UTF-8";
	}


}
