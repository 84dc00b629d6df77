// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

import server.Model.*;

/** 组织：我的组织、创建、加入、成员、审核、发布活动。 */
public class OrgApi {

	static void routes() {
		Server.route("services/v1/my-one-org.action", OrgApi::myOneOrg);
		Server.route("services/org-detail.action", OrgApi::orgDetail);
		Server.route("services/check-member-org.action", OrgApi::checkMemberOrg);
		Server.route("services/add-org-member.action", OrgApi::addOrgMember);
		Server.route("services/exit-org.action", OrgApi::exitOrg);
		Server.route("services/org-member-list.action", OrgApi::orgMemberList);
		Server.route("services/org-member-search.action", OrgApi::orgMemberSearch);
		Server.route("services/expel-org-member.action", OrgApi::expel);
		Server.route("services/set-org-admin.action", OrgApi::setOrgAdmin);
		Server.route("services/save-org-member-demo.action", OrgApi::saveMemberDemo);
		Server.route("services/org-member-applys.action", OrgApi::orgMemberApplys);
		Server.route("services/verifier-org-member-apply.action", OrgApi::verifierApply);
		Server.route("services/member-org-list.action", r -> memberOrgs(r, 0));
		Server.route("services/v1/member-org-admin-list.action", r -> memberOrgs(r, 1));
		Server.route("services/v1/create-org-new.action", OrgApi::createOrg);
		Server.route("services/v1/activity-template-list.action", OrgApi::templates);
		Server.route("services/activity-tags.action", OrgApi::tags);
		Server.route("services/save-activity-tag.action", OrgApi::saveTag);
		Server.route("services/org-projects.action", OrgApi::orgProjects);
		Server.route("services/v1/activity-address-save.action", OrgApi::saveAddress);
		Server.route("services/v1/activity-address-list.action", OrgApi::addressList);
		Server.route("services/v1/activity-address-del.action", OrgApi::delAddress);
		Server.route("services/v1/act-linkman-list.action", OrgApi::linkmanList);
		Server.route("services/v1/act-linkman-save.action", OrgApi::saveLinkman);
		Server.route("services/v1/act-linkman-del.action", OrgApi::delLinkman);
	}

	static Db db() {
		return Server.db;
	}

	/** 上传的图片 key 拼成地址用的图片域名（与 App 的七牛上传一致）。 */
	static final String IMG = "http://img.volunteer-app.example/";

	// ---------------- 成员关系与权限 ----------------

	/** 会员与组织最近的一条关系（任何状态），没有则 null。 */
	static OrgMember relation(int orgId, String memberId) {
		OrgMember last = null;
		for (OrgMember mo : db().orgMembers) {
			if (mo.orgId == orgId && mo.memberId.equals(memberId)) last = mo;
		}
		return last;
	}

	/** 现为成员（status 2）的关系，否则 null。 */
	static OrgMember membership(int orgId, String memberId) {
		OrgMember mo = memberId == null ? null : relation(orgId, memberId);
		return mo != null && mo.status == 2 ? mo : null;
	}

	/** 管理员（userType > 0）在 author 的第 digit 位（0 管活动，1 签到，2 审核，3 开除，4 加人）有权限。 */
	static boolean may(OrgMember mo, int digit) {
		return mo != null && mo.userType > 0 && mo.author != null && mo.author.length() > digit && mo.author.charAt(digit) == '1';
	}

	/** 我的组织和组织详情里的权限标志：管理员、可审核加入、可开除、可设权限（只有正式管理员 userType 2）。 */
	static JSONObject flags(JSONObject out, OrgMember mo) {
		out.put("isAdmin", mo != null && mo.userType > 0 ? 1 : 0);
		out.put("isAPPLY_MEMBER", may(mo, 2) ? 1 : 0);
		out.put("isExcpMember", may(mo, 3) ? 1 : 0);
		out.put("isPowerSet", mo != null && mo.userType == 2 ? 1 : 0);
		return out;
	}

	/** 某组织里某状态的关系行，按身份（管理员在前）再按先后排序。 */
	static List<OrgMember> rows(int orgId, int status) {
		List<OrgMember> list = Db.where(db().orgMembers, mo -> mo.orgId == orgId && mo.status == status);
		list.sort(Comparator.comparingInt((OrgMember mo) -> -mo.userType).thenComparingInt(mo -> mo.id));
		return list;
	}

