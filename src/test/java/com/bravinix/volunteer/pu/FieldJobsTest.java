/*
 * Robolectric tests drive the volunteer app's field screens against the in-process server in
 * `server.Server`, whose `db` lists they seed directly and read back to check what the app sent.
 * Location comes from system properties set by `at`, the camera from synthetic QR preview frames
 * pushed by `show`, and album or camera results from files written to the shadow external storage.
 * Screens are reached by tapping through and taking the next started activity. Results are judged
 * from the latest toast, the latest dialog, the next started intent, or the records left in
 * `Server.db`. Pull-to-refresh lists need `later()` before their rows are polled.
 */
package com.bravinix.volunteer.pu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinix.volunteer.pu.ui.ActivitySceneActivity2;
import com.bravinix.volunteer.pu.ui.DetailActivity3;
import com.bravinix.volunteer.pu.ui.FirstHintActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.MapSignActivity;
import com.bravinix.volunteer.pu.ui.MoveLocationActivity;
import com.bravinix.volunteer.pu.ui.MyEvaluateActivity;
import com.bravinix.volunteer.pu.ui.PostActivity3;
import com.bravinix.volunteer.pu.ui.PostEvaluateActActivity;
import com.bravinix.volunteer.pu.ui.PostEvaluateVolunteerActivity;
import com.bravinix.volunteer.pu.ui.RuleWebViewActivity;
import com.bravinix.volunteer.pu.ui.SaleActivityDetailActivity;
import com.bravinix.volunteer.pu.ui.SaleNumberActivity;
import com.bravinix.volunteer.pu.ui.SendPicActivity;
import com.bravinix.volunteer.pu.ui.SendWeiVolunteerActivity;
import com.bravinix.volunteer.pu.ui.MoreServiceBaseActActivity;
import com.bravinix.volunteer.pu.ui.ServiceBaseActivity;
import com.bravinix.volunteer.pu.ui.ServiceBaseDetailActivity;
import com.bravinix.volunteer.pu.ui.VolunteerTimeInActivity;
import com.bravinix.volunteer.pu.ui.WaiteCommVolunteerListActivity;
import com.bravinix.volunteer.pu.ui.WeiVolunteerActivity;
import com.bravinix.volunteer.pu.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import server.Model;
import server.Screen;
import server.Server;

/** Scanning and signing, scene photos, help requests, evaluations, donating time, service bases. */
public class FieldJobsTest extends AppTestBase {

	/** 活动地点：南京鼓楼。 */
	private static final double LAT = 32.0603, LNG = 118.7969;

	/** The location setting: where the device is. */
	private static void at(double lat, double lng) {
		// These properties stay set for the rest of the JVM until overwritten, so a second call
		// moves the device, as the 3 km tests do between scans.
		System.setProperty("baidu.location.latitude", String.valueOf(lat));
		System.setProperty("baidu.location.longitude", String.valueOf(lng));
		// City and address are the same whatever the coordinates; the help-request sender shows
		// this address as the located place.
		System.setProperty("baidu.location.city", "南京市");
		System.setProperty("baidu.location.address", "江苏省南京市鼓楼区中山路1号");
	}

	/** An activity at the venue, days from today, all day long (so today's is under way). */
	private static Model.Activity activity(Model.Organization o, Model.Member creator, String name, int startDays, int endDays) {
		Model.Activity a = new Model.Activity();
		// The id comes from `Server.db.nextId()`, and `activityCode` is derived from it. For
		// example, id 7 gives code "A7", which a scan test encodes as "activity:A7".
		a.id = Server.db.nextId();
		a.orgId = o.id;
		a.createUser = creator.memberID;
		a.name = name;
		a.activityCode = "A" + a.id;
		// Offsets count from today: 0,0 is under way today; -3,-3 ended three days ago, as
		// evaluations and donations need; 2,2 lies in the future, as the service-base tests use.
		a.startDay = LocalDate.now().plusDays(startDays).toString();
		a.endDay = LocalDate.now().plusDays(endDays).toString();
		// From 00:00 to 23:59 covers any test time of day. The span is 23×60+59 = 1439 minutes,
		// which the recorder screen shows as 23小时59分钟.
		a.startHour = "00";
		a.startMinute = "00";
		a.endHour = "23";
		a.endMinute = "59";
		a.province = "江苏省";
		a.city = "南京市";
		a.district = "鼓楼区";
		a.address = "中山路1号";
		// The venue constants; every distance set through `at` is measured from this point.
		a.lat = LAT;
		a.lng = LNG;
		a.createTime = Server.db.nowText();
		// The list holds this same object, so fields set on the returned activity afterwards, such
		// as `serveObjId`, are seen by the server.
		Server.db.activities.add(a);
		return a;
	}

