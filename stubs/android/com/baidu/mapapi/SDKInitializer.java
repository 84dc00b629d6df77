// Stand-in for the Baidu Map SDK's SDKInitializer (BaiduLBS jar, not served by any registry).
// There is no native map engine to load, so initialize only accepts the call.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