	/** 成员行（org-member）：关系的 id、身份、权限、备注，加上会员的资料；手机号按会员的隐私设置给。 */
	static JSONObject memberRow(OrgMember mo, boolean adminViews) {
		Db db = db();
		JSONObject j = J.obj("id", mo.id, "orgId", mo.orgId, "memberId", mo.memberId, "userType", mo.userType,
				"author", mo.author, "status", mo.status, "demo", mo.demo, "createTime", mo.createTime);
		Member m = db.member(mo.memberId);
		if (m != null) {
			int min = db.memberMinutes(m.memberID);
			boolean mobile = m.mobileVisibility == 0 || adminViews && m.mobileVisibility == 2;
			j.putAll(J.obj("realName", m.realName, "nickName", m.nickName, "name", m.realName, "headUrl", m.headUrl,
					"headUrlm", m.headUrlm, "headUrls", m.headUrls, "party", m.party, "skill", names("skill", m.skill),
					"stars", db.stars(min), "volunteerTime", min, "allTimes", min, "mobile", mobile ? m.bundMobile : ""));
		}
		return j;
	}

	/** 字典 key 里的代码（","分隔）换成名称（","连接）；不是代码的原样保留。 */
	static String names(String dict, String codes) {
		if (codes == null || codes.isEmpty()) return codes;
		JSONArray items = db().dicts.getJSONArray(dict);
		StringBuilder sb = new StringBuilder();
		for (String code : codes.split(",")) {
			String name = code;
			for (int i = 0; items != null && i < items.size(); i++) {
				if (code.equals(items.getJSONObject(i).getString("code"))) name = items.getJSONObject(i).getString("name");
			}
			if (sb.length() > 0) sb.append(",");
			sb.append(name);
		}
		return sb.toString();
	}

	static String now() {
		return db().nowText();
	}

	// ---------------- 我的组织、详情、加入、退出 ----------------

	/** 我的组织；orgId 为 0 或不是我的组织时选我身份最高、最早加入的那个。 */
	static Object myOneOrg(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("请先登录");
		List<OrgMember> mine = Db.where(db.orgMembers, mo -> mo.memberId.equals(me.memberID) && mo.status == 2 && db.org(mo.orgId) != null);
		if (mine.isEmpty()) return J.fail("您还没有加入组织");
		int orgId = r.integer("orgId", 0);
		OrgMember chosen = null;
		for (OrgMember mo : mine) if (mo.orgId == orgId) chosen = mo;
		if (chosen == null) {
			mine.sort(Comparator.comparingInt((OrgMember mo) -> -mo.userType).thenComparingInt(mo -> mo.id));
			chosen = mine.get(0);
		}
		JSONObject out = flags(J.ok(""), chosen);
		out.put("org", db.orgJson(db.org(chosen.orgId)));
		return out;
	}

	/** 组织详情和我在其中的权限（游客没有权限）。 */
	static Object orgDetail(Req r) {
		Db db = db();
		Organization o = db.org(r.integer("orgId", 0));
		if (o == null) return J.fail("组织不存在");
		JSONObject out = flags(J.ok(""), membership(o.id, r.memberId()));
		out.put("org", db.orgJson(o));
		return out;
	}

	/** 我和组织的关系，放在 desc：0 待审核，1 拒绝，2 成员，999 没有关系（或已退出）。 */
	static Object checkMemberOrg(Req r) {
		Organization o = db().org(r.integer("orgId", 0));
		if (o == null) return J.fail("组织不存在");
		OrgMember mo = r.memberId() == null ? null : relation(o.id, r.memberId());
		return J.result(1, mo == null || mo.status == 3 ? "999" : String.valueOf(mo.status));
	}

