/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (the library is served by no registry).
 * Where BitmapUtils got the bitmap from; this stand-in keeps no cache, so every image comes from its address.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
