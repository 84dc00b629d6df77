// Stand-in for the Baidu Map SDK's MapView (BaiduLBS jar, not served by any registry).
// No map renderer is rebuilt: it is a plain, empty View (usable in layouts) that owns the
// stand-in BaiduMap and accepts the lifecycle calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap();
	private boolean zoomControls = true;
	private boolean scaleControl = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	public void showScaleControl(boolean show) {
		scaleControl = show;
	}
}