	/** 申请加入，待管理员审核。 */
	static Object addOrgMember(Req r) {
		Db db = db();
		Organization o = db.org(r.integer("orgId", 0));
		if (o == null) return J.fail("组织不存在");
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("请先登录");
		OrgMember mo = relation(o.id, me.memberID);
		if (mo != null && mo.status == 2) return J.fail("您已是该组织的成员");
		if (mo != null && mo.status == 0) return J.fail("您已申请过，请耐心等待审核");
		if (mo == null) {
			mo = new OrgMember();
			mo.id = db.nextId();
			mo.orgId = o.id;
			mo.memberId = me.memberID;
			db.orgMembers.add(mo);
		}
		mo.status = 0;
		mo.userType = 0;
		mo.author = "00000";
		mo.demo = null;
		mo.createTime = now();
		return J.ok("已提交申请，等待管理员审核");
	}

	/** 退出组织（关系记为已退出，计入 memberCountsF）。 */
	static Object exitOrg(Req r) {
		OrgMember mo = membership(r.integer("orgId", 0), r.memberId());
		if (mo == null) return J.fail("您不是该组织的成员");
		mo.status = 3;
		mo.userType = 0;
		mo.author = "00000";
		return J.ok("已退出组织");
	}

	// ---------------- 成员管理与审核 ----------------

	/** 组织的成员，每页 10 个。 */
	static Object orgMemberList(Req r) {
		List<OrgMember> list = rows(r.integer("orgId", 0), 2);
		return J.page(J.ok(""), "list", list, r, 10, mo -> memberRow(mo, false));
	}

	/** 按姓名（或昵称）搜成员。 */
	static Object orgMemberSearch(Req r) {
		Db db = db();
		String key = r.str("realName", "");
		List<OrgMember> list = Db.where(rows(r.integer("orgId", 0), 2), mo -> {
			Member m = db.member(mo.memberId);
			return m != null && (m.realName != null && m.realName.contains(key) || m.nickName != null && m.nickName.contains(key));
		});
		return J.ok("", "list", J.list(list, mo -> memberRow(mo, false)));
	}

	/** 管理员要处理的关系行：orgId 里 id 为 moId、状态为 status 的那行。 */
	static OrgMember row(Req r, String idName, int status) {
		int orgId = r.integer("orgId", 0), id = r.integer(idName, 0);
		for (OrgMember mo : db().orgMembers) if (mo.id == id && mo.orgId == orgId && mo.status == status) return mo;
		return null;
	}

	/** 开除成员，要有开除权限。 */
	static Object expel(Req r) {
		if (!may(membership(r.integer("orgId", 0), r.memberId()), 3)) return J.fail("您没有开除成员的权限");
		OrgMember mo = row(r, "memberOrgId", 2);
		if (mo == null) return J.fail("该成员已不在组织中");
		mo.status = 3;
		mo.userType = 0;
		mo.author = "00000";
		return J.ok("已开除");
	}

	/** 设管理权限（type 1，author 五位 0/1）或取消（type -1）；只有正式管理员能设，被设的成为临时管理员。 */
	static Object setOrgAdmin(Req r) {
		OrgMember actor = membership(r.integer("orgId", 0), r.memberId());
		if (actor == null || actor.userType != 2) return J.fail("您没有设置权限的权限");
		OrgMember mo = row(r, "memberOrgId", 2);
		if (mo == null) return J.fail("该成员已不在组织中");
		int type = r.integer("type", 0);
		if (type == 1) {
			String author = r.str("author", "");
			if (!author.matches("[01]{5}")) return J.fail("权限设置有误");
			mo.userType = mo.userType == 2 ? 2 : 1;
			mo.author = author;
		} else if (type == -1) {
			mo.userType = 0;
			mo.author = "00000";
		} else {
			return J.fail("权限设置有误");
		}
		return J.ok("权限设置成功");
	}

	/** 管理员给成员写备注。 */
	static Object saveMemberDemo(Req r) {
		OrgMember actor = membership(r.integer("orgId", 0), r.memberId());
		if (actor == null || actor.userType <= 0) return J.fail("只有管理员可以设置备注");
		OrgMember mo = row(r, "memberOrgId", 2);
		if (mo == null) return J.fail("该成员已不在组织中");
		mo.demo = r.str("demo", "");
		return J.ok("备注已保存");
	}

	/** 待审核的加入申请；看的人是组织管理员时按隐私设置给手机号。 */
	static Object orgMemberApplys(Req r) {
		int orgId = r.integer("orgId", 0);
		OrgMember visitor = membership(orgId, r.str("visitor"));
		boolean admin = visitor != null && visitor.userType > 0;
		return J.page(J.ok(""), "list", rows(orgId, 0), r, 10, mo -> memberRow(mo, admin));
	}

