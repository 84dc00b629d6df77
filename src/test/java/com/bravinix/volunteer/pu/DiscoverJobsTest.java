/*
 * Exercises the discovery tab and the screens it opens. Each test seeds the backend's in-memory db
 * through the helpers below before the first screen opens, then opens MainActivity, taps views and
 * follows each started intent with next. Because results arrive asynchronously, every check goes
 * through settle, which runs the main looper 200 ms per round until the screen, list or toast
 * shows the expected words. The only per-instance state is the GreenMail server, which startMail
 * creates in the mail tests and stopMail shuts down after every test.
 */
package com.bravinix.volunteer.pu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bravinix.volunteer.pu.ui.CertificateDetailActivity;
import com.bravinix.volunteer.pu.ui.CertificatePrintActivity;
import com.bravinix.volunteer.pu.ui.DownloadAuthorizationActivity;
import com.bravinix.volunteer.pu.ui.LoginAndChooseActivity;
import com.bravinix.volunteer.pu.ui.LoveVolunteerActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.MapOrgActivity;
import com.bravinix.volunteer.pu.ui.MyWelfareActActivity;
import com.bravinix.volunteer.pu.ui.OrganizationDetailActivity2;
import com.bravinix.volunteer.pu.ui.OrganizationStarActivity;
import com.bravinix.volunteer.pu.ui.ProjectDetailActivity;
import com.bravinix.volunteer.pu.ui.ProjectListActivity;
import com.bravinix.volunteer.pu.ui.RankActivity;
import com.bravinix.volunteer.pu.ui.SearchOrgActivity;
import com.bravinix.volunteer.pu.ui.SendEmailActivity;
import com.bravinix.volunteer.pu.ui.VolunteerInfoActivity;
import com.bravinix.volunteer.pu.ui.VolunteerOrganizationActivity;
import com.bravinix.volunteer.pu.ui.VolunteerStarActivity;
import com.bravinix.volunteer.pu.ui.WebActivity;
import com.bravinix.volunteer.pu.ui.WelfareDetailActivity;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.lidroid.xutils.HttpUtils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;
import jakarta.mail.internet.MimeUtility;
import server.Model;
import server.Screen;
import server.Server;

/** The discovery tab and what it opens. */
public class DiscoverJobsTest extends AppTestBase {

	/**
	 * Runs before each test, so every screen filtering by the chosen area shows the Nanjing data
	 * seeded below and leaves out the Hangzhou data.
	 */
	@Before
	public void nanjing() {
		SPUtils.setChoosePCD("江苏省-南京市");
	}

	// ---------------- data the users made ----------------

	private static Model.Member person(String name, String sex) {
		// volunteer is given no mobile; the number is built from the id instead, so each person
		// gets a distinct one, e.g. memberID "7" gives "13970000".
		Model.Member m = volunteer(null, name);
		m.mobile = m.bundMobile = "139" + m.memberID + "0000";
		m.sex = sex;
		return m;
	}

	/**
	 * Unlike the base org, this one has coordinates for the map and no administrator membership,
	 * so no OrgMember row is created for it.
	 */
	private static Model.Organization org(String name, String province, String city, double lat, double lng) {
		Model.Organization o = new Model.Organization();
		o.id = Server.db.nextId();
		o.name = o.shortName = name;
		o.groupCode = "G" + o.id;
		o.province = province;
		o.city = city;
		o.lat = lat;
		o.lng = lng;
		Server.db.organizations.add(o);
		return o;
	}

	/**
	 * The activity ran all of yesterday, 09:00 to 17:00. Its province and city come from the
	 * organization, so area filters follow the organization.
	 */
	private static Model.Activity activity(Model.Organization o, String name) {
		Model.Activity a = new Model.Activity();
		a.id = Server.db.nextId();
		a.orgId = o.id;
		a.name = name;
		a.startDay = a.endDay = LocalDate.now().minusDays(1).toString();
		a.startHour = "09";
		a.startMinute = a.endMinute = "00";
		a.endHour = "17";
		a.province = o.province;
		a.city = o.city;
		Server.db.activities.add(a);
		return a;
	}

	/** Service time recorded for the member in the activity, daysAgo days ago. */
	private static void served(Model.Member m, Model.Activity a, int minutes, int daysAgo) {
		// sign stamps the record with the current time; restamping it lets a test push it back.
		// With 40 days the record always falls in an earlier calendar month, so it counts in
		// all-time figures but not in this month's.
		sign(a, m, minutes).createTime = Server.db.now().minusDays(daysAgo).format(server.Db.TIME);
	}

