/*
 * Drives the volunteer app's activity screens under Robolectric against the server model's store,
 * Server.db, whose lists each test fills directly and reads back after acting through the UI. The
 * private helpers at the top poll with the main looper's clock running on, read toast text, render
 * list rows through their adapters, tap rows, popup items and share-sheet cells, and collect the
 * intents the app started. A typical test seeds members, organizations and activities, opens a
 * screen, taps, waits for text or a toast, then asserts on both the screen and Server.db. Loading
 * is asynchronous, so each read comes only after a wait for the expected text, row or toast.
 */
package com.bravinix.volunteer.pu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.service.ServerTaskUtils;
import com.bravinix.volunteer.pu.ui.ActivitySearchActivity;
import com.bravinix.volunteer.pu.ui.AdsWebViewActivity;
import com.bravinix.volunteer.pu.ui.AlterActivity3;
import com.bravinix.volunteer.pu.ui.ApplyActivity;
import com.bravinix.volunteer.pu.ui.DetailActivity3;
import com.bravinix.volunteer.pu.ui.DiscoverActListActivity;
import com.bravinix.volunteer.pu.ui.FlashActivity;
import com.bravinix.volunteer.pu.ui.LoginAndChooseActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.MyActActivity;
import com.bravinix.volunteer.pu.ui.OrganizationActivity;
import com.bravinix.volunteer.pu.ui.RecodeManageActivity;
import com.bravinix.volunteer.pu.ui.RecordActivity;
import com.bravinix.volunteer.pu.ui.ShowBoxDialog;
import com.bravinix.volunteer.pu.ui.TemporaryActivity;
import com.bravinix.volunteer.pu.ui.ToBeVerifyActivity2;
import com.bravinix.volunteer.pu.ui.VolCollectDetailActivity;
import com.bravinix.volunteer.pu.util.SPUtils;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import server.Model;
import server.Screen;
import server.Server;

/** The home dashboard, activity lists, detail, applying, sharing and the organizer's tools. */
public class ActivityJobsTest extends AppTestBase {

