package com.bravinix.volunteer.pu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.ui.CityChooseActivity;
import com.bravinix.volunteer.pu.ui.DetailActivity3;
import com.bravinix.volunteer.pu.ui.FestivalShow;
import com.bravinix.volunteer.pu.ui.LoginAndChooseActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.WebActivity;
import com.bravinix.volunteer.pu.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.LocalDate;

import cn.jpush.android.api.JPushInterface;
import server.Model;
import server.Server;

/** Jobs J01–J05: consent, splash and update check, festival greeting, city choice, the tab shell. */
public class StartJobsTest extends AppTestBase {

	private static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
	}

	@Test
	public void consentAgreeStartsSplashRejectFinishesAndTheLinkOpensThePolicy() {
		FirstPageActivity page = open(FirstPageActivity.class);
		TextView content = (TextView) page.findViewById(R.id.contentTV);
		ClickableSpan link = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0];
		link.onClick(content);
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("wap/privacyApp.html"));
		tap(page, R.id.agreeTV);
		assertEquals(AppStart.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());

		FirstPageActivity rejected = open(FirstPageActivity.class);
		tap(rejected, R.id.rejectTV);
		assertTrue(rejected.isFinishing());
		assertNull(shadowOf(rejected).getNextStartedActivity());
	}

	@Test
	public void splashWithNoNewerVersionGoesToTheCityChoiceOnFirstRunThenToMain() {
		grantStorage();
		assertTrue(next(open(AppStart.class)) instanceof CityChooseActivity);
		SPUtils.setFirstSetup(false);
		assertTrue(next(open(AppStart.class)) instanceof MainActivity);
	}

	@Test
	public void splashGoesOnWhenTheServerCannotBeReached() throws Exception {
		grantStorage();
		SPUtils.setFirstSetup(false);
		Server.stop();
		try {
			assertTrue(next(open(AppStart.class)) instanceof MainActivity);
		} finally {
			Server.start();
		}
	}

	@Test
	public void newerVersionOffersTheUpdateAndAnApkNotSignedAsThisAppIsRefused() {
		grantStorage();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SPUtils.setFirstSetup(false);
		Server.db.appVersion.versionCode = 2;
		Server.db.files.put("apk/pu_volunteer.apk", "not an apk of this app".getBytes());
		AppStart splash = open(AppStart.class);
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(server.Screen.text(dialog.getWindow().getDecorView()).contains("软件版本更新"));
		dialog.findViewById(R.id.dialogRightBtn).performClick();
		// the download is not this app's package, so it is deleted and the start goes on
		assertTrue(next(splash) instanceof MainActivity);
	}

	@Test
	public void aCurrentFestivalShowsItsGreetingAndAnOldOneDoesNot() {
		grantStorage();
		SPUtils.setFirstSetup(false);
		assertTrue(next(open(AppStart.class)) instanceof MainActivity);
		Model.Festival festival = Server.db.festivals.get(0);
		festival.startDay = LocalDate.now().minusDays(1).toString();
		festival.endDay = LocalDate.now().plusDays(1).toString();
		Activity greeting = next(open(AppStart.class));
		assertTrue(greeting instanceof FestivalShow);
	}

	@Test
	public void firstRunCityChoiceStoresTheCityAndOpensMain() {
		CityChooseActivity choose = open(CityChooseActivity.class);
		ListView provinces = (ListView) choose.findViewById(R.id.provinceListView);
		waitFor("the provinces", () -> provinces.getAdapter().getCount() > 2);
		int beijing = position(provinces, "北京市");
		provinces.performItemClick(null, beijing, beijing);
		ListView cities = (ListView) choose.findViewById(R.id.cityListView);
		int dongcheng = position(cities, "东城区");
		cities.performItemClick(null, dongcheng, dongcheng);
		assertTrue(next(choose) instanceof MainActivity);
		assertEquals("东城区", SPUtils.getChooseCity());
		assertTrue(!SPUtils.isFirstSetup());
	}

	@Test
	public void laterTheHomeTabOffersTheGpsCityAndShowsTheChoice() {
		SPUtils.setFirstSetup(false);
		String[][] fix = {{"latitude", "30.25"}, {"longitude", "120.16"}, {"province", "浙江省"}, {"city", "杭州市"}, {"address", "浙江省杭州市西湖区"}};
		for (String[] f : fix) System.setProperty("baidu.location." + f[0], f[1]);
		try {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
			MainActivity main = open(MainActivity.class);
			waitFor("the GPS city", () -> "杭州市".equals(SPUtils.getGPSCity()));
			tap(main, R.id.account_prov);
			Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
			CityChooseActivity choose = open(request);
			ListView provinces = (ListView) choose.findViewById(R.id.provinceListView);
			waitFor("the provinces", () -> provinces.getAdapter().getCount() > 2);
			int gps = position(provinces, "GPS定位城市");
			provinces.performItemClick(null, gps, gps);
			ListView cities = (ListView) choose.findViewById(R.id.cityListView);
			int hangzhou = position(cities, "杭州市");
			cities.performItemClick(null, hangzhou, hangzhou);
			assertTrue(choose.isFinishing());
			shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
			assertEquals("杭州市", ((TextView) main.findViewById(R.id.account_prov)).getText().toString().trim());
			assertEquals("杭州市", SPUtils.getChooseProvince());
		} finally {
			for (String[] f : fix) System.clearProperty("baidu.location." + f[0]);
		}
	}

	/** The row of the list whose visible text is the name. */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (server.Screen.text(row).trim().equals(name)) return i;
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void tabsGateLoginAndPushedOrLinkedActivitiesOpenTheirDetail() {
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.orgLayout);
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		login.findViewById(R.id.dialogRightBtn).performClick();
		Intent hub = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginAndChooseActivity.class.getName(), hub.getComponent().getClassName());

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("volunteer://open?page=activity&activityId=7"));
		link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity linked = open(link);
		Intent detail = shadowOf(linked).getNextStartedActivityForResult().intent;
		assertEquals(DetailActivity3.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("NOTIFICATION_URI"));

	}

	@Test
	public void anOpenedPushNotificationOpensMainAndTheActivityItNames() {
		JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "新活动", "{\"NOTIFICATION_TYPE\":\"活动\",\"NOTIFICATION_URI\":\"9\"}");
		Activity pushed = next(open(FirstPageActivity.class));
		assertTrue(pushed instanceof MainActivity);
		Activity detail = next(pushed);
		assertTrue(detail instanceof DetailActivity3);
		assertEquals("9", detail.getIntent().getStringExtra("NOTIFICATION_URI"));
	}
}