	// ---------------- driving the screens ----------------

	/** Like waitFor, but lets the clock run so the screens' delayed refreshes happen. */
	private static void settle(String what, BooleanSupplier condition) {
		// Each check first advances the clock by 200 ms, so refreshes posted with a delay can run.
		// The real-time limit and the 20 ms pause between rounds still come from waitFor.
		waitFor(what, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		});
	}

	private static void waitForText(Activity a, String words) {
		settle("\"" + words + "\" on " + a.getClass().getSimpleName(), () -> text(a).contains(words));
	}

	/** The text of every row the list's adapter holds (laid out or not). */
	private static String rows(ListView list) {
		// A view is built for each position with no recycled view, so rows that are off screen or
		// not yet laid out count too.
		StringBuilder sb = new StringBuilder();
		ListAdapter ad = list.getAdapter();
		// While no adapter is set the text is empty, so any wait on it keeps polling until one is.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Positions whose item is null are skipped.
			if (ad.getItem(i) != null) sb.append(Screen.text(ad.getView(i, null, list)));
		}
		return sb.toString();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The list under root whose rows show the words. */
	private static ListView listWith(View root, String words) {
		// The one-element array carries the match out of the lambda. The search repeats until
		// found, because pages such as the view pager's load their lists after the screen opens.
		final ListView[] found = new ListView[1];
		settle("a list with \"" + words + "\"", () -> (found[0] = find(root, words)) != null);
		return found[0];
	}

	private static ListView find(View v, String words) {
		// Depth-first search, returning the first ListView in tree order whose rows contain the
		// words. A ListView without them is still a ViewGroup, so its children are searched next.
		if (v instanceof ListView && rows((ListView) v).contains(words)) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((ViewGroup) v).getChildAt(i), words);
				if (l != null) return l;
			}
		}
		return null;
	}

	private static void waitForRow(ListView list, String words) {
		settle("a row \"" + words + "\"", () -> rows(list).contains(words));
	}

	private static void tapRow(ListView list, String words) {
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// The first row containing the words is clicked, even when several rows match.
			if (ad.getItem(i) != null && Screen.text(ad.getView(i, null, list)).contains(words)) {
				// The click gets a freshly built row view plus its position and id, as a user's
				// tap on the row would.
				list.performItemClick(ad.getView(i, null, list), i, ad.getItemId(i));
				// Idling lets the click's immediate work run, such as starting a screen or showing
				// a popup.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// The failure message includes every row's text, showing what the list held instead.
		throw new AssertionError(words + " not in " + rows(list));
	}

	private static void answer(boolean yes) {
		// Acts on the most recent dialog, which has to be showing. The right button confirms and
		// the left button declines.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(yes ? R.id.dialogRightBtn : R.id.dialogLeftBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the toast shown last (the app's toasts carry their own view). */
	private static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// With no toast this returns an empty string, so waitForToast keeps polling. If the toast
		// has its own view, that view's text is read; otherwise the plain toast text is used.
		return t == null ? "" : t.getView() != null ? Screen.text(t.getView()) : ShadowToast.getTextOfLatestToast();
	}

	private static void waitForToast(String words) {
		settle("the toast \"" + words + "\"", () -> toast().contains(words));
	}

	/** Main with the 发现 tab chosen. */
	private static MainActivity discovery() {
		MainActivity main = open(MainActivity.class);
		// findLayout is the tab switching MainActivity to its discovery page.
		tap(main, R.id.findLayout);
		return main;
	}

	// ---------------- 发现 ----------------

	@Test
	public void discoveryShowsThisMonthsStarsOfTheAreaAndTheNewWelfareMark() {
		// li serves in Nanjing this month, han in Hangzhou this month, and old 40 days ago. Only
		// li and his organization should count as this month's stars of the chosen area.
		Model.Member li = person("李雷", "男"), han = person("韩梅梅", "女"), old = person("王老", "男");
		Model.Organization xuanwu = org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80);
		Model.Organization xihu = org("西湖志愿队", "浙江省", "杭州市", 30.25, 120.15);
		served(li, activity(xuanwu, "敬老院陪伴"), 90, 0);
		served(han, activity(xihu, "湖边清洁"), 300, 0);
		// This is the first activity in the db, whichever that is. Being 40 days back keeps the
		// record out of this month's figures.
		served(old, Server.db.activities.get(0), 600, 40);
		// With the first welfare starting yesterday, the new-welfare mark is expected to show. In
		// anAreaWithNoRecordedTimeShowsNoStars this date is left untouched and the mark stays
		// gone.
		Server.db.welfares.get(0).startDay = LocalDate.now().minusDays(1).toString();

		MainActivity main = discovery();
		// Reading all the text has to wait until the stars, which arrive asynchronously, are
		// shown.
		waitForText(main, "李雷");
		String shown = text(main);
		assertTrue(shown.contains("玄武志愿者协会"));
		assertFalse(shown.contains("韩梅梅") || shown.contains("西湖志愿队") || shown.contains("王老"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.hasNewWelfareImg).getVisibility());

		tap(main, R.id.zzRel);
		// next takes the started intent off the queue, so the next call after the second tap finds
		// RankActivity rather than this screen again.
		assertTrue(next(main) instanceof VolunteerOrganizationActivity);
		tap(main, R.id.phbRel);
		assertTrue(next(main) instanceof RankActivity);
	}

	@Test
	public void aGuestIsAskedToLogInForCertificatesAndWelfare() {
		// No member is signed in within this test, so both entries ask for a login first.
		MainActivity main = discovery();
		tap(main, R.id.zyzsRel);
		// Confirming the prompt is what starts the login screen.
		answer(true);
		assertTrue(next(main) instanceof LoginAndChooseActivity);
		tap(main, R.id.flRel);
		answer(true);
		assertTrue(next(main) instanceof LoginAndChooseActivity);
	}

	@Test
	public void anAreaWithNoRecordedTimeShowsNoStars() {
		MainActivity main = discovery();
		// Nothing is seeded, so the area has no recorded time and both star sections show their
		// empty messages.
		waitForText(main, "当前城市暂无志愿者之星");
		assertTrue(text(main).contains("当前城市暂无志愿组织之星"));
		assertEquals(View.GONE, main.findViewById(R.id.hasNewWelfareImg).getVisibility());
	}

	// ---------------- 组织 ----------------

	@Test
	public void organizationsOfTheAreaAreListedAndSearchedByName() {
		Model.Organization xuanwu = org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80);
		org("鼓楼助学社", "江苏省", "南京市", 32.06, 118.78);
		org("西湖志愿协会", "浙江省", "杭州市", 30.25, 120.15);
		// A hand-built membership with status 2 (member), without the id and creation time join
		// would set.
		Model.OrgMember mo = new Model.OrgMember();
		mo.orgId = xuanwu.id;
		mo.memberId = person("李雷", "男").memberID;
		mo.status = 2;
		Server.db.orgMembers.add(mo);

		MainActivity main = discovery();
		tap(main, R.id.zzRel);
		VolunteerOrganizationActivity orgs = next(main);
		ListView all = list(orgs, R.id.listView);
		// Waiting for one Nanjing row is enough to know the list has loaded; the other checks then
		// read it directly.
		waitForRow(all, "鼓楼助学社");
		assertTrue(rows(all).contains("玄武志愿者协会"));
		assertFalse(rows(all).contains("西湖志愿协会"));

		tap(orgs, R.id.searchBtn);
		SearchOrgActivity search = next(orgs);
		((EditText) search.findViewById(R.id.searchName)).setText("协会");
		tap(search, R.id.searchText);
		ListView found = list(search, R.id.orgListView);
		waitForRow(found, "玄武志愿者协会");
		assertFalse(rows(found).contains("西湖志愿协会") || rows(found).contains("鼓楼助学社"));
		tapRow(found, "玄武志愿者协会");
		Activity detail = next(search);
		assertTrue(detail instanceof OrganizationDetailActivity2);
		// The detail screen identifies the organization by the int extra orgId.
		assertEquals(xuanwu.id, detail.getIntent().getIntExtra("orgId", 0));
	}

	@Test
	public void anEmptySearchIsRefused() {
		// The screen is opened directly with an area name and an empty search box. The refusal
		// toast is checked right after the tap, without waiting.
		SearchOrgActivity search = open(new Intent(Util.getApp(), SearchOrgActivity.class).putExtra("name", "南京市"));
		tap(search, R.id.searchText);
		assertTrue(toast().contains("未输入任何信息,请重新输入..."));
	}

	// ---------------- 地图 ----------------

	@Test
	public void theMapMarksOrganizationsNearTheDeviceAndAMarkerOpensOne() {
		Model.Organization near = org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80);
		org("鼓楼助学社", "江苏省", "南京市", 32.06, 118.78);
		org("西湖志愿协会", "浙江省", "杭州市", 30.25, 120.15);
		// The app's device position comes from these properties, which AppTestBase clears after
		// each test. At 32.04, 118.79 the two Nanjing organizations lie within about 0.02 degrees,
		// while Hangzhou is about 2 degrees away.
		System.setProperty("baidu.location.latitude", "32.04");
		System.setProperty("baidu.location.longitude", "118.79");
		System.setProperty("baidu.location.address", "江苏省南京市玄武区中山路1号");

		MainActivity main = discovery();
		tap(main, R.id.fwjdRel);
		MapOrgActivity map = next(main);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.mapView)).getMap();
		// Exactly two markers are expected: the two Nanjing organizations.
		settle("the markers", () -> baidu.getOverlays().size() == 2);
		Marker marker = null;
		// The test depends on each marker carrying its organization's id as its z-index.
		for (Object o : baidu.getOverlays()) if (((Marker) o).getZIndex() == near.id) marker = (Marker) o;
		baidu.performMarkerClick(marker);
		Activity detail = next(map);
		assertTrue(detail instanceof OrganizationDetailActivity2);
		assertEquals(near.id, detail.getIntent().getIntExtra("orgId", 0));
	}

	// ---------------- 项目 ----------------

	@Test
	public void projectsAreFilteredByTypeFundRaisingAndCampaignAndOpenTheirProgress() {
		// Giving project 2 money makes it, 西湖清洁行动, the fund-raising project in the filter checks
		// below.
		Model.Project lake = Server.db.project(2);
		lake.money = 5000;
		Model.Organization o = org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80);
		Model.Activity visit = activity(o, "探访空巢老人");
		// Linking the activity to project 1 makes its 600 recorded minutes count toward that
		// project's progress on the detail screen.
		visit.projectId = 1;
		served(person("李雷", "男"), visit, 600, 0);

		MainActivity main = discovery();
		tap(main, R.id.xmRel);
		ProjectListActivity projects = next(main);
		ListView list = list(projects, R.id.listView);
		waitForRow(list, "西湖清洁行动");
		assertTrue(rows(list).contains("关爱空巢老人"));

		tap(projects, R.id.raiseBtn);
		// Each filter tap is followed by a settle that checks both projects, so a stale list from
		// the previous filter can't pass.
		settle("fund-raising projects only", () -> !rows(list).contains("关爱空巢老人") && rows(list).contains("西湖清洁行动"));
		tap(projects, R.id.notRaiseBtn);
		settle("projects not raising funds", () -> rows(list).contains("关爱空巢老人") && !rows(list).contains("西湖清洁行动"));
		android.widget.GridView types = (android.widget.GridView) projects.findViewById(R.id.proTypeGrid);
		int environment = 4; // CodeMap.PROJECT_TYPE: 环保
		// No view is passed; the grid's click listener gets position and id 4.
		types.performItemClick(null, environment, environment);
		settle("environment projects", () -> !rows(list).contains("关爱空巢老人") && rows(list).contains("西湖清洁行动"));
		ListView campaigns = list(projects, R.id.saleActivityListView);
		// Tapping a campaign in the second list narrows the project list to that campaign's
		// projects.
		tapRow(campaigns, "公益时间捐赠");
		settle("the campaign's projects", () -> rows(list).contains("关爱空巢老人") && !rows(list).contains("西湖清洁行动"));

		tapRow(list, "关爱空巢老人");
		ProjectDetailActivity detail = next(projects);
		// The progress text is loaded asynchronously, so the check waits for it; the linked
		// activity should be listed on the same screen.
		waitForText(detail, "完成度：1%");
		assertTrue(text(detail).contains("探访空巢老人"));
	}

	// ---------------- 证书和授权书 ----------------

	private GreenMail mail;

	private void startMail() {
		// The port is read from the app's own configuration, so the app sends to this local
		// server. Authentication is off, so any login the app attempts is accepted.
		int port = Integer.parseInt(Util.getApp().getUrlByKey("mail.smtp.port").trim());
		mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		// Marks external storage as mounted for the mail tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopMail() {
		// mail is null in tests that never called startMail.
		if (mail != null) mail.stop();
	}

	/** Fills in the address, sends, and returns the message the SMTP server received. */
	private MimeMessage send(SendEmailActivity email, String to) throws Exception {
		((EditText) email.findViewById(R.id.receiveEdt)).setText(to);
		tap(email, R.id.completion_info_btn);
		// The success toast only shows the app finished sending. The server may receive the
		// message later, hence the second wait of up to 10 seconds for one message.
		waitForToast("邮件发送成功");
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		// Each mail test sends one message, so the first one received is the one just sent.
		return mail.getReceivedMessages()[0];
	}

	/** The attachment's file name, parsed from the message source (the app's javax.mail handlers shadow jakarta's here). */
	private static String attachment(MimeMessage m) throws Exception {
		// Rebuilds the multipart from the raw source; body part 1, the second part, holds the
		// attachment.
		MimeMultipart parts = new MimeMultipart(new ByteArrayDataSource(m.getRawInputStream(), m.getContentType()));
		// decodeText turns the encoded non-ASCII file name back into text such as 公益时间证书.jpg.
		return MimeUtility.decodeText(parts.getBodyPart(1).getFileName());
	}

	@Test
	public void aPrintedCertificateIsKeptInTheHistoryAndMailed() throws Exception {
		startMail();
		Model.Member me = signedIn("13800000001", "张三");
		served(me, activity(org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80), "敬老院陪伴"), 150, 0);

		MainActivity main = discovery();
		tap(main, R.id.zyzsRel);
		CertificatePrintActivity print = next(main);
		tap(print, R.id.printText);
		// Printing asks for confirmation first.
		answer(true);
		CertificateDetailActivity detail = next(print);
		Model.Certificate c = Server.db.certificates.get(0);
		assertEquals(me.memberID, c.memberId);
		// The certificate's code is expected to equal the 150 minutes recorded for the member.
		assertEquals("150", c.code);
		assertTrue(Server.db.files.containsKey("cert/" + c.sn + ".png"));
		// The new certificate's serial number should also show in the print screen's history list.
		waitForRow(list(print, R.id.historyList), c.sn);

		tap(detail, R.id.sendEmailText);
		SendEmailActivity email = next(detail);
		MimeMessage m = send(email, "friend@mail.example");
		assertEquals("志愿者打卡器公益时间证书", m.getSubject());
		assertEquals("friend@mail.example", m.getAllRecipients()[0].toString());
		assertEquals("公益时间证书.jpg", attachment(m));
	}

	@Test
	public void noCertificateWithoutRecordedTimeAndNoMailWithoutAnAddress() throws Exception {
		startMail();
		signedIn("13800000001", "张三");
		CertificatePrintActivity print = open(CertificatePrintActivity.class);
		tap(print, R.id.printText);
		answer(true);
		// The member has no recorded time, so printing is refused and nothing is stored.
		waitForToast("您还没有公益时间");
		assertTrue(Server.db.certificates.isEmpty());

		SendEmailActivity email = open(new Intent(Util.getApp(), SendEmailActivity.class)
				.putExtra("from", "DownloadAuthorizationActivity").putExtra("imgUrl", "/tmp/a.jpg"));
		tap(email, R.id.completion_info_btn);
		assertTrue(toast().contains("请输入收件人邮箱地址"));
		// The empty address is refused before anything is sent.
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void theAuthorizationLetterIsDownloadedAndMailed() throws Exception {
		startMail();
		signedIn("13800000001", "张三");
		CertificatePrintActivity print = open(CertificatePrintActivity.class);
		tap(print, R.id.authorizationText);
		DownloadAuthorizationActivity letters = next(print);
		ListView list = list(letters, R.id.downloadList);
		waitForRow(list, "南京市志愿者协会授权书");
		tapRow(list, "南京市志愿者协会授权书");
		// Tapping a letter offers its ways of use in a popup window, read here from the
		// application's shadow.
		PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ways.getContentView().findViewById(R.id.sendToEmailTxt).performClick();
		SendEmailActivity email = next(letters);
		MimeMessage m = send(email, "friend@mail.example");
		assertEquals("主管单位授权书", m.getSubject());
		assertEquals("南京市志愿者协会授权书.jpg", attachment(m));
	}

	// ---------------- 福利 ----------------

	@Test
	public void aWelfareOfferIsExchangedForPointsAndShowsAmongTheExchanged() throws Exception {
		// 150 points and 700 minutes of service, more than 10 hours, are enough for the 100-point
		// offer.
		Model.Member me = signedIn("13800000001", "张三");
		me.integral = 150;
		served(me, activity(org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80), "敬老院陪伴"), 700, 0);

		MainActivity main = discovery();
		tap(main, R.id.flRel);
		MyWelfareActActivity welfare = next(main);
		// The nationwide offers show first; switching to local and back checks that both lists
		// load.
		settle("the nationwide offers", () -> text(welfare).contains("电影票"));
		tap(welfare, R.id.localBtn);
		settle("the local offers", () -> text(welfare).contains("公交卡充值"));
		tap(welfare, R.id.nationwideBtn);
		// The offer list sits in a view pager page, so it is found by its content rather than by
		// id.
		tapRow(listWith(welfare.findViewById(R.id.viewpager), "电影票"), "电影票");
		WelfareDetailActivity detail = next(welfare);
		assertTrue(text(detail).contains("所需积分:100积分"));
		tap(detail, R.id.isUseNow);
		waitForToast("兑换成功");
		// 150 − 100 = 50 points remain, and 100 are counted as used. The point record's way of −1
		// marks the spending.
		assertEquals(50, me.integral);
		assertEquals(100, me.useIntegral);
		assertEquals(1, Server.db.orders.size());
		assertEquals(-1, Server.db.integrals.get(0).way);

		tap(detail, R.id.isUseNow);
		// A second exchange of the same offer is refused, and the points stay at 50.
		waitForToast("每人限兑换1次");
		assertEquals(50, me.integral);

		MyWelfareActActivity again = open(MyWelfareActActivity.class);
		tap(again, R.id.changedBtn);
		android.support.v4.app.Fragment changed = null;
		// The exchanged list lives in a fragment, found among the fragment manager's fragments by
		// its type.
		for (android.support.v4.app.Fragment f : again.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.bravinix.volunteer.pu.ui.ChangedWelfFragment) changed = f;
		}
		waitForRow((ListView) changed.getView().findViewById(R.id.wideList), "电影票");
	}

	@Test
	public void offersThatFailToLoadAfterTheScreenClosedShowNoError() throws Exception {
		signedIn("13800000001", "张三");
		AtomicInteger asked = new AtomicInteger();
		// route returns the handler it replaces, which the finally block puts back. Meanwhile
		// every offer request gets a 500 with an empty body.
		Server.Handler offers = Server.route("services/welfare-list.action", r -> {
			asked.incrementAndGet();
			return new Server.Raw(500, "text/plain", new byte[0]);
		});
		try {
			// The screen is destroyed right after setup, so the failed responses arrive after it
			// is gone.
			Robolectric.buildActivity(MyWelfareActActivity.class).setup().pause().stop().destroy();
			// Waits until the route was hit and no request is still running; the final idle
			// delivers any callbacks still queued. The test passes as long as none of this throws.
			waitFor("the failed lists", Duration.ofMillis(100), () -> asked.get() > 0 && HttpUtils.running() == 0);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Server.route("services/welfare-list.action", offers);
		}
	}

	@Test
	public void exchangeNeedsEnoughPointsAndServiceHours() throws Exception {
		Model.Member me = signedIn("13800000001", "张三");
		me.integral = 500;
		Intent offer = new Intent(Util.getApp(), WelfareDetailActivity.class);
		// The offer is built here and passed as the myWelfareVO extra, so the detail screen opens
		// without going through the list.
		com.bravinix.volunteer.pu.domain.WelfareVO vo = new com.bravinix.volunteer.pu.domain.WelfareVO();
		vo.setId(1);
		vo.setName("电影票");
		vo.setStartDay("2024-01-01");
		vo.setEndDay("2030-12-31");
		WelfareDetailActivity detail = open(offer.putExtra("myWelfareVO", vo));
		tap(detail, R.id.isUseNow);
		// With 500 points but no recorded time, the refusal concerns the hours.
		waitForToast("公益时间需大于10小时");
		served(me, activity(org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80), "敬老院陪伴"), 700, 0);
		me.integral = 20;
		tap(detail, R.id.isUseNow);
		// After 700 minutes of service, with points lowered to 20, the refusal concerns the
		// points.
		waitForToast("积分不足");
		assertEquals(20, me.integral);
		// Neither refusal changes the points or creates an order.
		assertTrue(Server.db.orders.isEmpty());
	}

	// ---------------- 排行榜 ----------------

	@Test
	public void rankingsOrderTheRecordedTimeByCityOrCountryAndMonthOrAllTime() {
		Model.Organization xuanwu = org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80);
		Model.Organization xihu = org("西湖志愿队", "浙江省", "杭州市", 30.25, 120.15);
		Model.Member li = person("李雷", "男"), han = person("韩梅梅", "女"), wang = person("王芳", "女");
		served(li, activity(xuanwu, "敬老院陪伴"), 120, 0);
		// First activity in the db; the city rankings below expect this time to count for 南京市.
		served(wang, Server.db.activities.get(0), 600, 40);
		served(han, activity(xihu, "湖边清洁"), 300, 0);

		RankActivity rank = open(RankActivity.class);
		ListView list = list(rank, R.id.rankList);
		// The default ranking is the city's month: only li, since wang's time is 40 days old and
		// han's is in Hangzhou.
		waitForRow(list, "李雷");
		assertFalse(rows(list).contains("王芳") || rows(list).contains("韩梅梅"));
		tap(rank, R.id.citySummRank);
		// City, all time: wang's 600 minutes rank above li's 120, and han stays out.
		settle("the city's all-time ranking", () -> rows(list).indexOf("王芳") >= 0 && rows(list).indexOf("王芳") < rows(list).indexOf("李雷"));
		assertFalse(rows(list).contains("韩梅梅"));
		tap(rank, R.id.countryMonthRank);
		// Country, this month: han's 300 rank above li's 120, and wang's older time stays out.
		settle("the country's month ranking", () -> rows(list).indexOf("韩梅梅") >= 0 && rows(list).indexOf("韩梅梅") < rows(list).indexOf("李雷"));
		assertFalse(rows(list).contains("王芳"));
		tap(rank, R.id.countrySummRank);
		settle("the country's all-time ranking", () -> rows(list).contains("王芳") && rows(list).contains("韩梅梅"));
		String all = rows(list);
		// Country, all time: 600 > 300 > 120 gives wang, han, li, each row showing its city.
		assertTrue(all.indexOf("王芳") < all.indexOf("韩梅梅") && all.indexOf("韩梅梅") < all.indexOf("李雷"));
		assertTrue(all.contains("南京市") && all.contains("杭州市"));

		tapRow(list, "韩梅梅");
		Activity info = next(rank);
		assertTrue(info instanceof VolunteerInfoActivity);
		// The profile screen gets the member id as a string extra, unlike the organization
		// screens' int orgId.
		assertEquals(han.memberID, info.getIntent().getStringExtra("memberId"));
	}

	// ---------------- 爱公益 ----------------

	@Test
	public void corporateFootprintsOpenTheirPage() {
		MainActivity main = discovery();
		tap(main, R.id.qyRel);
		LoveVolunteerActivity love = next(main);
		ListView list = list(love, R.id.listView);
		waitForRow(list, "绿色出行公益行");
		// The footprint's date is shown with its day apart from its year and month. On failure the
		// rows are printed as the message.
		assertTrue(rows(list), rows(list).contains("12日") && rows(list).contains("2024.03"));
		tapRow(list, "绿色出行公益行");
		WebActivity page = next(love);
		// The tapped row opens the web screen with the footprint's own url.
		assertEquals(Server.db.companyFoots.get(0).url, page.getIntent().getStringExtra("url"));
		assertTrue(text(page).contains("爱公益详情"));
	}

	// ---------------- 之星 ----------------

	@Test
	public void volunteerStarsAreListedMonthByMonth() {
		Model.Organization xuanwu = org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80);
		Model.Activity a = activity(xuanwu, "敬老院陪伴");
		Model.Member li = person("李雷", "男"), wang = person("王芳", "女");
		served(li, a, 120, 0);
		served(wang, a, 600, 40);
		// The first seven characters of the ISO date: year and month, as the star list labels its
		// months.
		String thisMonth = LocalDate.now().toString().substring(0, 7);

		MainActivity main = discovery();
		tap(main, R.id.volunteerStarTxt);
		VolunteerStarActivity stars = next(main);
		ListView list = list(stars, R.id.listView);
		waitForRow(list, "李雷");
		assertTrue(rows(list).contains(thisMonth));
		assertFalse(rows(list).contains("王芳"));
		ListAdapter ad = list.getAdapter();
		// The last adapter position is the load-more footer; clicking it brings the earlier month
		// holding wang's time.
		ad.getView(ad.getCount() - 1, null, list).performClick(); // the footer: 点击加载更多
		waitForRow(list, "王芳");
		tapRow(list, "王芳");
		assertEquals(wang.memberID, next(stars).getIntent().getStringExtra("memberId"));
	}

	@Test
	public void organizationStarsOfTheMonthOpenTheOrganization() {
		Model.Organization xuanwu = org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80);
		served(person("李雷", "男"), activity(xuanwu, "敬老院陪伴"), 120, 0);

		MainActivity main = discovery();
		// Waits for main's own load of this month's stars before opening the star screen.
		waitForText(main, "玄武志愿者协会");
		tap(main, R.id.volunteerOrgTxt);
		OrganizationStarActivity stars = next(main);
		ListView list = list(stars, R.id.listView);
		waitForRow(list, "玄武志愿者协会");
		tapRow(list, "玄武志愿者协会");
		assertEquals(xuanwu.id, next(stars).getIntent().getIntExtra("orgId", 0));
	}

	// ---------------- 别人的资料 ----------------

	@Test
	public void anotherVolunteersProfileShowsFootprintsAndThePhoneOnlyIfPublic() {
		Model.Member li = person("李雷", "男");
		li.integral = 30;
		served(li, activity(org("玄武志愿者协会", "江苏省", "南京市", 32.05, 118.80), "敬老院陪伴"), 150, 0);

		VolunteerInfoActivity info = open(new Intent(Util.getApp(), VolunteerInfoActivity.class).putExtra("memberId", li.memberID));
		waitForRow(list(info, R.id.listView), "敬老院陪伴");
		String shown = text(info);
		// 150 minutes show as hours and 30 minutes; only the minutes part is matched.
		assertTrue(shown.contains("李雷") && shown.contains("积分:30") && shown.contains("1颗星志愿者") && shown.contains("小时30分钟"));
		assertTrue(((TextView) info.findViewById(R.id.phoneText)).getText().toString().contains(li.mobile));

		// A fresh profile screen has to pick up the change, so a second one is opened instead of
		// refreshing the first.
		li.mobileVisibility = -1;
		VolunteerInfoActivity hidden = open(new Intent(Util.getApp(), VolunteerInfoActivity.class).putExtra("memberId", li.memberID));
		waitForRow(list(hidden, R.id.listView), "敬老院陪伴");
		assertFalse(text(hidden).contains(li.mobile));
	}

	// ---------------- 网页 ----------------

	private static String fetch(String address) throws Exception {
		// Fails on any status other than 200. The body is read as UTF-8 so the Chinese words can
		// be matched.
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theInformationPagesAreServedAndOpenedInTheWebScreen() throws Exception {
		// These hosts are reserved example domains, so each fetch succeeds only because the test's
		// server answers for them.
		assertTrue(fetch("https://www.volunteer-app.example/team/index.action").contains("智慧团建"));
		assertTrue(fetch("http://wap.volunteer-app.example/level.html").contains("评级说明"));
		assertTrue(fetch("https://www.volunteer.example/wap/money-desc.html").contains("公益钱包"));
		assertTrue(fetch("https://www.volunteer-service.example/wap/volunteer/insurance.action").contains("保险"));
		assertTrue(fetch("https://www.app-host.example/wap/print-desc.html").contains("打印说明"));
		assertTrue(fetch("http://wap.app-host.example/rule.html").contains("积分规则"));

		MainActivity main = discovery();
		tap(main, R.id.qnzsRel);
		WebActivity voice = next(main);
		assertTrue(text(voice).contains("青年之声"));
		// This entry loads an outside site directly in the web view, so the check is the last URL
		// loaded rather than a started intent.
		assertEquals("http://sns.qnzs.youth.cn/", shadowOf((android.webkit.WebView) voice.findViewById(R.id.webView)).getLastLoadedUrl());

		// The notification extras make MainActivity start the web screen with the notice type as
		// its title and the given url.
		Intent pushed = new Intent(Util.getApp(), MainActivity.class).putExtra("NOTIFICATION_TYPE", "寻人启事")
				.putExtra("NOTIFICATION_URI_WEBSITE", "https://www.volunteer-app.example/wap/privacyApp.html");
		MainActivity fromPush = open(pushed);
		WebActivity notice = next(fromPush);
		assertTrue(text(notice).contains("寻人启事"));
		assertEquals("https://www.volunteer-app.example/wap/privacyApp.html", notice.getIntent().getStringExtra("url"));
	}
}
