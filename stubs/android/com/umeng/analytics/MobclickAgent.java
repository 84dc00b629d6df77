// Stand-in for Umeng analytics' MobclickAgent (umeng-analytics jar, not served by any registry).
// Analytics are not rebuilt: every call is accepted and nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public enum PageMode {
		LEGACY_MANUAL
	}

	public static void setPageCollectionMode(PageMode mode) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}
}
