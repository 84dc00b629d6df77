/*
 * Robolectric tests that drive the app's organization screens against an in-process Server, whose
 * `db` the tests both seed and inspect. The private helpers wrap Robolectric shadows. They wait
 * while advancing the main looper's clock, find list rows by their rendered text, answer the
 * latest dialog or popup, and hand a finished screen's result back to the screen that started it.
 * Each test seeds members, organizations and relations with the inherited helpers, walks the
 * screens the way a user taps through them, and then asserts on both `Server.db` records and
 * on-screen text. `Bimp.tempSelectBitmap` is static state shared across tests, so it is emptied
 * after each one.
 */
package com.bravinix.volunteer.pu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.ui.ActivityAddressActivity;
import com.bravinix.volunteer.pu.ui.AddActivityAddressActivity;
import com.bravinix.volunteer.pu.ui.ChangeOrgActivity;
import com.bravinix.volunteer.pu.ui.ChooseCopyActivity;
import com.bravinix.volunteer.pu.ui.CityChooseActivity;
import com.bravinix.volunteer.pu.ui.ConnectPersonSetActivity;
import com.bravinix.volunteer.pu.ui.ContentInputActivity;
import com.bravinix.volunteer.pu.ui.CropImageActivity;
import com.bravinix.volunteer.pu.ui.JumpWxActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.MoveLocationActivity;
import com.bravinix.volunteer.pu.ui.MyManagerOrgActivity;
import com.bravinix.volunteer.pu.ui.OrganizationDetailActivity2;
import com.bravinix.volunteer.pu.ui.OrganizationFragment;
import com.bravinix.volunteer.pu.ui.OrganizationMember;
import com.bravinix.volunteer.pu.ui.OrganizationMemberApply;
import com.bravinix.volunteer.pu.ui.PostActTimeSetActivity;
import com.bravinix.volunteer.pu.ui.PostActivity3;
import com.bravinix.volunteer.pu.ui.PostCopyActivity;
import com.bravinix.volunteer.pu.ui.ProjectSetActivity;
import com.bravinix.volunteer.pu.ui.Pu_perfectActivity;
import com.bravinix.volunteer.pu.ui.RegisterOrgActivity;
import com.bravinix.volunteer.pu.ui.SetMightActivity;
import com.bravinix.volunteer.pu.ui.SetRemarkActivity;
import com.bravinix.volunteer.pu.ui.SkillActivity;
import com.bravinix.volunteer.pu.ui.ShowBoxDialog;
import com.bravinix.volunteer.pu.ui.SkillSingleClickActivity;
import com.bravinix.volunteer.pu.ui.TagSetActivity;
import com.bravinix.volunteer.pu.ui.VerifierDetailActivity;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.addpic.Bimp;
import com.bravinix.volunteer.pu.util.addpic.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import server.Model;
import server.Screen;
import server.Server;

/** The organization tab, creating and joining organizations, members, applications, publishing. */
public class OrgJobsTest extends AppTestBase {

	/** A 1×1 PNG (the seed's image bytes). */
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4n8YAAAPNAWbDbP9aAAAAAElFTkSuQmCC");

	@After
	public void clearPickedImages() {
		// The publishing test adds a photo to this static selection. Clearing it here keeps that
		// image from showing up in the next test's post screens.
		Bimp.tempSelectBitmap.clear();
	}

	private static Model.OrgMember relation(Model.Organization o, Model.Member m) {
		// Matches `orgId` by value and `memberId` by `equals`, and takes the first hit.
		// `Optional.get()` throws `NoSuchElementException` when the member has no relation with
		// the organization, which fails the calling test.
		return Server.db.orgMembers.stream().filter(mo -> mo.orgId == o.id && mo.memberId.equals(m.memberID)).findFirst().get();
	}

