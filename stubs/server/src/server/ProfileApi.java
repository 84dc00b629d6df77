// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import server.Model.*;

/** 个人资料、注册志愿者、设置、隐私与系统通知。 */
public class ProfileApi {

	static void routes() {
		Server.route("services/v1/reg-volunteer.action", ProfileApi::regVolunteer);
		Server.route("services/org-list.action", ProfileApi::orgList);
		Server.route("services/search-org.action", ProfileApi::searchOrg);
		Server.route("services/upload-image.action", ProfileApi::uploadImage);
		Server.route("services/v1/account-del.action", ProfileApi::accountDel);
		Server.route("services/update-password.action", ProfileApi::updatePassword);
		Server.route("services/check-mobile.action", ProfileApi::checkMobile);
		Server.route("services/send-mobile-code.action", ProfileApi::sendMobileCode);
		Server.route("services/v1/update-bund-mobile.action", ProfileApi::updateBundMobile);
		Server.route("services/save-privacy-setting.action", ProfileApi::savePrivacy);
		Server.route("services/message-list.action", ProfileApi::messageList);
		Server.route("services/message-read.action", ProfileApi::messageRead);
		Server.route("services/message-del.action", ProfileApi::messageDel);
	}

	static Db db() {
		return Server.db;
	}

	/**
	 * 成为注册志愿者。存下各项资料，发志愿者编号；选的团体（groupCode）还没有这个会员时，
	 * 记一条待审核的入团申请。
	 */
	static Object regVolunteer(Req r) {
		Db db = db();
		Member m = db.member(r.str("memberID"));
		if (m == null) return J.fail("用户不存在");
		Organization group = null;
		for (Organization o : db.organizations) if (o.groupCode != null && o.groupCode.equals(r.str("groupCode"))) group = o;
		if (group == null) return J.fail("所选团体不存在");
		m.groupCode = group.groupCode;
		m.specialty = r.str("specialty");
		m.specialtyAddress = r.str("specialtyAddress");
		m.party = r.str("party");
		m.education = r.str("education");
		m.nativePlace = r.str("nativePlace");
		m.censusRegister = r.str("censusRegister");
		m.nation = r.str("nation");
		m.qq = r.str("qq", "");
		m.weixin = r.str("weixin", "");
		m.userType = r.str("userType", m.userType);
		m.residence = r.str("residence");
		if (m.volunteerCode == null || m.volunteerCode.isEmpty()) m.volunteerCode = "V" + db.nextId();
		final int orgId = group.id;
		if (Db.where(db.orgMembers, mo -> mo.orgId == orgId && mo.memberId.equals(m.memberID) && mo.status != 3).isEmpty()) {
			OrgMember mo = new OrgMember();
			mo.id = db.nextId();
			mo.orgId = orgId;
			mo.memberId = m.memberID;
			mo.createTime = db.nowText();
			db.orgMembers.add(mo);
		}
		// 回答和"我"页的资料一样，App 用它替换存着的会员
		return MeApi.memberInfo(r);
	}

	/** 组织列表（可按 city/areaLevel 筛选），每页 10 个。 */
	static Object orgList(Req r) {
		Db db = db();
		Db.Area area = db.area(r);
		List<Organization> list = Db.where(db.organizations, o -> area.contains(o.province, o.city, o.district));
		return J.page(J.ok(""), "list", list, r, 10, db::orgJson);
	}

	/** 名字含 name 的组织（有 city 时只在该地区里找）。 */
	static Object searchOrg(Req r) {
		Db db = db();
		Db.Area area = db.area(r);
		String name = r.str("name", "");
		List<Organization> list = Db.where(db.organizations, o -> o.name != null && o.name.contains(name)
				&& area.contains(o.province, o.city, o.district));
		return J.page(J.ok(""), "list", list, r, 10, db::orgJson);
	}

	/** 头像改成 img（七牛上传后的地址）。 */
	static Object uploadImage(Req r) {
		Member m = db().member(r.memberId());
		String img = r.str("img");
		if (m == null || img == null) return J.fail("头像修改失败");
		m.headUrl = m.headUrlm = m.headUrls = img;
		return J.ok("头像修改成功");
	}