	/** Service time recorded on the activity's last day. */
	private static Model.SignRecord record(Model.Activity a, Model.Member m, int minutes) {
		Model.SignRecord s = sign(a, m, minutes);
		// The record is dated 18:00 on the activity's last day. For example, endDays -3 gives the
		// date three days back followed by " 18:00:00".
		s.createTime = a.endDay + " 18:00:00";
		return s;
	}

	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returning "" rather than null lets `toast().equals(...)` inside `waitFor` simply fail
		// and poll again before any toast exists.
		if (t == null) return "";
		// A toast with a custom view is read through its view text, trimmed. Otherwise the
		// shadow's recorded text is used, and `String.valueOf` turns a null there into "null".
		return t.getView() != null ? Screen.text(t.getView()).trim() : String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static void answer(boolean yes) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails at once if the latest dialog is not showing. Right button means yes, left means
		// no.
		assertTrue(d.isShowing());
		d.findViewById(yes ? R.id.dialogRightBtn : R.id.dialogLeftBtn).performClick();
		// Idling the main looper runs whatever the click posted, so started activities and dialogs
		// exist when the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the row of the list whose item or visible text contains the words. */
	private static void pick(ListView list, String words) {
		// The delayed first request must be sent before polling, or the list stays empty and the
		// wait times out.
		later();
		try {
			waitFor("\"" + words + "\" listed", () -> position(list, words) >= 0);
		} catch (AssertionError e) {
			// On timeout the error is rethrown with the row count and the list's visible text, to
			// show what was listed instead.
			throw new AssertionError(e.getMessage() + " in " + list.getAdapter().getCount() + " rows: " + Screen.text(list), e);
		}
		// The position is looked up again after the wait because the adapter may have changed
		// while polling.
		int i = position(list, words);
		// Clicks with a null view but the adapter's real item id, then idles so the started screen
		// or posted work is ready.
		list.performItemClick(null, i, list.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the pull-to-refresh lists send their delayed first request. */
	private static void later() {
		// Advances the main looper clock by 600 ms, running every delayed post due within that
		// window.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
	}

	private static int position(ListView list, String words) {
		// The adapter is re-checked on each pass, so a list with no adapter yields -1. The first
		// matching row wins.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows whose item is null are skipped.
			if (item == null) continue;
			// A fresh row view, built with no convertView, reflects the adapter's current data
			// without depending on the ListView's layout.
			View row = list.getAdapter().getView(i, null, list);
			if (Screen.text(row).contains(words)) return i;
		}
		return -1;
	}

	private static File picture(String name) throws Exception {
		// Storage must read as mounted for `getExternalStorageDirectory` to be used. The picture
		// goes under DCIM, with parent folders created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank 400×300 ARGB bitmap written as PNG; the quality argument 100 is ignored for
			// lossless PNG.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The activity's detail screen, loaded. */
	private static DetailActivity3 detail(Model.Activity a) {
		// The activity id goes in as a string extra, for example id 12 as "12". The screen counts
		// as loaded once the activity's name appears.
		DetailActivity3 d = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity3.class).putExtra("NOTIFICATION_URI", a.id + ""));
		waitFor("the detail", () -> text(d).contains(a.name));
		return d;
	}

	// ---------------- 扫一扫 ----------------

