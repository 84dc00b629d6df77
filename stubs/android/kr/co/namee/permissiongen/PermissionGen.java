/*
 * Stand-in for PermissionGen's kr.co.namee.permissiongen.PermissionGen (the library is served by no registry),
 * written from this app's callers (AppStart, SetActivity, MainActivity). needPermission calls the activity's
 * @PermissionSuccess(requestCode) method at once when every permission is granted (Context.checkSelfPermission),
 * otherwise asks with Activity.requestPermissions; the activity hands the answer to onRequestPermissionsResult,
 * which calls the @PermissionSuccess or @PermissionFail method of that request code.
 * MainActivity and SetActivity also forward the answers to their AndPermission requests through here, so
 * onRequestPermissionsResult first gives the answer to the AndPermission stand-in when the code is one of its own.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

	public static void needPermission(Activity activity, int requestCode, String... permissions) {
		List<String> refused = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				refused.add(permission);
			}
		}
		if (refused.isEmpty()) {
			call(activity, requestCode, true);
		} else {
			activity.requestPermissions(refused.toArray(new String[refused.size()]), requestCode);
		}
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		if (AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
			return;
		}
		// Empty results mean the request was interrupted, which counts as refused.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		call(activity, requestCode, granted);
	}

	/** Calls the (first, most derived) method annotated for requestCode, if the activity has one. */
	private static void call(Activity activity, int requestCode, boolean granted) {
		for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
				PermissionFail fail = method.getAnnotation(PermissionFail.class);
				if (granted ? success != null && success.requestCode() == requestCode
						: fail != null && fail.requestCode() == requestCode) {
					try {
						method.setAccessible(true);
						method.invoke(activity);
					} catch (InvocationTargetException e) {
						throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
								: new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					return;
				}
			}
		}
	}
}
