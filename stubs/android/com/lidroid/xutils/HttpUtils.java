/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (the library is served by no registry), written from this
 * app's callers. send/download make the real request with HttpURLConnection on a background thread and call the
 * RequestCallBack on the main thread (a Handler on the main Looper). Query-string parameters are appended to the
 * address; body parameters are sent as an application/x-www-form-urlencoded body. The response body is read as
 * UTF-8; a status of 300 or more is a failure with that code. HTTPS uses the default SSL socket factory.
 * The cache settings are kept as plain settings; nothing is cached.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final AtomicInteger RUNNING = new AtomicInteger();

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private String userAgent;
	private int timeout = 15 * 1000;
	private long currentHttpCacheExpiry;
	private int httpCacheSize;

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public HttpUtils configUserAgent(String userAgent) {
		this.userAgent = userAgent;
		return this;
	}

	/** Connect and read timeout in milliseconds. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configHttpCacheSize(int httpCacheSize) {
		this.httpCacheSize = httpCacheSize;
		return this;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
		this.currentHttpCacheExpiry = currentHttpCacheExpiry;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return request(method, url, params, callBack, null, false, false);
	}

	/**
	 * Writes the response to target and hands the file back. autoResume asks only for the missing part of an
	 * existing file (appended when the server answers 206); autoRename renames the file to the name given by
	 * Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return request(HttpRequest.HttpMethod.GET, url, null, callBack, new File(target), autoResume, autoRename);
	}

	private <T> HttpHandler<T> request(final HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<T> callBack, final File target, final boolean autoResume, final boolean autoRename) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		final Handler main = new Handler(Looper.getMainLooper());
		String query = params == null ? "" : params.getQueryString();
		if (query.length() > 0 && !url.endsWith("?") && !url.endsWith("&")) {
			query = (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		final String address = url + query;
		final String body = params == null ? "" : params.getBodyString();
		final String agent = userAgent;
		final int time = timeout;
		if (callBack != null) {
			callBack.setRequestUrl(url);
			post(main, handler, new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
		RUNNING.incrementAndGet();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setRequestMethod(method.name());
					conn.setConnectTimeout(time);
					conn.setReadTimeout(time);
					if (agent != null) {
						conn.setRequestProperty("User-Agent", agent);
					}
					long current = 0;
					if (target != null && autoResume && target.isFile()) {
						current = target.length();
						conn.setRequestProperty("Range", "bytes=" + current + "-");
					}
					if (method != HttpRequest.HttpMethod.GET) {
						byte[] bytes = body.getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(bytes.length);
						OutputStream out = conn.getOutputStream();
						out.write(bytes);
						out.close();
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						InputStream err = conn.getErrorStream();
						if (err != null) {
							err.close();
						}
						String reason = conn.getResponseMessage();
						throw new HttpException(code, reason != null ? reason : String.valueOf(code));
					}
					if (code != 206) {
						current = 0;
					}
					long total = conn.getContentLengthLong();
					if (total >= 0) {
						total += current;
					}
					OutputStream sink;
					if (target == null) {
						sink = new ByteArrayOutputStream();
					} else {
						if (target.getParentFile() != null) {
							target.getParentFile().mkdirs();
						}
						sink = new FileOutputStream(target, current > 0);
					}
					InputStream in = conn.getInputStream();
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							if (handler.isCancelled()) {
								return;
							}
							sink.write(buf, 0, n);
							current += n;
							final long t = total, c = current;
							if (callBack != null) {
								post(main, handler, new Runnable() {
									@Override
									public void run() {
										callBack.onLoading(t, c, false);
									}
								});
							}
						}
					} finally {
						in.close();
						sink.close();
					}
					Object result;
					if (target == null) {
						result = new String(((ByteArrayOutputStream) sink).toByteArray(), "UTF-8");
					} else {
						File file = target;
						String disposition = conn.getHeaderField("Content-Disposition");
						int i = disposition == null ? -1 : disposition.indexOf("filename=");
						if (autoRename && i >= 0) {
							String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
							File renamed = new File(target.getParentFile(), name);
							if (name.length() > 0 && target.renameTo(renamed)) {
								file = renamed;
							}
						}
						result = file;
					}
					@SuppressWarnings("unchecked")
					final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
					if (callBack != null) {
						post(main, handler, new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(info);
							}
						});
					}
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					if (callBack != null) {
						post(main, handler, new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(error, error.getMessage());
							}
						});
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					RUNNING.decrementAndGet();
				}
			}
		});
		return handler;
	}

	/** Stand-in only, for the tests: requests whose callback is not yet handed to the main thread. */
	public static int running() {
		return RUNNING.get();
	}

	/** Runs the callback on the main thread unless the request has been cancelled by then. */
	private static void post(Handler main, final HttpHandler<?> handler, final Runnable callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callback.run();
				}
			}
		});
	}
}
