/*
 * WebActivity variant that only sets its url to Constant.NEW_HELP and its title.
 */
package com.bravinix.volunteer.pu.ui;

import com.bravinix.volunteer.pu.util.Constant;

/**
 * 帮助（设置 → 帮助）
 */
public class NewHelpActivity extends WebActivity {

	@Override
	protected void getIntentData() {
		url = Constant.NEW_HELP;
		name = "帮助";
	}
}
