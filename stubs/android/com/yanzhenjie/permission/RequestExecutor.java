/*
 * Stand-in for AndPermission 2.x's com.yanzhenjie.permission.RequestExecutor (the library is served by no registry).
 * Handed to Rationale.showRationale: execute() asks the platform for the permissions, cancel() ends the request
 * as denied.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {

	void execute();

	void cancel();
}
