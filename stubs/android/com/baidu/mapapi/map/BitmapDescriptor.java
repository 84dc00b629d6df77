// Stand-in for the Baidu Map SDK's BitmapDescriptor (BaiduLBS jar, not served by any registry):
// it names the image resource only; nothing is decoded or drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;
	private boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
