/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (the library is served by no registry).
 * The app reads only the field result: the body text for send, the written file for download.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	/** Made by HttpUtils once the response has been read. */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