	/** 首页 → 扫一扫 with GPS on and the camera and location permissions granted. */
	private static CaptureActivity scanner() {
		Context app = RuntimeEnvironment.getApplication();
		// GPS is enabled and camera and coarse-location permissions granted before the tap, since
		// a disabled GPS makes the scan tap show a dialog instead of the scanner.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA");
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.scanRel);
		return (CaptureActivity) next(main);
	}

	/** The camera shows a QR code of the text: a preview frame (Y plane first) goes to the preview callback. */
	private static void show(CaptureActivity capture, String text) throws Exception {
		// The frame uses a 4:2:0 YUV layout: 300×300×3/2 = 135000 bytes. The first 90000 are the
		// luminance plane and the chroma bytes stay zero.
		int size = 300;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		byte[] frame = new byte[size * size * 3 / 2];
		for (int y = 0; y < size; y++) {
			// `qr.get(x, y)` takes column then row. Dark modules become luminance 0 and light ones
			// 255, stored row by row at index y×300+x.
			for (int x = 0; x < size; x++) frame[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
		}
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		// The preview size is set to the frame's own 300×300 so the callback reads the buffer with
		// matching dimensions.
		p.setPreviewSize(size, size);
		camera.setParameters(p);
		// The frame goes straight to the activity's preview callback; no real camera preview runs.
		capture.onPreviewFrame(frame, camera);
		camera.release();
	}

	@Test
	public void scanningAVolunteerCardRecordsTheirTimeAndASecondRecordIsConfirmedFirst() throws Exception {
		Model.Member recorder = signedIn("13800000001", "王记录");
		Model.Member v = volunteer("13800000002", "李志愿");
		// The recorder creates the organization and an activity running all of today, so there is
		// something to record for.
		Model.Activity a = activity(org("鼓楼志愿者协会", recorder), recorder, "社区助老", 0, 0);
		CaptureActivity capture = scanner();
		show(capture, "volunteer:" + v.volunteerCode);
		VolunteerTimeInActivity confirm = (VolunteerTimeInActivity) next(capture);
		assertTrue(text(confirm).contains("李志愿"));
		// The whole 00:00–23:59 span is offered as the time to record.
		assertTrue(text(confirm).contains("23小时59分钟"));
		tap(confirm, R.id.completion_info_btn);
		// The screen finishes once the server has answered. Exactly one record then ties the
		// volunteer, the activity and the recorder, with a positive time.
		waitFor("the record", confirm::isFinishing);
		assertEquals(1, Server.db.signs.size());
		Model.SignRecord s = Server.db.signs.get(0);
		assertEquals(v.memberID, s.memberId);
		assertEquals(a.id, s.activityId);
		assertEquals(recorder.memberID, s.recorder);
		assertTrue(s.times > 0);

		// the same volunteer again today: the recorder is asked before a second record
		CaptureActivity again = scanner();
		show(again, "volunteer:" + v.volunteerCode);
		VolunteerTimeInActivity second = (VolunteerTimeInActivity) next(again);
		tap(second, R.id.completion_info_btn);
		waitFor("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已签到,是否再次签到"));
		// Answering yes records again, giving two records.
		answer(true);
		waitFor("the second record", second::isFinishing);
		assertEquals(2, Server.db.signs.size());
	}

	@Test
	public void scanningAsksToLogInAndThenToSwitchOnTheGps() throws Exception {
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.scanRel);
		// Not yet signed in, the scan tap only shows the login-required dialog.
		assertTrue(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录后才能访问"));
		signedIn("13800000017", "许志愿");
		Context app = RuntimeEnvironment.getApplication();
		// Signed in but with GPS off, the tap asks to turn location on. Yes opens the system
		// location-source settings.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity again = open(MainActivity.class);
		tap(again, R.id.scanRel);
		assertTrue(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无法获取你的位置信息"));
		answer(true);
		Intent settings = shadowOf(again).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
	}

	@Test
	public void aRecorderWithNothingToRecordGetsTheNoticeAndUnknownCodesAreRefused() throws Exception {
		signedIn("13800000003", "赵记录");
		Model.Member v = volunteer("13800000004", "钱志愿");
		CaptureActivity capture = scanner();
		show(capture, "volunteer:" + v.volunteerCode);
		// With no activity of his own to record for, the recorder is sent to the hint screen
		// instead of the time screen.
		assertTrue(next(capture) instanceof FirstHintActivity);

		CaptureActivity other = scanner();
		show(other, "volunteer:nobody");
		// An unknown volunteer code ends in a refusal toast and the scanner finishing.
		waitFor("the refusal", () -> toast().equals("无效的志愿者二维码"));
		assertTrue(other.isFinishing());

		CaptureActivity foreign = scanner();
		show(foreign, "https://example.com/");
		// Text that is not one of the app's codes is refused at once, so no wait is needed.
		assertEquals("无法识别的二维码", toast());
		assertTrue(foreign.isFinishing());
	}

	@Test
	public void scanningTheActivityCodeSignsInOnlyWithin3km() throws Exception {
		Model.Member me = signedIn("13800000005", "孙志愿");
		Model.Member admin = volunteer("13800000006", "周管理");
		Model.Activity a = activity(org("鼓楼志愿者协会", admin), admin, "河道清洁", 0, 0);
		// The signed-in volunteer applies first, so the activity code scan concerns an activity he
		// joined.
		apply(a, me, 2);
		// 0.1° of latitude is about 0.1 × 111 km ≈ 11.1 km, beyond 3 km, so nothing is recorded.
		at(LAT + 0.1, LNG); // about 11 km north
		CaptureActivity far = scanner();
		show(far, "activity:" + a.activityCode);
		waitFor("the refusal", () -> toast().equals("不在有效打卡范围内"));
		assertTrue(Server.db.signs.isEmpty());

		// 0.01° of latitude is about 1.1 km, inside 3 km, so the sign-in is accepted.
		at(LAT + 0.01, LNG); // about 1 km
		CaptureActivity near = scanner();
		show(near, "activity:" + a.activityCode);
		waitFor("the sign-in", () -> toast().equals("签入成功"));
		assertEquals(me.memberID, Server.db.signs.get(0).memberId);
	}

	// ---------------- 地图签到 ----------------

	@Test
	public void signingInAndOutOnTheMapFromTheDetailScreen() throws Exception {
		Model.Member me = signedIn("13800000007", "吴志愿");
		Model.Member admin = volunteer("13800000008", "郑管理");
		Model.Activity a = activity(org("鼓楼志愿者协会", admin), admin, "图书整理", 0, 0);
		apply(a, me, 2);
		// 0.01° of longitude at 32° north is about 111 km × cos 32° × 0.01 ≈ 0.94 km, within
		// range.
		at(LAT, LNG + 0.01);
		DetailActivity3 detail = detail(a);
		tap(detail, R.id.mapSignText);
		MapSignActivity map = (MapSignActivity) next(detail);
		// The map screen shows its counters once the volunteer's records are loaded: none
		// completed yet.
		waitFor("my records", () -> text(map).contains("0人完成活动"));
		tap(map, R.id.signInText);
		// Signing in creates the record, and the screen counts one sign-in/sign-out visit.
		waitFor("signed in", () -> !Server.db.signs.isEmpty() && text(map).contains("1人次签入签出"));
		tap(map, R.id.signOutText);
		waitFor("signed out", () -> text(map).contains("1人完成活动"));
		// Signing out completes that same record rather than adding a second one.
		assertNotNull(Server.db.signs.get(0).signOutTime);

		// farther than 3 km the map refuses before asking the server
		at(LAT + 0.1, LNG);
		// A fresh detail and map screen pick up the moved location of about 11 km.
		DetailActivity3 detail2 = detail(a);
		tap(detail2, R.id.mapSignText);
		MapSignActivity far = (MapSignActivity) next(detail2);
		waitFor("my records", () -> text(far).contains("1人完成活动"));
		// The button is made clickable so the tap reaches the range check, whatever state the
		// screen left it in after one completed visit.
		far.findViewById(R.id.signInText).setClickable(true);
		tap(far, R.id.signInText);
		assertTrue(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不在有效打卡范围内"));
		// The range refusal happens on the device, so the record count stays at one.
		assertEquals(1, Server.db.signs.size());
	}

	@Test
	public void signingInBeforeTheFirstFixIsRefusedAndNothingRecorded() throws Exception {
		Model.Member me = signedIn("13800000031", "秦志愿");
		Model.Member admin = volunteer("13800000032", "尤管理");
		Model.Activity a = activity(org("鼓楼志愿者协会", admin), admin, "图书整理", 0, 0);
		apply(a, me, 2);
		at(LAT, LNG);
		DetailActivity3 detail = detail(a);
		tap(detail, R.id.mapSignText);
		// the screen is up, but the location client's first fix has not come through yet
		MapSignActivity map = Robolectric.buildActivity(MapSignActivity.class, shadowOf(detail).getNextStartedActivity()).create().start().resume().get();
		tap(map, R.id.signInText);
		assertTrue(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不在有效打卡范围内"));
		assertTrue(Server.db.signs.isEmpty());
	}

	// ---------------- 活动现场照片 ----------------

	@Test
	public void anOnSitePhotoIsUploadedAndShownOnTheActivityScene() throws Exception {
		Model.Member me = signedIn("13800000009", "冯志愿");
		Model.Activity a = activity(org("鼓楼志愿者协会", me), me, "公园植树", 0, 0);
		// The picture must exist before the album result that points at it is delivered.
		File photo = picture("scene.png");
		DetailActivity3 detail = detail(a);
		tap(detail, R.id.sceneText);
		ActivitySceneActivity2 scene = (ActivitySceneActivity2) next(detail);
		assertTrue(text(scene).contains("活动现场"));
		tap(scene, R.id.completion_info_btn);
		// The scene's publish button opens a popup; its pick-photo button starts the album for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent album = shadowOf(scene).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album result is played back with the picture's file Uri as its data.
		shadowOf(scene).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		SendPicActivity send = (SendPicActivity) next(scene);
		((EditText) send.findViewById(R.id.saySomethingTxt)).setText("大家在种树");
		tap(send, R.id.completion_info_btn);
		waitFor("the published photo", () -> !Server.db.scenes.isEmpty());
		Model.Scene s = Server.db.scenes.get(0);
		assertEquals("大家在种树", s.content);
		assertEquals(a.id, s.activityId);
		// The stored image is a URL under the fake image host. The part after the prefix keys
		// `Server.db.files`, proving the upload arrived.
		assertTrue(s.imgm.startsWith("http://img.volunteer-app.example/"));
		assertNotNull(Server.db.files.get(s.imgm.substring("http://img.volunteer-app.example/".length())));
		waitFor("the closed sender", send::isFinishing);
		// The sender closes with result code 200.
		assertEquals(200, shadowOf(send).getResultCode());
		// The result is handed back to the scene by hand; the scene then reloads its list.
		shadowOf(scene).receiveResult(send.getIntent(), 200, send.getIntent());
		ListView scenes = (ListView) scene.findViewById(R.id.sceneList);
		later();
		waitFor("the photo on the scene", () -> position(scenes, "大家在种树") >= 0);
	}

	@Test
	public void cancellingMyLikeOnASceneKeepsTheOtherLikersNames() throws Exception {
		Model.Member me = signedIn("13800000010", "张三");
		Model.Member other = volunteer("13800000011", "张三丰");
		Model.Activity a = activity(org("鼓楼志愿者协会", me), me, "公园植树", 0, 0);
		// The likers are stored in the order other, then me, and the row shows their names joined
		// with a comma in that order.
		Model.Scene s = scene(a, me, "大家在种树", "");
		// The two names overlap, so checking that exactly 张三丰 remains tells removal by member
		// apart from removal by text.
		s.likers.add(other.memberID);
		s.likers.add(me.memberID);
		DetailActivity3 detail = detail(a);
		tap(detail, R.id.sceneText);
		ActivitySceneActivity2 scene = (ActivitySceneActivity2) next(detail);
		ListView scenes = (ListView) scene.findViewById(R.id.sceneList);
		later();
		waitFor("the scene", () -> position(scenes, "张三丰,张三") >= 0);
		int i = position(scenes, "大家在种树");
		scenes.getAdapter().getView(i, null, scenes).findViewById(R.id.agreeBtn).performClick();
		waitFor("the cancelled like", () -> s.likers.size() == 1 && position(scenes, "张三丰,张三") < 0);
		// The row is rebuilt to read the likers text after the server's answer.
		TextView likers = (TextView) scenes.getAdapter().getView(i, null, scenes).findViewById(R.id.agreeUsers);
		assertEquals("张三丰", likers.getText().toString());
	}

	// ---------------- 求帮助 ----------------

	@Test
	public void helpRequestsNearbyAreListedAndTheRequesterCanBeCalled() throws Exception {
		Model.SmallRequire r = new Model.SmallRequire();
		r.id = Server.db.nextId();
		// The requester id is arbitrary; only the content, address and phone are checked through
		// the screen.
		r.memberId = "x";
		r.content = "帮忙搬运书籍";
		r.address = "鼓楼区中山路1号";
		r.phone = "13900000000";
		r.imgs = "";
		r.createTime = Server.db.nowText();
		Server.db.smallRequires.add(r);
		// The device is put at the venue so the request counts as nearby.
		at(LAT, LNG);
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.helpRel);
		WeiVolunteerActivity help = (WeiVolunteerActivity) next(main);
		ListView list = (ListView) help.findViewById(R.id.listView);
		waitFor("the request", () -> position(list, "帮忙搬运书籍") >= 0);
		int i = position(list, "帮忙搬运书籍");
		// The contact button asks for confirmation, and yes places a call to the stored phone via
		// ACTION_CALL.
		list.getAdapter().getView(i, null, list).findViewById(R.id.connectionText).performClick();
		answer(true);
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000000", call.getDataString());
	}

	@Test
	public void withoutALocationNoHelpRequestsAreAsked() {
		// No location is set here, so the help screen reports the GPS failure instead of loading
		// requests.
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.helpRel);
		WeiVolunteerActivity help = (WeiVolunteerActivity) next(main);
		waitFor("the notice", () -> toast().equals("GPS位置获取失败，无法获取数据"));
	}

	@Test
	public void postingAHelpRequestWithATakenPhotoAndThePlace() throws Exception {
		Model.Member me = signedIn("13800000010", "陈求助");
		at(LAT, LNG);
		// Storage is mounted so the camera output file can be created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WeiVolunteerActivity help = open(WeiVolunteerActivity.class);
		tap(help, R.id.camera);
		SendWeiVolunteerActivity send = (SendWeiVolunteerActivity) next(help);
		assertTrue(text(send).contains("江苏省南京市鼓楼区中山路1号"));
		// Submitting with an empty description is refused with a toast, and nothing is posted.
		tap(send, R.id.completion_info_btn);
		assertEquals("描述为空", toast());
		((EditText) send.findViewById(R.id.contentEdit)).setText("老人需要陪同就医");
		android.widget.GridView grid = (android.widget.GridView) send.findViewById(R.id.noScrollgridview);
		// The first grid cell opens the photo popup; taking a photo starts the camera with an
		// output Uri.
		grid.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is played by writing a PNG to the output path and returning OK with no data,
		// since the picture lives in the file.
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
		// a place picked on the map replaces the located address
		System.setProperty("baidu.location.address", "江苏省南京市玄武区北京东路41号");
		tap(send, R.id.addressText);
		MoveLocationActivity map = (MoveLocationActivity) next(send);
		ListView places = (ListView) map.findViewById(R.id.main_pois);
		waitFor("the places near", () -> places.getCount() > 0);
		places.performItemClick(null, 0, 0);
		waitFor("the picked place", map::isFinishing);
		// The map's result is relayed back to the sender by hand.
		shadowOf(send).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		tap(send, R.id.completion_info_btn);
		waitFor("the posted request", () -> !Server.db.smallRequires.isEmpty());
		Model.SmallRequire r = Server.db.smallRequires.get(0);
		assertEquals("老人需要陪同就医", r.content);
		assertEquals(me.memberID, r.memberId);
		assertTrue(r.address.contains("北京东路41号"));
		// The posted request carries the new address and an uploaded image URL.
		assertTrue(r.imgs.startsWith("http://img.volunteer-app.example/"));
	}

	// ---------------- 评价 ----------------

	@Test
	public void evaluatingTheOrganizationAndMyVolunteersFromTheHomePrompt() throws Exception {
		Model.Member me = signedIn("13800000011", "褚志愿");
		Model.Member admin = volunteer("13800000012", "卫管理");
		Model.Member v = volunteer("13800000013", "蒋志愿");
		Model.Activity joined = activity(org("鼓楼志愿者协会", admin), admin, "敬老院陪伴", -3, -3);
		record(joined, me, 120);
		Model.Activity mine = activity(org("玄武志愿者协会", me), me, "河道清洁", -2, -2);
		record(mine, v, 90);
		MainActivity main = open(MainActivity.class);
		waitFor("the prompt", () -> text(main).contains("您有1待评价活动"));
		tap(main, R.id.waitCommentText);
		MyEvaluateActivity list = (MyEvaluateActivity) next(main);
		// The points row opens the rules web page.
		tap(list, R.id.myIntegralRel);
		assertTrue(next(list) instanceof RuleWebViewActivity);
		ListView rows = (ListView) list.findViewById(R.id.waitEvaluateList);
		// My joined activity leads to rating its organization.
		pick(rows, "敬老院陪伴");
		PostEvaluateActActivity rateOrg = (PostEvaluateActActivity) next(list);
		// Submitting before any rating is set is refused with a toast.
		tap(rateOrg, R.id.completion_info_btn);
		assertEquals("请进行评价", toast());
		for (int id : new int[]{R.id.veracityBar, R.id.specialityBar, R.id.continuityBar, R.id.satisfactionBar}) {
			((RatingBar) rateOrg.findViewById(id)).setRating(4);
		}
		((EditText) rateOrg.findViewById(R.id.contentEdt)).setText("组织得很好");
		tap(rateOrg, R.id.completion_info_btn);
		waitFor("the evaluation", rateOrg::isFinishing);
		Model.OrgComment c = Server.db.orgComments.get(0);
		assertEquals(joined.id, c.activityId);
		// The first rating bar's 4 is stored as `accuracys`.
		assertEquals(4, c.accuracys);
		assertEquals("组织得很好", c.comment);

		// My own activity leads instead to the list of its volunteers, each rated one by one.
		pick(rows, "河道清洁");
		WaiteCommVolunteerListActivity volunteers = (WaiteCommVolunteerListActivity) next(list);
		pick((ListView) volunteers.findViewById(R.id.listView), "蒋志愿");
		PostEvaluateVolunteerActivity rate = (PostEvaluateVolunteerActivity) next(volunteers);
		tap(rate, R.id.commentGoodsLin);
		tap(rate, R.id.completion_info_btn);
		// The test expects this choice to store an `orgRating` of 2 on the volunteer's record.
		waitFor("the rating", () -> Server.db.signs.stream().anyMatch(s -> s.memberId.equals(v.memberID) && s.orgRating == 2));
	}

	@Test
	public void afterRatingAVolunteerTheListStartsAgainAtTheFirstPage() throws Exception {
		Model.Member me = signedIn("13800000041", "冯志愿");
		Model.Activity mine = activity(org("玄武志愿者协会", me), me, "河道清洁", -2, -2);
		String names = "甲乙丙丁戊己庚辛壬癸子";
		// Eleven volunteers with distinct phone numbers and one-character names, each with 60
		// minutes on the same activity.
		for (int i = 0; i < names.length(); i++) record(mine, volunteer("138000001" + (10 + i), names.charAt(i) + "志愿"), 60);
		MyEvaluateActivity evaluations = open(MyEvaluateActivity.class);
		pick((ListView) evaluations.findViewById(R.id.waitEvaluateList), "河道清洁");
		WaiteCommVolunteerListActivity volunteers = (WaiteCommVolunteerListActivity) next(evaluations);
		ListView list = (ListView) volunteers.findViewById(R.id.listView);
		later();
		waitFor("the first page", () -> position(list, "甲志愿") >= 0);
		// The last row is the footer; clicking it loads the next page, which holds the eleventh
		// volunteer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer: 点击加载更多
		pick(list, "子志愿");
		PostEvaluateVolunteerActivity rate = (PostEvaluateVolunteerActivity) next(volunteers);
		tap(rate, R.id.commentGoodsLin);
		tap(rate, R.id.completion_info_btn);
		waitFor("the rating", rate::isFinishing);
		// The rating's result is relayed to the list by hand. The list then reloads from the first
		// page and shows the ten still waiting.
		shadowOf(volunteers).receiveResult(rate.getIntent(), shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		waitFor("the ten still waiting", () -> position(list, "子志愿") < 0 && position(list, "甲志愿") >= 0 && position(list, "癸志愿") >= 0);
	}

	// ---------------- 捐赠公益时间 ----------------

	@Test
	public void donatingServiceHoursFromTheHomeTab() throws Exception {
		Model.Member me = signedIn("13800000014", "沈志愿");
		Model.Member admin = volunteer("13800000015", "韩管理");
		// 150 minutes of service shows as 2 hours 30 minutes that can be donated.
		record(activity(org("鼓楼志愿者协会", admin), admin, "敬老院陪伴", -3, -3), me, 150);
		MainActivity main = open(MainActivity.class);
		waitFor("the home data", () -> text(main).contains("关爱空巢老人"));
		tap(main, R.id.volTimeSaleLinear);
		SaleActivityDetailActivity sale = (SaleActivityDetailActivity) next(main);
		later();
		waitFor("the campaign", () -> text(sale).contains("可捐助公益时间：2小时30分钟"));
		sale.findViewById(R.id.saleBtn).performClick();
		SaleNumberActivity number = (SaleNumberActivity) next(sale);
		EditText hours = (EditText) number.findViewById(R.id.saleNumberEdit);
		hours.setText("3");
		tap(number, R.id.completion_info_btn);
		// 3 hours is more than 2.5, so the donation is refused with a toast.
		assertEquals("您没有足够的公益时间", toast());
		hours.setText("2");
		tap(number, R.id.completion_info_btn);
		waitFor("the donation", number::isFinishing);
		// 2 whole hours fit, and the donation is stored with that count for me.
		assertEquals(2, Server.db.donations.get(0).times);
		assertEquals(me.memberID, Server.db.donations.get(0).memberId);
	}

	// ---------------- 服务基地 ----------------

	@Test
	public void browsingServiceBasesAndPublishingAtOneFromTheOrganizationTab() throws Exception {
		Model.Member me = signedIn("13800000016", "杨管理");
		Model.Organization o = org("玄武志愿者协会", me);
		Model.Activity a = activity(o, me, "基地助老", 2, 2);
		// `serveObjId` 1 links the activity to a service base; it is set after seeding, on the
		// same object the server holds.
		a.serveObjId = 1;
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.orgLayout);
		waitFor("my organization", () -> text(main).contains("玄武志愿者协会"));
		tap(main, R.id.orgContentLin);
		ServiceBaseActivity bases = (ServiceBaseActivity) next(main);
		pick((ListView) bases.findViewById(R.id.listView), "玄武区社区服务基地");
		ServiceBaseDetailActivity base = (ServiceBaseDetailActivity) next(bases);
		waitFor("the base", () -> text(base).contains("基地助老") && text(base).contains("助老陪护"));
		assertTrue(text(base).contains("1服务基地活动"));
		// Publishing at a base first asks which of my organizations to publish for.
		tap(base, R.id.completion_info_btn);
		waitFor("the organizations", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.rolesListView) != null);
		ListView orgs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.rolesListView);
		pick(orgs, "玄武志愿者协会");
		Intent post = shadowOf(base).getNextStartedActivity();
		assertEquals(PostActivity3.class.getName(), post.getComponent().getClassName());
		// Picking the organization opens the post screen with that organization's id as an int
		// extra.
		assertEquals(o.id, post.getIntExtra("orgId", 0));
	}

	@Test
	public void aBasesMoreActivitiesLoadTheNextPageFromTheFooter() throws Exception {
		// No one is signed in here; the member only owns the organization.
		Model.Member me = volunteer("13800000017", "杨管理");
		Model.Organization o = org("玄武志愿者协会", me);
		String names = "甲乙丙丁戊己庚辛壬癸子";
		for (int i = 0; i < names.length(); i++) activity(o, me, "基地活动" + names.charAt(i), 2, 2).serveObjId = 1;
		// The base id goes in as the string "1", matching the activities' `serveObjId`.
		MoreServiceBaseActActivity more = open(new Intent(RuntimeEnvironment.getApplication(), MoreServiceBaseActActivity.class).putExtra("id", "1"));
		ListView list = (ListView) more.findViewById(R.id.listView);
		later();
		waitFor("the first page", () -> position(list, "基地活动乙") >= 0);
		// The first page lists 乙 but not 甲 out of the eleven activities, so 甲 lands on the second
		// page.
		assertEquals(-1, position(list, "基地活动甲"));
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer
		waitFor("the second page", () -> position(list, "基地活动甲") >= 0);
	}
}
