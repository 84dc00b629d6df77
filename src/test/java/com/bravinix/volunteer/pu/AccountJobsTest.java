package com.bravinix.volunteer.pu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.bravinix.volunteer.pu.ui.BindMobileActivity;
import com.bravinix.volunteer.pu.ui.FillInCodeActivity;
import com.bravinix.volunteer.pu.ui.FoundPasswordActivity;
import com.bravinix.volunteer.pu.ui.IdentityStatusActivity;
import com.bravinix.volunteer.pu.ui.LoginAndChooseActivity;
import com.bravinix.volunteer.pu.ui.MainActivity;
import com.bravinix.volunteer.pu.ui.NativePlaceChooseActivity;
import com.bravinix.volunteer.pu.ui.Phone_LoginActivity;
import com.bravinix.volunteer.pu.ui.PhoneVerifyActivity;
import com.bravinix.volunteer.pu.ui.Pu_LoginActivity;
import com.bravinix.volunteer.pu.ui.Pu_cityActivity;
import com.bravinix.volunteer.pu.ui.Pu_schoolActivity;
import com.bravinix.volunteer.pu.ui.Pu_verifyActivity;
import com.bravinix.volunteer.pu.ui.RegisterActivity;
import com.bravinix.volunteer.pu.ui.RegisterReadActivity;
import com.bravinix.volunteer.pu.ui.SetActivity;
import com.bravinix.volunteer.pu.ui.SetPassWordActivity;
import com.bravinix.volunteer.pu.ui.SkillSingleClickActivity;
import com.bravinix.volunteer.pu.ui.UpdatePersonInfoActivity;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.Util;
import com.bravinix.volunteer.pu.util.XUtilsUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AccountApi;
import server.J;
import server.Model;
import server.Req;
import server.Screen;
import server.Server;