	/** Like waitFor, but lets the main looper's clock run on, so delayed posts (list refreshes, closing) happen. */
	private static void await(String what, BooleanSupplier condition) {
		// The limit is 15 seconds of wall-clock time, not looper time, so a condition that never
		// holds fails after about 15 s whatever the looper clock has reached.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
			// Each round moves the looper clock on by 100 ms so delayed posts fire. The 20 ms real
			// sleep gives other threads time to finish their work before the condition is checked
			// again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static void waitForText(Activity a, String text) {
		// The quoted text and the activity's class name go into the timeout message, so a failure
		// says what was expected where.
		await("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> text(a).contains(text));
	}

	private static String textOf(Activity a, int id) {
		// Throws `ClassCastException` if the id names a view that is not a `TextView`, and
		// `NullPointerException` if the id is not in the layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The row of the list (headers included) whose text contains the words, or -1. */
	private static int position(ListView list, String words) {
		ListAdapter adapter = list.getAdapter();
		// A null adapter counts as an empty list, so a list that has not been populated yet gives
		// -1 instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Builds a fresh row with no convert view, so the text is read as the adapter would
			// render that position right now. Only the first matching row is returned.
			if (Screen.text(adapter.getView(i, null, list)).contains(words)) return i;
		}
		return -1;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static View awaitRow(Activity a, int listId, String words) {
		ListView list = list(a, listId);
		await(words + " listed", () -> position(list, words) >= 0);
		// The position is looked up again after the wait, and the row view returned is a newly
		// built one, not the view on screen.
		return list.getAdapter().getView(position(list, words), null, list);
	}

	private static void tapRow(Activity a, int listId, String words) {
		ListView list = list(a, listId);
		await(words + " listed", () -> position(list, words) >= 0);
		int p = position(list, words);
		// Passes the row view, its position and the adapter's item id, the same arguments a touch
		// hands to the list's `OnItemClickListener`. Idling afterwards runs whatever the click
		// queued.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item of the latest AlertDialog list. */
	private static void pick(String item) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// `getListView` is the list of an `AlertDialog` built with items. A dialog of any other
		// type fails the cast above.
		ListView items = d.getListView();
		int p = position(items, item);
		assertTrue(item + " offered", p >= 0);
		// Passes the position as the id as well, since a plain items dialog does not rely on
		// adapter ids.
		items.performItemClick(items.getAdapter().getView(p, null, items), p, p);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the latest two-button dialog of the app. */
	private static void answer(boolean yes) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The right-hand button is the confirming one and the left-hand button declines. Both are
		// looked up by id in the dialog's own layout.
		d.findViewById(yes ? R.id.dialogRightBtn : R.id.dialogLeftBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date-time picker dialog to the time and confirms it. */
	private static void pickDateTime(LocalDateTime t) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Both pickers are found by type, searching depth-first through the dialog's decor view,
		// because the dialog exposes no direct accessors for them.
		DatePicker date = find(d.getWindow().getDecorView(), DatePicker.class);
		TimePicker time = find(d.getWindow().getDecorView(), TimePicker.class);
		// `DatePicker` months are zero-based while `LocalDateTime` months start at 1. For example,
		// March gives `getMonthValue()` 3, which is passed as 2.
		date.updateDate(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth());
		time.setHour(t.getHour());
		time.setMinute(t.getMinute());
		// Only the positive button commits the chosen date and time. Idling lets the screen's
		// listener update its fields.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(View v, Class<V> type) {
		// Depth-first search in child order: the first view of the requested type wins, and null
		// comes back if the tree has none.
		if (type.isInstance(v)) return (V) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The screen `to` has finished: its result goes back to `from`, which started it for a result. */
	private static void deliver(Activity from, Activity to) {
		// Returns only once `to` has called `finish`, because its result code and data are set by
		// then.
		await(to.getClass().getSimpleName() + " closing", to::isFinishing);
		// Robolectric matches `to`'s starting intent against the activities `from` started for a
		// result to recover the request code. So `to` must have been started by `from` through
		// `startActivityForResult`, or no result is delivered.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes (and drops) the next started intent, for screens the test answers itself. */
	private static Intent started() {
		// `getNextStartedActivity` removes the intent from the application's queue of started
		// activities. Screens the test answers with `receiveResult` itself are therefore never
		// opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// With no toast shown yet the helper returns "", so the equality checks fail instead of
		// throwing.
		if (t == null) return "";
		// A toast with a custom view has its text read from that view, and a plain toast through
		// the shadow's stored text.
		return t.getView() != null ? Screen.text(t.getView()).trim() : ShadowToast.getTextOfLatestToast();
	}

	private static void popup(int id) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails if the latest popup was already dismissed, before trying to click inside it.
		assertTrue(p.isShowing());
		p.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the organization tab (other tabs' layouts reuse some of its ids). */
	private static View tab(MainActivity main, int id) {
		// Searches only fragments whose view exists. A tab not yet built has a null view and is
		// skipped; if no organization tab is found the helper throws.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof OrganizationFragment && f.getView() != null) return f.getView().findViewById(id);
		}
		throw new AssertionError("no organization tab");
	}

	private static String tabText(MainActivity main, int id) {
		return ((TextView) tab(main, id)).getText().toString();
	}

	private static void tapTab(MainActivity main, int id) {
		tab(main, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity orgTab() {
		// Opening `MainActivity` lands on another tab first; tapping `orgLayout` switches to the
		// organization tab.
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.orgLayout);
		return main;
	}

	private static Intent intent(Class<?> c) {
		// An explicit intent for the class, used both to open screens with extras and as the
		// request intent passed to `receiveResult`.
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	// ---------------- 我的组织 ----------------

	@Test
	public void theTabOffersToFindOrCreateAnOrganizationThenShowsMine() throws Exception {
		Model.Member me = signedIn("13900000001", "王一");
		MainActivity main = orgTab();
		View detail = tab(main, R.id.orgDetailLinear);
		// With no organization yet the detail block is `GONE`, and the tab shows the
		// join-or-create prompt instead.
		await("no organization", () -> detail.getVisibility() == View.GONE);
		assertTrue(text(main).contains("加入或创建组织"));
		tapTab(main, R.id.addOrgBtn);
		// The add button offers a menu; choosing the create item must start the registration form.
		pick("创建组织");
		assertTrue(next(main) instanceof RegisterOrgActivity);

		Model.Organization o = org("玄武志愿者协会", me);
		// One relation with status 2 and one with status 0. The counts below read 2 listed
		// volunteers and 1 awaiting review.
		join(o, volunteer("13900000002", "王二"), 2);
		join(o, volunteer("13900000003", "王三"), 0);
		// Tapping the tab again after seeding makes it show the organization now on the server.
		tap(main, R.id.orgLayout);
		await("my organization", () -> tabText(main, R.id.orgNameText).equals("玄武志愿者协会"));
		assertEquals("管理员", tabText(main, R.id.identityText));
		assertEquals("志愿者名单(2)", tabText(main, R.id.orgNameTxt));
		assertEquals("待审核志愿者(1)", tabText(main, R.id.waitTxt));
		tapTab(main, R.id.orgDetailRelat);
		Activity page = next(main);
		// The organization page receives the organization's id through the `orgId` extra.
		assertEquals(o.id, page.getIntent().getIntExtra("orgId", 0));
	}

	// ---------------- 切换组织 ----------------

	@Test
	public void switchingShowsTheChosenOrganizationWithMyRoleThere() throws Exception {
		Model.Member me = signedIn("13900000011", "李一");
		org("鼓楼志愿者协会", me);
		Model.Organization other = org("秦淮义工社", volunteer("13900000012", "李二"));
		join(other, me, 2);
		// A controller instead of `open` so the test can drive `MainActivity` through pause and
		// resume later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		tap(main, R.id.orgLayout);
		await("the organization I manage", () -> tabText(main, R.id.orgNameText).equals("鼓楼志愿者协会"));

		tapTab(main, R.id.changeBtn);
		ChangeOrgActivity change = next(main);
		// Each row of the change screen shows the member's role in that organization:
		// administrator where the user created it, volunteer where the user joined.
		assertTrue(Screen.text(awaitRow(change, R.id.listView, "鼓楼志愿者协会")).contains("会员身份:管理员"));
		assertTrue(Screen.text(awaitRow(change, R.id.listView, "秦淮义工社")).contains("会员身份:志愿者"));
		tapRow(change, R.id.listView, "秦淮义工社");
		deliver(main, change);
		// Pauses and resumes `MainActivity`, as happens when the user comes back from the change
		// screen, before waiting for the newly chosen organization.
		controller.pause().resume();
		await("the chosen organization", () -> tabText(main, R.id.orgNameText).equals("秦淮义工社"));
		assertEquals("志愿者", tabText(main, R.id.identityText));
	}

	// ---------------- 创建组织 ----------------

	/** Fills the whole registration form the way a user does, through the pickers it opens. */
	private static void fillRegistration(RegisterOrgActivity reg, String name) throws Exception {
		// Waits until the title has been set as well as the name field being present, so typing
		// starts on a fully set-up form.
		await("the form", () -> reg.findViewById(R.id.groupNameEdit) != null && "创建组织".equals(textOf(reg, R.id.vol_title)));
		type(reg, R.id.groupNameEdit, name);
		type(reg, R.id.groupShortNameEdit, "阳光社");
		type(reg, R.id.linkPersonEdit, "陈老师");
		type(reg, R.id.linkPhoneEdit, "025-83000000");
		type(reg, R.id.addressEdit, "珠江路88号");
		type(reg, R.id.postEdit, "210000");

		tap(reg, R.id.locationText);
		// Drops the city-picker intent and answers it directly with province, city and district
		// extras.
		started();
		shadowOf(reg).receiveResult(intent(CityChooseActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("province", "江苏省").putExtra("city", "南京市").putExtra("district", "玄武区"));

		tap(reg, R.id.createTimeText);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here too: (2015, 4, 20) is 20 May 2015, which the creating test
		// finds stored as `"2015-05-20"`.
		date.updateDate(2015, 4, 20);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

		tap(reg, R.id.serviceAreaText);
		SkillActivity fields = next(reg);
		// The service-area screen allows several choices; two rows are tapped here, and the form
		// later shows them joined with a comma.
		tapRow(fields, R.id.cityList, "社区服务");
		tapRow(fields, R.id.cityList, "助老助残");
		tap(fields, R.id.completion_info_btn);
		deliver(reg, fields);

		tap(reg, R.id.groupTypeText);
		SkillSingleClickActivity types = next(reg);
		// The type screen takes a single choice, so one tap selects the type.
		tapRow(types, R.id.cityList, "高校志愿服务组织");
		deliver(reg, types);

		tap(reg, R.id.contentText);
		ContentInputActivity intro = next(reg);
		type(intro, R.id.contentEdit, "我们陪伴社区老人");
		tap(intro, R.id.completion_info_btn);
		deliver(reg, intro);

		// Writes the PNG bytes to a temporary file so the album result can point at a real file
		// through a `file:` Uri.
		File logo = File.createTempFile("logo", ".png");
		try (FileOutputStream out = new FileOutputStream(logo)) {
			out.write(PNG);
		}
		tap(reg, R.id.logoLinear);
		popup(R.id.btn_pick_photo);
		// Drops the album intent; the result handed back carries the temporary file's Uri as its
		// data.
		started();
		shadowOf(reg).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
		CropImageActivity crop = next(reg);
		// The crop screen must be given the picked file's filesystem path in the `path` extra.
		assertEquals(logo.getPath(), crop.getIntent().getStringExtra("path"));
		tap(crop, R.id.gl_modify_avatar_save);
		deliver(reg, crop);
	}

	@Test
	public void creatingAnOrganizationMakesMeItsAdministrator() throws Exception {
		// External storage is marked mounted before the form's photo steps run. The tests that
		// pick images all do this first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Model.Member me = signedIn("13900000021", "陈一");
		ChangeOrgActivity change = open(ChangeOrgActivity.class);
		tap(change, R.id.createBtn);
		RegisterOrgActivity reg = next(change);
		fillRegistration(reg, "阳光助老服务社");
		assertTrue(text(reg).contains("社区服务,助老助残"));
		assertTrue(text(reg).contains("高校志愿服务组织"));
		tap(reg, R.id.completion_info_btn);
		// Creation is asynchronous; the wait ends when the server has stored an organization.
		await("the organization created", () -> !Server.db.organizations.isEmpty());

		Model.Organization o = Server.db.organizations.get(0);
		assertEquals("阳光助老服务社", o.name);
		// The date picked as (2015, 4, 20) comes back with the month as 05.
		assertEquals("2015-05-20", o.regDate);
		assertEquals("社区服务,助老助残", o.serviceType);
		assertEquals("2", o.groupCategory);
		assertEquals("玄武区", o.district);
		assertEquals("我们陪伴社区老人", o.demo);
		assertTrue(o.logo.startsWith("http://img.volunteer-app.example/"));
		Model.OrgMember mo = relation(o, me);
		// The relation the server made for the creator holds status 2, user type 2 and author
		// `"11111"`.
		assertEquals(2, mo.status);
		assertEquals(2, mo.userType);
		assertEquals("11111", mo.author);
		// Returns the finished form's result to the change screen, whose list must then include
		// the new organization with the administrator role.
		deliver(change, reg);
		assertTrue(Screen.text(awaitRow(change, R.id.listView, "阳光助老服务社")).contains("会员身份:管理员"));
	}

	@Test
	public void registrationStopsAtAnEmptyFieldAndAtANameTaken() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signedIn("13900000031", "陈三");
		org("阳光助老服务社", volunteer("13900000032", "陈四"));
		RegisterOrgActivity reg = open(RegisterOrgActivity.class);
		await("the form", () -> "创建组织".equals(textOf(reg, R.id.vol_title)));
		// Submitting a blank form is refused on the device with a toast right away, so `toast()`
		// can be read without waiting.
		tap(reg, R.id.completion_info_btn);
		assertEquals("全称为空", toast());

		fillRegistration(reg, "阳光助老服务社");
		tap(reg, R.id.completion_info_btn);
		// The duplicate-name refusal comes back from the server, so it is awaited. The form stays
		// open and no second organization is stored.
		await("the refusal", () -> toast().equals("该组织名称已被注册"));
		assertFalse(reg.isFinishing());
		assertEquals(1, Server.db.organizations.size());
	}

	// ---------------- 组织主页、申请加入、退出 ----------------

	@Test
	public void applyingShowsPendingAndAMemberCanQuit() throws Exception {
		Model.Organization o = org("秦淮义工社", volunteer("13900000041", "周一"));
		Model.Member me = signedIn("13900000042", "周二");
		// The page loads the organization named by the `orgId` extra.
		OrganizationDetailActivity2 page = open(intent(OrganizationDetailActivity2.class).putExtra("orgId", o.id));
		waitForText(page, "秦淮义工社");
		assertTrue(text(page).contains("周队长"));
		await("the join button", () -> textOf(page, R.id.joinBtn).equals("申请加入"));
		tap(page, R.id.joinBtn);
		await("pending", () -> textOf(page, R.id.joinBtn).equals("审核中"));
		// A fresh application is stored with status 0 while the button reads pending.
		assertEquals(0, relation(o, me).status);

		// Sets the relation to approved directly on the server, and a new page is opened so it
		// reads that state.
		relation(o, me).status = 2;
		OrganizationDetailActivity2 again = open(intent(OrganizationDetailActivity2.class).putExtra("orgId", o.id));
		waitForText(again, "秦淮义工社");
		View quit = again.findViewById(R.id.upBtn);
		// The menu button becomes visible once the page knows the user is a member.
		await("the quit menu", () -> quit.getVisibility() == View.VISIBLE);
		tap(again, R.id.upBtn);
		popup(R.id.exitOrgBtn);
		answer(true);
		await("joinable again", () -> textOf(again, R.id.joinBtn).equals("申请加入") && again.findViewById(R.id.joinBtn).getVisibility() == View.VISIBLE);
		// Quitting leaves the relation in place with status 3, and the page offers joining again.
		assertEquals(3, relation(o, me).status);
		assertEquals("已退出组织", toast());
	}

	@Test
	public void joiningNeedsACompleteProfile() throws Exception {
		Model.Organization o = org("秦淮义工社", volunteer("13900000051", "吴一"));
		signedIn("13900000052", "吴二");
		NativeMemberVO stored = SPUtils.getMemberFromShared();
		// Blanks the card number in the stored profile; the page then treats the profile as
		// incomplete.
		stored.setCardNo("");
		SPUtils.setMemberInfo(stored);
		OrganizationDetailActivity2 page = open(intent(OrganizationDetailActivity2.class).putExtra("orgId", o.id));
		waitForText(page, "秦淮义工社");
		await("the join button", () -> textOf(page, R.id.joinBtn).equals("申请加入"));
		tap(page, R.id.joinBtn);
		assertTrue(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("补全资料后才能申请"));
		answer(true);
		// Confirming the prompt leads to the profile-completion screen.
		assertTrue(next(page) instanceof Pu_perfectActivity);
		// The relation count stays at 1, so no application reached the server.
		assertEquals(1, Server.db.orgMembers.size());
	}

	// ---------------- 成员管理 ----------------

	@Test
	public void anAdministratorSearchesSetsRightsRemarksAndExpels() throws Exception {
		Model.Member me = signedIn("13900000061", "郑一");
		Model.Organization o = org("鼓楼志愿者协会", me);
		Model.Member flower = volunteer("13900000062", "张小花");
		Model.Member strong = volunteer("13900000063", "李大壮");
		join(o, flower, 2);
		join(o, strong, 2);
		MainActivity main = orgTab();
		await("my organization", () -> tabText(main, R.id.orgNameText).equals("鼓楼志愿者协会"));
		tapTab(main, R.id.orgMemberLin);
		OrganizationMember members = next(main);
		awaitRow(members, R.id.lvOrgNames, "李大壮");

		// Searching fills a separate result list: the search matches only the first name, and the
		// other member must not appear there.
		type(members, R.id.searchName, "小花");
		tap(members, R.id.searchText);
		awaitRow(members, R.id.searchOrgNames, "张小花");
		assertEquals(-1, position(list(members, R.id.searchOrgNames), "李大壮"));
		tap(members, R.id.cleanImg);

		// The top-right button opens a popup that puts the list into one mode: rights, remark or
		// expel. Each row then shows that mode's button.
		tap(members, R.id.completion_info_btn);
		popup(R.id.setMightBtn);
		awaitRow(members, R.id.lvOrgNames, "张小花").findViewById(R.id.setMight).performClick();
		SetMightActivity might = next(members);
		// Three switches are toggled. After saving, the member's author string is `"11000"` and
		// user type 1, and the row shows the temporary-administrator label.
		tap(might, R.id.setTglBtn);
		tap(might, R.id.manageTglBtn);
		tap(might, R.id.signTglBtn);
		tap(might, R.id.completion_info_btn);
		deliver(members, might);
		assertEquals("11000", relation(o, flower).author);
		assertEquals(1, relation(o, flower).userType);
		awaitRow(members, R.id.lvOrgNames, "临时管理员");

		tap(members, R.id.completion_info_btn);
		popup(R.id.setRemarkBtn);
		awaitRow(members, R.id.lvOrgNames, "李大壮").findViewById(R.id.setRemark).performClick();
		SetRemarkActivity remark = next(members);
		type(remark, R.id.nameEdit, "老队员");
		tap(remark, R.id.completion_info_btn);
		deliver(members, remark);
		// The remark is stored in the relation's `demo` field and replaces the member's row text
		// in the list.
		assertEquals("老队员", relation(o, strong).demo);
		awaitRow(members, R.id.lvOrgNames, "老队员");

		tap(members, R.id.completion_info_btn);
		popup(R.id.expelBtn);
		awaitRow(members, R.id.lvOrgNames, "李大壮").findViewById(R.id.expel).performClick();
		// Expelling needs a confirmation. Afterwards the row disappears and the relation remains
		// with status 3.
		answer(true);
		await("the expelled member gone", () -> position(list(members, R.id.lvOrgNames), "李大壮") < 0);
		assertEquals(3, relation(o, strong).status);
	}

	@Test
	public void aTemporaryAdministratorMayNotSetRightsAndTheServerRefusesToo() throws Exception {
		Model.Member boss = volunteer("13900000071", "钱一");
		Model.Organization o = org("鼓楼志愿者协会", boss);
		Model.Member me = signedIn("13900000072", "钱二");
		Model.OrgMember mine = join(o, me, 2);
		// Makes the signed-in member a temporary administrator with author `"10000"` on the
		// server.
		mine.userType = 1;
		mine.author = "10000";
		join(o, volunteer("13900000073", "钱三"), 2);
		// Opened with `isAdmin` only: the popup's rights and expel entries are refused on the
		// device with a toast.
		OrganizationMember members = open(intent(OrganizationMember.class).putExtra("orgId", o.id).putExtra("isAdmin", 1));
		awaitRow(members, R.id.lvOrgNames, "钱三");
		tap(members, R.id.completion_info_btn);
		popup(R.id.setMightBtn);
		assertEquals("暂无该权限", toast());
		popup(R.id.expelBtn);
		assertEquals("暂无该权限", toast());

		// a screen opened with rights the server does not grant
		OrganizationMember forged = open(intent(OrganizationMember.class).putExtra("orgId", o.id).putExtra("isAdmin", 1).putExtra("isPowerSet", 1));
		// The screen opened with the extra `isPowerSet` set lets the rights editor open.
		awaitRow(forged, R.id.lvOrgNames, "钱三");
		tap(forged, R.id.completion_info_btn);
		popup(R.id.setMightBtn);
		awaitRow(forged, R.id.lvOrgNames, "钱三").findViewById(R.id.setMight).performClick();
		SetMightActivity might = next(forged);
		tap(might, R.id.setTglBtn);
		tap(might, R.id.completion_info_btn);
		// The server answers with its own refusal, and the editor stays open instead of returning.
		await("the refusal", () -> toast().equals("您没有设置权限的权限"));
		assertFalse(might.isFinishing());
	}

	// ---------------- 审核加入申请 ----------------

	@Test
	public void anApprovedApplicantShowsAmongTheMembersAndCanBeCalled() throws Exception {
		Model.Member me = signedIn("13900000081", "孙一");
		Model.Organization o = org("玄武志愿者协会", me);
		Model.Member applicant = volunteer("13900000082", "赵小六");
		join(o, applicant, 0);
		MainActivity main = orgTab();
		// The tab's pending count must show the one status-0 applicant.
		await("the pending count", () -> tabText(main, R.id.waitTxt).equals("待审核志愿者(1)"));
		tapTab(main, R.id.orgMemberVerifierLin);
		OrganizationMemberApply applies = next(main);
		tapRow(applies, R.id.listView, "赵小六");
		VerifierDetailActivity detail = next(applies);
		assertTrue(text(detail).contains("13900000082"));
		assertTrue(text(detail).contains("0星志愿者"));

		// With the call permission granted, confirming the prompt starts an `ACTION_CALL` intent
		// with a `tel:` Uri.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		tap(detail, R.id.phoneImg);
		answer(true);
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000082", call.getDataString());

		type(detail, R.id.demoEdit, "面试通过");
		// Approving closes the detail screen; its result goes to the application list. The
		// relation gets status 2 with the note typed, and the applicant leaves the pending list.
		tap(detail, R.id.passBtn);
		deliver(applies, detail);
		assertEquals(2, relation(o, applicant).status);
		assertEquals("面试通过", relation(o, applicant).demo);
		await("the list emptied", () -> position(list(applies, R.id.listView), "赵小六") < 0);

		tapTab(main, R.id.orgMemberLin);
		OrganizationMember members = next(main);
		awaitRow(members, R.id.lvOrgNames, "赵小六");
	}

	@Test
	public void refusingFromTheDetailAndPassingFromTheRow() throws Exception {
		Model.Member me = signedIn("13900000091", "冯一");
		Model.Organization o = org("玄武志愿者协会", me);
		Model.Member refused = volunteer("13900000092", "冯二");
		Model.Member passed = volunteer("13900000093", "冯三");
		join(o, refused, 0);
		join(o, passed, 0);
		// `isAPPLY_MEMBER` set to 1 opens the list with the right to approve.
		OrganizationMemberApply applies = open(intent(OrganizationMemberApply.class).putExtra("orgId", o.id).putExtra("isAPPLY_MEMBER", 1));
		tapRow(applies, R.id.listView, "冯二");
		VerifierDetailActivity detail = next(applies);
		type(detail, R.id.demoEdit, "人数已满");
		tap(detail, R.id.refuseBtn);
		deliver(applies, detail);
		// Refusing leaves status 1 and stores the typed reason in `demo`.
		assertEquals(1, relation(o, refused).status);
		assertEquals("人数已满", relation(o, refused).demo);

		// The row's own pass button approves without opening the detail screen, and the server
		// state is awaited.
		awaitRow(applies, R.id.listView, "冯三").findViewById(R.id.passBtn).performClick();
		await("passed", () -> relation(o, passed).status == 2);

		// without the right to approve the detail offers no buttons
		join(o, volunteer("13900000094", "冯四"), 0);
		// Without `isAPPLY_MEMBER` the detail screen hides the pass and refuse buttons.
		OrganizationMemberApply readOnly = open(intent(OrganizationMemberApply.class).putExtra("orgId", o.id));
		tapRow(readOnly, R.id.listView, "冯四");
		VerifierDetailActivity view = next(readOnly);
		assertEquals(View.GONE, view.findViewById(R.id.passLinear).getVisibility());
	}

	// ---------------- 发布新活动 ----------------

	/** Sets the activity time through PostActTimeSetActivity, from tomorrow 09:00 to 17:00. */
	private static void setTime(Activity post) {
		tap(post, R.id.timeActText);
		PostActTimeSetActivity time = next(post);
		// Uses tomorrow, so both times lie in the future. The publishing tests later expect
		// tomorrow as the start day, with hours `"09"` and `"17"`.
		LocalDate day = LocalDate.now().plusDays(1);
		tap(time, R.id.startTimeLinear);
		pickDateTime(day.atTime(9, 0));
		tap(time, R.id.endTimeLinear);
		pickDateTime(day.atTime(17, 0));
		tap(time, R.id.completion_info_btn);
		deliver(post, time);
	}

	@Test
	public void publishingANewActivityStoresItWithVenueTagProjectContactAndPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Model.Member me = signedIn("13900000101", "何一");
		Model.Organization o = org("玄武志愿者协会", me);
		Model.Project project = new Model.Project();
		// A project of the organization is seeded so the project picker has a row to choose.
		project.id = Server.db.nextId();
		project.orgId = o.id;
		project.name = "社区助老";
		Server.db.projects.add(project);

		MainActivity main = orgTab();
		await("my organization", () -> tabText(main, R.id.orgNameText).equals("玄武志愿者协会"));
		// The publish button offers a menu; choosing the new-activity item opens the post form.
		tapTab(main, R.id.sendText);
		pick("发布新活动");
		PostActivity3 post = next(main);
		type(post, R.id.nameActEdit, "敬老院陪伴");
		type(post, R.id.contentActEdit, "陪老人聊天\n读报");
		type(post, R.id.numPerActEdit, "12");
		// This switch turns on review of sign-ups, stored later as `needCheck` 1.
		tap(post, R.id.verActTog);
		setTime(post);

		tap(post, R.id.actAddressText);
		ActivityAddressActivity places = next(post);
		tap(places, R.id.completion_info_btn);
		AddActivityAddressActivity place = next(places);
		type(place, R.id.nameEdit, "幸福敬老院");
		type(place, R.id.detailAddressText, "北京东路1号");
		// With the toggle set and no map point, the saved place's row shows that it cannot be
		// located by GPS.
		tap(place, R.id.togBtn);
		tap(place, R.id.pcdText);
		started();
		shadowOf(place).receiveResult(intent(CityChooseActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("province", "江苏省").putExtra("city", "南京市").putExtra("district", "玄武区"));
		tap(place, R.id.completion_info_btn);
		deliver(places, place);
		assertTrue(Screen.text(awaitRow(places, R.id.addressList, "幸福敬老院")).contains("无法GPS定位"));
		// map mode: the place picked on the map gives the new place its name, address, area and point
		shadowOf((LocationManager) post.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The coarse location permission is granted and the GPS provider enabled so the map screen
		// can locate the user.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
		// The location fix the map screen reads comes from these system properties. The nearby
		// place chosen below supplies the address and district asserted afterwards.
		for (String[] f : new String[][]{{"latitude", "32.0472"}, {"longitude", "118.8031"}, {"province", "江苏省"}, {"city", "南京市"},
				{"district", "玄武区"}, {"address", "北京东路41号"}}) System.setProperty("baidu.location." + f[0], f[1]);
		tap(places, R.id.completion_info_btn);
		AddActivityAddressActivity mapped = next(places);
		tap(mapped, R.id.addressText);
		MoveLocationActivity map = next(mapped);
		ListView near = (ListView) map.findViewById(R.id.main_pois);
		await("the places near", () -> near.getCount() > 0);
		// Clicks the first nearby place, passing a null view, since only its position is needed.
		near.performItemClick(null, 0, 0);
		deliver(mapped, map);
		tap(mapped, R.id.completion_info_btn);
		deliver(places, mapped);
		awaitRow(places, R.id.addressList, "北京东路41号");
		// Index 1 is the second place stored, the one picked on the map; index 0 is the one typed
		// by hand.
		Model.ActivityAddress ad = Server.db.addresses.get(1);
		assertEquals("北京东路41号", ad.address);
		assertEquals("玄武区", ad.district);
		assertEquals(32.0472, ad.lat, 1e-4);
		// The hand-typed place is the one chosen for the activity, so the activity's address is
		// the typed street.
		tapRow(places, R.id.addressList, "幸福敬老院");
		deliver(post, places);

		tap(post, R.id.actTagText);
		TagSetActivity tags = next(post);
		// One common tag and one new tag are chosen. The form and the stored record show them
		// joined with a semicolon.
		tapRow(tags, R.id.commonListView, "助老");
		type(tags, R.id.tagEdit, "陪伴");
		tap(tags, R.id.addBtn);
		tapRow(tags, R.id.newListView, "陪伴");
		tap(tags, R.id.completion_info_btn);
		deliver(post, tags);

		tap(post, R.id.proActText);
		ProjectSetActivity projects = next(post);
		tapRow(projects, R.id.listView, "社区助老");
		deliver(post, projects);

		tap(post, R.id.conActText);
		ConnectPersonSetActivity contacts = next(post);
		type(contacts, R.id.linkNameEdit, "何老师");
		type(contacts, R.id.phoneEdit, "13900000109");
		// Saving adds the contact to the list, and tapping its row chooses it for the activity.
		tap(contacts, R.id.completion_info_btn);
		tapRow(contacts, R.id.listView, "何老师");
		deliver(post, contacts);

		// a photo picked in the album joins the shared selection the grid shows
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(PNG);
		}
		ImageItem picked = new ImageItem();
		picked.setImagePath(photo.getPath());
		// The album result is stood in for by adding the image straight to the shared selection
		// the grid reads.
		Bimp.tempSelectBitmap.add(picked);

		assertTrue(text(post).contains("幸福敬老院"));
		assertTrue(text(post).contains("助老;陪伴"));
		assertTrue(text(post).contains("何老师 13900000109"));
		// a head count that is not a plain number is refused and nothing is sent
		type(post, R.id.numPerActEdit, "12人");
		// The head count is checked on the device: a value with a non-digit is refused at once,
		// and nothing reaches the server.
		tap(post, R.id.completion_info_btn);
		assertEquals("人数限制格式不正确", toast());
		assertFalse(post.isFinishing());
		assertTrue(Server.db.activities.isEmpty());
		type(post, R.id.numPerActEdit, "12");
		tap(post, R.id.completion_info_btn);
		// A valid form finishes straight away, while the activity is stored asynchronously, hence
		// the wait that follows.
		assertTrue(post.isFinishing());
		await("the activity published", () -> !Server.db.activities.isEmpty());
		Model.Activity a = Server.db.activities.get(0);
		assertEquals("敬老院陪伴", a.name);
		// The newline typed in the content is stored as a `<br/>` tag.
		assertEquals("陪老人聊天<br/>读报", a.demo);
		assertEquals(o.id, a.orgId);
		assertEquals(LocalDate.now().plusDays(1).toString(), a.startDay);
		// Hours are stored as two-digit strings, so 9 o'clock becomes `"09"`.
		assertEquals("09", a.startHour);
		assertEquals("17", a.endHour);
		assertEquals("北京东路1号", a.address);
		assertEquals("玄武区", a.district);
		assertEquals("助老;陪伴", a.tags);
		assertEquals(project.id, a.projectId);
		assertEquals("何老师", a.linkman);
		assertEquals("13900000109", a.connectWay);
		assertEquals(12, a.needs);
		assertEquals(1, a.needCheck);
		assertTrue(a.img.startsWith("http://img.volunteer-app.example/"));
		// Stripping the image-host prefix from `img` leaves the key under which the uploaded bytes
		// sit in `Server.db.files`.
		assertNotNull(Server.db.files.get(a.img.substring("http://img.volunteer-app.example/".length())));
		await("the success toast", () -> toast().equals("活动发布成功"));
		// the share box the published activity offers (tested with sharing in ActivityJobsTest)
		assertEquals(ShowBoxDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The new activity must be listed in the organization's activities and open its detail
		// page.
		tapTab(main, R.id.orgActLin);
		Activity orgActs = next(main);
		tapRow(orgActs, R.id.lvOrgAct, "敬老院陪伴");
		Activity detail = next(orgActs);
		waitForText(detail, "敬老院陪伴");
	}

	@Test
	public void publishingNeedsANameAndAdministratorRights() throws Exception {
		Model.Member me = signedIn("13900000111", "吕一");
		Model.Organization o = org("玄武志愿者协会", volunteer("13900000112", "吕二"));
		// The user has status 2 in someone else's organization, not administrator rights, so the
		// publish button only shows a dialog.
		join(o, me, 2);
		MainActivity main = orgTab();
		await("my organization", () -> tabText(main, R.id.orgNameText).equals("玄武志愿者协会"));
		tapTab(main, R.id.sendText);
		assertTrue(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("先去创建组织，成为管理员，才可以发布活动哦！"));

		// Opening the post form directly anyway: the empty-name check runs first and keeps the
		// form open.
		PostActivity3 post = open(intent(PostActivity3.class).putExtra("orgId", o.id));
		tap(post, R.id.completion_info_btn);
		assertEquals("活动名称为空", toast());
		assertFalse(post.isFinishing());
	}

	// ---------------- 复制活动 ----------------

	@Test
	public void copyingATemplatePublishesANewActivityWithItsVenueAndContact() throws Exception {
		Model.Member me = signedIn("13900000121", "施一");
		Model.Organization o = org("玄武志愿者协会", me);
		Model.ActivityAddress place = new Model.ActivityAddress();
		place.id = Server.db.nextId();
		place.memberID = me.memberID;
		place.name = "玄武湖公园";
		place.address = "玄武巷1号";
		place.province = "江苏省";
		place.city = "南京市";
		place.district = "玄武区";
		Server.db.addresses.add(place);
		Model.Activity old = new Model.Activity();
		old.id = Server.db.nextId();
		old.orgId = o.id;
		old.createUser = me.memberID;
		old.name = old.shortName = "湖边捡垃圾";
		old.demo = "带好手套";
		// The template's dates lie in the past; the copy gets new times through `setTime`.
		old.startDay = old.endDay = "2024-04-01";
		old.startHour = "09";
		old.startMinute = "00";
		old.endHour = "11";
		old.endMinute = "00";
		old.serveObjId = place.id;
		old.address = place.address;
		old.tags = "环保";
		old.linkman = "施老师";
		old.connectWay = "13900000129";
		old.needs = 30;
		old.selfOrgMember = 1;
		Server.db.activities.add(old);

		MainActivity main = orgTab();
		await("my organization", () -> tabText(main, R.id.orgNameText).equals("玄武志愿者协会"));
		tapTab(main, R.id.sendText);
		pick("复制已有活动");
		ChooseCopyActivity choose = next(main);
		tapRow(choose, R.id.listView, "湖边捡垃圾");
		PostCopyActivity copy = next(choose);
		assertEquals("湖边捡垃圾", textOf(copy, R.id.nameActEdit));
		// The copy screen starts from the template's name and contact.
		assertTrue(text(copy).contains("施老师 13900000129"));
		setTime(copy);
		tap(copy, R.id.completion_info_btn);
		// The copy is added to the template, so index 1 holds the new activity. It keeps the
		// template's place id, address, tags, contact, head count and `selfOrgMember`.
		await("the copy published", () -> Server.db.activities.size() == 2);
		Model.Activity a = Server.db.activities.get(1);
		assertEquals("湖边捡垃圾", a.name);
		assertEquals(LocalDate.now().plusDays(1).toString(), a.startDay);
		assertEquals(place.id, a.serveObjId);
		assertEquals("玄武巷1号", a.address);
		assertEquals("环保", a.tags);
		assertEquals("施老师", a.linkman);
		assertEquals(30, a.needs);
		assertEquals(1, a.selfOrgMember);
	}

	// ---------------- 微信小程序 ----------------

	@Test
	public void whenTheServerHandsOverToTheMiniProgramTabsAndPublishingOpenIt() throws Exception {
		Model.Member me = signedIn("13900000131", "褚一");
		Model.Organization o = org("玄武志愿者协会", me);
		// The server reports -1 for this setting, and the test waits until the application has
		// picked the value up from the home data.
		Server.db.exitPubAct = -1;
		MainActivity main = open(MainActivity.class);
		await("the home data", () -> VolunteerApplication._instance.EXIT_PUB_ACT == -1);
		tap(main, R.id.orgLayout);
		// Lets the looper clock run 600 ms after the tab tap, before expecting the mini-program
		// screen to have started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		JumpWxActivity jump = next(main);
		tap(jump, R.id.agreeTV);
		// The agree button shows this toast and closes the screen.
		assertEquals("跳转小程序", ShadowToast.getTextOfLatestToast());
		await("closing", jump::isFinishing);

		await("my organization", () -> tabText(main, R.id.orgNameText).equals("玄武志愿者协会"));
		tapTab(main, R.id.sendText);
		JumpWxActivity again = next(main);
		// The second agree button leads to the list of organizations the user manages, and this
		// screen finishes.
		tap(again, R.id.orgAgreeTV);
		MyManagerOrgActivity managed = next(again);
		assertTrue(again.isFinishing());
		assertTrue(Screen.text(awaitRow(managed, R.id.listView, "玄武志愿者协会")).contains("会员身份:管理员"));
		tap(managed, R.id.createBtn);
		assertTrue(next(managed) instanceof RegisterOrgActivity);
		// Choosing a managed organization closes the list.
		tapRow(managed, R.id.listView, "玄武志愿者协会");
		await("closing", managed::isFinishing);
	}
}