	/** 通过（2）或拒绝（1）加入申请，可带备注；要有审核权限。 */
	static Object verifierApply(Req r) {
		if (!may(membership(r.integer("orgId", 0), r.memberId()), 2)) return J.fail("您没有审核的权限");
		OrgMember mo = row(r, "moId", 0);
		if (mo == null) return J.fail("该申请已处理");
		int status = r.integer("status", 0);
		if (status != 1 && status != 2) return J.fail("审核状态有误");
		mo.status = status;
		if (r.has("demo")) mo.demo = r.str("demo");
		return J.ok(status == 2 ? "已通过申请" : "已拒绝申请");
	}

	// ---------------- 我的组织列表、创建 ----------------

	/** 我所在的组织（minRole 0）或我管理的组织（minRole 1），带我的身份。 */
	static Object memberOrgs(Req r, int minRole) {
		Db db = db();
		List<OrgMember> mine = Db.where(db.orgMembers, mo -> mo.memberId.equals(r.memberId()) && mo.status == 2
				&& mo.userType >= minRole && db.org(mo.orgId) != null);
		JSONObject out = J.page(J.ok(""), "list", mine, r, 10, mo -> {
			JSONObject j = db.orgJson(db.org(mo.orgId));
			j.put("userType", mo.userType);
			// 列表显示"加入于"这一天
			if (mo.createTime != null) j.put("createTime", mo.createTime);
			return j;
		});
		out.put("roles", J.list(mine, mo -> {
			Organization o = db.org(mo.orgId);
			return J.obj("logo", o.logo == null ? "" : o.logo, "orgId", o.id, "orgName", o.name, "userType", mo.userType,
					"waitVerifier", rows(o.id, 0).size());
		}));
		return out;
	}

	/** 登记新组织，创建人成为它的管理员。 */
	static Object createOrg(Req r) {
		Db db = db();
		Member me = db.member(r.str("memberID"));
		if (me == null) return J.fail("请先登录");
		String name = r.str("groupName");
		if (name == null) return J.fail("组织全称为空");
		if (!Db.where(db.organizations, o -> name.equals(o.name)).isEmpty()) return J.fail("该组织名称已被注册");
		Organization o = new Organization();
		o.id = db.nextId();
		o.groupCode = "G" + o.id;
		o.name = name;
		o.shortName = r.str("groupShortName");
		String logo = r.str("logo");
		o.logo = o.logoMin = logo == null || logo.startsWith("http") ? logo : IMG + logo;
		o.demo = r.str("demo");
		o.groupCategory = r.str("groupCategory");
		o.serviceType = names("specialty", r.str("serviceType"));
		o.province = r.str("groupProvince");
		o.city = r.str("groupCity");
		o.district = r.str("groupDistrict");
		o.address = r.str("groupAddress");
		o.postCode = r.str("groupPostCode");
		o.regDate = r.str("regDate");
		o.groupAdmCode = r.str("groupAdmCode");
		o.leaderCode = r.str("leaderCode");
		o.groupContacts = o.monitor = r.str("groupContacts");
		o.groupContactsPhone = o.phone = r.str("groupContactsPhone");
		o.createTime = now();
		o.createUser = me.memberID;
		db.organizations.add(o);
		OrgMember mo = new OrgMember();
		mo.id = db.nextId();
		mo.orgId = o.id;
		mo.memberId = me.memberID;
		mo.status = 2;
		mo.userType = 2;
		mo.author = "11111";
		mo.createTime = o.createTime;
		db.orgMembers.add(mo);
		return J.ok("组织创建成功");
	}

	// ---------------- 发布活动的地点，模板 ----------------

	/**
	 * 发布或修改活动（ActivityApi.publish）时：activityServiceObjId 所指的活动地点的名称、地区、地址和经纬度
	 * 抄到活动上（签到按它们限距离）。
	 */
	static void place(Activity a) {
		for (ActivityAddress ad : db().addresses) {
			if (ad.id != a.serveObjId) continue;
			a.serveObj = ad.name;
			a.province = ad.province;
			a.city = ad.city;
			a.district = ad.district;
			a.address = ad.address;
			a.lat = ad.lat;
			a.lng = ad.lng;
		}
	}

