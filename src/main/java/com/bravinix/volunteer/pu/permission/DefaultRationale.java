/*
 * Shows why permissions are being requested again. Each requested permission is turned into a
 * display name and repeated names are dropped. The names are joined with the Chinese list comma
 * and shown in a dialog that the user cannot dismiss. The right button resumes the pending request
 * and any other button cancels it.
 */
package com.bravinix.volunteer.pu.permission;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 再次申请被拒绝过的权限前，用对话框说明需要哪些权限："继续"再次申请，"取消"放弃（按拒绝处理）。
 */
public class DefaultRationale implements Rationale {

	@Override
	public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
		// Both location permissions share one name, and so do both storage permissions. For
		// example, COARSE, FINE and CAMERA give just two names.
		List<String> names = new ArrayList<String>();
		for (String permission : permissions) {
			String name = getName(permission);
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			// The separator goes only between names, so "相机" alone gets no leading "、".
			if (sb.length() > 0) {
				sb.append("、");
			}
			sb.append(name);
		}
		// A one-element array lets the listener reach the dialog, even though the listener is
		// created before the dialog reference is assigned.
		final TextViewAlertDialog[] dialog = new TextViewAlertDialog[1];
		dialog[0] = new TextViewAlertDialog(context, "提示", "取消", "继续",
				"需要以下权限才能继续：\n" + sb.toString(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the request resumes or is cancelled.
						dialog[0].dismiss();
						// Only the view with id dialogRightBtn resumes the request; a click from
						// any other view cancels it.
						if (v.getId() == R.id.dialogRightBtn) {
							executor.execute();
						} else {
							executor.cancel();
						}
					}
				});
		// Not cancelable, so the back key cannot close the dialog; the request ends only through
		// one of its buttons.
		dialog[0].setCancelable(false);
		dialog[0].show();
	}

	/**
	 * 权限的中文名，不认识的用权限原名
	 */
	private static String getName(String permission) {
		if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
				|| Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
			return "位置信息";
		} else if (Manifest.permission.CAMERA.equals(permission)) {
			return "相机";
		} else if (Manifest.permission.CALL_PHONE.equals(permission)) {
			return "拨打电话";
		} else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
				|| Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			return "存储空间";
		}
		// Unknown permissions show their full constant string, for example
		// android.permission.RECORD_AUDIO.
		return permission;
	}
}
