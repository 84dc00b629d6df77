/*
 * Drives the app's profile screens under Robolectric against the in-process server model:
 * volunteer registration and identity status, settings with avatar, version, logout and account
 * deletion, password, login phone, privacy and system notices. Each test puts members,
 * organizations or messages into Server.db and stores the signed-in member as the device session.
 * It then taps through the screens and checks both what they show and what changed on the server
 * or in SPUtils. Results between activities are handed over by hand with receiveResult.
 * Asynchronous server replies are awaited with waitFor and never assumed to have arrived.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.domain.OrganizationVO;
import com.bravinix.volunteer.pu.ui.AboutMeActivity;
import com.bravinix.volunteer.pu.ui.ChangePhoneActivity;
import com.bravinix.volunteer.pu.ui.CropImageActivity;
import com.bravinix.volunteer.pu.ui.IdentityStatusActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.NewHelpActivity;
import com.bravinix.volunteer.pu.ui.PrivacySetActivity;
import com.bravinix.volunteer.pu.ui.Pu_perfectActivity;
import com.bravinix.volunteer.pu.ui.SearchOrgActivity2;
import com.bravinix.volunteer.pu.ui.SetActivity;
import com.bravinix.volunteer.pu.ui.SystemInformActivity;
import com.bravinix.volunteer.pu.ui.UpdatePasswordActivity;
import com.bravinix.volunteer.pu.ui.WebActivity;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.J;
import server.Model;
import server.Screen;
import server.Server;

/** Registered volunteer, identity status, settings, password, login phone, privacy, notices. */
public class ProfileJobsTest extends AppTestBase {

	/** Stores the member as the device's session again, after the test changed it on the server. */
	private static void store(Model.Member m) throws Exception {
		// Builds a reply shaped like the server's registration answer, so the app's own parser
		// produces the NativeMemberVO. Changes a test makes to m on the server reach the session
		// only through this call.
		String reply = J.ok("", "member", Server.db.memberJson(m)).toJSONString();
		SPUtils.setMemberInfo((NativeMemberVO) XUtilsUtil.getMemberInfoFromRegister(reply).get("nativeMemberVO"));
	}

	private static Model.Organization org(String name, String groupCode) {
		// Each organization gets a fresh id from the server's counter and a fixed province and
		// city. The group code is what a later registration copies into the member's groupCode.
		Model.Organization o = new Model.Organization();
		o.id = Server.db.nextId();
		o.name = name;
		o.groupCode = groupCode;
		o.province = "江苏省";
		o.city = "南京市";
		Server.db.organizations.add(o);
		return o;
	}

