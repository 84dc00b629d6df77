/*
 * Opens MainActivity when the user taps a JPush notification, carrying along whichever of three
 * routing values the notification's JSON extras hold. Broadcasts with any other action are
 * ignored, and a payload that fails to parse still opens the screen.
 */
package com.bravinix.volunteer.pu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 打开推送通知后进入首页，由MainActivity按NOTIFICATION_TYPE、NOTIFICATION_URI、NOTIFICATION_URI_WEBSITE跳转
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		Intent main = new Intent(context, MainActivity.class);
		// NEW_TASK is required to start an activity from a receiver's non-activity context;
		// CLEAR_TOP closes screens stacked above an existing MainActivity instead of adding a
		// second one.
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			String[] keys = {Constant.NOTIFICATION_TYPE, Constant.NOTIFICATION_URI, Constant.NOTIFICATION_URI_WEBSITE};
			for (String key : keys) {
				// Keys that are missing or set to JSON null are skipped, so MainActivity only gets
				// the extras the notification actually sent.
				if (!extras.isNull(key)) {
					main.putExtra(key, extras.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after a JSONException as well, so the tap still opens the home screen, just with
		// no routing extras.
		context.startActivity(main);
	}
}
