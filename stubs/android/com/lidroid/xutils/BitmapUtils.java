/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (the library is served by no registry), written from this
 * app's callers. display shows the loading image, then loads the image — an http(s) address through HttpUtils'
 * transport (into a temporary file in the cache directory), or a local file path — decodes it with BitmapFactory
 * in the configured Bitmap.Config and sets it on the ImageView (as background on other views), or the failed image
 * when it cannot be loaded, and tells the callback. Nothing is cached.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private final HttpUtils http = new HttpUtils();
	/** The last address asked for each view, so a late image does not replace a newer one (recycled list rows). */
	private final Map<View, String> shown = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		config.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		config.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		config.setBitmapConfig(bitmapConfig);
		return this;
	}

	/** Nothing is cached, so there is nothing to clear. */
	public void clearCache() {
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		shown.put(container, uri);
		if (config.getLoadingDrawable() != null) {
			setDrawable(container, config.getLoadingDrawable());
		}
		if (uri == null || !(uri.startsWith("http://") || uri.startsWith("https://"))) {
			show(container, uri, uri == null ? null : decode(uri), callBack);
			return;
		}
		File file;
		try {
			file = File.createTempFile("bitmap", null, context.getCacheDir());
		} catch (IOException e) {
			show(container, uri, null, callBack);
			return;
		}
		http.download(uri, file.getPath(), false, false, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (callBack != null && total > 0 && uri.equals(shown.get(container))) {
					callBack.onLoading(container, uri, config, total, current);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Bitmap bitmap = decode(responseInfo.result.getPath());
				responseInfo.result.delete();
				show(container, uri, bitmap, callBack);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				show(container, uri, null, callBack);
			}
		});
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (config.getBitmapConfig() != null) {
			options.inPreferredConfig = config.getBitmapConfig();
		}
		return BitmapFactory.decodeFile(path, options);
	}

	private <T extends View> void show(T container, String uri, Bitmap bitmap, BitmapLoadCallBack<T> callBack) {
		if (uri != null && !uri.equals(shown.get(container))) {
			return;
		}
		if (bitmap == null) {
			if (config.getLoadFailedDrawable() != null) {
				setDrawable(container, config.getLoadFailedDrawable());
			}
			if (callBack != null) {
				callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			}
			return;
		}
		setDrawable(container, new BitmapDrawable(context.getResources(), bitmap));
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
		}
	}

	private void setDrawable(View view, Drawable drawable) {
		// One drawable per view: the configured images are shared by every display call.
		if (drawable.getConstantState() != null) {
			drawable = drawable.getConstantState().newDrawable(context.getResources());
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
}
