// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import server.Model.*;

/** 账号、登录、注册、找回与绑定手机、PU 校园账号及 PU 校园接口。 */
public class AccountApi {

	static void routes() {
		Server.route("services/mobile-login.action", AccountApi::mobileLogin);
		Server.route("services/apple-reg.action", AccountApi::appleReg);
		Server.route("services/v1/mobile-reg.action", AccountApi::mobileReg);
		Server.route("services/reg.action", AccountApi::puReg);
		Server.route("services/bund-mobile.action", AccountApi::bundMobile);
		Server.route("services/check-mobile-account.action", AccountApi::checkMobileAccount);
		Server.route("services/verifier-mobile-code.action", AccountApi::verifierMobileCode);
		Server.route("services/find-password.action", AccountApi::findPassword);
		Server.route("services/v1/update-member-info.action", AccountApi::updateMemberInfo);
		// PU 校园平台（另一家的服务器，由替身回答）：index.php?app=api&mod=…&act=…
		Server.route("index.php", AccountApi::pu);
	}

	static Db db() {
		return Server.db;
	}

	/** PU 校园平台的一个账号。valid：已验证手机或邮箱；init：已初始化。 */
	public static class PuUser {
		public String uid, email, password, uname, sex, school, face, space, mobile;
		public int valid, init;
		public transient String token, secret;
	}

	// ---------------- 共用 ----------------

