/*
 * Stand-in for AndPermission 2.x's com.yanzhenjie.permission.Rationale (the library is served by no registry).
 * Shown before asking again for permissions the platform says need an explanation
 * (shouldShowRequestPermissionRationale); it goes on with executor.execute() or gives up with executor.cancel().
 */
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {

	void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