	/** Like waitFor, but lets the main looper's clock run on, for the lists that load 500 ms after a pull. */
	private static void until(String what, BooleanSupplier condition) {
		// Each check first advances the main looper's clock by 100 ms, so work posted with a delay
		// gets to run: a list posted 500 ms after a pull appears after about five checks.
		waitFor(what, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	private static void waitForText(Activity a, String text) {
		// The wait's label quotes the text and names the screen's class, e.g. "\"河道清洁\" on
		// MainActivity", so a timeout says what was missing where.
		until("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> text(a).contains(text));
	}

	/** The text of the latest toast (the app's toasts carry their own view). */
	private static String toast() {
		// Before any toast the shadow returns null; answering "" keeps a waitForToast polling
		// instead of failing on a null.
		android.widget.Toast t = ShadowToast.getLatestToast();
		if (t == null) return "";
		return t.getView() != null ? Screen.text(t.getView()).trim() : ShadowToast.getTextOfLatestToast();
	}

	private static void waitForToast(String text) {
		// Equality, not contains: waiting for "报名成功" does not match "报名成功，请等待组织审核", so each case
		// is told apart.
		until("toast " + text, () -> text.equals(toast()));
	}

	/** The visible text of every row the list's adapter makes (headers included). */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Every position is built afresh with a null convertView, and the row texts are joined
		// with no separator between them.
		for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(Screen.text(list.getAdapter().getView(i, null, list)));
		return sb.toString();
	}

	private static ListView list(Activity a, int id) {
		// findViewById gives null for an id not in the layout, and the helpers that take this list
		// would then fail on a null.
		return (ListView) a.findViewById(id);
	}

	private static ListView waitForRow(ListView list, String words) {
		// The adapter is checked first because rows dereferences it; a list whose adapter is not
		// yet set just keeps the wait going.
		until(words + " in the list", () -> list.getAdapter() != null && rows(list).contains(words));
		return list;
	}

	private static int position(ListView list, String words) {
		// The index is the adapter's own, headers counted, which is the position performItemClick
		// expects.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Screen.text(list.getAdapter().getView(i, null, list)).contains(words)) return i;
		}
		// The failure lists every row's text so the mismatch can be seen.
		throw new AssertionError(words + " not in " + rows(list));
	}

	private static void pick(ListView list, String words) {
		int i = position(list, words);
		// The click carries a newly built row view, its position and the adapter's id; the idle
		// then runs whatever the click posted, such as starting the next screen, before the caller
		// checks.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view with the id inside the row showing the words (a row button). */
	private static void tapInRow(ListView list, String words, int id) {
		// The row is a new view from getView, not the one on screen, so the click reaches the
		// listener the adapter attaches when it builds the row.
		list.getAdapter().getView(position(list, words), null, list).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		// The latest popup window the application shadow has recorded, whether or not it is still
		// showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void tapInPopup(int id) {
		// Needs a popup to have been shown before, or popup() is null here.
		popup().getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the share sheet's item (微信好友 0, 朋友圈 1, 复制链接 2, 刷新 3); it acts 200 ms later. */
	private static void share(int item) {
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.shareGrid);
		// The cell is clicked with a null view and the item as both position and id; idling 300 ms
		// leaves 100 ms beyond the sheet's delay.
		grid.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The next intent the app started anywhere (screens of other apps included). */
	private static Intent started() {
		// Taking an intent removes it from the shadow's queue, so each call yields the next one
		// and null once none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static DetailActivity3 detail(Model.Activity a) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity3.class);
		// The activity id goes as a string extra, e.g. id 42 as "42".
		i.putExtra("NOTIFICATION_URI", String.valueOf(a.id));
		DetailActivity3 d = open(i);
		// Waiting for the address makes sure the returned screen has loaded the activity's data.
		waitForText(d, a.address);
		return d;
	}

	private static Model.Apply applyOf(Model.Member m) {
		// Matches on member alone, across all activities; null when the member has no apply, which
		// the cancel check relies on.
		return Server.db.applies.stream().filter(p -> p.memberId.equals(m.memberID)).findFirst().orElse(null);
	}

	/** Taps the first view under the group whose visible text contains the words. */
	private static void tapRow(Activity a, int groupId, String words) {
		// Only the group's direct children are searched, and unlike pick this does not idle the
		// looper after the click.
		ViewGroup g = (ViewGroup) a.findViewById(groupId);
		for (int i = 0; i < g.getChildCount(); i++) {
			View row = g.getChildAt(i);
			if (Screen.text(row).contains(words)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError(words + " not in " + Screen.text(g));
	}

	private static void answer(boolean yes) {
		// The dialog must still be showing; the right button is taken as yes and the left as no.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(yes ? R.id.dialogRightBtn : R.id.dialogLeftBtn).performClick();
	}

	// ---------------- 首页 ----------------

	@Test
	public void homeShowsCityHoursHotAndMyActivitiesAndRecruitment() throws Exception {
		Model.Member admin = volunteer("13800000002", "李四");
		Model.Organization o = org("玄武志愿者协会", admin);
		Model.Activity mine = activity(o, "敬老院陪伴", 2, 2);
		activity(o, "河道清洁", 3, 4);
		Model.Activity past = activity(o, "图书整理", -5, -5);
		// a guest has no section of their own activities
		MainActivity guest = open(MainActivity.class);
		waitForText(guest, "河道清洁");
		assertFalse(text(guest).contains("我参与的活动"));

		Model.Member me = signedIn("13800000001", "张三");
		// Status 2 is what a plain apply ends with in the applying test, 0 is the waiting state
		// and 1 is set by refusing.
		apply(mine, me, 2);
		// Taking 150 as minutes gives 2 whole hours and 30 left, matching the flash test where 100
		// + 50 shows as "2" and "小时30分钟".
		sign(past, me, 150);
		MainActivity main = open(MainActivity.class);
		waitForText(main, "河道清洁");
		String home = text(main);
		assertTrue(home, home.contains("我参与的活动"));
		assertTrue(home, home.contains("敬老院陪伴"));
		// The activity created with negative arguments is expected to stay out of the
		// coming-activities section.
		assertFalse(home.contains("图书整理"));
		// No recruitment is created here, so this row comes from the collects Server.db already
		// holds, also used by the last test.
		assertTrue(home.contains("社区助老志愿者招募"));
		assertEquals("2", ((TextView) main.findViewById(R.id.countryTime)).getText().toString());
		// The ranking is 1 with this member the only one who has time recorded.
		assertEquals("全国排名：1", ((TextView) main.findViewById(R.id.cityRankingText)).getText().toString());
		// my coming activity opens its detail
		tapRow(main, R.id.myActivityLinear, "敬老院陪伴");
		Activity detail = next(main);
		assertTrue(detail instanceof DetailActivity3);
		waitForText(detail, "中山路1号");
		assertTrue(text(detail).contains("敬老院陪伴"));
	}

	// ---------------- 广告页 ----------------

	@Test
	public void bannerPageSharesToWechatCopiesItsLinkAndRefreshes() {
		MainActivity main = open(MainActivity.class);
		// The banner's first child is taken to be its ViewPager; its pages are added only once the
		// ads have loaded.
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
		until("the banner", () -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		AdsWebViewActivity page = next(main);
		// The first ad's url is the one the tapped page must load and share.
		String url = Server.db.ads.get(0).url;
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		tap(page, R.id.completion_info_btn);
		share(0);
		OnekeyShare wechat = OnekeyShare.lastShown();
		assertEquals("Wechat", wechat.getPlatform());
		assertTrue(wechat.getText().endsWith(url));

		tap(page, R.id.completion_info_btn);
		share(2);
		ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("链接已复制", toast());

		// Loading a blank page first makes the refresh observable: the last loaded url must return
		// to the ad's.
		web.loadUrl("about:blank");
		tap(page, R.id.completion_info_btn);
		share(3);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Choosing refresh also dismisses the share popup.
		assertFalse(popup().isShowing());
	}

	// ---------------- 按状态的活动 ----------------

	@Test
	public void activityListByStatusSplitsRecruitingUnderwayAndFinishedAndMyOrgsComeFirst() throws Exception {
		Model.Member me = signedIn("13800000001", "张三");
		Model.Organization mine = org("玄武志愿者协会", me);
		Model.Organization other = org("鼓楼义工队", volunteer("13800000002", "李四"));
		activity(other, "河道清洁", 3, 4);
		activity(mine, "敬老院陪伴", 2, 2);
		activity(mine, "社区巡逻", -1, 1);
		activity(other, "图书整理", -5, -5);
		// Angle brackets in the name check that it is shown literally and not read as markup.
		activity(other, "关爱<留守儿童>行动", 5, 6);

		MainActivity main = open(MainActivity.class);
		waitForText(main, "河道清洁");
		tap(main, R.id.hotActivityTitle);
		DiscoverActListActivity lists = next(main);
		ListView recruiting = waitForRow(tab(lists, 0), "河道清洁");
		String shown = rows(recruiting);
		// Both names must appear; the own organization's activity comes first although it was
		// created after the other.
		assertTrue(shown.indexOf("敬老院陪伴") < shown.indexOf("河道清洁"));
		assertTrue(shown.contains("组织活动") && shown.contains("本市活动"));
		// Activities whose start has passed belong to the other two tabs, not the recruiting one.
		assertFalse(shown.contains("社区巡逻") || shown.contains("图书整理"));
		assertTrue(shown.contains("关爱<留守儿童>行动"));

		tap(lists, R.id.underwayBtn);
		// Each tab's fragment has its own list; the underway one must hold only started
		// activities.
		assertFalse(rows(waitForRow(tab(lists, 1), "社区巡逻")).contains("河道清洁"));
		tap(lists, R.id.finishedBtn);
		waitForRow(tab(lists, 2), "图书整理");

		pick(recruiting, "河道清洁");
		DetailActivity3 detail = next(lists);
		waitForText(detail, "河道清洁");
	}

	/** The list of the fragment on the activity list's page (0 报名中, 1 进行中, 2 已结束). */
	private static ListView tab(FragmentActivity lists, int page) {
		// The page number indexes this array of fragment classes, so 0, 1 and 2 map to the three
		// tabs.
		Class<?>[] pages = {com.bravinix.volunteer.pu.ui.ApplyActFragment.class, com.bravinix.volunteer.pu.ui.UnderwayActFragment.class,
				com.bravinix.volunteer.pu.ui.FinishActFragment.class};
		// A one-slot array lets the lambda store its result, as locals captured by a lambda must
		// be effectively final.
		final ListView[] found = new ListView[1];
		until("page " + page, () -> {
			for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
				// Only a fragment of the page's class whose view exists is taken; if several
				// match, the last one found wins.
				if (pages[page].isInstance(f) && f.getView() != null) found[0] = (ListView) f.getView().findViewById(R.id.listView);
			}
			return found[0] != null;
		});
		return found[0];
	}

	// ---------------- 搜索 ----------------

	@Test
	public void searchFindsActivitiesByNameAndAsksForAWordFirst() {
		Model.Organization o = org("玄武志愿者协会", volunteer("13800000002", "李四"));
		activity(o, "河道清洁", 3, 4);
		activity(o, "敬老院陪伴", 2, 2);
		DiscoverActListActivity lists = open(DiscoverActListActivity.class);
		tap(lists, R.id.searchBtn);
		ActivitySearchActivity search = next(lists);
		tap(search, R.id.searchText);
		// Searching with an empty field gives only the toast and starts nothing.
		assertEquals("未输入任何信息,请重新输入...", toast());

		((EditText) search.findViewById(R.id.searchName)).setText("河道");
		// With a word in the field, the search runs and fills the result list asynchronously.
		tap(search, R.id.searchText);
		ListView found = waitForRow(list(search, R.id.activityListView), "河道清洁");
		assertFalse(rows(found).contains("敬老院陪伴"));
		pick(found, "河道清洁");
		assertTrue(next(search) instanceof DetailActivity3);
	}

	// ---------------- 详情、报名、取消、举报 ----------------

	@Test
	public void volunteerAppliesFromTheHomeListCancelsAndReports() throws Exception {
		Model.Member me = signedIn("13800000001", "张三");
		Model.Activity a = activity(org("玄武志愿者协会", volunteer("13800000002", "李四")), "河道清洁", 3, 4);
		MainActivity main = open(MainActivity.class);
		waitForText(main, "河道清洁");
		tapRow(main, R.id.hotActivityLinear, "河道清洁");
		DetailActivity3 detail = next(main);
		waitForText(detail, "已报名：0人");
		// The member is not the organizer, so the edit entry is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.editActText).getVisibility());

		tap(detail, R.id.applyBtn);
		waitForToast("报名成功");
		waitForText(detail, "已报名：1人");
		assertEquals(2, applyOf(me).status);
		// A successful apply sets the flag that tells other screens to reload their activity
		// lists.
		assertTrue(SPUtils.isActivityRefresh());
		// Applying again is refused with its own toast, and no second apply is expected.
		tap(detail, R.id.applyBtn);
		waitForToast("您已报名该活动");

		tap(detail, R.id.cancelApplyText);
		answer(true);
		waitForToast("已取消报名");
		// Cancelling removes the apply from Server.db rather than changing its status.
		assertNull(applyOf(me));

		tap(detail, R.id.reportText);
		answer(true);
		waitForToast("举报成功，我们会尽快处理");
		// The report is stored as an accuse carrying the reporter's member id.
		assertEquals(me.memberID, Server.db.accuses.get(0).memberId);
		tap(detail, R.id.reportText);
		answer(true);
		waitForToast("您已举报过该活动");
	}

	@Test
	public void applyingWaitsForApprovalWhereCheckedAndIsRefusedWhenFullOrOnlyForMembers() throws Exception {
		Model.Member me = signedIn("13800000001", "张三");
		Model.Organization o = org("玄武志愿者协会", volunteer("13800000002", "李四"));
		Model.Activity checked = activity(o, "河道清洁", 3, 4);
		// With needCheck set, the apply is stored with status 0 until the organization reviews it.
		checked.needCheck = 1;
		DetailActivity3 d = detail(checked);
		tap(d, R.id.applyBtn);
		waitForToast("报名成功，请等待组织审核");
		assertEquals(0, applyOf(me).status);

		Model.Activity full = activity(o, "敬老院陪伴", 2, 2);
		full.needs = 1;
		// One approved apply fills the single place set by needs = 1, so the next apply is
		// refused.
		apply(full, volunteer("13800000003", "王五"), 2);
		tap(detail(full), R.id.applyBtn);
		waitForToast("报名人数已满");

		Model.Activity members = activity(o, "社区巡逻", 2, 2);
		// The signed-in member does not belong to this organization, so the members-only rule
		// refuses the apply.
		members.selfOrgMember = 1;
		tap(detail(members), R.id.applyBtn);
		waitForToast("该活动仅限本组织成员报名");

		Model.Activity started = activity(o, "图书整理", -1, 1);
		// The activity has already started, so cancelling this approved apply is refused after the
		// confirm.
		apply(started, me, 2);
		tap(detail(started), R.id.cancelApplyText);
		answer(true);
		waitForToast("活动已开始，不能取消报名");
	}

	@Test
	public void aGuestIsAskedToLogInAndAMissingActivityIsSaid() {
		Model.Activity a = activity(org("玄武志愿者协会", volunteer("13800000002", "李四")), "河道清洁", 3, 4);
		DetailActivity3 d = detail(a);
		tap(d, R.id.applyBtn);
		// Answering yes to the login prompt starts the login screen for a result, and nothing is
		// applied.
		answer(true);
		assertEquals(LoginAndChooseActivity.class.getName(), shadowOf(d).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(Server.db.applies.isEmpty());

		Intent gone = new Intent(RuntimeEnvironment.getApplication(), DetailActivity3.class);
		// An id no activity has gives the not-found toast.
		gone.putExtra("NOTIFICATION_URI", "999999");
		open(gone);
		waitForToast("活动不存在或已删除");
	}

	@Test
	public void theDetailShowsWhoCheckedInAndWhatVolunteersSaidOfTheOrganization() {
		Model.Organization o = org("玄武志愿者协会", volunteer("13800000002", "李四"));
		Model.Activity a = activity(o, "河道清洁", -1, 1);
		Model.Member wang = volunteer("13800000003", "王五");
		sign(a, wang, 60);
		Model.OrgComment c = new Model.OrgComment();
		// The comment is built by hand with the store's next id and current time text, tied to the
		// activity, organization and member.
		c.id = Server.db.nextId();
		c.activityId = a.id;
		c.orgId = o.id;
		c.memberId = wang.memberID;
		c.comment = "组织得很好";
		c.createTime = Server.db.nowText();
		Server.db.orgComments.add(c);
		DetailActivity3 d = detail(a);
		// Comments are shown as the member's name, a colon and the comment.
		waitForText(d, "王五:组织得很好");
		// One sign record and one comment each give exactly one cell in their grids.
		waitFor("the sign list", () -> ((GridView) d.findViewById(R.id.signGrid)).getAdapter().getCount() == 1);
		waitFor("the comment list", () -> ((GridView) d.findViewById(R.id.commentGrid)).getAdapter().getCount() == 1);
	}

	// ---------------- 分享活动 ----------------

	@Test
	public void detailSharesTheActivityToMoments() throws Exception {
		Model.Activity a = activity(org("玄武志愿者协会", volunteer("13800000002", "李四")), "河道清洁", 3, 4);
		DetailActivity3 d = detail(a);
		tap(d, R.id.completion_info_btn);
		share(1);
		OnekeyShare moments = OnekeyShare.lastShown();
		assertEquals("WechatMoments", moments.getPlatform());
		// The whole shared text is fixed: a lead-in, the activity name and the activity's share
		// url.
		assertEquals("分享给大家一个志愿活动：河道清洁，详情请见：" + a.shareUrl, moments.getText());
	}

	@Test
	public void aPublishedActivityOffersItsShareBoxWhichSharesToWechatOrOpensTheDetail() throws Exception {
		Model.Member admin = signedIn("13800000001", "张三");
		Model.Organization o = org("玄武志愿者协会", admin);
		ActivityVO vo = new ActivityVO();
		vo.setName("河道清洁");
		// The activity starts three days ahead and ends the same day, from 09:00 to 12:00.
		vo.setStartDay(LocalDate.now().plusDays(3).toString());
		vo.setEndDay(vo.getStartDay());
		vo.setStartHour("09");
		vo.setStartMinute("00");
		vo.setEndHour("12");
		vo.setEndMinute("00");
		vo.setDemo("清理河道垃圾");
		com.bravinix.volunteer.pu.domain.MemberVO creator = new com.bravinix.volunteer.pu.domain.MemberVO();
		creator.setMemberID(admin.memberID);
		vo.setCreateUser(creator);
		vo.setOrgId(o.id);
		vo.setNeeds(10);
		vo.setTags("环保");
		// Publishing runs asynchronously; when it succeeds the app starts the share box on its
		// own.
		ServerTaskUtils.publicActivity(RuntimeEnvironment.getApplication(), vo);
		final Intent[] box = new Intent[1];
		// The assignment inside the lambda keeps the first started intent, polling until one
		// exists.
		until("the share box", () -> (box[0] = started()) != null);
		assertEquals(ShowBoxDialog.class.getName(), box[0].getComponent().getClassName());
		// This is the only activity in the store, so the first is the one just published.
		Model.Activity a = Server.db.activities.get(0);
		assertEquals(admin.memberID, a.createUser);

		ShowBoxDialog dialog = open(box[0]);
		tap(dialog, R.id.wechatBtn);
		OnekeyShare wechat = OnekeyShare.lastShown();
		assertEquals("Wechat", wechat.getPlatform());
		assertTrue(wechat.getText().endsWith(a.shareUrl));
		// Sharing to WeChat also closes the box.
		assertTrue(dialog.isFinishing());

		// The box finished after sharing, so a fresh one is opened from the same intent for the
		// detail button.
		ShowBoxDialog again = open(box[0]);
		tap(again, R.id.detailActBtn);
		Intent detail = started();
		assertEquals(DetailActivity3.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(a.id), detail.getStringExtra("NOTIFICATION_URI"));
	}

	// ---------------- 修改、删除活动 ----------------

	@Test
	public void theOrganizerEditsAndDeletesAnActivity() throws Exception {
		Model.Member admin = signedIn("13800000001", "张三");
		Model.Activity a = activity(org("玄武志愿者协会", admin), "河道清洁", 3, 4);
		a.linkman = "李老师";
		a.connectWay = "13900000000";
		a.tags = "环保";
		DetailActivity3 d = detail(a);
		tap(d, R.id.editActText);
		tapInPopup(R.id.editActBtn);
		// The edit screen is started for a result; the test opens that intent itself to drive it.
		Intent edit = shadowOf(d).getNextStartedActivityForResult().intent;
		AlterActivity3 alter = open(edit);
		((EditText) alter.findViewById(R.id.nameActEdit)).setText("");
		// An empty name is rejected with a toast and the screen stays open.
		tap(alter, R.id.completion_info_btn);
		assertEquals("活动名称为空", toast());
		((EditText) alter.findViewById(R.id.nameActEdit)).setText("河道清洁（第二期）");
		((EditText) alter.findViewById(R.id.numPerActEdit)).setText("30");
		tap(alter, R.id.completion_info_btn);
		// Saving is asynchronous; the screen finishes once the server has taken the change.
		waitFor("the edit", alter::isFinishing);
		assertEquals("河道清洁（第二期）", a.name);
		assertEquals(30, a.needs);
		assertEquals(Activity.RESULT_OK, shadowOf(alter).getResultCode());
		// Handing the result back to the detail makes it reload, which the new name on screen
		// shows.
		shadowOf(d).receiveResult(edit, Activity.RESULT_OK, null);
		waitForText(d, "河道清洁（第二期）");

		tap(d, R.id.editActText);
		tapInPopup(R.id.delActBtn);
		// Confirming deletion removes the activity from the store and closes the detail.
		answer(true);
		waitFor("the delete", d::isFinishing);
		assertNull(Server.db.activity(a.id));
	}

	@Test
	public void anActivityWithRecordedTimeIsNotDeletedAndOthersMayNotEditIt() throws Exception {
		Model.Member admin = signedIn("13800000001", "张三");
		Model.Activity a = activity(org("玄武志愿者协会", admin), "河道清洁", -1, 1);
		sign(a, volunteer("13800000003", "王五"), 60);
		DetailActivity3 d = detail(a);
		tap(d, R.id.editActText);
		tapInPopup(R.id.delActBtn);
		answer(true);
		// A sign record blocks deletion, and the activity is kept.
		waitForToast("活动已有签到记录，不能删除");
		assertTrue(Server.db.activities.contains(a));

		Model.Activity others = activity(org("鼓楼义工队", volunteer("13800000002", "李四")), "敬老院陪伴", 2, 2);
		DetailActivity3 notMine = detail(others);
		// For another organization's activity both the edit entry and the management section are
		// hidden.
		assertEquals(View.GONE, notMine.findViewById(R.id.editActText).getVisibility());
		assertEquals(View.GONE, notMine.findViewById(R.id.manageLinear).getVisibility());
	}

	// ---------------- 组织者的工具 ----------------

	@Test
	public void theOrganizerApprovesApplicationsAndGrantsCheckInRights() throws Exception {
		Model.Member admin = signedIn("13800000001", "张三");
		Model.Activity a = activity(org("玄武志愿者协会", admin), "河道清洁", 3, 4);
		Model.Member wang = volunteer("13800000003", "王五");
		Model.Member zhao = volunteer("13800000004", "赵六");
		apply(a, wang, 2);
		Model.Apply pending = apply(a, zhao, 0);
		DetailActivity3 d = detail(a);
		// The count covers only the apply with status 0, so it shows 1.
		assertEquals("待审核(1)", ((TextView) d.findViewById(R.id.verifyListText)).getText().toString());

		tap(d, R.id.verifyListText);
		ToBeVerifyActivity2 verify = next(d);
		ListView waiting = waitForRow(list(verify, R.id.listView), "赵六");
		// Passing the waiting apply sets its status to 2.
		tapInRow(waiting, "赵六", R.id.passBtn);
		waitForToast("审核通过");
		assertEquals(2, pending.status);

		tap(d, R.id.applyListText);
		ApplyActivity applied = next(d);
		ListView ok = waitForRow(list(applied, R.id.applied_list), "王五");
		// The approved applicant now shows among the applied ones.
		assertTrue(rows(ok).contains("赵六"));
		tapInRow(ok, "王五", R.id.setMightBtnLinear);
		waitForToast("已设置临时打卡权限");
		// Granting check-in rights sets userType to 1, and revoking it below sets it back to 0.
		assertEquals(1, applyOf(wang).userType);

		tap(d, R.id.temporaryText);
		TemporaryActivity temporary = next(d);
		ListView rights = waitForRow(list(temporary, R.id.temporary_recode_list), "王五");
		tapInRow(rights, "王五", R.id.memberTemporary);
		waitForToast("已取消临时打卡权限");
		assertEquals(0, applyOf(wang).userType);
	}

	@Test
	public void theOrganizerRefusesAnApplicationOnTheApplicantsPage() throws Exception {
		Model.Member admin = signedIn("13800000001", "张三");
		Model.Activity a = activity(org("玄武志愿者协会", admin), "河道清洁", 3, 4);
		Model.Apply pending = apply(a, volunteer("13800000004", "赵六"), 0);
		DetailActivity3 d = detail(a);
		tap(d, R.id.verifyListText);
		ToBeVerifyActivity2 verify = next(d);
		pick(waitForRow(list(verify, R.id.listView), "赵六"), "赵六");
		// Tapping the row starts the applicant's page for a result, which the test opens itself.
		Activity page = open(shadowOf(verify).getNextStartedActivityForResult().intent);
		waitForText(page, "赵六");
		tap(page, R.id.refuseBtn);
		waitForToast("已拒绝");
		// Refusing sets the apply's status to 1.
		assertEquals(1, pending.status);
	}

	@Test
	public void theOrganizerSeesCheckInRecordsAndChangesOrDeletesThem() throws Exception {
		Model.Member admin = signedIn("13800000001", "张三");
		Model.Activity a = activity(org("玄武志愿者协会", admin), "河道清洁", -1, 0);
		Model.Member wang = volunteer("13800000003", "王五");
		apply(a, wang, 2);
		Model.SignRecord record = sign(a, wang, 90);
		// The name of whoever recorded the sign is set so the record rows can show it.
		record.recordMemberName = "张三";
		DetailActivity3 d = detail(a);
		waitForText(d, "王五");

		tap(d, R.id.recordText);
		RecordActivity records = next(d);
		waitForText(records, "王五");

		tap(d, R.id.recodeManageText);
		RecodeManageActivity manage = next(d);
		ListView list = waitForRow(list(manage, R.id.sign_list), "王五");
		pick(list, "王五");
		tapInPopup(R.id.alterTxt);
		Dialog time = ShadowDialog.getLatestDialog();
		// OK is pressed without touching the dialog's fields, and the record ends at 240, whatever
		// value the dialog starts with.
		time.findViewById(R.id.okBtn).performClick();
		// The wait ends as soon as the stored time differs from the 90 set above.
		until("the new time", () -> record.times != 90);
		assertEquals(240, record.times);

		pick(list, "王五");
		tapInPopup(R.id.delTxt);
		Dialog del = ShadowDialog.getLatestDialog();
		// The confirm word is typed into the first EditText found in the dialog's window.
		EditText word = findEdit(del.getWindow().getDecorView());
		word.setText("删");
		del.findViewById(R.id.dialogRightBtn).performClick();
		// A wrong confirm word gives a toast and leaves the record in place.
		assertEquals("输入错误", toast());
		word.setText("删除");
		del.findViewById(R.id.dialogRightBtn).performClick();
		// With the right word the record is removed from the store, and then its row from the
		// list.
		until("the record deleted", () -> Server.db.signs.isEmpty());
		until("the row removed", () -> !rows(list).contains("王五"));
	}

	private static EditText findEdit(View v) {
		// Searches depth first and returns the first EditText met, or null when there is none.
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	// ---------------- 城市、组织的活动 ----------------

	@Test
	public void withNothingComingTheHomeOffersTheCitysActivitiesAndAnOrgListsOnlyItsOwn() throws Exception {
		signedIn("13800000001", "张三");
		Model.Organization o = org("玄武志愿者协会", volunteer("13800000002", "李四"));
		activity(o, "河道清洁", 3, 4);
		Model.Organization other = org("鼓楼义工队", volunteer("13800000003", "王五"));
		activity(other, "敬老院陪伴", 2, 2);
		MainActivity main = open(MainActivity.class);
		// With no coming activity for this member, the home shows a placeholder row that leads to
		// a city-wide list.
		waitForText(main, "近期暂无活动安排，找一个？");
		tapRow(main, R.id.myActivityLinear, "近期暂无活动安排");
		OrganizationActivity city = next(main);
		// Opened from the home, the list is titled for all volunteer activities and shows both
		// organizations' ones.
		assertEquals("志愿活动", ((TextView) city.findViewById(R.id.vol_title)).getText().toString());
		waitForRow(list(city, R.id.lvOrgAct), "河道清洁");
		assertTrue(rows(list(city, R.id.lvOrgAct)).contains("敬老院陪伴"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class);
		// With these extras the same screen lists only the given organization's activities.
		intent.putExtra("from", "OrganizationDetailActivity");
		intent.putExtra("orgId", other.id);
		OrganizationActivity orgActs = open(intent);
		ListView acts = waitForRow(list(orgActs, R.id.lvOrgAct), "敬老院陪伴");
		assertFalse(rows(acts).contains("河道清洁"));
	}

	// ---------------- 我的活动 ----------------

	@Test
	public void myActivitiesListWhatIJoinedAndWhatIPublished() throws Exception {
		Model.Member me = signedIn("13800000001", "张三");
		Model.Activity joined = activity(org("鼓楼义工队", volunteer("13800000002", "李四")), "敬老院陪伴", 2, 2);
		apply(joined, me, 2);
		activity(org("玄武志愿者协会", me), "河道清洁", 3, 4);
		MainActivity main = open(MainActivity.class);
		waitForText(main, "敬老院陪伴");
		tap(main, R.id.myActivityTitle);
		MyActActivity my = next(main);
		ViewPager pages = (ViewPager) my.findViewById(R.id.viewPage);
		// Both pages must be in the pager before their lists are read.
		until("both pages", () -> pages.getChildCount() == 2);
		ListView participated = null, published = null;
		for (int i = 0; i < 2; i++) {
			ListView l = (ListView) pages.getChildAt(i).findViewById(R.id.listView);
			// The wait needs more than two rows before a page's content is read.
			until("page " + i, () -> l.getAdapter() != null && l.getAdapter().getCount() > 2);
			// Pages are told apart by their content, so the pager's order does not matter.
			if (rows(l).contains("敬老院陪伴")) participated = l;
			else published = l;
		}
		assertFalse(rows(participated).contains("河道清洁"));
		assertTrue(rows(published).contains("河道清洁"));
		pick(participated, "敬老院陪伴");
		assertTrue(next(my) instanceof DetailActivity3);
	}

	// ---------------- 志愿者在闪光 ----------------

	@Test
	public void flashShowsActivitiesCheckInsHoursAndVolunteersPerCity() {
		Model.Organization o = org("玄武志愿者协会", volunteer("13800000002", "李四"));
		Model.Activity a = activity(o, "河道清洁", -3, -3);
		sign(a, volunteer("13800000003", "王五"), 100);
		sign(a, volunteer("13800000004", "赵六"), 50);
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.flashLinear);
		FlashActivity flash = next(main);
		// Two different members have sign records, giving two volunteers in the city line.
		waitForText(flash, "南京市有2位志愿者在闪光");
		assertEquals("2", ((TextView) flash.findViewById(R.id.countryTime)).getText().toString());
		assertEquals("小时30分钟", ((TextView) flash.findViewById(R.id.hourText)).getText().toString());
		// One activity and two sign records give one activity and two turnouts.
		assertTrue(text(flash).contains("见证了1个志愿活动，出动了2人次"));
	}

	// ---------------- 志愿者招募 ----------------

	@Test
	public void aRecruitmentRowOpensItsPostAndAnEndedOneIsSaid() {
		MainActivity main = open(MainActivity.class);
		waitForText(main, "社区助老志愿者招募");
		tapRow(main, R.id.volCollectLinear, "社区助老志愿者招募");
		VolCollectDetailActivity post = next(main);
		waitForText(post, "每周六上午");
		assertTrue(text(post).contains("南京市志愿者协会"));

		// Status 0 marks the recruitment as ended, so opening it by id gives the ended toast.
		Server.db.collects.get(0).status = 0;
		Intent ended = new Intent(RuntimeEnvironment.getApplication(), VolCollectDetailActivity.class);
		ended.putExtra("id", Server.db.collects.get(0).id);
		open(ended);
		waitForToast("招募信息不存在或已结束");
	}
}
