/*
 * Three publish entry points share one path. Each switches to the application Context, which
 * outlives the closing page, and passes the vo's image paths to uploadImgs. Then, on the main
 * thread, it stores the joined URLs in the vo and submits it through NewsApi with a
 * ResultCallBack. ResultCallBack turns the answer into a toast; only publishActivity adds a
 * further onOk step. Every toast and every onUploaded call is posted through the one static
 * main-looper Handler.
 */
package com.bravinix.volunteer.pu.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bravinix.volunteer.pu.api.NewsApi;
import com.bravinix.volunteer.pu.api.OperationRequestCallBack;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.SceneSetVO;
import com.bravinix.volunteer.pu.domain.WeiVolVO;
import com.bravinix.volunteer.pu.qiniu.QiniuUploadUitls;
import com.bravinix.volunteer.pu.ui.ShowBoxDialog;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.StringUtils2;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.bravinix.volunteer.pu.util.addpic.Bimp;

import java.io.File;

/**
 * 后台发布：发布页面交出数据后就关闭，这里先在工作线程把选中的本地图片（imgs，";"分隔的路径）
 * 压缩后逐张上传七牛，得到的图片地址以";"连接存入successImgs，再通过NewsApi提交，结果用Toast提示。
 * 有一张图片上传失败就不提交。
 */
public class ServerTaskUtils {

	/**
	 * Built on the main looper, so toasts and onUploaded run on the UI thread even when posted
	 * from the upload thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 图片上传完成后在主线程执行
	 */
	private interface OnUploaded {
		void onUploaded(String successImgs);
	}

	/**
	 * 发布活动，成功后首页活动列表在下次显示时刷新，并弹出分享框（回答里的activityVO）
	 */
	public static void publicActivity(Context context, final ActivityVO activityVO) {
		final Context app = context.getApplicationContext();
		uploadImgs(app, activityVO.getImgs(), new OnUploaded() {
			@Override
			public void onUploaded(String successImgs) {
				activityVO.setSuccessImgs(successImgs);
				NewsApi.publicActivity(activityVO, new ResultCallBack(app, "活动发布", activityVO) {
					@Override
					void onOk(String response) throws Exception {
						SPUtils.setActivityRefresh(true);
						// The answer is parsed again to get the published activity. If it has
						// none, the success toast still shows but no share dialog opens.
						ActivityVO published = (ActivityVO) XUtilsUtil.getDetailActivityInfo(response).get("activityVO");
						if (published != null) {
							Intent intent = new Intent(app, ShowBoxDialog.class);
							// NEW_TASK is needed because an application Context, not an Activity,
							// starts this dialog activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("activity", published);
							app.startActivity(intent);
						}
					}
				});
			}
		});
	}

	/**
	 * 发布活动现场（日记）
	 */
	public static void publicNote(Context context, final SceneSetVO sceneSetVO) {
		final Context app = context.getApplicationContext();
		uploadImgs(app, sceneSetVO.getImgs(), new OnUploaded() {
			@Override
			public void onUploaded(String successImgs) {
				sceneSetVO.setSuccessImgs(successImgs);
				NewsApi.publicNote(sceneSetVO, new ResultCallBack(app, "日记发布", sceneSetVO));
			}
		});
	}

	/**
	 * 发布微志愿（求帮助）
	 */
	public static void publicWeiVol(Context context, final WeiVolVO weiVolVO) {
		final Context app = context.getApplicationContext();
		uploadImgs(app, weiVolVO.getImgs(), new OnUploaded() {
			@Override
			public void onUploaded(String successImgs) {
				weiVolVO.setSuccessImgs(successImgs);
				NewsApi.publicWeivol(weiVolVO, new ResultCallBack(app, "微志愿发布", weiVolVO));
			}
		});
	}

	/**
	 * 在工作线程压缩并上传imgs里的每张图片；没有图片时successImgs为""
	 */
	private static void uploadImgs(final Context app, final String imgs, final OnUploaded onUploaded) {
		// 已交出的选图清空，下次打开发布页面时不再带着
		Bimp.tempSelectBitmap.clear();
		// Compression and uploads do blocking network and file work, so they run off the main
		// thread.
		new Thread() {
			@Override
			public void run() {
				final StringBuilder successImgs = new StringBuilder();
				try {
					if (!StringUtils2.isEmpty(imgs)) {
						// Paths are uploaded one at a time in order, so the URLs line up with the
						// paths. For example, "a.jpg;b.jpg" becomes "urlA;urlB".
						for (String path : imgs.split(";")) {
							// When compressImage2 returns null, the original file is uploaded
							// instead.
							String small = Util.compressImage2(path);
							String url = QiniuUploadUitls.getInstance().upload(new File(small != null ? small : path), null);
							// The separator goes only between entries, so one image gives "urlA"
							// with no trailing ";".
							if (successImgs.length() > 0) {
								successImgs.append(";");
							}
							successImgs.append(url);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure ends the whole publish. Images already uploaded are not
					// submitted, and onUploaded never runs.
					toast(app, "图片上传失败，未能发布");
					return;
				}
				// Reached only when every image uploaded, or there were none, in which case an
				// empty string is passed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						onUploaded.onUploaded(successImgs.toString());
					}
				});
			}
		}.start();
	}

	private static void toast(final Context app, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交的回答：code为1提示成功并调onOk，否则提示服务器的desc；网络错误提示失败
	 */
	private static class ResultCallBack extends OperationRequestCallBack {
		private Context app;
		private String what;

		ResultCallBack(Context app, String what, Object vo) {
			super(vo);
			this.app = app;
			this.what = what;
		}

		/**
		 * Runs only after a code-1 answer and after the success toast. It is empty here and
		 * overridden only by publishActivity.
		 */
		void onOk(String response) throws Exception {
		}

		@Override
		public void onSuccess(String url, String response, Object[] args) throws Exception {
			// A null result means the answer could not be parsed; that case shows the generic
			// retry text instead of the server's desc.
			ResultVO result = XUtilsUtil.getResult(response);
			if (result != null && result.getCode() == 1) {
				toast(app, what + "成功");
				onOk(response);
			} else {
				toast(app, result != null ? result.getDesc() : what + "失败，请重试");
			}
		}

		@Override
		public void onFailure(int statusCode, String strMsg, Object[] args) {
			toast(app, what + "失败，请检查网络");
		}
	}
}
