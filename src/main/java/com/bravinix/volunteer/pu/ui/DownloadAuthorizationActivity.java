/*
 * Shows a paged, pull-to-refresh list of authorization documents and lets the user save the chosen
 * document's image to external storage, mail it, or open its web page. The refresh and load-more
 * listeners send tagged page requests through sendRequest, and getAccessNetSuccessData routes each
 * response by its tag to replace or append rows and set the footer text. Tapping a row stores it
 * in authorVo and opens a popup whose buttons are handled by onClickListener, which downloads with
 * HttpUtils to a path checked by getDownloadPath. sdUrl remembers the last downloaded file so
 * mailing can reuse it, and it is cleared when a different row is chosen.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.adapter.DownloadAuthorizationAdapter;
import com.bravinix.volunteer.pu.base.BaseActivity;
import com.bravinix.volunteer.pu.domain.AuthorizationVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.pull2.SingleLayoutListView;
import com.bravinix.volunteer.pu.pw.SaveWaysPopupWindow;
import com.bravinix.volunteer.pu.util.BitmapSaveSD;
import com.bravinix.volunteer.pu.util.XUtilsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadAuthorizationActivity extends BaseActivity
{
	private ImageView vol_back;
	private TextView vol_title;
	private SingleLayoutListView downloadList;
	private DownloadAuthorizationAdapter authorAdapter;

	/**
	 * Backing list shared with the adapter: refresh clears and refills it, load-more appends to
	 * it, and each change is followed by notifyDataSetChanged.
	 */
	private LinkedList<AuthorizationVO> listAuthor = new LinkedList<AuthorizationVO>(); // listview接收的数据
	/**
	 * Page last requested: it starts at 1 and is reset to 1 on refresh. Load-more raises it before
	 * sending, and lowers it again when the request cannot be sent or the server returns a
	 * non-success code.
	 */
	private int authorPageNumber = 1; // 页码
	/**
	 * Total page count from the latest refresh response, compared with authorPageNumber to choose
	 * between the "load more" and "no more" footers.
	 */
	private int authorTotalPage = 0; // 总页数
	/**
	 * Row last tapped. The popup's save, mail and website actions all read from it.
	 */
	private AuthorizationVO authorVo;

	// 保存到手机,邮件发送,访问官网的实例化对象
	private SaveWaysPopupWindow saveWaysPW;
	// 下载(正在下载的控制器)
	private HttpUtils http;
	/**
	 * Handle of the latest download, kept so onDestroy can cancel it. Each new download overwrites
	 * it.
	 */
	private HttpHandler handlerH;
	// 本地本机路径
	private String sdUrl;

	/**
	 * Starts with no local file, so the first mail request downloads the image before opening the
	 * mail screen.
	 */
	public DownloadAuthorizationActivity()
	{
		sdUrl = null;
	}

	// 在PopupWindow中选择things以后触发的监听
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The popup is dismissed for every button, including ids the switch ignores.
			if (saveWaysPW != null && saveWaysPW.isShowing())
			{
				saveWaysPW.dismiss();
			}
			switch (v.getId())
			{
			// 保存到手机
			case R.id.saveToPhoneTxt:
			{
				// 1.判断sd卡是不是存在
				if (BitmapSaveSD.checkSDCard())
				{
					// 2.检测当前授权书是否加载完成
					if (authorVo != null)
					{
						// getDownloadPath returns null when the name would place the file outside
						// the save directory. The break then leaves the switch without starting a
						// download.
						String targetPath = getDownloadPath(authorVo.getName());
						if (targetPath == null)
						{
							showToast("文件名无效，无法保存", true);
							break;
						}
						// 3.开始下载,下载时显示进度条
						handlerH = http.download(authorVo.getImg(), targetPath, false,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
								false,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
								new RequestCallBack<File>()
								{
									// The progress dialog is shown when the download starts and is
									// closed in both onSuccess and onFailure.
									@Override
									public void onStart()
									{
										showProgress("保存中,请稍候...", true, false, null);
										super.onStart();
									}

									@SuppressWarnings("deprecation")
									@Override
									public void onSuccess(ResponseInfo<File> responseInfo)
									{
										// 取消显示进度条
										cancelProgress();
										// 保存成功
										sdUrl = responseInfo.result.getPath();
										// sdUrl now holds the saved file, so a later mail request
										// for the same row skips the download.
										Toast.makeText(getBaseContext(), "保存路径:" + responseInfo.result.getPath(), Toast.LENGTH_SHORT).show();
										// 通知媒体库扫描新文件
										if (Build.VERSION.SDK_INT >= 19)
										{
											// From API 19 only the new file is scanned through a
											// MEDIA_SCANNER_SCAN_FILE broadcast. Older versions
											// broadcast ACTION_MEDIA_MOUNTED for the whole
											// external storage root instead.
											File fileT = new File(responseInfo.result.getPath());
											try
											{
												Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
												Uri uri = Uri.fromFile(fileT);
												intent.setData(uri);
												sendBroadcast(intent);
											} catch (Exception e)
											{
												e.printStackTrace();
											}
										} else
										{
											// 4.4以下
											sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
										}
									}

									@Override
									public void onFailure(HttpException error, String msg)
									{
										// On failure sdUrl keeps its previous value and the
										// library's message is shown.
										cancelProgress();
										Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
									}
								});
					} else
					{
						// Reached when no row has been tapped yet.
						showToast("数据未加载完成，无法下载...", true);
					}
				} else
				{
					showToast("无sd卡，无法保存", true);
				}
				break;
			}

			// 发送到邮箱
			case R.id.sendToEmailTxt:
			{
				// 1.判断sd卡是不是存在
				if (BitmapSaveSD.checkSDCard())
				{
					// 2.图片的sd卡路径
					if (sdUrl != null)
					{
						// 3.展示发送邮箱acitivity
						Intent intent = new Intent(DownloadAuthorizationActivity.this, SendEmailActivity.class);
						// The mail screen receives the local file path, not the remote image
						// address.
						intent.putExtra("from", "DownloadAuthorizationActivity");
						intent.putExtra("imgUrl", sdUrl);
						// 4.跳转到发送邮箱页面ACTIVITY
						startActivity(intent);
					}
					// 先去加载图片
					else
					{
						// No local copy yet: the image is downloaded first, and the mail screen is
						// opened only from onSuccess, once the file is on disk.
						String targetPath = getDownloadPath(authorVo.getName());
						if (targetPath == null)
						{
							showToast("文件名无效，无法发送邮件", true);
							break;
						}
						handlerH = http.download(authorVo.getImg(), targetPath, false,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
								false,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
								new RequestCallBack<File>()
								{
									@Override
									public void onStart()
									{
										showProgress("加载附件中,请稍候...", true, false, null);
										super.onStart();
									}

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo)
									{
										// 取消显示进度条
										cancelProgress();
										// Storing the path lets a second mail request for the same
										// row open the mail screen directly.
										sdUrl = responseInfo.result.getPath();
										// 3.展示发送邮箱acitivity
										Intent intentTemp = new Intent(DownloadAuthorizationActivity.this, SendEmailActivity.class);
										intentTemp.putExtra("from", "DownloadAuthorizationActivity");
										intentTemp.putExtra("imgUrl", sdUrl);
										// 4.跳转到发送邮箱页面ACTIVITY
										startActivity(intentTemp);
									}

									@Override
									public void onFailure(HttpException error, String msg)
									{
										cancelProgress();
										Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
									}
								});
					}
				} else
				{
					showToast("无sd卡，无法发送邮件", true);
				}
				break;
			}
			// 访问官网
			case R.id.visitWebSiteTxt:
			{
				// Opens the in-app web page with the selected row's url and a fixed title.
				Intent intent = new Intent(DownloadAuthorizationActivity.this, WebActivity.class);
				intent.putExtra("name", "访问授权书官方网址");
				intent.putExtra("url", authorVo.getUrl());
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void getIntentData()
	{

	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		// setListener and processLogic dereference these fields, so they depend on initView having
		// run first.
		setContentView(R.layout.download_authorization);
		vol_back = getViewById(R.id.vol_back);
		vol_title = getViewById(R.id.vol_title);
		downloadList = getViewById(R.id.downloadList);
	}

	@Override
	protected void setListener()
	{
		// The back button is routed to this activity's own onClick.
		vol_back.setOnClickListener(this);

		downloadList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener()
		{
			// Refresh always asks for page 1, and the request is posted 500 ms later on a new
			// Handler.
			@Override
			public void onRefresh()
			{
				// 重置页码
				authorPageNumber = 1;
				// 延迟发起请求
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// 请求刷新数据的网络
						// 请求参数
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("pageNumber", String.valueOf(authorPageNumber));
						// 启动请求
						boolean isOk = sendRequest("MANAGER_AUTHOR_LIST", params, "https://api.volunteer.example/services/manager-author-list.action");
						// 网络请求出现异常 停止刷新
						if (!isOk)
						{
							// A false result means no response will arrive, so the spinner is
							// stopped here instead of in getAccessNetSuccessData.
							downloadList.onRefreshComplete();
						}
					}
				}, 500L);
			}
		});
		// 监听 更多数据
		downloadList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// 请求更多数据的网络
				// 请求参数
				RequestParams params = new RequestParams();
				// Raised before sending so the response handler sees the page just asked for. For
				// example, after page 1 this asks for page 2.
				authorPageNumber++;
				params.addQueryStringParameter("pageNumber", String.valueOf(authorPageNumber));
				// 启动请求
				boolean isOk = sendRequest("MANAGER_AUTHOR_LIST_MORE", params, "https://api.volunteer.example/services/manager-author-list.action");
				// 网络请求出现异常 停止刷新
				if (!isOk)
				{
					// Undo the increment when the request was not sent, so a retry asks for the
					// same page.
					authorPageNumber--;
					downloadList.onLoadMoreComplete();
				}
			}
		});
		// listview的点击事件
		downloadList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				AuthorizationVO selected = (AuthorizationVO) parent.getItemAtPosition(position);
				// 换了授权书时,之前下载的本地图片不再对应
				if (selected != authorVo)
				{
					// Rows are compared by reference, so tapping the same row again keeps the
					// downloaded file for mailing.
					sdUrl = null;
				}
				authorVo = selected;
				// A new popup is built on each tap and anchored to the bottom centre of the
				// sceneId view.
				saveWaysPW = new SaveWaysPopupWindow(DownloadAuthorizationActivity.this, authorVo, onClickListener);
				saveWaysPW.showAtLocation((View) findViewById(R.id.sceneId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState)
	{
		// 初始化xUtil
		http = new HttpUtils();
		// http is created here, and every download in onClickListener goes through it.
		vol_title.setVisibility(View.VISIBLE);
		vol_title.setText("下载主管单位授权书");
		// 绑定数据
		if (authorAdapter == null)
		{
			// The adapter is created once over listAuthor, so later list changes only need
			// notifyDataSetChanged.
			authorAdapter = new DownloadAuthorizationAdapter(this, listAuthor);
			downloadList.setAdapter(authorAdapter);
		}
		// 启动刷新
		refresh();
	}

	// 授权书在本地保存目录中的路径,不在该目录内时返回null
	private String getDownloadPath(String name)
	{
		// Both paths are made canonical, so ".." and symbolic links are resolved before the prefix
		// check. The separator added to base stops a sibling such as "/sd/saveX" from matching
		// "/sd/save". Example: dir "/sd/save/" with name "../x" gives "/sd/x.jpg", which is not
		// under "/sd/save/", so the method returns null. The value returned is the path as built,
		// not its canonical form.
		String dir = BitmapSaveSD.getDirectory();
		String path = dir + name + ".jpg";
		try
		{
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (target.startsWith(base.endsWith(File.separator) ? base : base + File.separator))
			{
				return path;
			}
		} catch (IOException e)
		{
			// A canonicalization failure falls through to null, which blocks the download.
			e.printStackTrace();
		}
		return null;
	}

	// 刷新的时候执行的操作
	private void refresh()
	{
		// 启动刷新
		downloadList.pull2RefreshManually();
	}

	/**
	 * Responses are dispatched by request tag, and each branch first stops its own spinner.
	 */
	@Override
	public void getAccessNetSuccessData(String tag, String data)
	{
		// 授权书列表
		if (tag.equals("MANAGER_AUTHOR_LIST"))
		{
			// 恢复刷新控件
			downloadList.onRefreshComplete();
			// 解析数据
			HashMap<Object, Object> resultMap = XUtilsUtil.getAuthorization(data);
			// A null parse result gets the same "nothing" footer as an empty result.
			if (resultMap != null)
			{
				// 请求结果的处理
				ResultVO result = (ResultVO) resultMap.get("result");
				// Code 1 means success. Any other code shows the "nothing" footer and leaves the
				// current rows in place.
				if (result.getCode() == 1)
				{
					if (!listAuthor.isEmpty())
					{
						// Refresh replaces the rows rather than appending to them.
						listAuthor.clear();
					}
					listAuthor.addAll((LinkedList<AuthorizationVO>) resultMap.get("lists"));
					authorAdapter.notifyDataSetChanged();
					// 判断是否有更多数据
					authorTotalPage = (Integer) resultMap.get("totalPage");
					// For example, if totalPage is 3 after loading page 1, then 1 < 3 and the
					// load-more footer is shown. A totalPage of 1 or 0 shows the "no more" footer.
					if (authorPageNumber >= authorTotalPage)
					{
						downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else
					{
						downloadList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
					}
				} else
				{
					downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				}
			}
			// 结果是空的情况
			else
			{
				downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
			}
		}
		// 授权书列表-更多数据
		if (tag.equals("MANAGER_AUTHOR_LIST_MORE"))
		{
			downloadList.onLoadMoreComplete();
			// 解析数据
			HashMap<Object, Object> resultMap = XUtilsUtil.getAuthorization(data);
			if (resultMap != null)
			{
				// 请求结果的处理
				ResultVO result = (ResultVO) resultMap.get("result");
				if (result.getCode() == 1)
				{
					// A page past the total appends nothing. For example, with a total of 3, a
					// request for page 4 only sets the "no more" footer.
					if (authorPageNumber > authorTotalPage)
					{
						downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					} else
					{
						// Rows are appended in server order. When the page equals the total, the
						// footer switches to "no more".
						LinkedList<AuthorizationVO> tempList = (LinkedList<AuthorizationVO>) resultMap.get("lists");
						for (AuthorizationVO activityVO : tempList)
						{
							listAuthor.add(activityVO);
						}
						// 刷新
						authorAdapter.notifyDataSetChanged();
						// 判断是否有更多数据
						if (authorPageNumber == authorTotalPage)
						{
							downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
						} else
						{
							downloadList.setFootContent(getResources().getString(R.string.p2refresh_end_click_load_more));
						}
					}
				} else
				{
					// Undoing the increment makes the next load-more retry this page. The footer
					// then depends on whether any rows are already shown.
					authorPageNumber--;
					// 判断列表是否已有数据
					if (listAuthor.isEmpty())
					{
						downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
					} else
					{
						downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
					}
				}
			}
			// 结果是空的情况
			else
			{
				// 判断列表是否已有数据
				if (listAuthor.isEmpty())
				{
					// For an unparsable response, the footer is chosen by whether the list already
					// has rows.
					downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_nothing));
				} else
				{
					downloadList.setFootContent(getResources().getString(R.string.p2refresh_footer_hint_over));
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the back button is handled here. The popup buttons go to onClickListener.
		switch (v.getId())
		{
		case R.id.vol_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onPageStart和onPageEnd的参数值需与页面名称一致
		MobclickAgent.onPageStart("DownloadAuthorizationActivity");
		// These calls are paired with onPageEnd and onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// onPageStart和onPageEnd的参数值需与页面名称一致
		MobclickAgent.onPageEnd("DownloadAuthorizationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		// Cancels the download through its last handle before the activity is destroyed.
		if (handlerH != null)
		{
			handlerH.cancel();
			handlerH = null;
		}
		super.onDestroy();
	}

}
