// Stand-in for the LoopView banner library's LoopImageTask (the library is not in the tree beside
// LoopImageView), written from this app's callers: one image load on LoopImageView's pool.
package com.kevin.loopview.internal.loopimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads a LoopImage on a pool thread and hands the bitmap (null on failure) to the
 * OnCompleteHandler on the main thread, unless the task was cancelled meanwhile.
 */
public class LoopImageTask implements Runnable {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;
    private LoopImage image;
    private OnCompleteHandler onCompleteHandler;
    private volatile boolean cancelled = false;

    /**
     * 加载完成的回调，在主线程
     */
    public interface OnCompleteHandler {
        void onComplete(Bitmap bitmap);
    }

    public LoopImageTask(Context context, LoopImage image) {
        this.context = context;
        this.image = image;
    }

    public void setOnCompleteHandler(OnCompleteHandler onCompleteHandler) {
        this.onCompleteHandler = onCompleteHandler;
    }

    /**
     * A cancelled task never calls its handler; a download already running still finishes.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        final Bitmap bitmap = image.getBitmap(context);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && onCompleteHandler != null) {
                    onCompleteHandler.onComplete(bitmap);
                }
            }
        });
    }
}
