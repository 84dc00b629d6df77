/*
 * Drives in-app updating from one shared instance. checkAppUpdate2 fetches the server version on a
 * worker thread and posts the result to the main thread, which toggles the new-version badge and
 * may open the notice dialog. Choosing update calls downloadApp2, which streams the package to a
 * timestamped .tmp file, posting progress to the main thread. A finished file is renamed to .apk
 * and installed only if its package name and signature set match this app. mContext, the dialogs,
 * the progress views and interceptFlag are shared fields, so each new check or download overwrites
 * them.
 */
package com.bravinix.volunteer.pu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.domain.UpdateVO;
import com.bravinix.volunteer.pu.view.CustomAlertDialog;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 设置页的版本更新：检查服务器版本（有新版本时显示"新"图标，可提示更新），下载安装包并安装。
 * 安装包下载到SD卡VolunteerApp目录，先写.tmp，下完改名为.apk；包名和签名与本应用一致才安装（同启动页）。
 */
public class UpdateManager {

	private static final String CHECK_URL = "https://www.volunteer-app.example/services/search-android-version.action";
	private static final String APK_URL = "https://www.volunteer-app.example/apk/pu_volunteer.apk";

	/**
	 * Created on the first call; every caller then shares its fields.
	 */
	private static UpdateManager updateManager;

	/**
	 * Carries UI work from the check and download threads onto the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private TextViewAlertDialog noticeDialog;
	private CustomAlertDialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;
	/**
	 * 用户取消下载
	 */
	private volatile boolean interceptFlag;

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 在后台检查服务器版本：比当前版本新时显示newVersionImg，否则隐藏。
	 * isShowMsg为true时（用户点了"版本更新"）有新版本弹出更新提示，没有则提示已是最新版本，检查失败提示网络异常。
	 */
	public void checkAppUpdate2(final Context context, final boolean isShowMsg, final ImageView newVersionImg) {
		mContext = context;
		new Thread() {
			@Override
			public void run() {
				UpdateVO update = null;
				try {
					// Any failure, including a non-200 status or a body that is not JSON, leaves
					// update null, which the main-thread block reports as a network error.
					update = HttpUtil.checkVersion(CHECK_URL, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the anonymous Runnable can capture it.
				final UpdateVO result = update;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							if (isShowMsg) {
								Toast.makeText(context, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
							}
							return;
						}
						// Only a strictly higher server versionCode shows the badge. An equal or
						// lower one hides it.
						if (VolunteerApplication.getVersionCode() < result.getVersionCode()) {
							newVersionImg.setVisibility(View.VISIBLE);
							if (isShowMsg) {
								showNoticeDialog(context, result);
							}
						} else {
							newVersionImg.setVisibility(View.GONE);
							if (isShowMsg) {
								Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		}.start();
	}

	private void showNoticeDialog(final Context context, UpdateVO update) {
		noticeDialog = new TextViewAlertDialog(context, "软件版本更新", "以后再说", "立即更新", update.getDesc(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						noticeDialog.dismiss();
						// One listener serves both buttons, so the view id decides. The left
						// button only dismisses.
						if (v.getId() == R.id.dialogRightBtn) {
							downloadApp2(context, true, APK_URL);
						}
					}
				});
		noticeDialog.show();
	}

	/**
	 * 下载安装包并安装；isShowDialog为true时显示下载进度对话框（可取消）
	 */
	public void downloadApp2(final Context context, boolean isShowDialog, final String apkUrl) {
		mContext = context;
		// The package is written under external storage, so nothing starts when that storage is
		// not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(context, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reset for each download so an earlier cancel does not stop this one. The progress views
		// are cleared so a download without a dialog skips progress updates.
		interceptFlag = false;
		mProgress = null;
		mProgressText = null;
		if (isShowDialog) {
			View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
			mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
			mProgressText = (TextView) view.findViewById(R.id.update_progress_text);
			downloadDialog = new CustomAlertDialog(context, "正在下载新版本", "取消", null, view,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.dialogLeftBtn) {
								downloadDialog.dismiss();
								interceptFlag = true;
							}
						}
					});
			// The dialog cannot be dismissed by back press, so leaving it goes through the Cancel
			// button, which also sets interceptFlag.
			downloadDialog.setCancelable(false);
			downloadDialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				download(apkUrl);
			}
		}.start();
	}

	private void download(String apkUrl) {
		// The timestamp keeps each download's file names distinct. Writing to .tmp first means an
		// .apk name exists only for a completed download.
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VolunteerApp/";
		new File(savePath).mkdirs();
		long now = System.currentTimeMillis();
		final File apkFile = new File(savePath + "volunteer_pu_" + now + ".apk");
		File tmpFile = new File(savePath + "volunteer_pu_" + now + ".tmp");
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.connect();
			// May be -1 when the server sends no length. In that case the percentage falls back to
			// 0.
			final int length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(tmpFile);
			final DecimalFormat df = new DecimalFormat("0.00");
			byte[] buf = new byte[1024];
			int count = 0;
			int numread;
			// interceptFlag is volatile, so a cancel from the main thread is seen before the next
			// read and no more data is fetched.
			while (!interceptFlag && (numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				// A final snapshot of count, because the Runnable runs later on the main thread,
				// after count has moved on.
				final int done = count;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mProgress != null) {
							// Example: 3,145,728 of 6,291,456 bytes gives 50 percent and the text
							// 3.00MB/6.00MB.
							mProgress.setProgress(length > 0 ? (int) ((float) done / length * 100) : 0);
							mProgressText.setText(df.format((float) done / 1024 / 1024) + "MB/"
									+ df.format((float) length / 1024 / 1024) + "MB");
						}
					}
				});
			}
			fos.close();
			is.close();
			conn.disconnect();
			// A cancelled download deletes its partial file and shows nothing more; the cancel
			// click has already dismissed the dialog.
			if (interceptFlag) {
				tmpFile.delete();
				return;
			}
			// installApk is posted to the main thread only after a successful rename, so it always
			// receives the complete .apk.
			if (tmpFile.renameTo(apkFile)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (downloadDialog != null) {
							downloadDialog.dismiss();
						}
						installApk(apkFile);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The stream is closed before the delete to release the file handle. The finally block
			// closes it again, which closeQuietly tolerates.
			closeQuietly(fos);
			tmpFile.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (downloadDialog != null) {
						downloadDialog.dismiss();
					}
					// mContext is the shared field, so the toast uses the context from the latest
					// check or download call.
					Toast.makeText(mContext, "下载失败,请稍候再试", Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Close errors are ignored so that cleanup does not replace the exception already being
	 * handled.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	private void installApk(File apkfile) {
		// A package that fails the check is deleted rather than left on storage.
		if (!isSignedAsThisApp(apkfile)) {
			apkfile.delete();
			Toast.makeText(mContext, "安装包校验失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because mContext may not be an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri uri = FileProvider.getUriForFile(mContext, "com.bravinix.volunteer.pu.fileprovider", apkfile);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		}
		mContext.startActivity(i);
	}

	/**
	 * 安装包的包名和签名集合须与本应用相同
	 */
	private boolean isSignedAsThisApp(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo current = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Comparing as sets ignores order, and both sides must be non-empty, so an unreadable
			// (null) or unsigned archive fails. Example: one identical signature on each side
			// gives true; an extra signature on either side gives false.
			return archive != null && mContext.getPackageName().equals(archive.packageName)
					&& archive.signatures != null && archive.signatures.length > 0
					&& current.signatures != null && current.signatures.length > 0
					&& new HashSet<Signature>(Arrays.asList(archive.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(current.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
