package com.bravinix.volunteer.pu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import com.bravinix.volunteer.pu.domain.NativeMemberVO;
import com.lidroid.xutils.HttpUtils;
import com.bravinix.volunteer.pu.util.SPUtils;
import com.bravinix.volunteer.pu.util.XUtilsUtil;

import server.J;
import server.Model;
import server.Screen;
import server.Server;

/**
 * Base of the job tests: the replacement backend runs for each test class with fresh seeded state, and the app's
 * screens are driven as a user would, following the intents they start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		Server.start();
	}

	@AfterClass
	public static void stopServer() {
		Server.stop();
	}

	@Before
	public void resetServer() throws Exception {
		Server.reset();
	}

	/**
	 * Lets the requests a test leaves running come back while its application is still there, so that their
	 * callbacks don't land in the next test.
	 */
	@After
	public void finishRequests() {
		waitFor("the requests left running", () -> HttpUtils.running() == 0);
	}

	/** The device's place (the location stand-in's setting) is each test's own. */
	@After
	public void clearLocation() {
		System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("baidu.location.")).forEach(System::clearProperty);
	}

	/** Runs the main looper until the condition holds; the app's HTTP callbacks arrive there from worker threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, Duration.ZERO, condition);
	}

	/**
	 * Like waitFor, but lets the clock run by step each round, so the screens' delayed work (postDelayed loads of
	 * 300–500 ms) happens too.
	 */
	protected static void waitFor(String what, Duration step, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Creates, starts and resumes the activity the intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Waits until the app starts another of its screens (the started intents are kept app-wide), and opens that. */
	protected static <T extends Activity> T next(Activity from) {
		final Intent[] started = new Intent[1];
		waitFor("a screen after " + from.getClass().getSimpleName(), () -> {
			while ((started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() == null) {
				// an outside app's screen (settings, browser): not ours to open
			}
			return started[0] != null;
		});
		return open(started[0]);
	}

	protected static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A member the server knows, signed in on the device the way Phone_LoginActivity leaves it: the server's member
	 * JSON read by the app's own parser and stored by SPUtils.
	 */
	protected static Model.Member signedIn(String mobile, String realName) throws Exception {
		Model.Member m = volunteer(mobile, realName);
		m.password = "123456";
		m.cardType = "1";
		String reply = J.ok("登录成功", "member", Server.db.memberJson(m)).toJSONString();
		SPUtils.setMemberInfo((NativeMemberVO) XUtilsUtil.getMemberInfoFromRegister(reply).get("nativeMemberVO"));
		return m;
	}

	/** A member the server knows (not signed in on the device), with a volunteer code and an ID card number. */
	protected static Model.Member volunteer(String mobile, String name) {
		Model.Member m = new Model.Member();
		m.id = m.memberID = String.valueOf(Server.db.nextId());
		m.mobile = m.bundMobile = mobile;
		m.realName = m.nickName = name;
		m.sex = "女";
		m.cardNo = "320102199202021234";
		m.volunteerCode = "V" + m.memberID;
		Server.db.members.add(m);
		return m;
	}

	/** An organization in 南京市玄武区 whose administrator (all rights) is the member. */
	protected static Model.Organization org(String name, Model.Member admin) {
		Model.Organization o = new Model.Organization();
		o.id = Server.db.nextId();
		o.groupCode = "G" + o.id;
		o.name = name;
		o.province = "江苏省";
		o.city = "南京市";
		o.district = "玄武区";
		o.logo = "http://img.volunteer-app.example/ads/1.png";
		o.monitor = "周队长";
		o.demo = "<p>" + name + "的简介</p>";
		o.createTime = "2020-05-04 09:00:00";
		Server.db.organizations.add(o);
		Model.OrgMember mo = join(o, admin, 2);
		mo.userType = 2;
		mo.author = "11111";
		return o;
	}

	/** The member's relation to the organization, with its status (0 pending, 2 member). */
	/** An activity of the organization from startDays to endDays from today, 09:00 to 17:00. */
	protected static Model.Activity activity(Model.Organization o, String name, int startDays, int endDays) {
		Model.Activity a = new Model.Activity();
		a.id = Server.db.nextId();
		a.orgId = o.id;
		a.createUser = Server.db.orgMembers.stream().filter(m -> m.orgId == o.id).findFirst().get().memberId;
		a.name = name;
		a.demo = name + "的介绍";
		a.startDay = LocalDate.now().plusDays(startDays).toString();
		a.endDay = LocalDate.now().plusDays(endDays).toString();
		a.startHour = "09";
		a.startMinute = "00";
		a.endHour = "17";
		a.endMinute = "00";
		a.province = "江苏省";
		a.city = "南京市";
		a.district = "玄武区";
		a.address = "中山路1号";
		a.needs = 20;
		a.shareUrl = "https://www.volunteer-app.example/wap/activity.html?id=" + a.id;
		a.createTime = Server.db.nowText();
		Server.db.activities.add(a);
		return a;
	}

	/** An application of the member to the activity, in the given status (2: accepted), made now. */
	protected static Model.Apply apply(Model.Activity a, Model.Member m, int status) {
		Model.Apply p = new Model.Apply();
		p.id = Server.db.nextId();
		p.activityId = a.id;
		p.memberId = m.memberID;
		p.status = status;
		p.createTime = Server.db.nowText();
		Server.db.applies.add(p);
		return p;
	}

	/** Service time of the member in the activity, recorded now. */
	protected static Model.SignRecord sign(Model.Activity a, Model.Member m, int minutes) {
		Model.SignRecord s = new Model.SignRecord();
		s.id = Server.db.nextId();
		s.activityId = a.id;
		s.memberId = m.memberID;
		s.times = minutes;
		s.createTime = Server.db.nowText();
		Server.db.signs.add(s);
		return s;
	}

	/** A scene entry of the member in the activity; imgm holds ";"-separated picture paths. */
	protected static Model.Scene scene(Model.Activity a, Model.Member m, String content, String imgm) {
		Model.Scene s = new Model.Scene();
		s.id = Server.db.nextId();
		s.activityId = a.id;
		s.memberId = m.memberID;
		s.content = content;
		s.imgm = imgm;
		s.createTime = a.startDay + " 18:00:00";
		Server.db.scenes.add(s);
		return s;
	}

	protected static Model.OrgMember join(Model.Organization o, Model.Member m, int status) {
		Model.OrgMember mo = new Model.OrgMember();
		mo.id = Server.db.nextId();
		mo.orgId = o.id;
		mo.memberId = m.memberID;
		mo.status = status;
		mo.createTime = "2021-03-01 10:00:00";
		Server.db.orgMembers.add(mo);
		return mo;
	}

	protected static String text(Activity a) {
		return Screen.text(a);
	}
}
