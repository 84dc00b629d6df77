// Stand-in for ShareSDK's Wechat platform (ShareSDK Wechat jar, not served by any registry):
// sharing to a WeChat friend. No client or share service is behind it.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
