// Stand-in for the Baidu Map SDK's Overlay (BaiduLBS jar, not served by any registry): an item
// added to the stand-in BaiduMap (a circle is a bare Overlay, a marker a Marker).
package com.baidu.mapapi.map;

public class Overlay {

	Overlay() {
	}
}
