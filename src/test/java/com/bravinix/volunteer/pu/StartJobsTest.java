/*
 * Exercises the app's start path under Robolectric against the in-process server: the consent
 * page, the splash screen with its version check and update download, the festival greeting, the
 * city chooser and the main tab shell. The tab shell is checked for its login gate, deep links and
 * push notifications. Tests prepare Server.db, SPUtils flags, permissions and the baidu.location
 * system properties, then open a screen and follow each started activity with next.
 * splashOfferingAnUpdate and inHangzhou build shared scenarios, while pickGpsCity and position
 * drive the city lists through their adapters.
 */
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

/** Consent, splash and update check, festival greeting, city choice, the tab shell. */
public class StartJobsTest extends AppTestBase {

	private static void grantStorage() {
		// The splash tests grant storage write permission before opening AppStart.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
	}

	@Test
	public void consentAgreeStartsSplashRejectFinishesAndTheLinkOpensThePolicy() {
		FirstPageActivity page = open(FirstPageActivity.class);
		TextView content = (TextView) page.findViewById(R.id.contentTV);
		// The first clickable span in the consent text is clicked directly and opens WebActivity
		// with the privacy page.
		ClickableSpan link = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0];
		link.onClick(content);
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("wap/privacyApp.html"));
		tap(page, R.id.agreeTV);
		// Agreeing starts AppStart and finishes the consent page.
		assertEquals(AppStart.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());

		FirstPageActivity rejected = open(FirstPageActivity.class);
		tap(rejected, R.id.rejectTV);
		assertTrue(rejected.isFinishing());
		// Rejecting finishes the page without starting anything.
		assertNull(shadowOf(rejected).getNextStartedActivity());
	}

	@Test
	public void splashWithNoNewerVersionGoesToTheCityChoiceOnFirstRunThenToMain() {
		grantStorage();
		// While the first-setup flag is still set, the splash leads to the city chooser. Once it
		// is cleared, the splash leads to MainActivity.
		assertTrue(next(open(AppStart.class)) instanceof CityChooseActivity);
		SPUtils.setFirstSetup(false);
		assertTrue(next(open(AppStart.class)) instanceof MainActivity);
	}

	@Test
	public void splashGoesOnWhenTheServerCannotBeReached() throws Exception {
		grantStorage();
		SPUtils.setFirstSetup(false);
		// With the server stopped, the start must still reach MainActivity. The finally block
		// restarts the server for the tests that follow.
		Server.stop();
		try {
			assertTrue(next(open(AppStart.class)) instanceof MainActivity);
		} finally {
			Server.start();
		}
	}

	/** The splash, with storage ready and the server offering version 2, once its update dialog shows. */
	private static AppStart splashOfferingAnUpdate() {
		grantStorage();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SPUtils.setFirstSetup(false);
		// versionCode 2 makes the server report a newer version, so the splash shows its update
		// dialog.
		Server.db.appVersion.versionCode = 2;
		AppStart splash = open(AppStart.class);
		// Returns only once the dialog is showing, so callers can press its buttons right away.
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return splash;
	}

	@Test
	public void newerVersionOffersTheUpdateAndAnApkNotSignedAsThisAppIsRefused() {
		// The served file is plain bytes, not a package signed as this app.
		Server.db.files.put("apk/pu_volunteer.apk", "not an apk of this app".getBytes());
		AppStart splash = splashOfferingAnUpdate();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(server.Screen.text(dialog.getWindow().getDecorView()).contains("软件版本更新"));
		dialog.findViewById(R.id.dialogRightBtn).performClick();
		// the download is not this app's package, so it is deleted and the start goes on
		assertTrue(next(splash) instanceof MainActivity);
	}

	@Test
	public void aFailedUpdateDownloadClosesTheProgressAndGoesOn() {
		AppStart splash = splashOfferingAnUpdate();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		// the server has no apk, so the download fails
		assertTrue(next(splash) instanceof MainActivity);
		// After the failed download, the latest dialog, the progress, is closed.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCurrentFestivalShowsItsGreetingAndAnOldOneDoesNot() {
		grantStorage();
		SPUtils.setFirstSetup(false);
		// The first start shows no greeting, so the first festival's dates do not cover today.
		assertTrue(next(open(AppStart.class)) instanceof MainActivity);
		Model.Festival festival = Server.db.festivals.get(0);
		// A window from yesterday to tomorrow makes the festival current, and the next start shows
		// its greeting.
		festival.startDay = LocalDate.now().minusDays(1).toString();
		festival.endDay = LocalDate.now().plusDays(1).toString();
		Activity greeting = next(open(AppStart.class));
		assertTrue(greeting instanceof FestivalShow);
	}

	/** The device is in 杭州市西湖区, where an organization runs an activity next week. */
	private static void inHangzhou() {
		Model.Activity a = activity(org("杭州市志愿者协会", volunteer("13800000031", "杭州管理")), "西湖湖岸清洁", 7, 7);
		a.province = "浙江省";
		a.city = "杭州市";
		a.district = "西湖区";
		String[][] fix = {{"latitude", "30.25"}, {"longitude", "120.16"}, {"province", "浙江省"}, {"city", "杭州市"}, {"district", "西湖区"},
				{"address", "浙江省杭州市西湖区"}};
		// Each pair becomes a system property prefixed with baidu.location., which the location
		// lookup in these tests reads.
		for (String[] f : fix) System.setProperty("baidu.location." + f[0], f[1]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
	}

	/** Picks the GPS city (杭州市) in the city chooser, after looking at a municipality's districts. */
	private static void pickGpsCity(CityChooseActivity choose) {
		ListView provinces = (ListView) choose.findViewById(R.id.provinceListView);
		// Waits for more than two province rows including the GPS row.
		waitFor("the provinces and the GPS city", () -> provinces.getAdapter().getCount() > 2 && position(provinces, "GPS定位城市") >= 0);
		int beijing = position(provinces, "北京市");
		// Choosing a municipality lists its districts in the city list, checked through one
		// district.
		provinces.performItemClick(null, beijing, beijing);
		ListView cities = (ListView) choose.findViewById(R.id.cityListView);
		assertTrue(position(cities, "东城区") >= 0);
		int gps = position(provinces, "GPS定位城市");
		// Choosing the GPS row lists its city, which is then picked.
		provinces.performItemClick(null, gps, gps);
		int hangzhou = position(cities, "杭州市");
		cities.performItemClick(null, hangzhou, hangzhou);
	}

	@Test
	public void firstRunGpsCityStoresTheCityAndMainShowsItsActivities() {
		inHangzhou();
		CityChooseActivity choose = open(CityChooseActivity.class);
		pickGpsCity(choose);
		MainActivity main = (MainActivity) next(choose);
		// Picking a city clears the first-setup flag and stores the city under getChooseProvince.
		assertTrue(!SPUtils.isFirstSetup());
		assertEquals("杭州市", SPUtils.getChooseProvince());
		waitFor("杭州市's activity", () -> text(main).contains("西湖湖岸清洁"));
		// The main page must also show this text once the city's activity is listed.
		assertTrue(text(main).contains("西湖清洁行动"));
	}

	@Test
	public void laterTheHomeTabOffersTheGpsCityAndShowsItsActivities() {
		SPUtils.setFirstSetup(false);
		inHangzhou();
		MainActivity main = open(MainActivity.class);
		// Main resolves the GPS city in the background, so the wait ensures the chooser will offer
		// it.
		waitFor("the GPS city", () -> "杭州市".equals(SPUtils.getGPSCity()));
		tap(main, R.id.account_prov);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		CityChooseActivity choose = open(request);
		pickGpsCity(choose);
		assertTrue(choose.isFinishing());
		// The chooser's result is delivered by hand, and main then shows the city in its header.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("杭州市", ((TextView) main.findViewById(R.id.account_prov)).getText().toString().trim());
		assertEquals("杭州市", SPUtils.getChooseProvince());
		waitFor("杭州市's activity", () -> text(main).contains("西湖湖岸清洁"));
	}

	/** The row of the list whose visible text is the name, or -1. */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built through the adapter, so rows are found even when not on
			// screen. Their trimmed visible text is compared with the name.
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (server.Screen.text(row).trim().equals(name)) return i;
		}
		return -1;
	}

	@Test
	public void tabsGateLoginAndPushedOrLinkedActivitiesOpenTheirDetail() {
		MainActivity main = open(MainActivity.class);
		// Without a signed-in member, the organization tab shows a login dialog. Its right button
		// starts LoginAndChooseActivity for a result.
		tap(main, R.id.orgLayout);
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		login.findViewById(R.id.dialogRightBtn).performClick();
		Intent hub = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginAndChooseActivity.class.getName(), hub.getComponent().getClassName());

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("volunteer://open?page=activity&activityId=7"));
		link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		// A view intent with the deep link makes main start the detail screen with the link's
		// activityId as its NOTIFICATION_URI extra.
		MainActivity linked = open(link);
		Intent detail = shadowOf(linked).getNextStartedActivityForResult().intent;
		assertEquals(DetailActivity3.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("NOTIFICATION_URI"));

	}

	@Test
	public void anOpenedPushNotificationOpensMainAndTheActivityItNames() {
		// The opened notification's JSON extras name an activity. The consent page then goes on to
		// main, which opens the detail for that id.
		JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "新活动", "{\"NOTIFICATION_TYPE\":\"活动\",\"NOTIFICATION_URI\":\"9\"}");
		Activity pushed = next(open(FirstPageActivity.class));
		assertTrue(pushed instanceof MainActivity);
		Activity detail = next(pushed);
		assertTrue(detail instanceof DetailActivity3);
		assertEquals("9", detail.getIntent().getStringExtra("NOTIFICATION_URI"));
	}
}