	/** 删除账号（标为已删除，之后不能再用它的手机号登录）。 */
	static Object accountDel(Req r) {
		Member m = db().member(r.str("memberID"));
		if (m == null || "1".equals(m.delStatus)) return J.fail("账号不存在");
		m.delStatus = "1";
		return J.ok("账户删除成功");
	}

	/** 用旧密码换新密码；手机号在查询串，两个密码在表单体。 */
	static Object updatePassword(Req r) {
		Member m = AccountApi.byMobile(r.str("mobile"));
		String password = r.str("password");
		if (m == null) return J.fail("该手机号未绑定账号");
		if (!String.valueOf(m.password).equals(r.str("oldpassword"))) return J.fail("旧密码错误");
		if (password == null || password.length() < 6) return J.fail("密码不能少于6位");
		m.password = password;
		return J.ok("密码修改成功");
	}

	/** 新手机号是否没人用。 */
	static Object checkMobile(Req r) {
		String mobile = r.str("mobile");
		if (mobile == null) return J.fail("手机号为空");
		if (AccountApi.byMobile(mobile) != null) return J.fail("该手机号已被注册");
		return J.ok("该手机号可以使用");
	}

	/** 给 mobile 发验证码（短信网关替身记下并打印）。 */
	static Object sendMobileCode(Req r) {
		String mobile = r.str("mobile");
		if (mobile == null) return J.fail("手机号为空");
		AccountApi.sendCode(mobile);
		return J.ok("发送成功");
	}

	/** 验过发给新手机号的验证码后，把登录手机号换成它。 */
	static Object updateBundMobile(Req r) {
		Db db = db();
		Member m = db.member(r.str("memberID"));
		String mobile = r.str("mobile");
		if (m == null) return J.fail("用户不存在");
		if (mobile == null || r.str("code") == null || !r.str("code").equals(db.smsCodes.get(mobile))) return J.fail("验证码错误");
		if (AccountApi.byMobile(mobile) != null) return J.fail("该手机号已被注册");
		db.smsCodes.remove(mobile);
		m.mobile = m.bundMobile = mobile;
		return J.ok("手机号修改成功");
	}

	/** 谁能看我的手机号：0 所有人，2 仅组织管理员，-1 谁也不能。 */
	static Object savePrivacy(Req r) {
		Member m = db().member(r.memberId());
		int type = r.integer("type", 99);
		if (m == null) return J.fail("用户不存在");
		if (type != 0 && type != 2 && type != -1) return J.fail("设置有误");
		m.mobileVisibility = type;
		return J.ok("隐私设置已保存");
	}

	/** 我的系统通知，新的在前，每页 10 条；总页数放在顶层的 "pageNumber"（字符串）。 */
	static Object messageList(Req r) {
		String me = r.memberId();
		List<Message> list = Db.where(db().messages, x -> x.memberId.equals(me));
		list.sort(Comparator.comparing((Message x) -> x.createTime, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
				.thenComparingInt(x -> x.id).reversed());
		JSONObject out = J.page(J.ok(""), "messages", list, r, 10, J::bean);
		out.put("pageNumber", String.valueOf(out.getJSONObject("page").getIntValue("totalPage")));
		return out;
	}

	/** 标为已读。 */
	static Object messageRead(Req r) {
		int id = r.integer("id", -1);
		for (Message x : db().messages) {
			if (x.id == id) {
				x.status = 1;
				return J.ok("已读");
			}
		}
		return J.fail("消息不存在");
	}

	/** 删除消息，ids 可以是逗号分隔的多个。 */
	static Object messageDel(Req r) {
		List<String> ids = Arrays.asList(r.str("ids", "").split(","));
		boolean removed = db().messages.removeIf(x -> ids.contains(String.valueOf(x.id)));
		return removed ? J.ok("删除成功") : J.fail("消息不存在");
	}
}