	private static String toast() {
		// Returns "" when no toast has been shown, so callers can compare with equals inside
		// waitFor without a null check.
		if (ShadowToast.getLatestToast() == null) return "";
		View custom = ShadowToast.getLatestToast().getView();
		// A toast with a custom view is read through that view's visible text. Otherwise the plain
		// toast text is returned.
		return custom != null ? Screen.text(custom).trim() : ShadowToast.getTextOfLatestToast();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Lets the lists' delayed first refresh (500 ms) run. */
	private static void later() {
		// Idling 600 ms, 100 ms past the 500 ms delay, runs the posted first refresh. Without
		// this, the lists stay empty and the waits that follow time out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** The list position (headers counted) of the row whose item the predicate picks, or -1. */
	private static int row(ListView list, java.util.function.Predicate<Object> p) {
		// Uses getItemAtPosition, so the index counts header rows the same way performItemClick
		// does.
		for (int i = 0; i < list.getCount(); i++) if (p.test(list.getItemAtPosition(i))) return i;
		return -1;
	}

	/** The registration form is built once the dictionaries are there: its submit button then reads 提交. */
	private static boolean formReady(Activity perfect) {
		// Until the dictionaries arrive the button shows other text. A tap before that would not
		// submit the form.
		return "提交".equals(((TextView) perfect.findViewById(R.id.completion_info_btn)).getText().toString());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	// ---------------- 注册志愿者、身份状态 ----------------

	@Test
	public void meTabAvatarOpensIdentityStatusAndRegisteringPicksAGroupAndGivesACardNumber() throws Exception {
		// A second organization makes the full list and the search result differ, so the search
		// step is checked rather than just the first row.
		org("蓝天环保队", "G200");
		Model.Organization sun = org("阳光志愿服务队", "G100");
		Model.Member m = signedIn("13800000001", "张三");
		// With volunteerCode cleared the member is a social volunteer. The fields after it fill
		// each dictionary field, so only the group is left to choose before submitting.
		m.volunteerCode = null;
		m.userType = "1";
		m.nation = "01";
		m.party = "2";
		m.education = "5";
		m.specialty = "1";
		m.nativePlace = "江苏省-南京市";
		m.censusRegister = "江苏省-南京市-玄武区";
		m.residence = "江苏省-南京市-鼓楼区";
		m.specialtyAddress = "江苏省-南京市";
		store(m);

		MainActivity main = open(MainActivity.class);
		tap(main, R.id.meLayout);
		tap(main, R.id.memberImg);
		IdentityStatusActivity identity = (IdentityStatusActivity) next(main);
		assertTrue(text(identity).contains("社会志愿者"));

		tap(identity, R.id.regVolBtn);
		Pu_perfectActivity perfect = (Pu_perfectActivity) next(identity);
		waitFor("the form", () -> formReady(perfect));
		// Party code "2" appearing as its label shows that the form mapped the dictionary code.
		assertTrue(text(perfect).contains("共青团员"));

		tap(perfect, R.id.groupText);
		SearchOrgActivity2 search = (SearchOrgActivity2) next(perfect);
		// Runs the delayed first load of the organization list before waiting for its rows.
		later();
		ListView all = (ListView) search.findViewById(R.id.orgListView);
		waitFor("the organizations", () -> row(all, o -> o instanceof OrganizationVO && ((OrganizationVO) o).getName().equals("蓝天环保队")) >= 0);
		type(search, R.id.searchName, "阳光");
		tap(search, R.id.searchText);
		later();
		ListView found = (ListView) search.findViewById(R.id.searchListView);
		// Waits until the result adapter has rows and the one at position 1 holds an
		// OrganizationVO.
		waitFor("the search result", () -> found.getAdapter().getCount() > 0 && found.getItemAtPosition(1) instanceof OrganizationVO);
		int at = row(found, o -> o instanceof OrganizationVO);
		assertEquals("阳光志愿服务队", ((OrganizationVO) found.getItemAtPosition(at)).getName());
		// Position and id are both the row index. The click answers the picker and finishes the
		// search screen.
		found.performItemClick(null, at, at);
		assertTrue(search.isFinishing());
		// The search screen's result intent is delivered to the form by hand, which then shows the
		// chosen group.
		shadowOf(perfect).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertTrue(text(perfect).contains("阳光志愿服务队"));

		type(perfect, R.id.qqEdit, "12345");
		tap(perfect, R.id.completion_info_btn);
		// Submitting is asynchronous. The form finishes only after the server accepted the
		// registration.
		waitFor("the registration", perfect::isFinishing);
		assertNotNull(m.volunteerCode);
		assertEquals("12345", m.qq);
		assertEquals("G100", m.groupCode);
		// The new organization-member link must point at the chosen organization and this member,
		// with status 0.
		assertTrue(Server.db.orgMembers.stream().anyMatch(mo -> mo.orgId == sun.id && mo.memberId.equals(m.memberID) && mo.status == 0));
		// A freshly opened identity screen reads the updated session, so it shows the registered
		// state and the new card number.
		String now = text(open(IdentityStatusActivity.class));
		assertTrue(now.contains("注册志愿者"));
		assertTrue(now.contains("志愿者卡号：" + m.volunteerCode));
	}

	@Test
	public void registrationAsksForEachEmptyFieldAndShowsTheServerRefusal() throws Exception {
		org("阳光志愿服务队", "G100");
		Model.Member m = signedIn("13800000002", "李四");
		// Clearing only volunteerCode leaves the dictionary fields empty, so each validation step
		// can be reached in turn.
		m.volunteerCode = null;
		store(m);
		Pu_perfectActivity perfect = open(Pu_perfectActivity.class);
		waitFor("the form", () -> formReady(perfect));
		tap(perfect, R.id.completion_info_btn);
		// The group is checked first: with nothing chosen, the toast asks for it and no request is
		// sent.
		assertEquals("请选择所在团体", toast());

		// The picker's answer is built directly as a SkillVO with name and group code, so the
		// search screen is never opened.
		Intent picked = new Intent().putExtra("skill", new com.bravinix.volunteer.pu.domain.SkillVO("阳光志愿服务队", "G100"));
		tap(perfect, R.id.groupText);
		shadowOf(perfect).receiveResult(shadowOf(perfect).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		tap(perfect, R.id.completion_info_btn);
		// With the group set, the next empty field reported is the native place.
		assertEquals("请选择籍贯", toast());

		m.nativePlace = "江苏省-南京市";
		m.censusRegister = m.residence = m.specialtyAddress = "江苏省-南京市";
		m.userType = "1";
		m.nation = "01";
		m.party = m.specialty = "1";
		m.education = "5";
		// The filled fields reach the form only through the session, so a new form is opened after
		// storing.
		store(m);
		Pu_perfectActivity again = open(Pu_perfectActivity.class);
		waitFor("the form", () -> formReady(again));
		tap(again, R.id.groupText);
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		// Emptying the organizations after the group was picked makes the server refuse the group
		// code at submit.
		Server.db.organizations.clear();
		tap(again, R.id.completion_info_btn);
		waitFor("the refusal", () -> toast().equals("所选团体不存在"));
		assertFalse(again.isFinishing());
		// After the refusal the form stays open and the member is still unregistered on the
		// server.
		assertNull(m.volunteerCode);
	}

	@Test
	public void identityStatusShowsTheInsuranceStateAndOnlyARegisteredVolunteerCanActivateIt() throws Exception {
		Model.Member m = signedIn("13800000003", "王五");
		// The member from signedIn is a registered volunteer without insurance, so the activate
		// button is clickable.
		IdentityStatusActivity identity = open(IdentityStatusActivity.class);
		assertTrue(text(identity).contains("志愿者保险：未激活"));
		assertTrue(identity.findViewById(R.id.getInsuranceBtn).isClickable());
		tap(identity, R.id.getInsuranceBtn);
		Intent web = shadowOf(identity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The button opens WebActivity with the insurance page address and the title passed as
		// extras.
		assertEquals("https://www.volunteer-service.example/wap/volunteer/insurance.action", web.getStringExtra("url"));
		assertEquals("激活保险", web.getStringExtra("name"));

		// As a social volunteer, the same screen shows the social status and the button is no
		// longer clickable.
		m.volunteerCode = null;
		store(m);
		IdentityStatusActivity social = open(IdentityStatusActivity.class);
		assertTrue(text(social).contains("社会志愿者"));
		assertFalse(social.findViewById(R.id.getInsuranceBtn).isClickable());

		// Insurance number and expiry are set only in the stored session, which is what the screen
		// reads.
		NativeMemberVO insured = SPUtils.getMemberFromShared();
		insured.setInsuranceNO("PA2024001");
		insured.setInsuranceIndate("2030-12-31");
		SPUtils.setMemberInfo(insured);
		String shown = text(open(IdentityStatusActivity.class));
		assertTrue(shown.contains("志愿者保险：已激活"));
		assertTrue(shown.contains("保单号：PA2024001"));
		assertTrue(shown.contains("保单有效期：2030-12-31"));
	}

	// ---------------- 设置 ----------------

	@Test
	public void settingsFromTheMeTabChangeTheAvatarThroughCropAndUpload() throws Exception {
		// Storage must report mounted, so the picture file can be written where the album result
		// will point.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Model.Member m = signedIn("13800000004", "赵六");
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 600×600 PNG gives the crop screen a real image to decode.
			Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.meLayout);
		// Waits for the profile to load on the me tab before going on to settings.
		waitFor("the profile", () -> ((TextView) main.findViewById(R.id.timeCountTxt)).getText().length() > 0);
		// A message count is set beforehand, so the last assertion can show that saving the new
		// member leaves other stored values alone.
		Util.setMessageCount(3);
		tap(main, R.id.setBtn);
		SetActivity set = (SetActivity) next(main);
		tap(set, R.id.headPic);
		// the picture menu is a popup window: its pick button goes to the album
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent album = shadowOf(set).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album's answer is the file's Uri. Settings turns it into a path and starts the crop
		// screen with it.
		shadowOf(set).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		CropImageActivity crop = (CropImageActivity) next(set);
		assertEquals(picture.getAbsolutePath(), crop.getIntent().getStringExtra("path"));
		tap(crop, R.id.gl_modify_avatar_save);
		// The crop result is delivered by hand, which makes settings upload the cropped image.
		shadowOf(set).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		waitFor("the new avatar", () -> m.headUrl != null);
		assertTrue(m.headUrl.startsWith("http://img.volunteer-app.example/"));
		// The uploaded bytes are stored in Server.db.files under the part of headUrl after the
		// image host prefix.
		assertNotNull(Server.db.files.get(m.headUrl.substring("http://img.volunteer-app.example/".length())));
		// The session is updated after the server, so it gets its own wait.
		waitFor("the stored avatar", () -> m.headUrl.equals(SPUtils.getMemberFromShared().getHeadUrl()));
		// the other stored values stay
		assertEquals(3, Util.getMessageCount());
	}

	@Test
	public void versionRowSaysUpToDateOrOffersTheNewerVersionAndAboutAndHelpOpenTheirPages() throws Exception {
		// Write permission and mounted storage let the update download below proceed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signedIn("13800000005", "钱七");
		SetActivity set = open(SetActivity.class);
		assertTrue(text(set).contains("当前版本V"));
		tap(set, R.id.version);
		// At the server's current version code, tapping the version row answers that the app is up
		// to date.
		waitFor("the answer", () -> toast().equals("已经是最新版本"));

		tap(set, R.id.about);
		Activity about = next(set);
		assertTrue(about instanceof AboutMeActivity);
		assertEquals("http://wap.app-host.example/about.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
		tap(set, R.id.help);
		Activity help = next(set);
		assertTrue(help instanceof NewHelpActivity);
		assertTrue(text(help).contains("帮助"));

		// Raising the server's versionCode to 2 makes it offer a newer version. The served file is
		// plain bytes, not a package.
		Server.db.appVersion.versionCode = 2;
		Server.db.files.put("apk/pu_volunteer.apk", "not an apk of this app".getBytes());
		SetActivity newer = open(SetActivity.class);
		// On opening, settings checks the version and shows the new-version mark.
		waitFor("the new-version mark", () -> newer.findViewById(R.id.newVersionImg).isShown());
		tap(newer, R.id.version);
		// The download completes but fails the package check, and the app reports it in a toast.
		waitFor("the download and its check", () -> toast().equals("安装包校验失败"));
	}

	@Test
	public void logoutEndsTheSessionAndDeletingTheAccountNeedsTheWord删除() throws Exception {
		signedIn("13800000006", "孙八");
		SetActivity set = open(SetActivity.class);
		tap(set, R.id.cancleLin);
		// In this dialog the left button goes ahead with the logout. Afterwards the session is
		// empty.
		dialog().findViewById(R.id.dialogLeftBtn).performClick();
		waitFor("the logout", set::isFinishing);
		assertNull(SPUtils.getMemberFromShared());

		Model.Member m = signedIn("13800000007", "周九");
		SetActivity again = open(SetActivity.class);
		tap(again, R.id.delAccountBtn);
		// Confirming the first dialog opens a second one with a text field for the word.
		dialog().findViewById(R.id.dialogLeftBtn).performClick();
		Dialog confirm = dialog();
		// The field is found by walking the dialog's view tree.
		EditText word = findEdit(confirm.getWindow().getDecorView());
		word.setText("删");
		confirm.findViewById(R.id.dialogRightBtn).performClick();
		// Any text other than the exact word is rejected locally, and the account keeps delStatus
		// "0".
		assertEquals("输入错误", toast());
		assertEquals("0", m.delStatus);
		word.setText("删除");
		confirm.findViewById(R.id.dialogRightBtn).performClick();
		// Success shows a new dialog, so the wait needs one that differs from the confirm dialog
		// and is showing.
		waitFor("the deletion", () -> dialog() != confirm && dialog().isShowing());
		assertTrue(Screen.text(dialog().getWindow().getDecorView()).contains("账户删除成功"));
		assertEquals("1", m.delStatus);
		dialog().findViewById(R.id.dialogOkBtn).performClick();
		waitFor("the logout", again::isFinishing);
		assertNull(SPUtils.getMemberFromShared());
		// Once deleted, the mobile number no longer finds an account on the server.
		assertNull(server.AccountApi.byMobile("13800000007"));
	}

	private static EditText findEdit(View v) {
		// Searches depth first and returns the first EditText in child order, or null when the
		// tree has none.
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEdit(g.getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	// ---------------- 修改密码 ----------------

	@Test
	public void passwordChangeChecksTheOldPasswordOnTheServer() throws Exception {
		Model.Member m = signedIn("13800000008", "吴十");
		SetActivity set = open(SetActivity.class);
		// For a member signed in with a password, this settings row reads as password change.
		assertEquals("修改密码", ((TextView) set.findViewById(R.id.bindUploadText)).getText().toString());
		tap(set, R.id.bindPhoneAndUploadPwd);
		UpdatePasswordActivity pwd = (UpdatePasswordActivity) next(set);
		type(pwd, R.id.oldPwdEdt, "000000");
		type(pwd, R.id.newPwdEdt, "654321");
		type(pwd, R.id.reNewPwdEdt, "654322");
		tap(pwd, R.id.doneBtn);
		// The mismatch is caught on the device before any request, as the toast follows the tap
		// without waiting.
		assertEquals("两次密码不一致", toast());

		type(pwd, R.id.reNewPwdEdt, "654321");
		tap(pwd, R.id.doneBtn);
		// A wrong old password is refused by the server, so the screen stays open and the stored
		// password, 123456, is unchanged.
		waitFor("the refusal", () -> toast().equals("旧密码错误"));
		assertFalse(pwd.isFinishing());
		assertEquals("123456", m.password);

		type(pwd, R.id.oldPwdEdt, "123456");
		tap(pwd, R.id.doneBtn);
		waitFor("the change", pwd::isFinishing);
		// Only after the server accepts does the screen finish, and the stored password becomes
		// the new one.
		assertEquals("密码修改成功", toast());
		assertEquals("654321", m.password);
	}

	// ---------------- 更换手机号 ----------------

	@Test
	public void changingTheLoginPhoneSendsACodeToTheNewNumberThenLogsOut() throws Exception {
		Model.Member m = signedIn("13800000009", "郑一");
		// Signing in a second member registers that number and switches the session. store(m) then
		// puts the first member back.
		signedIn("13900000000", "别人");
		store(m);
		SetActivity set = open(SetActivity.class);
		tap(set, R.id.changePhoneLinear);
		ChangePhoneActivity change = (ChangePhoneActivity) next(set);
		assertTrue(text(change).contains("原手机号：13800000009"));

		type(change, R.id.phoneEdit, "13900000000");
		tap(change, R.id.codeBtn);
		// A number that already belongs to an account is refused in a dialog.
		waitFor("the refusal", () -> dialog() != null && Screen.text(dialog().getWindow().getDecorView()).contains("该手机号已被注册"));

		type(change, R.id.phoneEdit, "13700000000");
		tap(change, R.id.codeBtn);
		// For a free number, a confirmation dialog names it. Its right button sends the code.
		waitFor("the confirmation", () -> Screen.text(dialog().getWindow().getDecorView()).contains("13700000000"));
		dialog().findViewById(R.id.dialogRightBtn).performClick();
		// The server keeps sent codes keyed by mobile number.
		waitFor("the code", () -> Server.db.smsCodes.containsKey("13700000000"));
		String code = Server.db.smsCodes.get("13700000000");

		// Picks a code that is certain to differ from the real one.
		type(change, R.id.codeEdit, code.equals("000000") ? "111111" : "000000");
		tap(change, R.id.submitBtn);
		waitFor("the wrong code", () -> Screen.text(dialog().getWindow().getDecorView()).contains("验证码错误"));
		// A wrong code leaves the member's login number unchanged.
		assertEquals("13800000009", m.bundMobile);

		type(change, R.id.codeEdit, code);
		tap(change, R.id.submitBtn);
		waitFor("the change", () -> Screen.text(dialog().getWindow().getDecorView()).contains("使用新手机号重新登录"));
		assertEquals("13700000000", m.bundMobile);
		dialog().findViewById(R.id.dialogOkBtn).performClick();
		assertTrue(change.isFinishing());
		// Handing the change screen's result to settings makes settings log out.
		shadowOf(set).receiveResult(change.getIntent(), Activity.RESULT_OK, shadowOf(change).getResultIntent());
		waitFor("the logout", set::isFinishing);
		assertNull(SPUtils.getMemberFromShared());
	}

	// ---------------- 隐私设置 ----------------

	@Test
	public void privacyChoiceIsSavedOnTheServerWhenLeavingTheScreen() throws Exception {
		Model.Member m = signedIn("13800000010", "王二");
		SetActivity set = open(SetActivity.class);
		tap(set, R.id.privacySetLin);
		PrivacySetActivity privacy = (PrivacySetActivity) next(set);
		assertTrue(text(privacy).contains("仅组织管理员可见"));
		// Picks the option that nobody may see the mobile number. Nothing is sent until the screen
		// is left.
		tap(privacy, R.id.nobodyScanLin);
		tap(privacy, R.id.vol_back);
		waitFor("the save", privacy::isFinishing);
		// Going back saves the choice: -1 is stored both on the server member and in the session's
		// privacy settings.
		assertEquals(-1, m.mobileVisibility);
		assertEquals(-1, SPUtils.getMemberFromShared().getMemberPrivacySetVO().getMobile());
		assertEquals("隐私设置已保存", toast());
	}

	// ---------------- 系统通知 ----------------

	private static Model.Message message(Model.Member to, String title, String time) {
		// Each message gets a fresh id and a body derived from its title, so a test can tell
		// whether the body is shown.
		Model.Message x = new Model.Message();
		x.id = Server.db.nextId();
		x.memberId = to.memberID;
		x.title = title;
		x.content = title + "的内容";
		x.createTime = time;
		Server.db.messages.add(x);
		return x;
	}

	@Test
	public void systemNoticesAreListedNewestFirstReadAndDeleted() throws Exception {
		Model.Member m = signedIn("13800000011", "陈三");
		Model.Message old = message(m, "旧通知", "2024-01-01 10:00:00");
		Model.Message fresh = message(m, "新通知", "2024-02-01 10:00:00");
		// A message for another member checks filtering by member. signedIn switched the session,
		// so store(m) restores it.
		message(signedIn("13800000012", "别人"), "别人的通知", "2024-03-01 10:00:00");
		store(m);
		SetActivity set = open(SetActivity.class);
		tap(set, R.id.systemInform);
		SystemInformActivity inform = (SystemInformActivity) next(set);
		later();
		ListView list = (ListView) inform.findViewById(R.id.listView);
		// Waits until the adapter holds more than two rows.
		waitFor("the notices", () -> list.getAdapter().getCount() > 2);
		String shown = text(inform);
		// The notice created later is listed above the older one.
		assertTrue(shown.indexOf("新通知") < shown.indexOf("旧通知"));
		assertFalse(shown.contains("别人的通知"));
		// Bodies stay hidden until a notice is opened.
		assertFalse(shown.contains("新通知的内容"));

		// row gives an adapter position, so the first visible position is subtracted to get the
		// child view. The first SystemInfoVO row is the newest notice.
		View first = list.getChildAt(row(list, o -> o instanceof com.bravinix.volunteer.pu.domain.SystemInfoVO) - list.getFirstVisiblePosition());
		first.findViewById(R.id.infoRel).performClick();
		// Opening a notice marks it read on the server (status 1) and shows its body.
		waitFor("the read mark", () -> fresh.status == 1 && text(inform).contains("新通知的内容"));

		// A long press asks for confirmation, and the right dialog button deletes the notice. The
		// older one must remain.
		list.getChildAt(row(list, o -> o instanceof com.bravinix.volunteer.pu.domain.SystemInfoVO) - list.getFirstVisiblePosition())
				.findViewById(R.id.infoRel).performLongClick();
		dialog().findViewById(R.id.dialogRightBtn).performClick();
		waitFor("the deletion", () -> !text(inform).contains("新通知"));
		assertFalse(Server.db.messages.contains(fresh));
		assertTrue(Server.db.messages.contains(old));
	}
}
