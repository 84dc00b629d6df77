/*
 * Hosts a four-tab bottom bar and shows one of four fragments in the content container, depending
 * on which tab is selected. Each click goes through setTabSelection. If the tab is already
 * current, it only refreshes that fragment; otherwise it calls forward, which records the tab in
 * prexTag, hides every created fragment and highlights the chosen tab view in one transaction.
 * Tabs 2 and 3 need login: when logged out their fragment is drawn behind a login dialog, and
 * cancelling it, or a 404 login result, returns to prexTag. Launch intents from notifications or
 * VIEW links open detail screens, and granting coarse location starts the shared location service.
 */
package com.bravinix.volunteer.pu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.bravinix.volunteer.pu.R;
import com.bravinix.volunteer.pu.VolunteerApplication;
import com.bravinix.volunteer.pu.base.BaseFragmentActivity;
import com.bravinix.volunteer.pu.permission.DefaultRationale;
import com.bravinix.volunteer.pu.util.ListUtils;
import com.bravinix.volunteer.pu.util.LocationService;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.view.TextViewAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

public class MainActivity extends BaseFragmentActivity {

	private FragmentManager fragmentManager;
	private IndexFragment2 indexFragment;
	private DiscoveryFragment discoveryFragment;
	private OrganizationFragment organizationFragment;
	private MeFragment meFragment;
	/**
	 * Assigned in onCreate, so it points at the most recently created instance; nothing in this
	 * class clears it.
	 */
	public static MainActivity mainActivity;
	private View actLayout;
	private View findLayout;
	private View orgLayout;
	private View meLayout;
	/**
	 * The launch intent captured in onCreate; initUI reads notification extras and, through the
	 * field, the website extra from it.
	 */
	private Intent intent;
	private int messageCount;
	private int waitVerifierCount;
	private ImageView diandianImg;
	private ImageView meDianImg;
	/**
	 * Each login dialog is built on first need and reused afterwards; loginDialog serves tab 2 and
	 * loginDialog2 serves tab 3.
	 */
	private TextViewAlertDialog loginDialog;
	private TextViewAlertDialog loginDialog2;
	private TextViewAlertDialog gpsDialog;
	/**
	 * Last index passed to setAnimations, -1 before any switch; compared with the next index to
	 * choose the slide direction.
	 */
	private int tab_status=-1;
	private Rationale mRationale;
	
	
	/**
	 * Tab last committed by forward. It starts at -1 but becomes 0 during onCreate, because
	 * setTabSelection(0) always reaches forward(0) then.
	 */
	public int prexTag=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	mainActivity = this;
		intent = getIntent();

		// The layout must be set before initUI, which looks up the tab views in it.
		setContentView(R.layout.main_activity);
		
		// Must exist before initUI, because requestPermission passes it to the permission request.
		mRationale = new DefaultRationale();
		
