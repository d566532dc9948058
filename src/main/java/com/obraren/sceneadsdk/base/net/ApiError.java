/*
 * Carries a server-side business error (the code and message read from a response) through
 * Volley's error channel, and `getMessage` returns the stored message, which is null until set.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 *
 * 接口错误
 */
public class ApiError extends VolleyError {

	private int errorCode;
	private String errorMessage;

	public int getCode() {
		return errorCode;
	}
	
	public void setCode(int code) {
		this.errorCode = code;
	}
	
	public String getMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
}
