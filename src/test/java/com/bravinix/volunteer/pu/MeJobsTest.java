/*
 * Robolectric tests for the app's Me tab and its sub-screens: profile card and QR card, projects,
 * service time, welfare orders and points, wallet, community diary, posting a diary entry, album
 * photo picking and full-screen pictures. Each test seeds the in-process fake server through
 * Server.db with small builders (activity, record, order, points, money, member, comment), opens a
 * screen, taps views and waits with STEP-paced polling until the server's answer is bound. It then
 * asserts on both the shown text and the server's lists. Bimp.tempSelectBitmap is static and
 * shared between tests, so the picture tests clear it before and after they run. mediaStore() must
 * run before any photoOnDevice call so that the inserts reach a fresh provider.
 */
package com.bravinix.volunteer.pu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinix.volunteer.pu.ui.AlbumActivity;
import com.bravinix.volunteer.pu.ui.GalleryActivity;
import com.bravinix.volunteer.pu.ui.ImageFileActivity;
import com.bravinix.volunteer.pu.ui.ImagePagerActivity;
import com.bravinix.volunteer.pu.ui.IntegralDetailActivity;
import com.bravinix.volunteer.pu.ui.IntegralHistoryActActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.MyCommunityDialyActivity;
import com.bravinix.volunteer.pu.ui.MyNotecaseActivity;
import com.bravinix.volunteer.pu.ui.MyNotecaseListActivity;
import com.bravinix.volunteer.pu.ui.MyProjectActivity;
import com.bravinix.volunteer.pu.ui.MyVolTimeActivity;
import com.bravinix.volunteer.pu.ui.MyWelfareActivity;
import com.bravinix.volunteer.pu.ui.NewsActivity;
import com.bravinix.volunteer.pu.ui.NewsDetailActivity;
import com.bravinix.volunteer.pu.ui.PostDialyActivity;
import com.bravinix.volunteer.pu.ui.ProjectDetailActivity;
import com.bravinix.volunteer.pu.ui.ShowAllPhotoActivity;
import com.bravinix.volunteer.pu.ui.ShowImageActivity;
import com.bravinix.volunteer.pu.util.addpic.AlbumHelper;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.Model;
import server.Screen;
import server.Server;

/** The Me tab (profile card, projects, diary, service time, welfare, wallet) and the picture helpers. */
public class MeJobsTest extends AppTestBase {

	// ---------------- helpers ----------------

	/** The delayed loads of the screens (postDelayed 300–500 ms) need the clock to run while waiting. */
	private static final Duration STEP = Duration.ofMillis(100);