	/** 短信网关替身：为手机号（或邮箱）生成一个 6 位验证码，记在 db.smsCodes 里并打印到日志。 */
	public static String sendCode(String to) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		db().smsCodes.put(to, code);
		// No text message or email is sent from here: the code only reaches standard output,
		// unlike a real SMS gateway, which delivers it to the phone. Whoever tests the app has to
		// read the code from the server console. verifierMobileCode and the PU bind cases then
		// check against the copy kept in smsCodes. Because the map is keyed by address, a second
		// send to the same address replaces the first code.
		System.out.println("[短信网关] 发给 " + to + " 的验证码：" + code);
		return code;
	}

	/** 用这个手机号（绑定手机或手机）的未删除会员；没有则 null。 */
	public static Member byMobile(String mobile) {
		for (Member m : db().members) {
			if ("0".equals(m.delStatus) && mobile != null && (mobile.equals(m.bundMobile) || mobile.equals(m.mobile))) return m;
		}
		return null;
	}

	/** 会员所在组织及身份：[{orgId, userType, orgName}]。 */
	static JSONArray roles(Member m) {
		JSONArray a = new JSONArray();
		for (OrgMember om : db().orgMembers) {
			Organization o = db().org(om.orgId);
			if (om.memberId.equals(m.memberID) && om.status == 2 && o != null) {
				a.add(J.obj("orgId", o.id, "userType", om.userType, "orgName", o.name));
			}
		}
		return a;
	}

	/** 成功的回答：member、roles 和隐私设置。 */
	static JSONObject memberReply(String desc, Member m) {
		return J.ok(desc, "member", db().memberJson(m), "roles", roles(m), "memberPrivacySettingVO", J.obj("mobile", m.mobileVisibility));
	}

	// ---------------- 登录 ----------------

	/** 手机号（参数名 email）和密码登录。 */
	static Object mobileLogin(Req r) {
		Member m = byMobile(r.str("email"));
		if (m == null || r.str("password") == null || !r.str("password").equals(m.password)) return J.fail("账号或密码错误");
		return memberReply("登录成功", m);
	}

	/** 登录后的设备登记。 */
	static Object appleReg(Req r) {
		if (db().member(r.str("token", r.memberId())) == null) return J.fail("用户不存在");
		return J.ok("登记成功");
	}

	// ---------------- 注册 ----------------

	/** 手机号注册（注册页给 mobile 及资料；另一路以 email 给手机号）。 */
	static Object mobileReg(Req r) {
		String mobile = r.str("mobile", r.str("email"));
		if (mobile == null || r.str("password") == null) return J.fail("手机号和密码不能为空");
		if (byMobile(mobile) != null) return J.fail("该手机号已注册");
		Member m = new Member();
		m.id = m.memberID = String.valueOf(db().nextId());
		m.mobile = m.bundMobile = mobile;
		m.password = r.str("password");
		m.realName = r.str("realName");
		m.nickName = r.str("nickName");
		m.cardType = r.str("cardType");
		m.cardNo = r.str("cardNo");
		m.birthday = r.str("birthday");
		m.sex = r.str("sex");
		m.regDate = db().nowText();
		db().members.add(m);
		return memberReply("注册成功", m);
	}

	// ---------------- PU 账号接入 ----------------

	/** PU 账号登录后接入本平台：按 puID 找会员，没有则新建。 */
	static Object puReg(Req r) {
		String puID = r.str("puID");
		if (puID == null) return J.fail("PU账号信息不全");
		Member m = null;
		for (Member x : db().members) if (puID.equals(x.puID) && "0".equals(x.delStatus)) m = x;
		boolean created = m == null;
		if (created) {
			m = new Member();
			m.id = m.memberID = String.valueOf(db().nextId());
			m.puID = puID;
			m.email = r.str("email");
			m.nickName = r.str("nickName");
			m.realName = r.str("realName");
			m.cardNo = r.str("cardNO");
			m.birthday = r.str("birthday");
			m.sex = r.str("sex");
			m.school = r.str("school");
			m.skill = r.str("skill");
			m.education = r.str("education");
			m.job = r.str("job");
			m.hobby = r.str("hobby");
			m.regDate = db().nowText();
			db().members.add(m);
		}
		String mobile = r.str("mobile");
		if (mobile != null && !"-".equals(mobile) && m.mobile == null) m.mobile = mobile;
		m.token = r.str("token");
		m.secret = r.str("secret");
		JSONObject out = memberReply("登录成功", m);
		out.put("newMember", created ? 1 : 0);
		return out;
	}

	// ---------------- 绑定手机 ----------------

	/** 给会员绑定手机号并设密码；手机号属于别的账号时拒绝。 */
	static Object bundMobile(Req r) {
		Member m = db().member(r.memberId());
		if (m == null) return J.fail("用户不存在");
		String mobile = r.str("mobile");
		Member other = byMobile(mobile);
		if (other != null && other != m) return J.fail("该手机号已被其他账号绑定");
		m.mobile = m.bundMobile = mobile;
		m.password = r.str("password");
		return J.ok("绑定成功");
	}

	// ---------------- 找回密码 ----------------

	/** 有这个手机号的账号时发验证码。 */
	static Object checkMobileAccount(Req r) {
		String mobile = r.str("mobile");
		if (byMobile(mobile) == null) return J.fail("该手机号未注册");
		sendCode(mobile);
		return J.ok("验证码已发送");
	}

	/** 核对最近发给该手机号的验证码。 */
	static Object verifierMobileCode(Req r) {
		String mobile = r.str("mobile");
		String code = db().smsCodes.get(mobile);
		if (code == null || !code.equals(r.str("code"))) return J.fail("验证码错误");
		db().smsCodes.remove(mobile);
		db().smsVerified.add(mobile);
		return J.ok("验证成功");
	}

	/** 验过验证码的手机号设新密码。 */
	static Object findPassword(Req r) {
		String mobile = r.str("mobile");
		Member m = byMobile(mobile);
		if (m == null) return J.fail("该手机号未注册");
		if (!db().smsVerified.remove(mobile)) return J.fail("请先验证手机号");
		m.password = r.str("password");
		return J.ok("密码设置成功");
	}

	// ---------------- 个人资料 ----------------

	/** 改个人资料，返回改后的会员。 */
	static Object updateMemberInfo(Req r) {
		Member m = db().member(r.memberId());
		if (m == null) return J.fail("用户不存在");
		m.nickName = r.str("nickName", m.nickName);
		m.realName = r.str("realName", m.realName);
		m.cardType = r.str("cardType", m.cardType);
		m.cardNo = r.str("cardNo", m.cardNo);
		m.birthday = r.str("birthday", m.birthday);
		m.sex = r.str("sex", m.sex);
		m.specialty = r.str("specialty", m.specialty);
		m.specialtyAddress = r.str("specialtyAddress", m.specialtyAddress);
		m.party = r.str("party", m.party);
		m.education = r.str("education", m.education);
		m.nativePlace = r.str("nativePlace", m.nativePlace);
		m.censusRegister = r.str("censusRegister", m.censusRegister);
		m.nation = r.str("nation", m.nation);
		m.code = r.str("code", m.code);
		m.qq = r.str("qq", m.qq);
		m.weixin = r.str("weixin", m.weixin);
		m.userType = r.str("userType", m.userType);
		m.residence = r.str("residence", m.residence);
		return memberReply("提交成功", m);
	}

	// ---------------- PU 校园平台 ----------------

	/** index.php?app=api&mod=Sitelist|User|Group&act=…（GET；登录和初始化用户是 POST，账号密码在表单体里）。 */
	static Object pu(Req r) {
		String act = r.str("mod") + "/" + r.str("act");
		switch (act) {
		case "Sitelist/authorize":
			return puAuthorize(r);
		case "Sitelist/getCitys":
			return puCities();
		case "Sitelist/getSchools":
			return puSchools();
		case "User/checkUser": {
			PuUser u = puUser(r);
			return J.obj("is_valid", u != null && u.valid == 1 ? "1" : "0", "is_init", u != null && u.init == 1 ? "1" : "0");
		}
		case "User/initUser": {
			PuUser u = puUser(r);
			if (u == null || !u.email.equals(r.str("email")) || !u.password.equals(r.str("password"))) return puStatus(0, "账号或密码错误");
			u.init = 1;
			return puStatus(1, "初始化成功");
		}
		case "Group/user": {
			PuUser u = puUser(r);
			if (u == null) return J.obj("message", "请重新登录");
			return J.obj("uid", u.uid, "school", u.school, "uname", u.uname, "face", u.face, "space", u.space, "sex", u.sex);
		}
		case "User/mobileCode":
		case "User/emailCode": {
			String to = r.str(act.equals("User/mobileCode") ? "mobile" : "email");
			if (puUser(r) == null) return puStatus(0, "请重新登录");
			if (to == null) return puStatus(0, "请输入手机号码或邮箱");
			sendCode(to);
			return puStatus(1, "已发送");
		}
		case "User/mobileBind":
		case "User/emailBind": {
			boolean phone = act.equals("User/mobileBind");
			String to = r.str(phone ? "mobile" : "email");
			PuUser u = puUser(r);
			String code = db().smsCodes.get(to);
			if (u == null) return puStatus(0, "请重新登录");
			if (code == null || !code.equals(r.str("code"))) return puStatus(0, "验证码错误");
			db().smsCodes.remove(to);
			if (phone) u.mobile = to;
			u.valid = 1;
			return puStatus(1, "验证通过");
		}
		default:
			return null;
		}
	}

	private static JSONObject puStatus(int status, String msg) {
		return J.obj("status", status, "msg", msg);
	}

	/** 请求里 oauth_token / oauth_token_secret 对应的 PU 账号。 */
	private static PuUser puUser(Req r) {
		String token = r.str("oauth_token"), secret = r.str("oauth_token_secret");
		for (PuUser u : db().puUsers) {
			if (token != null && token.equals(u.token) && secret != null && secret.equals(u.secret)) return u;
		}
		return null;
	}

	private static Object puAuthorize(Req r) {
		for (PuUser u : db().puUsers) {
			if (u.email.equals(r.str("email")) && u.password.equals(r.str("password"))) {
				u.token = UUID.randomUUID().toString().replace("-", "");
				u.secret = UUID.randomUUID().toString().replace("-", "");
				return J.obj("oauth_token", u.token, "oauth_token_secret", u.secret, "uid", u.uid);
			}
		}
		return J.obj("message", "账号或密码错误");
	}

	/** 有学校的城市，编号按出现顺序从 1 起。 */
	private static List<String> puCityNames() {
		List<String> names = new ArrayList<String>();
		for (School s : db().schools) if (!names.contains(s.city)) names.add(s.city);
		return names;
	}

	private static JSONArray puCities() {
		List<String> names = puCityNames();
		JSONArray a = new JSONArray();
		for (int i = 0; i < names.size(); i++) a.add(J.obj("id", i + 1, "city", names.get(i), "short", names.get(i).replace("市", "")));
		return a;
	}

	private static JSONArray puSchools() {
		List<String> names = puCityNames();
		return J.list(db().schools, s -> J.obj("school", s.id, "name", s.name, "email", "@" + s.emailSuffix, "cityId", names.indexOf(s.city) + 1));
	}
}
