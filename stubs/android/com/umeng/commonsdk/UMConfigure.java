// Stand-in for Umeng common's UMConfigure (umeng-common jar, not served by any registry).
// Analytics are not rebuilt: init is accepted and does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

	public static final int DEVICE_TYPE_PHONE = 1;

	public static void init(Context context, int deviceType, String pushSecret) {
	}
}
