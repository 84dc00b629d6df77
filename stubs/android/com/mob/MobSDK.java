// Stand-in for MobSDK (MobCommons jar, not served by any registry). No share service is rebuilt:
// init is accepted and does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

	public static void init(Context context) {
	}
}
