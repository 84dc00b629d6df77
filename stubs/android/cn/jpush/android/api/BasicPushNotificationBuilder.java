// Stand-in for JPush's BasicPushNotificationBuilder (JPush Android SDK jar, not served by any
// registry). No notification is built: it only holds what is set on it.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int statusBarDrawable;

	protected final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
