/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (the library is served by no registry).
 * The app only names its HttpMethod enum (GET and POST) when calling HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
