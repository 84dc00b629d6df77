// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.Model.*;

/** 活动：列表、搜索、详情、报名、组织者工具。 */
public class ActivityApi {

	static void routes() {
		Server.route("services/city-all-activity-by-status.action", ActivityApi::byStatus);
		Server.route("services/city-all-activity.action", ActivityApi::cityActivities);
		Server.route("services/org-activity-list.action", ActivityApi::orgActivities);
		Server.route("services/more-sale-project-activity.action", ActivityApi::projectActivities);
		Server.route("services/search-activity.action", ActivityApi::search);
		Server.route("services/member-attend-activity-list.action", ActivityApi::attended);
		Server.route("services/member-pub-activity-list.action", ActivityApi::published);
		Server.route("services/activity-detail2.action", ActivityApi::detail);
		Server.route("services/activity-apply.action", ActivityApi::apply);
		Server.route("services/cancel-activity-apply.action", ActivityApi::cancelApply);
		Server.route("services/accuse-activity.action", ActivityApi::accuse);
		Server.route("services/del-activity.action", ActivityApi::delete);
		Server.route("services/v1/pub-activity.action", ActivityApi::publish);
		Server.route("services/org-comment-list.action", ActivityApi::orgComments);
		Server.route("services/activity-apply-ok-list.action", r -> applicants(r, 2));
		Server.route("services/activity-apply-wait-list.action", r -> applicants(r, 0));
		Server.route("services/verifier-activity-apply.action", ActivityApi::verify);
		Server.route("services/set-sign-user.action", ActivityApi::setSignUser);
		Server.route("services/activity-recorder-list.action", ActivityApi::recorders);
		Server.route("services/activity-sign-list.action", ActivityApi::signList);
		Server.route("services/update-member-activity.action", ActivityApi::updateRecord);
		Server.route("services/del-member-activity.action", ActivityApi::deleteRecord);
		Server.route("services/flash.action", ActivityApi::flash);
		Server.route("services/volunteer-collect-detail.action", ActivityApi::collectDetail);
		Server.route("wap/activity.html", ActivityApi::sharePage);
	}

	static Db db() {
		return Server.db;
	}

	static final int PER_PAGE = 10;

	// ---------------- 权限 ----------------

	/** 组织的（临时）管理员。 */
	static boolean orgAdmin(String memberId, int orgId) {
		return memberId != null && !Db.where(db().orgMembers, m -> m.orgId == orgId && memberId.equals(m.memberId)
				&& m.status == 2 && m.userType >= 1).isEmpty();
	}

	static boolean orgMember(String memberId, int orgId) {
		return memberId != null && !Db.where(db().orgMembers, m -> m.orgId == orgId && memberId.equals(m.memberId) && m.status == 2).isEmpty();
	}

	/** 管理活动：发布者或组织管理员。 */
	static boolean manages(String memberId, Activity a) {
		return memberId != null && (memberId.equals(a.createUser) || orgAdmin(memberId, a.orgId));
	}

	/** 会员在活动里的报名（待审核或已通过），没有则 null。 */
	static Apply applyOf(String memberId, int activityId) {
		for (Apply p : db().applies) {
			if (p.activityId == activityId && p.memberId.equals(memberId) && p.status != 1) return p;
		}
		return null;
	}

	/** 可以打卡（记录时长）：管理者或有本活动打卡权限的报名者。 */
	static boolean records(String memberId, Activity a) {
		Apply p = applyOf(memberId, a.id);
		return manages(memberId, a) || p != null && p.status == 2 && p.userType >= 1;
	}

	// ---------------- 列表 ----------------

	/** 新的在前：开始日期倒序，再按 id 倒序。 */
	static List<Activity> newestFirst(List<Activity> list) {
		list.sort(Comparator.comparing((Activity a) -> a.startDay).reversed().thenComparing(Comparator.comparingInt((Activity a) -> a.id).reversed()));
		return list;
	}

