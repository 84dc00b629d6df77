/*
 * Performs blocking HTTP calls. checkVersion builds a GET URL from a path and optional query
 * parameters, then reads the whole body with readAll and copies three JSON fields into an
 * UpdateVO. The connection is disconnected in the finally block whether parsing succeeds or
 * throws.
 */
package com.bravinix.volunteer.pu.util;

import com.bravinix.volunteer.pu.domain.UpdateVO;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的HTTP请求，须在工作线程调用
 */
public class HttpUtil {

	/**
	 * GET版本接口（params不为null时作为查询参数），回答为
	 * {"versionCode":int, "versionName":str, "desc":str}，desc是更新说明。
	 * 网络错误、状态码不是200或回答不是JSON对象时抛异常。
	 */
	public static UpdateVO checkVersion(String path, Map<String, String> params) throws Exception {
		StringBuilder url = new StringBuilder(path);
		if (params != null) {
			// If the path already has a query string, the first added parameter is joined with '&'
			// instead of '?'. For example, path "a?x=1" with {v:2} gives "a?x=1&v=2".
			char sep = path.indexOf('?') < 0 ? '?' : '&';
			for (Map.Entry<String, String> e : params.entrySet()) {
				url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			// getResponseCode sends the request, so both timeouts are set before it in order to
			// apply to this call.
			int code = conn.getResponseCode();
			if (code != 200) {
				throw new Exception("checkVersion: HTTP " + code);
			}
			JSONObject json = new JSONObject(readAll(conn.getInputStream()));
			UpdateVO vo = new UpdateVO();
			// optInt and optString return 0 and an empty string for missing fields instead of
			// throwing, so only a body that is not a JSON object makes parsing fail.
			vo.setVersionCode(json.optInt("versionCode"));
			vo.setVersionName(json.optString("versionName"));
			vo.setDesc(json.optString("desc"));
			return vo;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 读出全部内容（UTF-8）并关闭流
	 */
	public static String readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// The whole body is buffered as bytes before decoding, so a multi-byte UTF-8 character
		// split across two 1 KB chunks still decodes correctly.
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toString("UTF-8");
	}
}
