// Stand-in for ShareSDK's Platform (ShareSDK core jar, not served by any registry): a share target,
// known by its name. No share service is rebuilt.
package cn.sharesdk.framework;

public abstract class Platform {

	public abstract String getName();
}