	/** status 0/1/2 的活动，会员所在组织的在 orgActs，其余在 cityActs。 */
	static Object byStatus(Req r) {
		Db db = db();
		Db.Area area = db.area(r);
		int status = r.integer("status", 0);
		String me = r.memberId();
		List<Activity> all = Db.where(db.activities, a -> db.status(a) == status && area.contains(a.province, a.city, a.district));
		newestFirst(all);
		all.sort(Comparator.comparingInt((Activity a) -> orgMember(me, a.orgId) ? 0 : 1));
		JSONObject out = J.page(J.ok(""), "cityActs", all, r, PER_PAGE, a -> a);
		JSONArray orgActs = new JSONArray(), cityActs = new JSONArray();
		for (Object o : out.getJSONArray("cityActs")) {
			Activity a = (Activity) o;
			(orgMember(me, a.orgId) ? orgActs : cityActs).add(db.activityJson(a));
		}
		out.put("orgActs", orgActs);
		out.put("cityActs", cityActs);
		return out;
	}

	static Object activityPage(Req r, List<Activity> list) {
		return J.page(J.ok(""), "list", newestFirst(list), r, PER_PAGE, db()::activityJson);
	}

	/** 地区里的全部活动。 */
	static Object cityActivities(Req r) {
		Db.Area area = db().area(r);
		return activityPage(r, Db.where(db().activities, a -> area.contains(a.province, a.city, a.district)));
	}

	/** 组织的活动。 */
	static Object orgActivities(Req r) {
		int orgId = r.integer("orgId", -1);
		return activityPage(r, Db.where(db().activities, a -> a.orgId == orgId));
	}

	/** 项目的活动。 */
	static Object projectActivities(Req r) {
		int proId = r.integer("proId", -1);
		return activityPage(r, Db.where(db().activities, a -> a.projectId == proId));
	}

	/** 按名称（或简称）搜索。 */
	static Object search(Req r) {
		String name = r.str("name", "").trim();
		return activityPage(r, Db.where(db().activities, a -> a.name.contains(name) || a.shortName != null && a.shortName.contains(name)));
	}

	/** 我报名（未被拒绝）或有签到记录的活动。 */
	static Object attended(Req r) {
		Db db = db();
		String me = r.memberId();
		if (db.member(me) == null) return J.fail("请先登录");
		return activityPage(r, Db.where(db.activities, a -> applyOf(me, a.id) != null
				|| !Db.where(db.signs, s -> s.activityId == a.id && s.memberId.equals(me)).isEmpty()));
	}

	/** 我发布的活动。 */
	static Object published(Req r) {
		String me = r.memberId();
		if (db().member(me) == null) return J.fail("请先登录");
		return activityPage(r, Db.where(db().activities, a -> me.equals(a.createUser)));
	}

	// ---------------- 详情、报名、取消、举报、删除 ----------------

	/** 活动详情和当前会员的权限（activityId、memberId）。 */
	static Object detail(Req r) {
		Db db = db();
		Activity a = db.activity(r.integer("activityId", -1));
		if (a == null) return J.fail("活动不存在或已删除");
		String me = db.member(r.memberId()) == null ? null : r.memberId();
		boolean admin = manages(me, a);
		List<String> imgs = new ArrayList<String>();
		for (String img : (a.imgs != null ? a.imgs : a.img != null ? a.img : "").split(";")) {
			if (!img.trim().isEmpty()) imgs.add(img.trim());
		}
		List<OrgComment> comments = Db.where(db.orgComments, c -> c.activityId == a.id);
		JSONObject out = J.ok("", "activityVO", db.activityJson(a),
				"isAdmin", admin ? 1 : 0,
				"isAPPLY_MEMBER", admin ? 1 : 0,
				"isSetSign", admin ? 1 : 0,
				"isSign", me != null && records(me, a) ? 1 : 0,
				"is_MANAGER_ACTIVITY", admin ? 1 : 0,
				"persions", db.applies(a.id, 2).size(),
				"imgs", imgs);
		if (!comments.isEmpty()) out.put("orgCommentVO", commentJson(comments.get(comments.size() - 1)));
		return out;
	}

