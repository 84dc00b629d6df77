/*
 * Stand-in for AndPermission 2.x's com.yanzhenjie.permission.Action (the library is served by no registry).
 * onGranted gets all the asked permissions, onDenied the ones that were refused.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {

	void onAction(List<String> permissions);
}
