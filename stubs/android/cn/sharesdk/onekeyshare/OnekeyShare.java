// Stand-in for ShareSDK's OnekeyShare (the share module shipped with ShareSDK, not served by any
// registry). No share service is rebuilt: show() hands the title and text to the system's text
// share (ACTION_SEND), aimed at the WeChat app when a WeChat platform is set. The callers set no
// share callback, so a share that is not done is reported to no one.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private boolean silent;
	private String platform;
	private boolean ssoDisabled;

	public OnekeyShare() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		if ("Wechat".equals(platform) || "WechatMoments".equals(platform)) {
			send.setPackage("com.tencent.mm");
		}
		if (!(context instanceof Activity)) {
			send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(send);
		} catch (ActivityNotFoundException e) {
			// no WeChat on this device
		}
	}
}