	/** 我发布过的活动（新的在前），供复制。 */
	static Object templates(Req r) {
		Db db = db();
		List<Activity> mine = Db.where(db.activities, a -> a.createUser != null && a.createUser.equals(r.memberId()));
		mine.sort(Comparator.comparingInt((Activity a) -> -a.id));
		return J.page(J.ok(""), "list", mine, r, 10, db::activityJson);
	}

	// ---------------- 发布用的选择 ----------------

	/** 系统标签和我的标签。 */
	static Object tags(Req r) {
		Db db = db();
		return J.ok("", "systags", J.list(Db.where(db.tags, t -> t.type == 0), J::bean),
				"mytags", J.list(Db.where(db.tags, t -> t.type == 1 && t.memberID.equals(r.memberId())), J::bean));
	}

	/** 加一个我的标签。 */
	static Object saveTag(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("请先登录");
		String name = r.str("name", "").trim();
		if (name.isEmpty()) return J.fail("请输入标签内容");
		if (!Db.where(db.tags, t -> name.equals(t.name) && (t.type == 0 || me.memberID.equals(t.memberID))).isEmpty()) return J.fail("标签已存在");
		Tag t = new Tag();
		t.id = db.nextId();
		t.type = 1;
		t.name = name;
		t.memberID = me.memberID;
		db.tags.add(t);
		return J.ok("添加成功");
	}

	/** 组织的项目（发布活动时选所属项目）。 */
	static Object orgProjects(Req r) {
		int orgId = r.integer("orgId", 0);
		List<Project> list = Db.where(db().projects, p -> p.orgId == orgId);
		return J.page(J.ok(""), "projects", list, r, 10, HomeApi::projectJson);
	}

	/** 保存一个活动地点（GPS 模式带经纬度，手动模式只有地区）。 */
	static Object saveAddress(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("请先登录");
		if (r.str("name") == null) return J.fail("名称为空");
		if (r.str("address") == null) return J.fail("详细地址为空");
		ActivityAddress ad = new ActivityAddress();
		ad.id = db.nextId();
		ad.memberID = me.memberID;
		ad.name = r.str("name");
		ad.address = r.str("address");
		ad.signUnlimited = r.integer("signUnlimited", 0);
		ad.province = r.str("province");
		ad.city = r.str("city");
		ad.district = r.str("district");
		if (r.has("lat") && r.has("lng")) {
			ad.lat = r.dbl("lat", 0);
			ad.lng = r.dbl("lng", 0);
		}
		ad.createTime = now();
		db.addresses.add(ad);
		return J.ok("活动地点已添加");
	}

	/** activity-address-list：我保存的活动地点。 */
	static Object addressList(Req r) {
		return J.ok("", "list", J.list(Db.where(db().addresses, ad -> ad.memberID.equals(r.memberId())), J::bean));
	}

	/** activity-address-del：删除我的一个活动地点。 */
	static Object delAddress(Req r) {
		int id = r.integer("id", 0);
		if (!db().addresses.removeIf(ad -> ad.id == id && ad.memberID.equals(r.memberId()))) return J.fail("地点不存在");
		return J.ok("已删除");
	}

	/** 我保存的联系人。 */
	static Object linkmanList(Req r) {
		return J.ok("", "list", J.list(Db.where(db().linkMen, l -> l.memberID.equals(r.memberId())), J::bean));
	}

	/** 保存一个联系人。 */
	static Object saveLinkman(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("请先登录");
		if (r.str("persion") == null || r.str("phone") == null) return J.fail("联系人和电话不能为空");
		LinkMan l = new LinkMan();
		l.id = db.nextId();
		l.memberID = me.memberID;
		l.persion = r.str("persion");
		l.phone = r.str("phone");
		l.createTime = now();
		db.linkMen.add(l);
		return J.ok("联系人已保存");
	}

	/** 删除我的一个联系人。 */
	static Object delLinkman(Req r) {
		int id = r.integer("id", 0);
		if (!db().linkMen.removeIf(l -> l.id == id && l.memberID.equals(r.memberId()))) return J.fail("联系人不存在");
		return J.ok("联系人已删除");
	}
}
