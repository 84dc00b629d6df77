// Stand-in for the Baidu Location SDK's BDLocationListener (BaiduLBS jar, not served by any
// registry): the callback LocationClient hands its BDLocation values to.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
