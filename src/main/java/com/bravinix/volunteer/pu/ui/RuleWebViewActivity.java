/*
 * WebActivity variant whose getIntentData fixes the page address and the title to the points
 * rules.
 */
package com.bravinix.volunteer.pu.ui;

/**
 * 积分规则（福利页“规则”、我的评价“我的积分”）
 */
public class RuleWebViewActivity extends WebActivity {

	@Override
	protected void getIntentData() {
		// 与 Constant.NEW_HELP、ABOUT_ME 同一站点
		url = "http://wap.app-host.example/rule.html";
		name = "积分规则";
	}
}
