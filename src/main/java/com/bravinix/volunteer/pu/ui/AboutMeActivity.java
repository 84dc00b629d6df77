/*
 * Only supplies the page address and title through WebActivity's getIntentData hook.
 */
package com.bravinix.volunteer.pu.ui;

import com.bravinix.volunteer.pu.util.Constant;

/**
 * 关于我们（设置 → 关于）
 */
public class AboutMeActivity extends WebActivity {

	@Override
	protected void getIntentData() {
		url = Constant.ABOUT_ME;
		name = "关于我们";
	}
}
