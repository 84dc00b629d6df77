/*
 * putFile is the asynchronous wrapper. A worker thread opens the Uri, calls put, and posts
 * progress, the JSON answer or the exception to the main thread. put builds every text part and
 * the file part header in memory, declares the request length when the stream length is known,
 * streams the file in CHUNK-sized reads, then reads and checks the answer. writeField formats one
 * text part. UploadException keeps the HTTP status for callers such as QiniuUploadUitls.
 */
package com.bravinix.volunteer.pu.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bravinix.volunteer.pu.qiniu.JSONObjectRet;
import com.bravinix.volunteer.pu.util.HttpUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 七牛存储的上传：把文件以multipart/form-data POST到存储服务器的上传地址，表单字段为token（上传凭证）、
 * key（资源名，UNDEFINED_KEY时不传，由服务器以文件hash命名）、PutExtra.params里的各项和file（文件内容）。
 * 服务器以200和JSON {"hash":…, "key":…} 回答，其他状态码算失败。
 */
public class IO {

	/**
	 * 不指定资源名
	 */
	public static final String UNDEFINED_KEY = null;

	/**
	 * 存储服务器的上传地址
	 */
	public static final String UP_HOST = "https://upload.qiniu-storage.example/";

	/**
	 * Used both as the read buffer size and as the chunk size for chunked streaming when the
	 * length is unknown.
	 */
	private static final int CHUNK = 8 * 1024;

	/**
	 * 在后台线程上传uri指向的文件（本地路径、file://或content://），结果在主线程交给ret
	 */
	public static void putFile(final Context context, final String uptoken, final String key, final Uri uri,
			final PutExtra extra, final JSONObjectRet ret) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				InputStream in = null;
				try {
					long length = -1;
					String fileName;
					if ("content".equals(uri.getScheme())) {
						in = context.getContentResolver().openInputStream(uri);
						fileName = uri.getLastPathSegment();
					} else {
						File file = new File(uri.getPath());
						in = new FileInputStream(file);
						length = file.length();
						fileName = file.getName();
					}
					// Each progress callback is posted on its own, so ret.onProcess runs on the
					// main thread after those bytes have already been written.
					final JSONObject resp = put(uptoken, key, in, length, fileName, extra, new JSONObjectRet() {
						@Override
						public void onProcess(final long current, final long total) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									ret.onProcess(current, total);
								}
							});
						}
					});
					handler.post(new Runnable() {
						@Override
						public void run() {
							ret.onSuccess(resp);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ret.onFailure(e);
						}
					});
				} finally {
					// in stays null if opening failed, so only a stream that was opened is closed.
					// A close failure is only printed, since the outcome was already posted.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 在当前线程上传一个流，返回服务器的JSON回答；progress（可为null）的onProcess报告已发送字节数。
	 * length未知时为-1。
	 * @throws UploadException 服务器回答的状态码不是200
	 */
	public static JSONObject put(String uptoken, String key, InputStream in, long length, String fileName,
			PutExtra extra, JSONObjectRet progress) throws Exception {
		// A random 32-hex-digit suffix makes the boundary unlikely to occur inside field values or
		// file bytes.
		String boundary = "----QiniuBoundary" + UUID.randomUUID().toString().replace("-", "");
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		writeField(head, boundary, "token", uptoken);
		if (key != null) {
			writeField(head, boundary, "key", key);
		}
		if (extra != null && extra.params != null) {
			for (Map.Entry<String, String> e : extra.params.entrySet()) {
				writeField(head, boundary, e.getKey(), e.getValue());
			}
		}
		// The file part header is the last thing in head, so the raw bytes written next form its
		// body. tail then closes that part and the whole form.
		head.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		// Always 57 bytes: 4 for the leading CRLF and dashes, the 49-character boundary, and 4 for
		// the closing dashes and CRLF.
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(UP_HOST).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			if (length >= 0) {
				// The declared size must match exactly what is written. A 300-byte head, a
				// 10000-byte file and the 57-byte tail declare 10357, so length must be the
				// stream's true byte count.
				conn.setFixedLengthStreamingMode(head.size() + length + tail.length);
			} else {
				conn.setChunkedStreamingMode(CHUNK);
			}
			OutputStream out = conn.getOutputStream();
			out.write(head.toByteArray());
			byte[] buf = new byte[CHUNK];
			long current = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				current += n;
				if (progress != null) {
					// current is cumulative. When the length is unknown, total is passed as -1.
					progress.onProcess(current, length);
				}
			}
			out.write(tail);
			out.close();

			int code = conn.getResponseCode();
			// For status 400 and above, the answer body is only available from getErrorStream,
			// which may be null. An empty body still ends in an UploadException carrying the code.
			InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = is == null ? "" : HttpUtil.readAll(is);
			if (code != 200) {
				throw new UploadException(code, body);
			}
			// A 200 answer whose body is not JSON makes this line throw.
			return new JSONObject(body);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A null value is sent as an empty field, not as the text "null".
	 */
	private static void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
		out.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
	}

	/**
	 * 存储服务器以非200状态码回答
	 */
	public static class UploadException extends IOException {
		public final int statusCode;

		public UploadException(int statusCode, String body) {
			// The message holds both the status and the server body, and uploadImage2 passes it on
			// as onError's msg.
			super("upload failed: " + statusCode + " " + body);
			this.statusCode = statusCode;
		}
	}
}