		initUI();
		
	}

	

	private void initUI() {
		fragmentManager = getSupportFragmentManager();

		actLayout = findViewById(R.id.actLayout);
		findLayout = findViewById(R.id.findLayout);
		orgLayout = findViewById(R.id.orgLayout);
		meLayout = findViewById(R.id.meLayout);
		diandianImg = (ImageView) findViewById(R.id.diandianImg);
		meDianImg = (ImageView) findViewById(R.id.meDianImg);

		actLayout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
		orgLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		
		

		// Runs before the notification handling below because forward(0) creates indexFragment,
		// which those branches pass to startActivityFromFragment.
		setTabSelection(0);
		// The two fixed type strings open the system message screen or a web page; any other type
		// opens DetailActivity3 only when NOTIFICATION_URI is present. All of them use request
		// code 100.
		String type = intent.getStringExtra("NOTIFICATION_TYPE");
		if (type != null) {
			if ("系统消息".equals(type)) {
				Intent intent = new Intent(MainActivity.this,
						SystemInformActivity.class);
				startActivityFromFragment(indexFragment, intent, 100);
			} else if ("寻人启事".equals(type)) {
				Intent intent = new Intent(MainActivity.this,
						WebActivity.class);
				intent.putExtra("name", "寻人启事");
				// The local intent shadows the field here, so this.intent is needed to read the
				// website extra from the launch intent.
				intent.putExtra("url", this.intent.getStringExtra("NOTIFICATION_URI_WEBSITE"));
				startActivityFromFragment(indexFragment, intent, 100);
			}else {
				// The local intent is not yet declared at this point, so intent still means the
				// launch intent field.
				String uri = intent.getStringExtra("NOTIFICATION_URI");
				if (uri != null) {
					Intent intent = new Intent(MainActivity.this,
							DetailActivity3.class);
					intent.putExtra("NOTIFICATION_URI", uri);
					startActivityFromFragment(indexFragment, intent, 100);
				}
			}
		}
		
		// Runtime permission requests exist only from API 23; on older devices the location
		// service is not started from here.
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		
		
		
//		活动跳转分享
		if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			String scheme = getIntent().getScheme();
			System.out.println("============getIntent().getScheme()=========="+scheme);
			Uri data = getIntent().getData();
			System.out.println("============getIntent().getData()=========="+data.toString());
			if("activity".equals(data.getQueryParameter("page"))) {
				Intent intent = new Intent(MainActivity.this, DetailActivity3.class);
				intent.putExtra("NOTIFICATION_URI", data.getQueryParameter("activityId"));
				startActivityForResult(intent, 100);
			}
		}
		
		
	}
	
	/**
	 * On grant, the app-wide location service starts with a callback that only prints coordinates.
	 * On denial, the GPS dialog appears only if coarse location is among the denied permissions.
	 */
	private void requestPermission(String... permissions) {
		AndPermission
		.with(this)
		.permission(permissions)
		.rationale(mRationale)
		.onGranted(new Action() {
			@Override
			public void onAction(List<String> permissions) {
				Util.getApp().locationService.start(new LocationService.GPSInterface() {
					
					@Override
					public void callBack(BDLocation location) {
						System.out.println("MainActivity===================="+location.getLatitude()+"======"+location.getLongitude());
					}
				});
			}
		}).onDenied(new Action() {
			@Override
			public void onAction(List<String> permissions) {
				
				System.out.println("---------------==============="+ Arrays.toString(permissions.toArray()));

				// indexOfList returning -1 means the permission is absent from the denied list.
				if (ListUtils.indexOfList(permissions, android.Manifest.permission.ACCESS_COARSE_LOCATION)!=-1) {
					if (null == gpsDialog) {
						// Built once; only the left button is handled, and it cancels the dialog.
						gpsDialog = new TextViewAlertDialog(MainActivity.this, "GPS没有授权", "取消", null, "请授权GPS权限", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (v.getId()==R.id.dialogLeftBtn) {
									gpsDialog.cancel();
								} 
							}
						});
					}
					gpsDialog.show();
				}
				
			}
		})
		.start();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
	    PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void onClick(View v) {
		// Tab views map to indices 0 to 3 in bar order.
		switch (v.getId()) {
		case R.id.actLayout:
			setTabSelection(0);
			break;

		case R.id.findLayout:
			setTabSelection(1);
			break;

		case R.id.orgLayout:
			setTabSelection(2);
			break;

		case R.id.meLayout:
			setTabSelection(3);
			break;

		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示发现，2表示组织，3表示我的。
	 */
	@SuppressWarnings("deprecation")
	private void setTabSelection(int index) {
		// Example: tapping tab 1 while prexTag is 1 calls discoveryFragment.tabClickRefresh;
		// tapping it while prexTag is 0 calls forward(1).
		switch (index) {
		case 0:
			if (prexTag==0&&indexFragment!=null) {
				indexFragment.tabClickRefresh();
			}else {
				forward(index);
			}
			break;
		
		case 1:
			if (prexTag==1&&discoveryFragment!=null) {
				discoveryFragment.tabClickRefresh();
			}else {
				forward(index);
			}
			break;
		case 2:
			if (prexTag==2&&organizationFragment!=null) {
				organizationFragment.tabClickRefresh();
			}else {
				// The logged-out path repeats forward's drawing but leaves prexTag unchanged, so
				// the previous tab is still known when login is abandoned.
				if (Util.getApp().isLogin()) {
					forward(index);
				}else {
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					setAnimations(transaction, index);
					hideFragments(transaction);
					clearSelection();
					orgLayout.setBackgroundColor(getResources().getColor(
							R.color.main_color));
					if (organizationFragment == null) {
						organizationFragment = new OrganizationFragment();
						transaction.add(R.id.content, organizationFragment);
					} else {
						transaction.show(organizationFragment);
					}
					transaction.commit();
					if (null==loginDialog) {
						loginDialog = new TextViewAlertDialog(MainActivity.this, "登录后才能访问", "取消", "确定", "确定登录？", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialogLeftBtn:
									loginDialog.cancel();
									break;
									
								case R.id.dialogRightBtn:
										// The dismiss is delayed by 300 ms while
										// LoginAndChooseActivity starts; request code 300 is
										// handled in onActivityResult.
										new Handler().postDelayed(new Runnable() {
											
											@Override
											public void run() {
												loginDialog.dismiss();
											}
										}, 300);
									Intent intent = new Intent(MainActivity.this, LoginAndChooseActivity.class);
									startActivityForResult(intent, 300);
									break;

								default:
									break;
								}
							}
						});
						// Cancelling, by the left button or back (touch outside is disabled),
						// redraws the tab still held in prexTag.
						loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
									forward(prexTag);
							}
						});
						// With touch outside disabled, the dialog can only be closed through its
						// buttons or back, so one of the paths above always runs.
						loginDialog.setCanceledOnTouchOutside(false);
					}
					loginDialog.show();
					
				}
			}
			break;
		case 3:
			if (prexTag==3&&meFragment!=null) {
				meFragment.tabClickRefresh();
			}else {
				if (Util.getApp().isLogin()) {
					forward(index);
				}else {
					// Same logged-out flow as tab 2, but with loginDialog2 and request code 301.
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					setAnimations(transaction, index);
					hideFragments(transaction);
					clearSelection();
					meLayout.setBackgroundColor(getResources().getColor(
							R.color.main_color));
					if (meFragment == null) {
						meFragment = new MeFragment();
						transaction.add(R.id.content, meFragment);
					} else {
						transaction.show(meFragment);
					}
					transaction.commit();
					
					if (null==loginDialog2) {
						loginDialog2 = new TextViewAlertDialog(MainActivity.this, "登录后才能访问", "取消", "确定", "确定登录吗？", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialogLeftBtn:
									loginDialog2.cancel();
									break;
									
								case R.id.dialogRightBtn:
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											loginDialog2.dismiss();
										}
									}, 300);
									Intent intent = new Intent(MainActivity.this, LoginAndChooseActivity.class);
									startActivityForResult(intent, 301);
									break;

								default:
									break;
								}
							}
						});
						loginDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
									forward(prexTag);
							}
						});
						loginDialog2.setCanceledOnTouchOutside(false);
					}
					loginDialog2.show();
					
				}
			}
			break;
		}
	}
	
	protected void forward(int index) {
		// Set before the transaction so the login cancel paths and onActivityResult can return
		// here.
		prexTag=index;
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// Chosen before hide and show are queued, so the animation applies to both the outgoing
		// and the incoming fragment.
		setAnimations(transaction, index);
		hideFragments(transaction);
		clearSelection();
		switch (index) {
		case 0:
			actLayout
					.setBackgroundColor(getResources().getColor(
							R.color.main_color));
			
			// A new fragment is added; an existing one is shown and, for tabs 0 and 1 only,
			// refreshed with tabSwitchRefresh.
			if (indexFragment == null) {
				indexFragment = new IndexFragment2();
				transaction.add(R.id.content, indexFragment);
			} else {
				transaction.show(indexFragment);
				indexFragment.tabSwitchRefresh();
			}
			break;

		case 1:
			findLayout.setBackgroundColor(getResources().getColor(
					R.color.main_color));

			if (discoveryFragment == null) {
				discoveryFragment = new DiscoveryFragment();
				transaction.add(R.id.content, discoveryFragment);
			} else {
				transaction.show(discoveryFragment);
				discoveryFragment.tabSwitchRefresh();
			}
			break;
		case 2:
			orgLayout.setBackgroundColor(getResources().getColor(
					R.color.main_color));
			if (organizationFragment == null) {
				organizationFragment = new OrganizationFragment();
				transaction.add(R.id.content, organizationFragment);
			} else {
				transaction.show(organizationFragment);
			}
			break;
		case 3:
			meLayout.setBackgroundColor(getResources().getColor(
					R.color.main_color));
			if (meFragment == null) {
				meFragment = new MeFragment();
				transaction.add(R.id.content, meFragment);
			} else {
				transaction.show(meFragment);
			}
			break;
		}
		transaction.commit();
		
		// Checked after every forward call; while the flag is -1, JumpWxActivity is opened 500 ms
		// later on the main looper.
		if (VolunteerApplication._instance.EXIT_PUB_ACT==-1) {
			
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					startActivity(new Intent(MainActivity.this,JumpWxActivity.class));
				}
			}, 500);
		}
	}

	/**
	 * 根据切换方向设置切换动画。
	 */
	private void setAnimations(FragmentTransaction transaction, int index) {
		// Example: going from tab 0 to tab 2 uses the push animations, and from tab 3 to tab 1 the
		// back animations. Reselecting the same index sets no custom animation.
		if (tab_status < index || tab_status == -1) {
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
				
		} else if (tab_status > index) {
			transaction.setCustomAnimations(R.anim.back_left_in, R.anim.back_right_out);
		}
		tab_status = index;
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Every tab starts transparent so that the caller can highlight exactly one.
		actLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		findLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		orgLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		meLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden; tabs never visited have nothing added yet.
		if (indexFragment != null) {
			transaction.hide(indexFragment);
		}
		if (discoveryFragment != null) {
			transaction.hide(discoveryFragment);
		}
		if (organizationFragment != null) {
			transaction.hide(organizationFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 refreshes the index fragment. For 300 and 301, a 404 result returns to
		// the previous tab.
		if (requestCode == 200) {
			indexFragment.tabSwitchRefresh();
		}else if (requestCode==300) {
			if (resultCode==404) {
				forward(prexTag);
			}else {
				// Any other login result keeps tab 2, which is already on screen, so only prexTag
				// is set.
				prexTag=2;
			}
		}else if (requestCode == 301) {
			// resultCode 404 returns to the previous tab; any other result keeps tab 3, which is
			// already on screen, so only prexTag is set.
			if (resultCode==404) {
				forward(prexTag);
			}else {
				prexTag=3;
			}
		}
	}
	
	
	/**
	 * Shared across instances. The first back press sets isExit and schedules its reset after 2000
	 * ms, cancelling any earlier timer; a second press within those 2 seconds calls
	 * System.exit(0).
	 */
	private static Boolean isExit = false;
	private static Timer tExit = null;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit == false) {
				isExit = true; // 准备退出
				if (tExit != null) {
					tExit.cancel(); // 将原任务从队列中移除
				}

				tExit = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
					}
				};
				showToastDefault("再按一次退出程序");
				tExit.schedule(task, 2000);

			} else {
				System.exit(0);
			}
			// Consuming the back key means super.onKeyUp's default back handling never runs.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can track each visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location service that the permission grant callback started.
		Util.getApp().locationService.stop(); //停止定位服务
		
	}
	
}
