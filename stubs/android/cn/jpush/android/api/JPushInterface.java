// Stand-in for JPush's JPushInterface (JPush Android SDK jar, not served by any registry).
// No push service is rebuilt: it keeps what the app sets (debug mode, init, notification builders
// by id, alias and tags) so it can be read back, answers setAliasAndTags with success on the main
// thread, and openNotification (stand-in only) sends the app the broadcast the push service sends
// when the user opens a notification.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debugMode;
	private static Context initContext;
	private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initContext = context.getApplicationContext();
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	/** The builder set under this id, or null (stand-in only). */
	public static BasicPushNotificationBuilder getPushNotificationBuilder(Integer id) {
		return builders.get(id);
	}

	/**
	 * Keeps the alias, and the tags when they are not null (null leaves them as they were); the
	 * callback gets code 0 on the main thread.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (tags != null) {
			JPushInterface.tags = tags;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The alias last set, or null (stand-in only). */
	public static String getAlias() {
		return alias;
	}

	/** The tags last set, or null (stand-in only). */
	public static Set<String> getTags() {
		return tags;
	}

	/**
	 * Stand-in only: the user opened a notification. Sends ACTION_NOTIFICATION_OPENED to the app's
	 * own package with EXTRA_ALERT (the text shown) and EXTRA_EXTRA (the extras as a JSON string).
	 */
	public static void openNotification(Context context, String title, String extrasJson) {
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_ALERT, title);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		context.sendBroadcast(intent);
	}
}
