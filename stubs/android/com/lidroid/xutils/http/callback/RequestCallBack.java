/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (the library is served by no registry).
 * HttpUtils calls onStart, onLoading, onSuccess and onFailure on the main thread; getRequestUrl answers the
 * address the request was sent to (as the caller gave it).
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private String requestUrl;

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	public String getRequestUrl() {
		return requestUrl;
	}

	/** Set by HttpUtils when the request is sent. */
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
