package com.kevin.loopview.internal.loopimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for Android's {@link ImageView} that loads images from a url on a shared thread pool.
 * Each instance manages loading the image for the view it's attached to. Only 4 images can be
 * loaded at any one time.
 */
public class LoopImageView extends ImageView {
  private final static int LOADING_THREADS = 4;
  /**
   * One pool is shared by every instance, so at most 4 loads run at once across all views; further
   * tasks wait in the pool's queue.
   */
  private static ExecutorService threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
  private LoopImageTask currentTask;

  public LoopImageView(Context context) {
    super(context);
  }

  public LoopImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoopImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Set the url of the resource to be loaded
   */
  public void setImageUrl(String url) {
    setImage(new LoopImage(this, url), (Integer)null, (Integer)null);
  }

  public void setImageUrl(String url, Integer loadingResId) {
    setImage(new LoopImage(this, url), loadingResId, (Integer)null);
  }

  public void setImageUrl(String url, Integer defaultImageResource, Integer afterLoadResId) {
    setImage(new LoopImage(this, url), defaultImageResource, afterLoadResId);
  }

  public void setImage(final LoopImage imageAware, Integer defaultImageResource, final Integer afterLoadResId) {
    // A null or 0 placeholder leaves whatever image the view already shows.
    if (defaultImageResource != null && defaultImageResource != 0) {
      setImageResource(defaultImageResource);
    }

    // An earlier task for this view is cancelled before the new one is created, so each view has
    // at most one current task.
    if (this.currentTask != null) {
      this.currentTask.cancel();
      this.currentTask = null;
    }

    this.currentTask = new LoopImageTask(getContext(), imageAware);
    this.currentTask.setOnCompleteHandler(new LoopImageTask.OnCompleteHandler() {
      @Override
      public void onComplete(Bitmap bitmap) {
        // A null bitmap falls back to afterLoadResId; if that is also null or 0, the placeholder
        // stays.
        if (bitmap != null) {
          setImageBitmap(bitmap);
        } else if (afterLoadResId != null && afterLoadResId != 0) {
          setImageResource(afterLoadResId);
        }
      }
    });

    threadPool.execute(this.currentTask);
  }

  public static ExecutorService getThreadPool() {
    return threadPool;
  }
}