	/** 报名：需要审核的活动为待审核，否则直接通过。 */
	static Object apply(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		if (m == null) return J.fail("请先登录");
		Activity a = db.activity(r.integer("activityId", -1));
		if (a == null) return J.fail("活动不存在或已删除");
		if (db.status(a) == 2) return J.fail("活动已结束，不能报名");
		if (applyOf(m.memberID, a.id) != null) return J.fail("您已报名该活动");
		if (a.applyStopDate != null && !a.applyStopDate.isEmpty()
				&& db.now().isAfter(LocalDateTime.parse(a.applyStopDate.length() == 10 ? a.applyStopDate + " 23:59:59" : a.applyStopDate, Db.TIME))) {
			return J.fail("报名已截止");
		}
		if (a.selfOrgMember == 1 && !orgMember(m.memberID, a.orgId)) return J.fail("该活动仅限本组织成员报名");
		if (a.needs > 0 && db.applies(a.id, 2).size() >= a.needs) return J.fail("报名人数已满");
		db.applies.removeIf(p -> p.activityId == a.id && p.memberId.equals(m.memberID));
		Apply p = new Apply();
		p.id = db.nextId();
		p.activityId = a.id;
		p.memberId = m.memberID;
		p.status = a.needCheck == 1 ? 0 : 2;
		p.isOrgMember = orgMember(m.memberID, a.orgId) ? 1 : 0;
		p.createTime = db.nowText();
		db.applies.add(p);
		return J.ok(p.status == 0 ? "报名成功，请等待组织审核" : "报名成功");
	}

	/** 取消报名：活动开始前才可以。 */
	static Object cancelApply(Req r) {
		Db db = db();
		Activity a = db.activity(r.integer("activityId", -1));
		if (a == null) return J.fail("活动不存在或已删除");
		Apply p = applyOf(r.memberId(), a.id);
		if (p == null) return J.fail("您还没有报名该活动");
		if (db.status(a) != 0) return J.fail("活动已开始，不能取消报名");
		db.applies.remove(p);
		return J.ok("已取消报名");
	}

	/** 举报：每人对一个活动举报一次。 */
	static Object accuse(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		if (m == null) return J.fail("请先登录");
		Activity a = db.activity(r.integer("activityId", -1));
		if (a == null) return J.fail("活动不存在或已删除");
		if (!Db.where(db.accuses, c -> c.activityId == a.id && c.memberId.equals(m.memberID)).isEmpty()) return J.fail("您已举报过该活动");
		Accuse c = new Accuse();
		c.id = db.nextId();
		c.activityId = a.id;
		c.memberId = m.memberID;
		c.createTime = db.nowText();
		db.accuses.add(c);
		return J.ok("举报成功，我们会尽快处理");
	}

	/** 删除活动：管理者才可以；已有服务记录的不能删。 */
	static Object delete(Req r) {
		Db db = db();
		Activity a = db.activity(r.integer("activityId", -1));
		if (a == null) return J.fail("活动不存在或已删除");
		if (!manages(r.memberId(), a)) return J.fail("您没有权限删除该活动");
		if (!Db.where(db.signs, s -> s.activityId == a.id).isEmpty()) return J.fail("活动已有签到记录，不能删除");
		db.activities.remove(a);
		db.applies.removeIf(p -> p.activityId == a.id);
		return J.ok("活动已删除");
	}

