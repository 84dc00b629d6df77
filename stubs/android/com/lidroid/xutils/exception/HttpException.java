/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (the library is served by no registry).
 * Handed to RequestCallBack.onFailure: either the HTTP status (300 or more) with its reason, or the I/O error.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	/** The HTTP status, or 0 when the request failed before one arrived. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
