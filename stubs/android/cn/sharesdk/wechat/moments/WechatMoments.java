// Stand-in for ShareSDK's WechatMoments platform (ShareSDK Wechat jar, not served by any
// registry): sharing to WeChat Moments. No client or share service is behind it.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
