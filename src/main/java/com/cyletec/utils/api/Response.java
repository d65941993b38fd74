/*
 * Base response body that Gson fills from the JSON keys "success" and "error". The protected
 * no-argument constructor defaults to success with a null error, which stays in place when a key
 * is absent.
 */
package com.cyletec.utils.api;

import com.google.gson.annotations.SerializedName;

public class Response {
	@SerializedName("success")
	private final boolean isSuccess;

	@SerializedName("error")
	private final String error;

	protected Response() {
		this(true, null);
	}

	public Response(boolean isSuccess, String error) {
		this.isSuccess = isSuccess;
		this.error = error;
	}

	public final String getError() {
		return error;
	}

	public final boolean isSuccess() {
		return isSuccess;
	}
}
