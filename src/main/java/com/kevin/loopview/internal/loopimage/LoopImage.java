// Stand-in for the LoopView banner library's LoopImage (the library is not in the tree beside
// LoopImageView), written from this app's callers: an image to load from a url.
package com.kevin.loopview.internal.loopimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image request of a LoopImageView: the url, loaded with getBitmap. Loaded bitmaps are kept
 * in a memory cache shared by all banners (up to 1/8 of the heap), so a page that comes back
 * into view is not downloaded again.
 */
public class LoopImage {

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    private LoopImageView imageView;
    private String url;

    public LoopImage(LoopImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    /**
     * Loads the image; blocks, so call it off the main thread. Returns null for an empty url or
     * when the download or decoding fails.
     */
    public Bitmap getBitmap(Context context) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            InputStream in = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (bitmap != null) {
            memoryCache.put(url, bitmap);
        }
        return bitmap;
    }
}
