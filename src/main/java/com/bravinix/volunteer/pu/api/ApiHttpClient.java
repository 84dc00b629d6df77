/*
 * Holds one shared MyHttpUtils and sends POST requests through it, so every API class shares one
 * client instance.
 */
package com.bravinix.volunteer.pu.api;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bravinix.volunteer.pu.util.MyHttpUtils;

public class ApiHttpClient {

	private static MyHttpUtils client = new MyHttpUtils();

	public static MyHttpUtils getHttpClient(){
		if (client == null) {  
			   client = new MyHttpUtils();
			}  
		return client;
	}
	
	public static void post(String url, RequestParams params,
			OperationRequestCallBack callBack) {
		client.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
	
}
