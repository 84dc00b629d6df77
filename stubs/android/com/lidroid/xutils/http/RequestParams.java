/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (the library is served by no registry).
 * Query-string parameters go into the address, body parameters into an application/x-www-form-urlencoded
 * body (see HttpUtils). Values are URL-encoded as UTF-8; a null value is written as the bare name.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The query-string parameters encoded as name=value&...; empty when there are none. */
	public String getQueryString() {
		return encode(queryParams);
	}

	/** The body parameters encoded as name=value&...; empty when there are none. */
	public String getBodyString() {
		return encode(bodyParams);
	}

	private static String encode(List<String[]> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8"));
				if (p[1] != null) {
					sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
