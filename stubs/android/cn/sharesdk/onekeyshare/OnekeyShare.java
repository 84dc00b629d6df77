// Stand-in for ShareSDK's OnekeyShare (the share module shipped with ShareSDK, not served by any
// registry). No share service is rebuilt: show() keeps what the app set as the last share shown
// (lastShown, getPlatform and getText are stand-in only, for the tests) and shares nothing, since
// no client app is installed. The callers set no share callback, so the share that is not done is
// reported to no one.
package cn.sharesdk.onekeyshare;

import android.content.Context;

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

	private static OnekeyShare lastShown;

	public void show(Context context) {
		lastShown = this;
	}

	public static OnekeyShare lastShown() {
		return lastShown;
	}

	public String getPlatform() {
		return platform;
	}

	public String getText() {
		return text;
	}
}