/** The login choice, phone login, registration, PU campus login, password recovery, binding, profile. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void theLoginChoiceFromTheScanTileOffersEveryWayAndBackReturns404() {
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.scanRel);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		LoginAndChooseActivity choose = next(main);
		int[] ways = {R.id.phoneLoginBtn, R.id.puLoginBtn, R.id.registerText, R.id.foundPwdText};
		Class<?>[] screens = {Phone_LoginActivity.class, Pu_LoginActivity.class, RegisterActivity.class, FoundPasswordActivity.class};
		for (int i = 0; i < ways.length; i++) {
			tap(choose, ways[i]);
			assertEquals(screens[i].getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		}
		tap(choose, R.id.vol_back);
		assertTrue(choose.isFinishing());
		assertEquals(404, shadowOf(choose).getResultCode());
	}

	@Test
	public void phoneLoginFromTheMeTabRefusesAWrongPasswordThenSignsIn() {
		Model.Member m = registered("13800000001", "abc123");
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.meLayout);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		LoginAndChooseActivity choose = next(main);
		tap(choose, R.id.phoneLoginBtn);
		Phone_LoginActivity login = next(choose);
		type(login, R.id.phoneEdt, "13800000001");
		type(login, R.id.pwdEdt, "abc999");
		tap(login, R.id.bt_login);
		waitFor("the refusal", () -> toast().contains("账号或密码错误"));
		assertFalse(Util.getApp().isLogin());

		type(login, R.id.pwdEdt, "abc123");
		tap(login, R.id.bt_login);
		assertEquals(Activity.RESULT_OK, returned(login, choose));
		assertEquals(Activity.RESULT_OK, returned(choose, main));
		assertEquals(m.memberID, SPUtils.getMemberFromShared().getMemberID());
	}

	@Test
	public void phoneLoginChecksTheInputBeforeAsking() {
		Phone_LoginActivity login = open(Phone_LoginActivity.class);
		tap(login, R.id.bt_login);
		assertTrue(toast().contains("手机号不能为空"));
		type(login, R.id.phoneEdt, "13800000001");
		type(login, R.id.pwdEdt, "12345");
		tap(login, R.id.bt_login);
		assertTrue(toast().contains("密码长度为6-12位"));
	}

	@Test
	public void registeringByPhoneStoresTheMemberSignsInAndShowsTheIdentityStatus() throws Exception {
		Phone_LoginActivity login = open(Phone_LoginActivity.class);
		tap(login, R.id.completion_info_btn);
		RegisterActivity reg = next(login);
		tap(reg, R.id.regReadText);
		RegisterReadActivity read = next(reg);
		String page = shadowOf((WebView) read.findViewById(R.id.helpWebView)).getLastLoadedUrl();
		assertTrue(page.endsWith("wap/mianze.html"));
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("使用打卡器前必读"));
		}

		fillRegistration(reg, "13900000002");
		type(reg, R.id.cardNOEdit, " 110101198506150027 ");
		tap(reg, R.id.sexText);
		pick(reg, "女");
		tap(reg, R.id.regBtn);
		assertTrue(toast().contains("需同意《使用打卡器前必读》"));
		((CheckBox) reg.findViewById(R.id.agreeCK)).setChecked(true);
		tap(reg, R.id.regBtn);
		IdentityStatusActivity status = next(reg);

		Model.Member m = AccountApi.byMobile("13900000002");
		assertEquals("李四", m.realName);
		assertEquals("110101198506150027", m.cardNo);
		assertEquals("1985-06-15", m.birthday);
		assertEquals("女", m.sex);
		assertEquals("abc123", m.password);
		assertEquals(m.memberID, SPUtils.getMemberFromShared().getMemberID());
		assertTrue(text(status).contains("社会志愿者"));
	}

	@Test
	public void aPhoneAlreadyRegisteredIsRefused() {
		registered("13900000002", "abc123");
		RegisterActivity reg = open(RegisterActivity.class);
		fillRegistration(reg, "13900000002");
		type(reg, R.id.sexText, "男");
		((CheckBox) reg.findViewById(R.id.agreeCK)).setChecked(true);
		tap(reg, R.id.regBtn);
		waitFor("the refusal", () -> toast().contains("该手机号已注册"));
		assertEquals(1, Server.db.members.size());
		assertFalse(Util.getApp().isLogin());
	}

	@Test
	public void puLoginPicksCityAndSchoolAndSendsANewMemberToBindAPhone() {
		LoginAndChooseActivity choose = open(LoginAndChooseActivity.class);
		tap(choose, R.id.puLoginBtn);
		Pu_LoginActivity pu = next(choose);
		Server.db.puUsers.get(0).init = 0;
		recordCampus();
		puAccount(pu, "南京市", "南京大学", "2020001", "pu123");
		tap(pu, R.id.bt_login);
		waitFor("the refusal", () -> toast().contains("账号或密码错误"));

		type(pu, R.id.et_passWord, "pu123456");
		tap(pu, R.id.bt_login);
		BindMobileActivity bind = next(pu);
		assertTrue(text(bind).contains("手机绑定"));
		Model.Member m = Server.db.members.get(0);
		assertEquals("80001", m.puID);
		assertEquals("小南", m.nickName);
		assertEquals("南京大学", m.school);
		assertEquals(m.memberID, ((NativeMemberVO) bind.getIntent().getSerializableExtra("memberVO")).getMemberID());
		assertEquals(1, Server.db.puUsers.get(0).init);
		assertCampusPasswordsSentSafely();
	}

	@Test
	public void aPuMemberWithABoundPhoneAndFullProfileIsSignedInAfterTheNotice() {
		Model.Member m = registered("13800000005", "abc123");
		m.puID = "80001";
		LoginAndChooseActivity choose = open(LoginAndChooseActivity.class);
		tap(choose, R.id.puLoginBtn);
		Pu_LoginActivity pu = next(choose);
		puAccount(pu, "南京市", "南京大学", "2020001", "pu123456");
		tap(pu, R.id.bt_login);
		waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null
				&& Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您所绑定的手机号位：13800000005"));
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.dialogLeftBtn).performClick();
		assertEquals(Activity.RESULT_OK, returned(pu, choose));
		assertTrue(choose.isFinishing());
		assertEquals(m.memberID, SPUtils.getMemberFromShared().getMemberID());
		assertEquals(1, Server.db.members.size());
	}

	@Test
	public void anUnverifiedPuAccountVerifiesItsPhoneWithTheTextedCodeAndSignsIn() {
		ActivityController<LoginAndChooseActivity> hub = Robolectric.buildActivity(LoginAndChooseActivity.class).setup();
		LoginAndChooseActivity choose = hub.get();
		tap(choose, R.id.puLoginBtn);
		Pu_LoginActivity pu = next(choose);
		recordCampus();
		puAccount(pu, "南京市", "东南大学", "2020002", "pu123456");
		tap(pu, R.id.bt_login);
		Pu_verifyActivity verify = next(pu);
		assertTrue(pu.isFinishing());
		// the phone tab's screen, opened with the intent the tab holds (Robolectric runs no embedded activities)
		PhoneVerifyActivity phone = open(new Intent(verify, PhoneVerifyActivity.class).putExtras(verify.getIntent().getExtras()));
		type(phone, R.id.et_phone, "13700000006");
		tap(phone, R.id.get_phoneBtn);
		waitFor("the code", () -> Server.db.smsCodes.containsKey("13700000006"));
		type(phone, R.id.et_verify_code, "000000".equals(Server.db.smsCodes.get("13700000006")) ? "111111" : "000000");
		tap(phone, R.id.virifyBtn);
		waitFor("the refusal", () -> toast().contains("验证码错误"));

		type(phone, R.id.et_verify_code, Server.db.smsCodes.get("13700000006"));
		tap(phone, R.id.virifyBtn);
		waitFor("the sign-in", phone::isFinishing);
		assertEquals("80002", SPUtils.getMemberFromShared().getPuID());
		assertEquals(1, Server.db.puUsers.get(1).valid);
		assertCampusPasswordsSentSafely();
		hub.pause().resume();
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheTextedCode() {
		Model.Member m = registered("13800000003", "old123");
		LoginAndChooseActivity choose = open(LoginAndChooseActivity.class);
		tap(choose, R.id.foundPwdText);
		FoundPasswordActivity found = next(choose);
		FillInCodeActivity fill = askCode(found, "13800000003");
		assertTrue(text(fill).contains("13800000003"));
		type(fill, R.id.codeEdit, Server.db.smsCodes.get("13800000003"));
		tap(fill, R.id.submitBtn);
		SetPassWordActivity set = next(fill);
		type(set, R.id.pwdEdt, "new456");
		type(set, R.id.rePwdEdt, "new456");
		tap(set, R.id.okBtn);
		assertEquals(Activity.RESULT_OK, returned(set, fill));
		assertEquals(Activity.RESULT_OK, returned(fill, found));
		assertEquals(Activity.RESULT_OK, returned(found, choose));
		assertEquals("new456", m.password);
		assertFalse(choose.isFinishing());
	}

	@Test
	public void recoveryRefusesAnUnknownPhoneAndAWrongCode() {
		registered("13800000003", "old123");
		FoundPasswordActivity found = open(FoundPasswordActivity.class);
		type(found, R.id.phoneEdt, "13800000009");
		tap(found, R.id.submitBtn);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		waitFor("the refusal", () -> toast().contains("该手机号未注册"));
		assertNull(shadowOf(found).getNextStartedActivity());

		FillInCodeActivity fill = askCode(found, "13800000003");
		String sent = Server.db.smsCodes.get("13800000003");
		type(fill, R.id.codeEdit, "000000".equals(sent) ? "111111" : "000000");
		tap(fill, R.id.submitBtn);
		waitFor("the refusal", () -> toast().contains("验证码错误"));
		assertNull(shadowOf(fill).getNextStartedActivity());
		assertEquals("old123", Server.db.members.get(0).password);
	}

	@Test
	public void theHomeTabMakesAMemberWithoutAPhoneBindOne() throws Exception {
		SPUtils.setFirstSetup(false);
		Model.Member other = registered("13800000007", "abc123");
		Model.Member m = signedIn("13800000008", "赵六");
		m.mobile = m.bundMobile = null;
		onDevice(m);
		MainActivity main = open(MainActivity.class);
		BindMobileActivity bind = next(main);
		assertTrue(text(bind).contains("退出登录"));
		type(bind, R.id.phoneEdt, other.mobile);
		type(bind, R.id.passwdEdt, "pass66");
		type(bind, R.id.rePasswdEdt, "pass66");
		tap(bind, R.id.bindBtn);
		waitFor("the refusal", () -> toast().contains("该手机号已被其他账号绑定"));

		type(bind, R.id.phoneEdt, "13800000008");
		tap(bind, R.id.bindBtn);
		assertEquals(Activity.RESULT_OK, returned(bind, main));
		assertEquals("13800000008", m.bundMobile);
		assertEquals("pass66", m.password);
		assertEquals("13800000008", SPUtils.getMemberFromShared().getBundMobile());
	}

	@Test
	public void theHomeTabMakesAMemberCompleteTheProfile() throws Exception {
		SPUtils.setFirstSetup(false);
		Model.Member m = signedIn("13800000010", "钱七");
		m.realName = null;
		m.cardNo = null;
		withProfile(m);
		MainActivity main = open(MainActivity.class);
		UpdatePersonInfoActivity form = next(main);
		waitFor("the form", () -> text(form).contains("汉族"));
		type(form, R.id.realNameEdit, "钱七");
		type(form, R.id.cardNOEdit, "32010219900101123");
		tap(form, R.id.nativePlaceText);
		NativePlaceChooseActivity place = next(form);
		click(place, R.id.provinceListView, "江苏省");
		click(place, R.id.cityListView, "南京市");
		returned(place, form);
		tap(form, R.id.completion_info_btn);
		assertTrue(toast().contains("身份证不是18位"));
		type(form, R.id.cardNOEdit, "320102199001011233");
		tap(form, R.id.completion_info_btn);
		assertTrue(toast().contains("身份证号码不正确"));
		assertFalse(form.isFinishing());

		type(form, R.id.cardNOEdit, "320102199001011232");
		tap(form, R.id.completion_info_btn);
		assertEquals(Activity.RESULT_OK, returned(form, main));
		assertEquals("钱七", m.realName);
		assertEquals("320102199001011232", m.cardNo);
		assertEquals("1990-01-01", m.birthday);
		assertEquals("江苏省-南京市", m.nativePlace);
		assertEquals("钱七", SPUtils.getMemberFromShared().getRealName2());
	}

	@Test
	public void theProfileFromSettingsChangesTheEducationThroughThePicker() throws Exception {
		Model.Member m = signedIn("13800000011", "孙八");
		m.nativePlace = "江苏省-南京市";
		withProfile(m);
		SetActivity settings = open(SetActivity.class);
		tap(settings, R.id.myInfo);
		UpdatePersonInfoActivity form = next(settings);
		waitFor("the form", () -> text(form).contains("本科"));
		tap(form, R.id.eduText);
		pick(form, "硕士");
		tap(form, R.id.completion_info_btn);
		waitFor("the save", form::isFinishing);
		assertEquals("6", m.education);
		assertEquals("孙八", m.realName);
		assertEquals("6", SPUtils.getMemberFromShared().getEducation());
	}

	// ---------------- helpers ----------------

	/** A member the server knows, not signed in on the device. */
	private static Model.Member registered(String mobile, String password) {
		Model.Member m = new Model.Member();
		m.id = m.memberID = String.valueOf(Server.db.nextId());
		m.mobile = m.bundMobile = mobile;
		m.password = password;
		m.realName = m.nickName = "会员" + mobile.substring(7);
		m.cardType = "CID";
		m.cardNo = "110101198506150027";
		Server.db.members.add(m);
		return m;
	}

	/** Fills the member's profile choices (nation, politics, education, identity, service field, places) and stores it on the device. */
	private static void withProfile(Model.Member m) throws Exception {
		m.nation = "01";
		m.party = "3";
		m.education = "5";
		m.userType = "3";
		m.specialty = "1";
		m.censusRegister = m.residence = m.specialtyAddress = "江苏省-南京市-鼓楼区";
		onDevice(m);
	}

	/** Stores the member, as the server now has it, as the one signed in on the device. */
	private static void onDevice(Model.Member m) throws Exception {
		String reply = J.ok("", "member", Server.db.memberJson(m)).toJSONString();
		SPUtils.setMemberInfo((NativeMemberVO) XUtilsUtil.getMemberInfoFromRegister(reply).get("nativeMemberVO"));
	}

	private static void type(Activity a, int id, String text) {
		((android.widget.TextView) a.findViewById(id)).setText(text);
	}

	/** The text of the toast shown last (the app's toasts carry their own view). */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : Screen.text(t.getView());
	}

	/** Waits until the screen closes, hands its result to the screen that started it and returns the result code. */
	private static int returned(Activity child, Activity parent) {
		waitFor(child.getClass().getSimpleName() + " to close", child::isFinishing);
		int code = shadowOf(child).getResultCode();
		shadowOf(parent).receiveResult(child.getIntent(), code, shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return code;
	}

	/** Taps the row of the list whose visible text is the name, once the list shows it. */
	private static void click(Activity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		waitFor(name + " listed", () -> position(list, name) >= 0);
		int at = position(list, name);
		list.performItemClick(null, at, at);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int position(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (Screen.text(list.getAdapter().getView(i, null, list)).trim().equals(name)) return i;
		}
		return -1;
	}

	/** In the single-choice picker the form just opened, picks the row and returns it to the form. */
	private static void pick(Activity form, String name) {
		SkillSingleClickActivity picker = next(form);
		click(picker, R.id.cityList, name);
		returned(picker, form);
	}

	private static void fillRegistration(RegisterActivity reg, String mobile) {
		type(reg, R.id.phoneEdit, mobile);
		type(reg, R.id.passwordEdit, "abc123");
		type(reg, R.id.rePasswordEdit, "abc123");
		type(reg, R.id.realNameEdit, "李四");
		type(reg, R.id.nickNameEdit, "小李");
		type(reg, R.id.cardNOEdit, "110101198506150027");
	}

	/** The campus platform's requests, recorded from recordCampus on. */
	private final List<Req> campus = new CopyOnWriteArrayList<Req>();
	private Server.Handler campusRoute;

	private void recordCampus() {
		campusRoute = Server.route("index.php", r -> {
			campus.add(r);
			return campusRoute.handle(r);
		});
	}

	@After
	public void stopRecordingCampus() {
		if (campusRoute != null) Server.route("index.php", campusRoute);
	}

	/** Sign-in and user set-up sent the password in a form body, and every campus request with a password or token went over https. */
	private void assertCampusPasswordsSentSafely() {
		assertTrue(campus.stream().anyMatch(r -> "authorize".equals(r.str("act")) && "POST".equals(r.method)));
		assertTrue(campus.stream().anyMatch(r -> "initUser".equals(r.str("act")) && "POST".equals(r.method)));
		for (Req r : campus) {
			assertTrue(r.str("act"), r.secure || !r.has("password") && !r.has("oauth_token_secret"));
			assertFalse(r.query, r.query.contains("password"));
		}
	}

	/** Chooses the city and school on the PU login screen and types the student number and password. */
	private static void puAccount(Pu_LoginActivity pu, String city, String school, String number, String password) {
		tap(pu, R.id.et_city);
		Pu_cityActivity cities = next(pu);
		click(cities, R.id.cityList, city);
		returned(cities, pu);
		tap(pu, R.id.et_school);
		Pu_schoolActivity schools = next(pu);
		click(schools, R.id.schoolList, school);
		returned(schools, pu);
		type(pu, R.id.et_student_number, number);
		type(pu, R.id.et_passWord, password);
	}

	/** Types the phone on the recovery screen, confirms the dialog and, when the server texts a code, opens the code screen. */
	private static FillInCodeActivity askCode(FoundPasswordActivity found, String mobile) {
		type(found, R.id.phoneEdt, mobile);
		tap(found, R.id.submitBtn);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		return next(found);
	}
}
