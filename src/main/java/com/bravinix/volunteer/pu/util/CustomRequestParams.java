/*
 * Request parameters for network calls; the class adds nothing to its parent, so it behaves
 * exactly like it.
 */
package com.bravinix.volunteer.pu.util;

import com.lidroid.xutils.http.RequestParams;

/**
 * 接口请求参数。调用者只用无参构造和addQueryStringParameter，没有附加的公共参数。
 */
public class CustomRequestParams extends RequestParams {

	public CustomRequestParams() {
		super();
	}
}
