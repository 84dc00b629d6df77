// Stand-in for JPush's CustomPushNotificationBuilder (JPush Android SDK jar, not served by any
// registry). No notification is built: it only holds the layout and view ids it is given and what
// is set on it.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

	public int layoutIconDrawable;

	public final int layout;
	public final int layoutIconId;
	public final int layoutTitleId;
	public final int layoutContentId;

	public CustomPushNotificationBuilder(Context context, int layout, int layoutIconId, int layoutTitleId,
			int layoutContentId) {
		super(context);
		this.layout = layout;
		this.layoutIconId = layoutIconId;
		this.layoutTitleId = layoutTitleId;
		this.layoutContentId = layoutContentId;
	}
}
