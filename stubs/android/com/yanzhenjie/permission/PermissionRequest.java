/*
 * Stand-in for AndPermission 2.x's com.yanzhenjie.permission.PermissionRequest (the library is served by no
 * registry): the chain AndPermission.with(...).permission(...).rationale(...).onGranted(...).onDenied(...).start().
 */
package com.yanzhenjie.permission;

public interface PermissionRequest {

	PermissionRequest permission(String... permissions);

	PermissionRequest rationale(Rationale rationale);

	PermissionRequest onGranted(Action granted);

	PermissionRequest onDenied(Action denied);

	void start();
}