	/**
	 * id 为 0 时新建（发布者须是组织管理员），否则修改（须能管理该活动）。img 为空时保留原图。
	 * activityServiceObjId 是活动地点的 id，存为 serveObjId，地点的地区、地址和经纬度抄到活动上（OrgApi.place）。
	 */
	static Object publish(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		if (m == null) return J.fail("请先登录");
		int id = r.integer("id", 0);
		Activity a;
		if (id == 0) {
			int orgId = r.integer("orgId", -1);
			if (db.org(orgId) == null) return J.fail("组织不存在");
			if (!orgAdmin(m.memberID, orgId)) return J.fail("您不是该组织的管理员，不能发布活动");
			a = new Activity();
			a.orgId = orgId;
			a.createUser = m.memberID;
		} else {
			a = db.activity(id);
			if (a == null) return J.fail("活动不存在或已删除");
			if (!manages(m.memberID, a)) return J.fail("您没有权限修改该活动");
		}
		String name = r.str("name"), startDay = r.str("startDay"), endDay = r.str("endDay");
		if (name == null || startDay == null || endDay == null) return J.fail("活动名称和时间不能为空");
		LocalDateTime start, end;
		try {
			start = Db.at(startDay, r.str("startHour", "0"), r.str("startMinute", "0"));
			end = Db.at(endDay, r.str("endHour", "0"), r.str("endMinute", "0"));
		} catch (Exception e) {
			return J.fail("活动时间格式不正确");
		}
		if (!end.isAfter(start)) return J.fail("结束时间须晚于开始时间");
		a.name = name;
		a.startDay = startDay;
		a.startHour = r.str("startHour", "00");
		a.startMinute = r.str("startMinute", "00");
		a.endDay = endDay;
		a.endHour = r.str("endHour", "00");
		a.endMinute = r.str("endMinute", "00");
		a.demo = r.str("demo", "");
		a.needs = r.integer("needs", 0);
		a.needCheck = r.integer("needCheck", 0);
		a.selfOrgMember = r.integer("selfOrgMember", 0);
		a.projectId = r.integer("projectId", 0);
		a.serveObjId = r.integer("activityServiceObjId", a.serveObjId);
		OrgApi.place(a);
		a.tags = r.str("tag", a.tags);
		a.linkman = r.str("linkman", a.linkman);
		a.connectWay = r.str("connectWay", a.connectWay);
		a.applyStopDate = r.str("applyStopDate", a.applyStopDate);
		if (r.str("img") != null) {
			a.imgs = r.str("img");
			a.img = a.imgs.split(";")[0];
		}
		if (id == 0) {
			a.id = db.nextId();
			a.activityCode = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			a.qr = "activity:" + a.activityCode;
			a.shareUrl = "https://www.volunteer-app.example/wap/activity.html?id=" + a.id;
			a.createTime = db.nowText();
			db.activities.add(a);
			return J.ok("活动发布成功", "activityVO", db.activityJson(a));
		}
		return J.ok("活动修改成功");
	}

