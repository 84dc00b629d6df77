/*
 * Holds two process-wide static ints, a current activity id and a bottom tab height, that any code
 * can read and overwrite. Both read 0 until set.
 */
package com.bravinix.volunteer.pu.domain;

public class PublicData {
	public static int getActivityId() {
		return activityId;
	}

	public static void setActivityId(int activityId) {
		PublicData.activityId = 0;
		PublicData.activityId = activityId;
	}

	private static int activityId=0;

	public static int getBottom_maintab_height() {
		return bottom_maintab_height;
	}

	public static void setBottom_maintab_height(int bottom_maintab_height) {
		PublicData.bottom_maintab_height = bottom_maintab_height;
	}

	private static int bottom_maintab_height;
}
