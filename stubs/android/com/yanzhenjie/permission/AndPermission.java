/*
 * Stand-in for AndPermission 2.x's com.yanzhenjie.permission.AndPermission (the library is served by no registry),
 * written from this app's callers: with(activity or fragment).permission(...).rationale(...).onGranted(...)
 * .onDenied(...).start(), over the platform's runtime permissions.
 * When every permission is already granted (Context.checkSelfPermission) onGranted runs at once. Otherwise the
 * Rationale is shown first if the platform says so (shouldShowRequestPermissionRationale) and the refused
 * permissions are asked for with Activity.requestPermissions under a request code of this class. The answer comes
 * back one of two ways, whichever is first:
 * - MainActivity and SetActivity (and so IndexFragment2, inside MainActivity) forward onRequestPermissionsResult to
 *   PermissionGen.onRequestPermissionsResult, which hands codes of this class to onRequestPermissionsResult here;
 * - the other screens forward nothing, so the request also watches its activity: the system dialog pauses it, and
 *   when it is resumed after that the permissions are checked again.
 * onGranted gets all the asked permissions; onDenied gets the ones still refused.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndPermission {

	/** Request codes of this class; FragmentActivity accepts only 16-bit codes. */
	private static final int FIRST_CODE = 0x4A00;
	private static int nextCode = FIRST_CODE;
	private static final Map<Integer, Request> PENDING = new HashMap<Integer, Request>();

	public static PermissionRequest with(Activity activity) {
		return new Request(activity);
	}

	public static PermissionRequest with(Fragment fragment) {
		return new Request(fragment.getActivity());
	}

	/**
	 * Used by the PermissionGen stand-in: finishes the request of this class with that code, if there is one.
	 * @return whether the answer belonged to such a request
	 */
	public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Request request = PENDING.get(requestCode);
		if (request == null) {
			return false;
		}
		request.finish(permissions, grantResults);
		return true;
	}

	private static class Request implements PermissionRequest, RequestExecutor,
			Application.ActivityLifecycleCallbacks {

		private final Activity activity;
		private String[] permissions = new String[0];
		private Rationale rationale;
		private Action granted;
		private Action denied;
		private int requestCode = -1;
		private boolean paused;

		Request(Activity activity) {
			this.activity = activity;
		}

		@Override
		public PermissionRequest permission(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		@Override
		public PermissionRequest rationale(Rationale rationale) {
			this.rationale = rationale;
			return this;
		}

		@Override
		public PermissionRequest onGranted(Action granted) {
			this.granted = granted;
			return this;
		}

		@Override
		public PermissionRequest onDenied(Action denied) {
			this.denied = denied;
			return this;
		}

		@Override
		public void start() {
			List<String> refused = refused(null, null);
			if (refused.isEmpty()) {
				finish(null, null);
				return;
			}
			if (rationale != null) {
				for (String permission : refused) {
					if (activity.shouldShowRequestPermissionRationale(permission)) {
						rationale.showRationale(activity, refused, this);
						return;
					}
				}
			}
			execute();
		}

		@Override
		public void execute() {
			requestCode = nextCode;
			nextCode = nextCode == 0xFFFF ? FIRST_CODE : nextCode + 1;
			PENDING.put(requestCode, this);
			activity.getApplication().registerActivityLifecycleCallbacks(this);
			List<String> refused = refused(null, null);
			activity.requestPermissions(refused.toArray(new String[refused.size()]), requestCode);
		}

		@Override
		public void cancel() {
			finish(null, null);
		}

		/** The asked permissions neither granted to the app nor in the answer as granted. */
		private List<String> refused(String[] answered, int[] grantResults) {
			List<String> refused = new ArrayList<String>();
			for (String permission : permissions) {
				boolean ok = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
				for (int i = 0; answered != null && i < answered.length && i < grantResults.length; i++) {
					if (permission.equals(answered[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						ok = true;
					}
				}
				if (!ok) {
					refused.add(permission);
				}
			}
			return refused;
		}

		private void finish(String[] answered, int[] grantResults) {
			stopWaiting();
			List<String> refused = refused(answered, grantResults);
			if (refused.isEmpty()) {
				if (granted != null) {
					granted.onAction(Arrays.asList(permissions));
				}
			} else if (denied != null) {
				denied.onAction(refused);
			}
		}

		private void stopWaiting() {
			if (PENDING.get(requestCode) == this) {
				PENDING.remove(requestCode);
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
		}

		@Override
		public void onActivityPaused(Activity a) {
			if (a == activity) {
				paused = true;
			}
		}

		@Override
		public void onActivityResumed(Activity a) {
			if (a == activity && paused && PENDING.get(requestCode) == this) {
				finish(null, null);
			}
		}

		@Override
		public void onActivityDestroyed(Activity a) {
			if (a == activity) {
				stopWaiting();
			}
		}

		@Override
		public void onActivityCreated(Activity a, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity a) {
		}

		@Override
		public void onActivityStopped(Activity a) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity a, Bundle outState) {
		}
	}
}