	/** The Me tab of a fresh main screen, after its profile request has come back. */
	private static MainActivity meTab() {
		// The profile request starts once the tab is selected, so the Me tab is tapped before
		// anything is read.
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.meLayout);
		TextView time = (TextView) main.findViewById(R.id.timeCountTxt);
		// timeCountTxt stays empty until the profile response is bound, so a non-empty value marks
		// the moment every summary field is ready to assert on.
		waitFor("the profile", STEP, () -> time.getText().length() > 0);
		return main;
	}

	/** The text of the rows a list shows (through its adapter, headers and footers left out). */
	private static String rows(ListView list) {
		// Row texts are concatenated with no separator, so contains() can in principle match
		// across two rows; rows "A" and "B" give "AB".
		StringBuilder sb = new StringBuilder();
		ListAdapter a = list.getAdapter();
		// Each position's view is built fresh with a null convertView, so rows scrolled off screen
		// are read too; positions whose item is null are skipped as headers or footers.
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) != null) sb.append(Screen.text(a.getView(i, null, list)));
		}
		return sb.toString();
	}

	/** The first item the list shows. */
	private static Object first(ListView list) {
		// Returns null when no position has an item; callers compare the result by identity to
		// detect that the adapter was given new data.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) return list.getAdapter().getItem(i);
		}
		return null;
	}

	/** The position of the list row that shows the text. */
	private static int position(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		// Returns the first matching position only, so the texts passed in must be unique enough
		// in the list.
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) != null && Screen.text(a.getView(i, null, list)).contains(text)) return i;
		}
		// The failure message carries the whole list text, which shows what was actually listed
		// instead.
		throw new AssertionError(text + " not listed in " + rows(list));
	}

	/** A row of the list as its adapter draws it (its buttons call the screen as the shown row's do). */
	private static View row(ListView list, String text) {
		// The view is a new one from the adapter, not the child on screen, but the adapter wires
		// its buttons the same way, so clicks on it reach the screen.
		return list.getAdapter().getView(position(list, text), null, list);
	}

	/** Taps the list row that shows the text. */
	private static void pick(ListView list, String text) {
		int i = position(list, text);
		// The click passes the adapter's own id for the position, so listeners that read the id
		// get the same value as for a real tap.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		// Idling the main looper runs whatever the click posted, such as starting the next screen,
		// before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String toast() {
		// The latest toast is kept across actions, so after an action that shows no toast this
		// still returns the earlier one.
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return "";
		// Toasts built with a custom view are read from that view; plain toasts fall back to their
		// text. An empty string means that no toast has been shown.
		return (t.getView() != null ? Screen.text(t.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast())).trim();
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException when the id does not belong to a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** An activity of the organization that started days ago (negative: in the future), 09:00–17:00 each day. */
	private static Model.Activity activity(Model.Organization o, String name, int startedDaysAgo) {
		Model.Activity a = new Model.Activity();
		// Ids come from the shared db counter, so they never clash with the seeded rows.
		a.id = Server.db.nextId();
		a.orgId = o.id;
		a.name = name;
		// The start is today minus startedDaysAgo, and the end falls one day later. For example 3
		// gives a start three days ago and an end two days ago, while -7 gives a start in seven
		// days and an end in eight.
		a.startDay = LocalDate.now().minusDays(startedDaysAgo).toString();
		a.endDay = LocalDate.now().minusDays(startedDaysAgo - 1).toString();
		a.startHour = "09";
		a.startMinute = "00";
		a.endHour = "17";
		a.endMinute = "00";
		// The location is copied from the organization so that region-filtered queries find the
		// activity with it.
		a.province = o.province;
		a.city = o.city;
		a.district = o.district;
		a.createTime = Server.db.nowText();
		// Only rows added to Server.db.activities are visible to the fake server.
		Server.db.activities.add(a);
		return a;
	}

	/** Service time, real time alike, recorded on the activity's first day. */
	private static Model.SignRecord record(Model.Activity a, Model.Member m, int minutes) {
		Model.SignRecord s = sign(a, m, minutes);
		// realTime is set equal to the planned minutes, so totals come out the same whichever of
		// the two fields the server sums.
		s.realTime = minutes;
		// Timestamped at the activity's 17:00 end on its first day, so the record falls inside the
		// activity's own span.
		s.createTime = a.startDay + " 17:00:00";
		return s;
	}

	// ---------------- 资料卡和二维码 ----------------

	@Test
	public void meTabShowsTheProfileSummaryAndTheQrCardEncodesTheVolunteerCode() throws Exception {
		Model.Member m = signedIn("13900000001", "王小明");
		// Points and money are set directly on the member, so the profile reply carries them
		// without any records behind them.
		m.integral = 30;
		m.money = 12.5;
		Model.Organization o = org("玄武志愿者协会", m);
		// 150 minutes of service; the assertion below expects "2小时", so the summary shows whole
		// hours only.
		record(activity(o, "社区清扫", 3), m, 150);
		MainActivity main = meTab();
		String shown = text(main);
		assertTrue(shown, shown.contains("王小明"));
		assertTrue(shown, shown.contains("2小时"));
		assertTrue(shown, shown.contains("积分:30"));
		assertTrue(shown, shown.contains("12.5元"));
		// The single record made above is expected to be counted once in the pending-evaluation
		// line.
		assertTrue(shown, shown.contains("1个待评价"));

		tap(main, R.id.userQRImg);
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card.isShowing());
		assertTrue(Screen.text(card.getWindow().getDecorView()).contains("个人二维码"));
		// The card's image is expected to be a BitmapDrawable; any other drawable fails the cast.
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.dialogImg)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// ZXing decodes the ARGB pixels through a hybrid binarizer; decode throws when no code is
		// found, which fails the test.
		String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The payload is the "volunteer:" prefix followed by the member's volunteer code.
		assertEquals("volunteer:" + m.volunteerCode, decoded);
	}

	@Test
	public void aMemberWhoIsNoRegisteredVolunteerGetsNoQrCard() throws Exception {
		Model.Member m = signedIn("13900000002", "李四");
		// An empty volunteer code makes the QR tap show a toast and no dialog.
		m.volunteerCode = "";
		MainActivity main = meTab();
		tap(main, R.id.userQRImg);
		assertEquals("您还未成为注册志愿者，暂无个人公益名片", toast());
	}

	// ---------------- 我的项目 ----------------

	@Test
	public void myProjectsListTheProjectsOfMyOrganizationsAndOpenTheirDetail() throws Exception {
		Model.Member m = signedIn("13900000003", "张三");
		Model.Organization o = org("玄武志愿者协会", m);
		// The first seeded project is moved under the member's organization, so it belongs in the
		// member's list.
		Model.Project p = Server.db.projects.get(0);
		p.orgId = o.id;
		p.orgName = o.name;
		Model.Activity a = activity(o, "陪老人聊天", 2);
		// Linking the activity by projectId is what makes it appear in the project's activity list
		// on the detail screen.
		a.projectId = p.id;
		// a project of an organization the member has left is not theirs
		Model.Organization left = org("西湖志愿者协会", m);
		// The last membership row gets status 3. The assertion further down expects the project
		// moved under this organization not to be listed, so status 3 counts as having left.
		Server.db.orgMembers.get(Server.db.orgMembers.size() - 1).status = 3;
		Server.db.projects.get(1).orgId = left.id;
		MainActivity main = meTab();
		tap(main, R.id.projectLin);
		Activity projects = next(main);
		assertTrue(projects instanceof MyProjectActivity);
		ListView list = (ListView) projects.findViewById(R.id.listView);
		waitFor("my projects", STEP, () -> rows(list).contains(p.name));
		assertFalse(rows(list).contains(Server.db.projects.get(1).name));

		pick(list, p.name);
		Activity detail = next(projects);
		assertTrue(detail instanceof ProjectDetailActivity);
		// The detail loads asynchronously; the name is the first field awaited before the others
		// are checked.
		waitFor("the project", STEP, () -> text(detail, R.id.nameText).equals(p.name));
		assertEquals(o.name, text(detail, R.id.orgNameText));
		ListView acts = (ListView) detail.findViewById(R.id.actListView);
		waitFor("the project's activities", STEP, () -> rows(acts).contains("陪老人聊天"));
	}

	// ---------------- 社区服务时长 ----------------

	@Test
	public void serviceTimeHistoryListsMyRecordsAndTheirTotal() throws Exception {
		Model.Member m = signedIn("13900000005", "孙七");
		Model.Organization o = org("玄武志愿者协会", m);
		// 90 + 60 = 150 minutes, which the screen splits into "2" in hourTxt and "小时30分钟" in
		// minuteTxt.
		record(activity(o, "社区清扫", 5), m, 90);
		record(activity(o, "图书整理", 2), m, 60);
		MainActivity main = meTab();
		tap(main, R.id.communityTimeLin);
		Activity time = next(main);
		assertTrue(time instanceof MyVolTimeActivity);
		ListView list = (ListView) time.findViewById(R.id.timeList);
		waitFor("my records", STEP, () -> rows(list).contains("图书整理"));
		assertTrue(rows(list).contains("社区清扫"));
		// The hours and the leftover minutes are in separate views, with the unit text carried by
		// the minutes view.
		assertEquals("2", text(time, R.id.hourTxt));
		assertEquals("小时30分钟", text(time, R.id.minuteTxt));
	}

	// ---------------- 福利订单和积分 ----------------

	private static Model.WelfareOrder order(Model.Member m, Model.Welfare w, String code) {
		Model.WelfareOrder o = new Model.WelfareOrder();
		o.id = Server.db.nextId();
		o.welfareId = w.id;
		o.memberId = m.memberID;
		// The code is stored verbatim; one test uses a plain code and another uses a URL.
		o.code = code;
		o.createTime = Server.db.nowText();
		Server.db.orders.add(o);
		return o;
	}

	private static void points(Model.Member m, int integral, int way, String content, String time) {
		Model.IntegralRecord i = new Model.IntegralRecord();
		i.id = Server.db.nextId();
		i.memberId = m.memberID;
		i.integral = integral;
		// way is 1 for the points earned and -1 for the points spent in the test below, with the
		// amount itself kept positive.
		i.way = way;
		i.content = content;
		i.createTime = time;
		Server.db.integrals.add(i);
	}

	@Test
	public void myWelfareListsMyOrdersWhoseCodeCopiesAndMyPointsHistory() throws Exception {
		Model.Member m = signedIn("13900000006", "周八");
		Model.Welfare ticket = Server.db.welfares.get(0);
		order(m, ticket, "FL20240001");
		points(m, 120, 1, "参加活动获得积分", "2024-05-01 10:00:00");
		points(m, 100, -1, "兑换电影票", "2024-05-02 11:00:00");
		MainActivity main = meTab();
		tap(main, R.id.myWelfareLin);
		Activity welfare = next(main);
		assertTrue(welfare instanceof MyWelfareActivity);
		ListView list = (ListView) welfare.findViewById(R.id.myIntegralList);
		waitFor("my orders", STEP, () -> rows(list).contains(ticket.name));

		// Tapping an order opens its detail screen with the order's code.
		pick(list, ticket.name);
		Activity detail = next(welfare);
		assertTrue(detail instanceof IntegralDetailActivity);
		assertEquals("FL20240001", text(detail, R.id.code));
		// Tapping the code copies it; the clipboard's first item must hold exactly the code.
		tap(detail, R.id.code);
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("FL20240001", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// The points header on the welfare screen opens the points history, which must list both
		// the earned and the spent entry.
		tap(welfare, R.id.myIntegralRel);
		Activity history = next(welfare);
		assertTrue(history instanceof IntegralHistoryActActivity);
		ListView points = (ListView) history.findViewById(R.id.integral_list);
		waitFor("my points", STEP, () -> rows(points).contains("兑换电影票"));
		assertTrue(rows(points).contains("参加活动获得积分"));
	}

	@Test
	public void anOrderUsedInAnotherAppOpensItsCodeAsALinkWhenThatAppIsMissing() throws Exception {
		Model.Member m = signedIn("13900000007", "吴九");
		Model.Welfare w = Server.db.welfares.get(1);
		// useAndorid = 1 marks the welfare as used in another app; the package named here is not
		// installed under Robolectric.
		w.useAndorid = 1;
		w.androidPackage = "com.example.bus";
		order(m, w, "https://www.welfare.example/use?code=BUS1");
		MyWelfareActivity welfare = open(MyWelfareActivity.class);
		ListView list = (ListView) welfare.findViewById(R.id.myIntegralList);
		waitFor("my orders", STEP, () -> rows(list).contains(w.name));
		pick(list, w.name);
		Activity detail = next(welfare);
		tap(detail, R.id.useAndorid);
		Dialog use = ShadowDialog.getLatestDialog();
		assertTrue(Screen.text(use.getWindow().getDecorView()).contains("已复制，立即使用？"));
		// The right button confirms; with the target app absent, the screen is expected to start a
		// view intent on the order's code instead.
		use.findViewById(R.id.dialogRightBtn).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		// The code is a URL, so it opens as the intent's data with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://www.welfare.example/use?code=BUS1", opened.getDataString());
	}

	// ---------------- 小金库 ----------------

	private static void money(Model.Member m, double amount, String content, String time) {
		Model.NotecaseRecord n = new Model.NotecaseRecord();
		n.id = Server.db.nextId();
		n.memberId = m.memberID;
		n.money = amount;
		n.content = content;
		n.createTime = time;
		Server.db.notecase.add(n);
		// The member's balance is updated together with the record, so the balance and the lists
		// agree: 20 - 7.5 = 12.5, shown as "12.50".
		m.money += amount;
	}

	@Test
	public void walletShowsTheBalanceAndTheIncomeAndSpendingLists() throws Exception {
		Model.Member m = signedIn("13900000008", "郑十");
		money(m, 20, "公益项目奖励", "2024-05-01 10:00:00");
		money(m, -7.5, "捐赠给西湖清洁行动", "2024-05-03 10:00:00");
		MainActivity main = meTab();
		tap(main, R.id.notecaseLin);
		Activity wallet = next(main);
		assertTrue(wallet instanceof MyNotecaseActivity);
		// The balance is formatted with two decimals, and each record as a signed amount such as
		// "+20.00" or "-7.50".
		waitFor("the balance", STEP, () -> text(wallet, R.id.moneyText).equals("12.50"));
		String shown = text(wallet);
		assertTrue(shown, shown.contains("+20.00") && shown.contains("公益项目奖励"));
		assertTrue(shown, shown.contains("-7.50") && shown.contains("捐赠给西湖清洁行动"));

		// The header is looked up inside the income section, because the spending section uses the
		// same header id.
		View inHeader = wallet.findViewById(R.id.inLinear).findViewById(R.id.relatHeader);
		inHeader.performClick();
		Activity history = next(wallet);
		assertTrue(history instanceof MyNotecaseListActivity);
		ListView in = (ListView) history.findViewById(R.id.inListView);
		waitFor("the income", STEP, () -> rows(in).contains("公益项目奖励"));
		// The income list must hold only positive records, so the donation text must be absent
		// from it.
		assertFalse(rows(in).contains("捐赠"));
		// The spending list is a separate ListView that becomes filled after its tab button is
		// tapped.
		tap(history, R.id.outTextBtn);
		ListView out = (ListView) history.findViewById(R.id.outListView);
		waitFor("the spending", STEP, () -> rows(out).contains("捐赠给西湖清洁行动"));
	}

	@Test
	public void anEmptyWalletSaysThereIsNoIncomeOrSpending() throws Exception {
		signedIn("13900000009", "钱一");
		MyNotecaseActivity wallet = open(MyNotecaseActivity.class);
		// With no records the balance reads "0.00", and both sections show their empty-state text.
		waitFor("the balance", STEP, () -> text(wallet, R.id.moneyText).equals("0.00"));
		assertTrue(text(wallet).contains("暂无收入"));
		assertTrue(text(wallet).contains("暂无支出"));
	}
	// ---------------- 社区回访日志 ----------------

	private static Model.Member member(String name) {
		Model.Member b = new Model.Member();
		// id and memberID share one value from the db counter.
		b.id = b.memberID = String.valueOf(Server.db.nextId());
		b.realName = b.nickName = name;
		// The mobile number is "1380000" followed by the id; for example id 42 gives "138000042".
		b.mobile = b.bundMobile = "1380000" + b.memberID;
		Server.db.members.add(b);
		return b;
	}

	private static Model.SceneComment comment(Model.Scene s, Model.Member by, String content) {
		Model.SceneComment c = new Model.SceneComment();
		c.id = Server.db.nextId();
		c.sceneId = s.id;
		c.memberId = by.memberID;
		c.content = content;
		// createTime is the server's current time text, so the comment is newer than the scene it
		// belongs to.
		c.createTime = Server.db.nowText();
		Server.db.sceneComments.add(c);
		return c;
	}

	@Test
	public void diaryEntriesCanBeLikedCommentedAndDeleted() throws Exception {
		Model.Member m = signedIn("13900000010", "王小明");
		// The scene is posted on an activity that started two days ago, and the activity name must
		// show in the entry's row.
		Model.Activity a = activity(org("玄武志愿者协会", m), "社区清扫", 2);
		Model.Scene s = scene(a, m, "今天和大家一起打扫了小区", "");
		MainActivity main = meTab();
		tap(main, R.id.communityDialyLinear);
		Activity diary = next(main);
		ListView list = (ListView) diary.findViewById(R.id.communityDialyList);
		waitFor("my diary", STEP, () -> rows(list).contains("今天和大家一起打扫了小区"));
		assertTrue(rows(list).contains("社区清扫"));
		// a row tap opens nothing (it used to take the entry for a welfare item)
		while (shadowOf(diary).getNextStartedActivity() != null) {
			// the screens started so far
		}
		pick(list, "今天和大家一起打扫了小区");
		assertNull(shadowOf(diary).getNextStartedActivity());

		View entry = row(list, "今天和大家一起打扫了小区");
		// popBtn reveals the like and comment actions; agreeBtn then sends the like for this
		// entry.
		entry.findViewById(R.id.popBtn).performClick();
		entry.findViewById(R.id.agreeBtn).performClick();
		// The liker's name appearing in the rows shows the like was stored and the list was
		// redrawn.
		waitFor("the like", STEP, () -> rows(list).contains("王小明"));
		assertTrue(s.likers.contains(m.memberID));

		// A fresh row is built because the list data changed after the like.
		row(list, "今天和大家一起打扫了小区").findViewById(R.id.pingBtn).performClick();
		// The comment button shows the screen's shared input footer.
		assertEquals(View.VISIBLE, diary.findViewById(R.id.footer).getVisibility());
		((EditText) diary.findViewById(R.id.contentEdit)).setText("辛苦了");
		// The first item is captured before sending so that a reload can be told apart by object
		// identity.
		Object before = first(list);
		tap(diary, R.id.sendBtn);
		// the comment shows at once, then the diary is loaded again
		waitFor("the comment", STEP, () -> rows(list).contains("王小明:辛苦了") && first(list) != before);
		assertEquals("辛苦了", Server.db.sceneComments.get(0).content);

		row(list, "今天和大家一起打扫了小区").findViewById(R.id.delCommTxt).performClick();
		// The delete action asks for confirmation in a dialog; its left button confirms here.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(Screen.text(confirm.getWindow().getDecorView()).contains("确定删除现场照片吗？"));
		confirm.findViewById(R.id.dialogLeftBtn).performClick();
		waitFor("the deletion", STEP, () -> Server.db.scenes.isEmpty());
		waitFor("the row to go", STEP, () -> rows(list).isEmpty());
		assertEquals("删除成功", toast());
		// Deleting the entry also removes its comments on the server side.
		assertTrue(Server.db.sceneComments.isEmpty());
	}

	@Test
	public void newCommentMessagesOpenTheEntryWhereAReplyIsPostedAndTheDiaryShowsIt() throws Exception {
		Model.Member m = signedIn("13900000011", "王小明");
		Model.Member li = member("李雷");
		Model.Activity a = activity(org("玄武志愿者协会", m), "社区清扫", 2);
		Model.Scene s = scene(a, m, "今天和大家一起打扫了小区", "");
		// A comment by another member on the signed-in member's entry is what produces the
		// new-message banner.
		Model.SceneComment c = comment(s, li, "我也去了");
		MyCommunityDialyActivity diary = open(MyCommunityDialyActivity.class);
		waitFor("the news", STEP, () -> text(diary, R.id.newsBtn).contains("1条新消息"));
		tap(diary, R.id.newsBtnLin);
		// The banner hides as soon as it is tapped.
		assertEquals(View.GONE, diary.findViewById(R.id.newsBtnLin).getVisibility());
		Activity news = next(diary);
		assertTrue(news instanceof NewsActivity);
		ListView list = (ListView) news.findViewById(R.id.newsList);
		waitFor("the message", STEP, () -> rows(list).contains("我也去了"));
		assertTrue(rows(list).contains("李雷"));
		// Listing the messages marks the comment as read on the server.
		assertTrue(c.read);

		pick(list, "我也去了");
		Activity detail = next(news);
		assertTrue(detail instanceof NewsDetailActivity);
		waitFor("the entry", STEP, () -> text(detail, R.id.contentTxt).equals("今天和大家一起打扫了小区"));
		assertEquals("王小明", text(detail, R.id.memberNameTxt));
		// the entry has no pictures, so the grid has no cells
		assertEquals(0, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
		EditText reply = (EditText) detail.findViewById(R.id.contentEdit);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.footer).getVisibility());
		// The reply hint names the author of the message that was opened.
		assertEquals("回复李雷", reply.getHint().toString());
		reply.setText("下次一起");
		tap(detail, R.id.sendBtn);
		waitFor("the reply", STEP, () -> Screen.text(detail.findViewById(R.id.pingLinear)).contains("王小明回复李雷:下次一起"));
		// The reply is the second stored comment, and its replyTo points at the comment it
		// answers.
		assertEquals(c.id, Server.db.sceneComments.get(1).replyTo);

		// Handing RESULT_OK back from the news screen makes the diary reload; the banner must stay
		// hidden because the message is now read.
		shadowOf(diary).receiveResult(news.getIntent(), Activity.RESULT_OK, news.getIntent());
		ListView entries = (ListView) diary.findViewById(R.id.communityDialyList);
		waitFor("the diary with the reply", STEP, () -> rows(entries).contains("王小明回复李雷:下次一起"));
		assertEquals(View.GONE, diary.findViewById(R.id.newsBtnLin).getVisibility());
	}

	@Test
	public void aCommentOnAnEntryDeletedMeanwhileIsRefused() throws Exception {
		Model.Member m = signedIn("13900000012", "王小明");
		Model.Scene s = scene(activity(org("玄武志愿者协会", m), "社区清扫", 2), m, "今天和大家一起打扫了小区", "");
		MyCommunityDialyActivity diary = open(MyCommunityDialyActivity.class);
		ListView list = (ListView) diary.findViewById(R.id.communityDialyList);
		waitFor("my diary", STEP, () -> rows(list).contains("今天和大家一起打扫了小区"));
		row(list, "今天和大家一起打扫了小区").findViewById(R.id.pingBtn).performClick();
		// The scene is removed on the server after the comment box opened, so the send reaches an
		// entry that no longer exists.
		Server.db.scenes.remove(s);
		((EditText) diary.findViewById(R.id.contentEdit)).setText("辛苦了");
		tap(diary, R.id.sendBtn);
		waitFor("the refusal", STEP, () -> toast().equals("日记已删除"));
		// The refused comment is not stored.
		assertTrue(Server.db.sceneComments.isEmpty());
	}

	// ---------------- 写日志 ----------------

	/** A real small PNG file. */
	private static File png(File dir, String name, int rgb) throws Exception {
		// Missing parent folders are created; an existing file of the same name is overwritten.
		dir.mkdirs();
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// Every pixel gets the same colour, which gives a 40 by 30 solid image.
		for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, rgb);
		File f = new File(dir, name);
		ImageIO.write(img, "png", f);
		return f;
	}

	private static ListView popupList(int id) {
		// The popup belongs to the application's shadow, not to the activity, so the latest one
		// shown anywhere is taken.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(id);
	}

	/** The description box has the focus, as after typing in it. */
	private static void typing(Activity post) {
		View box = post.findViewById(R.id.contentEdt);
		box.requestFocus();
		// Both the view focus and the shadow's current-focus record are set, so code that reads
		// getCurrentFocus on submit finds the box.
		shadowOf(post).setCurrentFocus(box);
	}

	@Test
	public void aDiaryEntryForARecentActivityIsPostedWithItsPhotoAndShowsInTheDiary() throws Exception {
		// The selection is static, so leftovers from other tests are cleared first.
		Bimp.tempSelectBitmap.clear();
		Model.Member m = signedIn("13900000013", "王小明");
		Model.Organization o = org("玄武志愿者协会", m);
		Model.Activity a = activity(o, "社区清扫", 1);
		apply(a, m, 2);
		// An application for an activity starting in seven days; the chooser must leave it out.
		apply(activity(o, "下周的义诊", -7), m, 2);
		MyCommunityDialyActivity diary = open(MyCommunityDialyActivity.class);
		tap(diary, R.id.camera);
		Activity post = next(diary);
		assertTrue(post instanceof PostDialyActivity);

		tap(post, R.id.actNameTxt);
		waitFor("the activities", STEP, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView acts = popupList(R.id.actList);
		// Only activities that have already started are offered for a diary entry.
		assertFalse(rows(acts).contains("下周的义诊"));
		pick(acts, "社区清扫");
		assertEquals("社区清扫", text(post, R.id.actNameTxt));
		ImageItem photo = new ImageItem();
		// The photo is put straight into the shared selection, skipping the album screens, and
		// points at a real PNG file.
		photo.setImagePath(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM"), "p1.png", 0x3366cc).getPath());
		Bimp.tempSelectBitmap.add(photo);
		EditText content = (EditText) post.findViewById(R.id.contentEdt);
		content.setText("和邻居们一起打扫了楼道");
		typing(post);
		tap(post, R.id.completion_info_btn);
		waitFor("the post", STEP, () -> !Server.db.scenes.isEmpty());
		// Posting empties the shared selection.
		assertTrue(Bimp.tempSelectBitmap.isEmpty()); // handed over, so the next entry starts with none
		Model.Scene s = Server.db.scenes.get(0);
		assertEquals(a.id, s.activityId);
		assertEquals(m.memberID, s.memberId);
		assertEquals("和邻居们一起打扫了楼道", s.content);
		// The stored picture address starts with the image host, and its remainder is the key in
		// Server.db.files.
		assertTrue(s.imgm, s.imgm.startsWith("http://img.volunteer-app.example/"));
		assertNotNull(Server.db.files.get(s.imgm.substring("http://img.volunteer-app.example/".length())));
		waitFor("the screen to close", STEP, post::isFinishing);
		// The screen closes with RESULT_OK, which is forwarded to the diary below to make it
		// reload.
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

		shadowOf(diary).receiveResult(post.getIntent(), Activity.RESULT_OK, null);
		ListView list = (ListView) diary.findViewById(R.id.communityDialyList);
		waitFor("the new entry", STEP, () -> rows(list).contains("和邻居们一起打扫了楼道"));
		// Cleared again so that later tests start with no selection.
		Bimp.tempSelectBitmap.clear();
	}

	@Test
	public void aDiaryEntryNeedsADescriptionAnActivityAndAPhoto() throws Exception {
		Bimp.tempSelectBitmap.clear();
		Model.Member m = signedIn("13900000014", "王小明");
		PostDialyActivity post = open(PostDialyActivity.class);
		typing(post);
		tap(post, R.id.completion_info_btn);
		// The checks run in order: description first, then activity, then photo, each stopping the
		// post with its own toast.
		assertEquals("描述为空", toast());
		((EditText) post.findViewById(R.id.contentEdt)).setText("和邻居们一起打扫了楼道");
		tap(post, R.id.completion_info_btn);
		assertEquals("选择相应活动", toast());

		// no activity taken part in: the server says so
		tap(post, R.id.actNameTxt);
		// With no applications, the activity chooser gets a refusal from the server and shows it
		// as a toast.
		waitFor("the refusal", STEP, () -> toast().equals("您最近没有参加活动，暂不能写日记"));

		apply(activity(org("玄武志愿者协会", m), "社区清扫", 1), m, 2);
		tap(post, R.id.actNameTxt);
		waitFor("the activities", STEP, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		pick(popupList(R.id.actList), "社区清扫");
		tap(post, R.id.completion_info_btn);
		// With text and an activity but no photo, the post is stopped, the screen stays open and
		// nothing reaches the server.
		assertEquals("请上传图片", toast());
		assertFalse(post.isFinishing());
		assertTrue(Server.db.scenes.isEmpty());
	}

	// ---------------- 相册选图 ----------------

	/** The device's media store for the test: the rows inserted through the ContentResolver, newest first. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Rows are kept in insertion order; query returns them sorted without changing this list.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The _ID is the 1-based insertion position, and the returned URI carries the same
			// number.
			values.put(MediaStore.Images.Media._ID, rows.size() + 1);
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			List<ContentValues> sorted = new ArrayList<ContentValues>(rows);
			// Selection, its arguments and sortOrder are ignored: rows always come newest-modified
			// first. Every row must carry DATE_MODIFIED, which photoOnDevice always puts.
			sorted.sort((x, y) -> Long.compare(y.getAsLong(MediaStore.Images.Media.DATE_MODIFIED), x.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
			MatrixCursor c = new MatrixCursor(projection);
			for (ContentValues v : sorted) {
				Object[] row = new Object[projection.length];
				// Columns a row does not have are returned as null in the cursor.
				for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the PNG MIME type.
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// delete and update change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts a real picture on the device and its row in the media store. */
	private static void photoOnDevice(String bucket, String name, int rgb, long modified) throws Exception {
		// The file lands under external storage at DCIM/<bucket>, so the bucket name matches its
		// folder.
		File f = png(new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket), name, rgb);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getPath());
		// The bucket id is the string of the bucket name's hashCode, so photos of the same bucket
		// share one id.
		v.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket.hashCode()));
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		// The insert is routed through the resolver to the provider registered for
		// MediaStore.AUTHORITY.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** A fresh media store, and the album helper made to read it anew (it keeps what it read once per process). */
	private static void mediaStore() throws Exception {
		// Registering a new provider instance gives each test an empty store.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Field instance = AlbumHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance field makes the next AlbumHelper use read the new store
		// rather than the one cached earlier in the process.
		instance.set(null, null);
		Bimp.tempSelectBitmap.clear();
	}

	/** Taps the photo at the position of an album grid (the clear toggle that lies over each picture). */
	private static void tapPhoto(GridView grid, int position) {
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(position, null, grid);
		// The cell's second child is the toggle over the picture; clicking it selects the photo,
		// and idling then runs what the click posted.
		cell.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void photosArePickedFromTheAlbumFoldersPreviewedAndDeleted() throws Exception {
		mediaStore();
		// Modification times 300, 200 and 100 put c1, c2 and s1 in newest-first order.
		photoOnDevice("Camera", "c1.png", 0xcc3333, 300);
		photoOnDevice("Camera", "c2.png", 0x33cc33, 200);
		photoOnDevice("Weixin", "s1.png", 0x3333cc, 100);
		signedIn("13900000015", "王小明");
		PostDialyActivity post = open(PostDialyActivity.class);
		GridView pictures = (GridView) post.findViewById(R.id.noScrollgridview);
		pictures.performItemClick(null, 0, 0);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(Screen.text(menu.getContentView()).contains("从相册选择"));
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Activity album = next(post);
		assertTrue(album instanceof AlbumActivity);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// Two cells means the album shows only the Camera photos, the folder of the newest photo.
		assertEquals(2, grid.getAdapter().getCount()); // the Camera folder is shown first
		tapPhoto(grid, 0);
		// The counter shows the selected count out of a limit of 9.
		assertTrue(text(album, R.id.ok_button).startsWith("(1/9)"));

		tap(album, R.id.back);
		Activity folders = next(album);
		assertTrue(folders instanceof ImageFileActivity);
		GridView folderGrid = (GridView) folders.findViewById(R.id.fileGridView);
		String shown = Screen.text(folderGrid.getAdapter().getView(0, null, folderGrid)) + Screen.text(folderGrid.getAdapter().getView(1, null, folderGrid));
		assertTrue(shown, shown.contains("Camera") && shown.contains("2张") && shown.contains("Weixin") && shown.contains("1张"));
		// Folder position 1 is Weixin, the folder holding the oldest photo.
		folderGrid.performItemClick(null, 1, 1);
		Activity photos = next(folders);
		assertTrue(photos instanceof ShowAllPhotoActivity);
		assertEquals("Weixin", text(photos, R.id.showallphoto_headtitle));
		GridView photoGrid = (GridView) photos.findViewById(R.id.showallphoto_myGrid);
		tapPhoto(photoGrid, 0);
		// The selection now holds the Camera and the Weixin photo: 2 of 9.
		assertTrue(text(photos, R.id.showallphoto_ok_button).endsWith("(2/9)"));

		tap(photos, R.id.showallphoto_preview);
		Activity gallery = next(photos);
		assertTrue(gallery instanceof GalleryActivity);
		assertEquals("1/2", text(gallery, R.id.vol_title));
		tap(gallery, R.id.completion_info_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(Screen.text(confirm.getWindow().getDecorView()).contains("确定删除这张图片吗？"));
		// Confirming deletes the picture on show, the first of the two, which leaves only s1
		// selected.
		confirm.findViewById(R.id.dialogRightBtn).performClick();
		assertEquals("1/1", text(gallery, R.id.vol_title));
		assertEquals(1, Bimp.tempSelectBitmap.size());
		assertTrue(Bimp.tempSelectBitmap.get(0).getImagePath().endsWith("s1.png"));
		// Deleting is expected to send the "data.broadcast.action" broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "data.broadcast.action".equals(i.getAction())));

		// Confirming the choice finishes each screen in turn, as RESULT_OK is passed back up the
		// chain.
		tap(photos, R.id.showallphoto_ok_button);
		assertTrue(photos.isFinishing());
		shadowOf(folders).receiveResult(photos.getIntent(), Activity.RESULT_OK, null);
		assertTrue(folders.isFinishing());
		shadowOf(album).receiveResult(folders.getIntent(), Activity.RESULT_OK, null);
		assertTrue(album.isFinishing());
		Bimp.tempSelectBitmap.clear();
	}

	@Test
	public void noMorePhotosThanTheLimitCanBePicked() throws Exception {
		mediaStore();
		photoOnDevice("Camera", "c1.png", 0xcc3333, 300);
		// Nine entries fill the limit; their paths need not exist, since only the count is
		// checked.
		for (int i = 0; i < 9; i++) {
			ImageItem taken = new ImageItem();
			taken.setImagePath("/sdcard/dakaqi/" + i + ".png");
			Bimp.tempSelectBitmap.add(taken);
		}
		AlbumActivity album = open(AlbumActivity.class);
		tapPhoto((GridView) album.findViewById(R.id.myGrid), 0);
		// A tenth pick is refused with a toast, and the selection keeps its nine.
		assertEquals("超出可选图片张数", toast());
		assertEquals(9, Bimp.tempSelectBitmap.size());
		Bimp.tempSelectBitmap.clear();
	}

	// ---------------- 看图和存图 ----------------

	/** The pager's page for the position (ViewPager keeps it in its children's layout params). */
	private static View page(ViewPager pager, int position) throws Exception {
		// ViewPager keeps each page's position in a private field of its LayoutParams, and child
		// order does not follow position, so each child is checked.
		Field p = ViewPager.LayoutParams.class.getDeclaredField("position");
		p.setAccessible(true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (p.getInt(child.getLayoutParams()) == position) return child;
		}
		throw new AssertionError("no page " + position);
	}

	@Test
	public void diaryPicturesOpenFullScreenAndAreSavedToTheDevice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Model.Member m = signedIn("13900000016", "王小明");
		// The same PNG bytes back both picture keys, so the saved file can be compared byte for
		// byte.
		byte[] picture = Files.readAllBytes(png(RuntimeEnvironment.getApplication().getCacheDir(), "d.png", 0x33aa55).toPath());
		Server.db.files.put("diary-1.png", picture);
		Server.db.files.put("diary-2.png", picture);
		scene(activity(org("玄武志愿者协会", m), "社区清扫", 2), m, "今天和大家一起打扫了小区",
				"http://img.volunteer-app.example/diary-1.png;http://img.volunteer-app.example/diary-2.png");
		MyCommunityDialyActivity diary = open(MyCommunityDialyActivity.class);
		ListView list = (ListView) diary.findViewById(R.id.communityDialyList);
		waitFor("my diary", STEP, () -> rows(list).contains("今天和大家一起打扫了小区"));
		GridView grid = (GridView) row(list, "今天和大家一起打扫了小区").findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Activity pager = next(diary);
		assertTrue(pager instanceof ImagePagerActivity);
		ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
		// Tapping the second cell opens the pager on position 1.
		assertEquals(1, pages.getCurrentItem());
		View shown = page(pages, 1);
		// The save button becomes visible only once the page's picture has loaded.
		waitFor("the picture", STEP, () -> shown.findViewById(R.id.downBtn).getVisibility() == View.VISIBLE);
		shown.findViewById(R.id.downBtn).performClick();
		// The file is saved under VolunteerApp/download with the name taken from the end of the
		// URL.
		File saved = new File(Environment.getExternalStorageDirectory(), "VolunteerApp/download/diary-2.png");
		waitFor("the saved picture", STEP, () -> toast().startsWith("保存路径:"));
		assertTrue(saved.exists());
		assertTrue(Arrays.equals(picture, Files.readAllBytes(saved.toPath())));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
	}

	@Test
	public void aSinglePictureShownFullScreenCannotBeSavedWithoutStorage() throws Exception {
		Server.db.files.put("scene-1.png", Files.readAllBytes(png(RuntimeEnvironment.getApplication().getCacheDir(), "s.png", 0x33aa55).toPath()));
		// With storage unmounted, the picture still loads but cannot be saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class);
		// ShowImageActivity takes its single picture from the "imageUrl" extra.
		intent.putExtra("imageUrl", "http://img.volunteer-app.example/scene-1.png");
		Activity image = open(intent);
		waitFor("the picture", STEP, () -> image.findViewById(R.id.downBtn).getVisibility() == View.VISIBLE);
		tap(image, R.id.downBtn);
		assertEquals("无sd卡，无法保存", toast());
	}
}
