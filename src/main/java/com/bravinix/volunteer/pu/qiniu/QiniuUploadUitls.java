/*
 * A lazily created singleton owns one Handler on the main looper. uploadImage2 checks the path,
 * runs upload on a new thread, and posts progress, success or error back through that Handler.
 * upload itself blocks: getToken fetches the credential, IO.put streams the file, and the returned
 * key becomes the image address. Errors report the HTTP status from IO.UploadException, or -1 for
 * any other exception.
 */
package com.bravinix.volunteer.pu.qiniu;

import android.os.Handler;
import android.os.Looper;

import com.bravinix.volunteer.pu.qiniu.io.IO;
import com.bravinix.volunteer.pu.util.HttpUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把本地图片上传到七牛：先GET services/qiniu.action取上传凭证（{"token":…}），再用IO.put上传文件，
 * 得到的key拼上图片域名即为图片地址。
 */
public class QiniuUploadUitls {

	/**
	 * 上传凭证的接口
	 */
	private static final String TOKEN_URL = "https://www.volunteer-app.example/services/qiniu.action";
	/**
	 * 图片域名，后面接存储服务器返回的key
	 */
	private static final String DOMAIN = "http://img.volunteer-app.example/";

	private static QiniuUploadUitls instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private QiniuUploadUitls() {
	}

	/**
	 * The method is synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized QiniuUploadUitls getInstance() {
		if (instance == null) {
			instance = new QiniuUploadUitls();
		}
		return instance;
	}

	/**
	 * 在后台线程上传图片，结果在主线程交给listener：成功给出图片地址
	 * @throws FileNotFoundException 文件不存在
	 */
	public void uploadImage2(String filePath, final QiniuUploadListener listener) throws FileNotFoundException {
		final File file = new File(filePath);
		// This check runs before the thread starts, so a missing or non-regular path reaches the
		// caller as an exception, not through onError.
		if (!file.isFile()) {
			throw new FileNotFoundException(filePath);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					final String url = upload(file, new JSONObjectRet() {
						// Starting at -1 means the first report, even 0, is posted; after that a
						// post happens only when the integer percent changes. A 1 MB file read in
						// full 8 KB buffers gives 128 callbacks but 101 posts, 0 through 100.
						int lastPercent = -1;

						@Override
						public void onProcess(long current, long total) {
							// The multiply happens in long before the divide, so precision is
							// kept. For example, 8192 * 100 / 1048576 = 0 and 16384 * 100 /
							// 1048576 = 1.
							final int percent = (int) (current * 100 / total);
							if (percent != lastPercent) {
								lastPercent = percent;
								handler.post(new Runnable() {
									@Override
									public void run() {
										listener.onProgress(percent);
									}
								});
							}
						}
					});
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(url);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					// Only a non-200 answer from the token or upload endpoint carries a status
					// code. File, network and JSON errors all map to -1.
					final int code = e instanceof IO.UploadException ? ((IO.UploadException) e).statusCode : -1;
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(code, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 在当前线程上传一个文件（取凭证、上传），返回图片地址；progress可为null
	 */
	public String upload(File file, JSONObjectRet progress) throws Exception {
		String token = getToken();
		InputStream in = new FileInputStream(file);
		try {
			// UNDEFINED_KEY leaves out the key field, so the server names the object. Passing the
			// real file size makes IO.put use a fixed-length request.
			JSONObject resp = IO.put(token, IO.UNDEFINED_KEY, in, file.length(), file.getName(), null, progress);
			return DOMAIN + resp.getString("key");
		} finally {
			// Closed even when put throws, so the file handle is released on every path.
			in.close();
		}
	}

	/**
	 * GET上传凭证接口，返回token
	 */
	private String getToken() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
		try {
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			// Any status but 200 becomes an UploadException whose message ends in "token".
			// uploadImage2 then reports this status to onError.
			int code = conn.getResponseCode();
			if (code != 200) {
				throw new IO.UploadException(code, "token");
			}
			return new JSONObject(HttpUtil.readAll(conn.getInputStream())).getString("token");
		} finally {
			// Runs after the body has been read, or after the exception, so the connection is
			// released either way.
			conn.disconnect();
		}
	}
}