	/** 分享出去的活动页。 */
	static Object sharePage(Req r) {
		Activity a = db().activity(r.integer("id", -1));
		if (a == null) return Server.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>活动</title></head><body><h1>活动不存在或已删除</h1></body></html>");
		return Server.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.name + "</title></head><body><h1>" + a.name
				+ "</h1><p>" + a.startDay + " " + a.startHour + ":" + a.startMinute + " 至 " + a.endDay + " " + a.endHour + ":" + a.endMinute
				+ "</p>" + (a.demo == null ? "" : a.demo) + "</body></html>");
	}

	/** 组织收到的评价：志愿者评价活动的组织时的记录。 */
	static Object orgComments(Req r) {
		int orgId = r.integer("orgId", -1);
		List<OrgComment> list = Db.where(db().orgComments, c -> c.orgId == orgId);
		list.sort(Comparator.comparingInt((OrgComment c) -> c.id).reversed());
		JSONObject out = J.page(J.ok(""), "commentsVO", list, r, PER_PAGE, ActivityApi::commentJson);
		return out;
	}

	static JSONObject commentJson(OrgComment c) {
		Member m = db().member(c.memberId);
		Organization o = db().org(c.orgId);
		return J.obj("mocId", c.id, "agreens", c.agreens, "accuracys", c.accuracys, "specialtys", c.specialtys,
				"continues", c.continues, "satisfactions", c.satisfactions, "comment", c.comment, "demo", c.comment,
				"createTime", c.createTime, "orgName", o == null ? null : o.name, "realName", m == null ? null : m.realName);
	}

	// ---------------- 报名者 ----------------

	/** 会员的手机号，按其隐私设置对访问者可见与否（看不到时为空）。 */
	static String mobileFor(Member m, String visitor, Activity a) {
		if (m.mobileVisibility == 0 || m.memberID.equals(visitor)) return m.mobile;
		if (m.mobileVisibility == 2 && orgAdmin(visitor, a.orgId)) return m.mobile;
		return "";
	}

	static String nvl(String s) {
		return s == null ? "" : s;
	}

	/** 报名者一行（宽松的 ApplyVO，和严格的 applyJson 都能读）。 */
	static JSONObject applyJson(Apply p, String visitor) {
		Db db = db();
		Member m = db.member(p.memberId);
		Activity a = db.activity(p.activityId);
		return J.obj("id", p.id, "activityId", p.activityId, "activityName", a.name, "acivityName", a.name,
				"createTime", p.createTime, "demo", p.demo, "headUrl", nvl(m.headUrl), "headUrlm", nvl(m.headUrlm), "headUrls", nvl(m.headUrls),
				"isOrgMember", orgMember(m.memberID, a.orgId) ? 1 : 0, "memberId", m.memberID, "mobile", mobileFor(m, visitor, a),
				"nickName", nvl(m.nickName), "realName", nvl(m.realName), "party", m.party, "sex", nvl(m.sex), "skill", m.skill,
				"stars", db.stars(db.memberMinutes(m.memberID)), "status", p.status, "userType", p.userType,
				"times", db.minutes(s -> s.activityId == a.id && s.memberId.equals(m.memberID)),
				"volunteerTime", db.memberMinutes(m.memberID));
	}

	/** 报名通过的（status 2）和待审核的（status 0）报名者。 */
	static Object applicants(Req r, int status) {
		String visitor = r.str("visitor");
		List<Apply> list = db().applies(r.integer("activityId", -1), status);
		return J.page(J.ok(""), "list", list, r, PER_PAGE, p -> applyJson(p, visitor));
	}

	/** 通过（2）或拒绝（1）报名；ids 可为逗号分隔。 */
	static Object verify(Req r) {
		Db db = db();
		int status = r.integer("status", -1);
		if (status != 1 && status != 2) return J.fail("审核状态不正确");
		List<Apply> list = new ArrayList<Apply>();
		for (String s : r.str("ids", "").split(",")) {
			Apply p = null;
			for (Apply q : db.applies) if (String.valueOf(q.id).equals(s.trim())) p = q;
			if (p == null) return J.fail("报名不存在");
			if (!manages(r.memberId(), db.activity(p.activityId))) return J.fail("您没有审核权限");
			list.add(p);
		}
		for (Apply p : list) {
			p.status = status;
			p.verifier = r.memberId();
			p.verifyDemo = r.str("demo");
		}
		return J.ok(status == 2 ? "审核通过" : "已拒绝");
	}

	/** 给报名通过的人（1）或收回（0）本活动的打卡权限。 */
	static Object setSignUser(Req r) {
		Db db = db();
		Activity a = db.activity(r.integer("activityId", -1));
		if (a == null) return J.fail("活动不存在或已删除");
		if (!manages(r.str("recorder"), a)) return J.fail("您没有设置打卡权限的权限");
		Apply p = applyOf(r.memberId(), a.id);
		if (p == null || p.status != 2) return J.fail("该用户没有通过报名");
		p.userType = r.integer("status", 0) == 1 ? 1 : 0;
		return J.ok(p.userType == 1 ? "已设置临时打卡权限" : "已取消临时打卡权限");
	}

	/** 报名通过的人和他们的打卡权限（严格的行）。 */
	static Object recorders(Req r) {
		List<Apply> list = db().applies(r.integer("activityId", -1), 2);
		return J.page(J.ok(""), "list", list, r, PER_PAGE, p -> applyJson(p, null));
	}

	// ---------------- 签到记录 ----------------

	/** 按天分组的签到记录（日期倒序）；一页 PER_PAGE 条记录。 */
	static Object signList(Req r) {
		Db db = db();
		int activityId = r.integer("activityId", -1);
		Activity a = db.activity(activityId);
		if (a == null) return J.fail("活动不存在或已删除");
		List<SignRecord> all = Db.where(db.signs, s -> s.activityId == activityId);
		all.sort(Comparator.comparing((SignRecord s) -> s.createTime).reversed());
		JSONObject out = J.page(J.ok(""), "list", all, r, PER_PAGE, s -> s);
		Map<String, JSONArray> byDay = new LinkedHashMap<String, JSONArray>();
		for (Object o : out.getJSONArray("list")) {
			SignRecord s = (SignRecord) o;
			Member m = db.member(s.memberId);
			Apply p = applyOf(s.memberId, activityId);
			byDay.computeIfAbsent(s.createTime.substring(0, 10), d -> new JSONArray()).add(J.obj(
					"id", s.id, "activityId", activityId, "acivityName", a.name, "createTime", s.createTime,
					"headUrl", nvl(m.headUrl), "memberId", m.memberID, "nickName", nvl(m.nickName), "realName", nvl(m.realName),
					"times", s.times, "userType", String.valueOf(p == null ? 0 : p.userType),
					"volunteerTime", String.valueOf(db.memberMinutes(m.memberID)), "sex", nvl(m.sex),
					"recordMemberName", nvl(s.recordMemberName)));
		}
		out.put("dayList", new ArrayList<String>(byDay.keySet()));
		out.put("list", byDay);
		return out;
	}

	static SignRecord sign(Req r) {
		int id = r.integer("id", -1);
		for (SignRecord s : db().signs) if (s.id == id) return s;
		return null;
	}

	/** 改一条记录的分钟数。 */
	static Object updateRecord(Req r) {
		SignRecord s = sign(r);
		if (s == null) return J.fail("记录不存在");
		if (!records(r.memberId(), db().activity(s.activityId))) return J.fail("您没有修改记录的权限");
		int time = r.integer("time", -1);
		if (time < 0) return J.fail("时长不正确");
		s.times = time;
		return J.ok("修改成功");
	}

	/** 删除一条记录。 */
	static Object deleteRecord(Req r) {
		SignRecord s = sign(r);
		if (s == null) return J.fail("记录不存在");
		if (!records(r.memberId(), db().activity(s.activityId))) return J.fail("您没有删除记录的权限");
		db().signs.remove(s);
		return J.ok("删除成功");
	}

	// ---------------- 闪光、招募 ----------------

	/** 活动数、签到人次、全国时长；各城市有服务记录的志愿者人数（code 城市，name 人数）。 */
	static Object flash(Req r) {
		Db db = db();
		Map<String, java.util.Set<String>> byCity = new LinkedHashMap<String, java.util.Set<String>>();
		for (SignRecord s : db.signs) {
			Activity a = db.activity(s.activityId);
			if (a != null && a.city != null) byCity.computeIfAbsent(a.city, c -> new java.util.HashSet<String>()).add(s.memberId);
		}
		List<Map.Entry<String, java.util.Set<String>>> cities = new ArrayList<Map.Entry<String, java.util.Set<String>>>(byCity.entrySet());
		cities.sort(Comparator.comparingInt((Map.Entry<String, java.util.Set<String>> e) -> e.getValue().size()).reversed());
		return J.ok("", "acts", db.activities.size(), "signs", db.signs.size(), "countryTimes", db.minutes(s -> true),
				"list", J.list(cities, e -> J.obj("code", e.getKey(), "name", String.valueOf(e.getValue().size()))));
	}

	/** 一条招募。 */
	static Object collectDetail(Req r) {
		int id = r.integer("id", -1);
		for (Collect c : db().collects) {
			if (c.id == id && c.status == 1) return J.ok("", "collect", J.bean(c));
		}
		return J.fail("招募信息不存在或已结束");
	}
}
