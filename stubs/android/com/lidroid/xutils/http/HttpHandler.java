/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler (the library is served by no registry).
 * Handed back by HttpUtils.send/download for the running request; cancel() stops it and no callback follows.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
