// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import server.Model.*;

/** 我的：资料卡、项目、日志、服务时长、福利订单、钱包。 */
public class MeApi {

	static void routes() {
		Server.route("services/member-info.action", MeApi::memberInfo);
		Server.route("services/my-org-projects.action", MeApi::myOrgProjects);
		Server.route("services/sale-project-detail.action", MeApi::projectDetail);
		Server.route("services/my-activity-scene.action", MeApi::myScenes);
		Server.route("services/scene-comment.action", MeApi::sceneComment);
		Server.route("services/scene-agreen.action", MeApi::sceneAgree);
		Server.route("services/del-activity-scene.action", MeApi::delScene);
		Server.route("services/scene-detail.action", MeApi::sceneDetail);
		Server.route("services/my-un-read-activity-scene-comment.action", MeApi::unreadComments);
		Server.route("services/my-recent-acts.action", MeApi::recentActs);
		Server.route("services/pub-activity-scene.action", MeApi::pubScene);
		Server.route("services/member-sign-list.action", MeApi::signList);
		Server.route("services/my-order-list.action", MeApi::orders);
		Server.route("services/integral-list.action", MeApi::integrals);
		Server.route("services/my-money-package.action", MeApi::moneyPackage);
		Server.route("services/my-in-money.action", r -> money(r, "inList", true));
		Server.route("services/my-out-money.action", r -> money(r, "outList", false));
	}

	static Db db() {
		return Server.db;
	}

	/** 非空字符串（App 的严格解析器要求键都在）。 */
	static String nz(String s) {
		return s == null ? "" : s;
	}

	/** App 里显示的名字：昵称，没有则真名。 */
	static String name(Member m) {
		return m == null ? "" : m.nickName != null && !m.nickName.isEmpty() ? m.nickName : nz(m.realName);
	}

	/** 表里符合条件的行，新的（id 大的）在前。 */
	static <T> List<T> newest(List<T> all, Predicate<T> p, ToIntFunction<T> id) {
		List<T> list = Db.where(all, p);
		list.sort(Comparator.comparingInt(id).reversed());
		return list;
	}

	// ---------------- 我的资料 ----------------

	/** 我的资料和计数（"我"页）。 */
	static Object memberInfo(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("用户不存在");
		JSONArray roles = new JSONArray();
		for (OrgMember mo : Db.where(db.orgMembers, mo -> mo.memberId.equals(me.memberID) && mo.status == 2)) {
			Organization o = db.org(mo.orgId);
			if (o != null) roles.add(J.obj("orgId", o.id, "userType", mo.userType, "orgName", nz(o.name)));
		}
		JSONObject member = db.memberJson(me);
		if (!roles.isEmpty()) member.put("organization", J.obj("id", roles.getJSONObject(0).getIntValue("orgId")));
		List<SceneComment> unread = unread(me);
		Member commenter = unread.isEmpty() ? null : db.member(unread.get(0).memberId);
		return J.ok("", "member", member, "roles", roles,
				"actApplys", Db.where(db.applies, p -> p.status == 0 && mine(db.activity(p.activityId), me)).size(),
				"orgApplys", Db.where(db.orgMembers, mo -> mo.status == 0 && isAdmin(me, mo.orgId)).size(),
				"waitComments", HomeApi.waitComments(me).size(),
				"commentMemberHeadUrl", commenter == null ? null : commenter.headUrl,
				"insuranceIndate", me.insuranceIndate, "insuranceNO", me.insuranceNO,
				"memberPrivacySettingVO", J.obj("mobile", me.mobileVisibility));
	}

	static boolean mine(Activity a, Member me) {
		return a != null && me.memberID.equals(a.createUser);
	}

	static boolean isAdmin(Member me, int orgId) {
		return !Db.where(db().orgMembers, mo -> mo.orgId == orgId && mo.memberId.equals(me.memberID) && mo.status == 2 && mo.userType > 0).isEmpty();
	}

	// ---------------- 我的项目 ----------------

	/** 我所在组织的项目，新的在前。 */
	static Object myOrgProjects(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("用户不存在");
		List<Project> list = newest(db.projects, p -> !Db.where(db.orgMembers,
				mo -> mo.orgId == p.orgId && mo.memberId.equals(me.memberID) && mo.status == 2).isEmpty(), p -> p.id);
		return J.page(J.ok(""), "projects", list, r, 10, HomeApi::projectJson);
	}

	/** 项目详情（Constant.SALE_PROJECT_DETAIL）：项目和它的活动。 */
	static Object projectDetail(Req r) {
		Db db = db();
		Project p = db.project(r.integer("proId", 0));
		if (p == null) return J.fail("项目不存在");
		List<Activity> acts = Db.where(db.activities, a -> a.projectId == p.id);
		acts.sort(Comparator.comparingInt((Activity a) -> -a.id));
		return J.ok("", "project", HomeApi.projectJson(p), "activities", J.list(acts, db::activityJson));
	}

	// ---------------- I 公益日记 ----------------

	static Scene scene(int id) {
		for (Scene s : db().scenes) if (s.id == id) return s;
		return null;
	}

	static SceneComment comment(int id) {
		for (SceneComment c : db().sceneComments) if (c.id == id) return c;
		return null;
	}

	/** 别人在我的日记下的、我还没看过的评论，新的在前。 */
	static List<SceneComment> unread(Member me) {
		return newest(db().sceneComments, c -> {
			Scene s = scene(c.sceneId);
			return !c.read && s != null && s.memberId.equals(me.memberID) && !c.memberId.equals(me.memberID);
		}, c -> c.id);
	}

	/** CommentVO，键都要有。 */
	static JSONObject commentJson(SceneComment c) {
		Db db = db();
		Scene s = scene(c.sceneId);
		Activity a = s == null ? null : db.activity(s.activityId);
		SceneComment to = c.replyTo == 0 ? null : comment(c.replyTo);
		Member m = db.member(c.memberId);
		return J.obj("commentId", c.replyTo, "content", nz(c.content), "createTime", c.createTime, "id", c.id,
				"isReplay", to == null ? 0 : 1, "memberId", c.memberId, "realName", name(m),
				"toName", to == null ? "" : name(db.member(to.memberId)), "headUrl", nz(m == null ? null : m.headUrl),
				"sceneUrl", s == null ? "" : nz(s.imgm), "sceneId", c.sceneId, "actName", a == null ? "" : nz(a.name));
	}

	/** Scene：isAgreen 按看的人算。 */
	static JSONObject sceneJson(Scene s, String viewer) {
		Db db = db();
		Member owner = db.member(s.memberId);
		Activity a = db.activity(s.activityId);
		List<String> names = new ArrayList<String>();
		for (String id : s.likers) names.add(name(db.member(id)));
		List<SceneComment> comments = Db.where(db.sceneComments, c -> c.sceneId == s.id);
		comments.sort(Comparator.comparingInt(c -> c.id));
		return J.obj("activityId", s.activityId, "sceneId", s.id, "agreenName", String.join(",", names),
				"content", s.content, "createTime", s.createTime, "imgm", nz(s.imgm), "memberId", s.memberId,
				"realName", name(owner), "headimg", owner == null ? null : owner.headUrl,
				"isAgreen", s.likers.contains(viewer) ? 1 : 0, "actName", a == null ? "" : nz(a.name),
				"comments", J.list(comments, MeApi::commentJson));
	}

	/** 我的日记，新的在前；news 为未看的新评论数。 */
	static Object myScenes(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("未登录");
		List<Scene> list = newest(db.scenes, s -> s.memberId.equals(me.memberID), s -> s.id);
		JSONObject out = J.ok("", "news", unread(me).size());
		return J.page(out, "list", list, r, 10, s -> sceneJson(s, me.memberID));
	}

	/** 评论日记，commentID 不为 0 时回复那条评论。 */
	static Object sceneComment(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("未登录");
		Scene s = scene(r.integer("sceneId", 0));
		if (s == null) return J.fail("日记已删除");
		String content = r.str("content");
		if (content == null || content.trim().isEmpty()) return J.fail("请输入评论内容");
		int replyTo = r.integer("commentID", 0);
		if (replyTo != 0 && (comment(replyTo) == null || comment(replyTo).sceneId != s.id)) return J.fail("评论已删除");
		SceneComment c = new SceneComment();
		c.id = db.nextId();
		c.sceneId = s.id;
		c.replyTo = replyTo;
		c.memberId = me.memberID;
		c.content = content;
		c.createTime = db.nowText();
		c.read = me.memberID.equals(s.memberId);
		db.sceneComments.add(c);
		return J.ok("评论成功", "comment", commentJson(c));
	}

	/** 点赞（type=agreen）或取消（type=cancel）。 */
	static Object sceneAgree(Req r) {
		Member me = db().member(r.memberId());
		if (me == null) return J.fail("未登录");
		Scene s = scene(r.integer("sceneId", 0));
		if (s == null) return J.fail("日记已删除");
		if ("cancel".equals(r.str("type"))) {
			s.likers.remove(me.memberID);
			return J.ok("已取消");
		}
		if (!s.likers.contains(me.memberID)) s.likers.add(me.memberID);
		return J.ok("点赞成功");
	}

	/** 删掉自己的日记和它的评论。 */
	static Object delScene(Req r) {
		Db db = db();
		Scene s = scene(r.integer("sceneId", 0));
		if (s == null) return J.fail("日记已删除");
		if (!s.memberId.equals(r.memberId())) return J.fail("只能删除自己的日记");
		db.scenes.remove(s);
		db.sceneComments.removeIf(c -> c.sceneId == s.id);
		return J.ok("删除成功");
	}

	/** 一篇日记（从新消息进入）。 */
	static Object sceneDetail(Req r) {
		Scene s = scene(r.integer("sceneId", 0));
		if (s == null) return J.fail("日记已删除");
		return J.ok("", "asVO", sceneJson(s, r.memberId()));
	}

	/** 新消息：别人在我的日记下的未看评论；看过即为已读。 */
	static Object unreadComments(Req r) {
		Member me = db().member(r.memberId());
		if (me == null) return J.fail("未登录");
		List<SceneComment> list = unread(me);
		JSONArray rows = J.list(list, MeApi::commentJson);
		for (SceneComment c : list) c.read = true;
		return J.ok("", "list", rows);
	}

	/** 可写日记的活动：我报名通过或有服务记录、已经开始的活动，近的在前。 */
	static Object recentActs(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("未登录");
		List<Activity> list = Db.where(db.activities, a -> db.status(a) > 0
				&& (!Db.where(db.applies, p -> p.activityId == a.id && p.status == 2 && p.memberId.equals(me.memberID)).isEmpty()
				|| !Db.where(db.signs, s -> s.activityId == a.id && s.memberId.equals(me.memberID)).isEmpty()));
		if (list.isEmpty()) return J.fail("您最近没有参加活动，暂不能写日记");
		list.sort(Comparator.comparing((Activity a) -> Db.at(a.startDay, a.startHour, a.startMinute)).reversed());
		return J.ok("", "list", J.list(list, db::activityJson));
	}

	/** 发日记（活动现场）。activityID、memberId、content、img（";" 分隔的图片地址）。 */
	static Object pubScene(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("未登录");
		Activity a = db.activity(r.integer("activityID", 0));
		if (a == null) return J.fail("活动不存在");
		Scene s = new Scene();
		s.id = db.nextId();
		s.activityId = a.id;
		s.memberId = me.memberID;
		s.content = r.str("content");
		s.imgm = nz(r.str("img"));
		s.createTime = db.nowText();
		db.scenes.add(s);
		return J.ok("发布成功");
	}

	// ---------------- 服务时长 ----------------

	/** 我的服务记录，新的在前，和总时长。 */
	static Object signList(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("用户不存在");
		List<SignRecord> list = newest(db.signs, s -> s.memberId.equals(me.memberID), s -> s.id);
		JSONObject out = J.ok("", "member", db.memberJson(me), "allTimes", db.memberMinutes(me.memberID));
		return J.page(out, "list", list, r, 20, s -> {
			Activity a = db.activity(s.activityId);
			return J.obj("acivityName", a == null ? "" : nz(a.name), "activityId", s.activityId,
					"createTime", s.createTime != null ? s.createTime : s.signInTime != null ? s.signInTime : db.nowText(),
					"headUrl", nz(me.headUrl), "headUrlm", nz(me.headUrlm), "headUrls", nz(me.headUrls), "id", s.id,
					"memberId", me.memberID, "nickName", name(me), "times", s.times, "userType", 0,
					"volunteerTimeStatus", s.volunteerTimeStatus);
		});
	}

	// ---------------- 福利订单和积分 ----------------

	/** 我兑换的福利：福利的字段加上兑换码，新的在前。 */
	static Object orders(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("用户不存在");
		List<WelfareOrder> list = newest(db.orders, o -> o.memberId.equals(me.memberID), o -> o.id);
		return J.page(J.ok(""), "list", list, r, 10, o -> {
			JSONObject j = new JSONObject(true);
			for (Welfare w : db.welfares) if (w.id == o.welfareId) j.putAll(J.bean(w));
			j.put("useCounts", Db.where(db.orders, x -> x.welfareId == o.welfareId).size());
			j.put("code", o.code);
			j.put("createTime", o.createTime);
			return j;
		});
	}

	/** 积分记录，按天分组，新的在前。 */
	static Object integrals(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("用户不存在");
		List<IntegralRecord> list = Db.where(db.integrals, i -> i.memberId.equals(me.memberID));
		list.sort(Comparator.comparing((IntegralRecord i) -> i.createTime).thenComparingInt(i -> i.id).reversed());
		JSONObject out = J.page(J.ok(""), "rows", list, r, 20, J::bean);
		Map<String, JSONArray> byDay = new LinkedHashMap<String, JSONArray>();
		for (Object o : (JSONArray) out.remove("rows")) {
			JSONObject i = (JSONObject) o;
			byDay.computeIfAbsent(i.getString("createTime").substring(0, 10), d -> new JSONArray()).add(i);
		}
		out.put("days", new ArrayList<String>(byDay.keySet()));
		out.put("map", new JSONObject(new LinkedHashMap<String, Object>(byDay)));
		return out;
	}

	// ---------------- 公益钱包 ----------------

	static List<NotecaseRecord> records(String memberID, boolean in) {
		List<NotecaseRecord> list = Db.where(db().notecase, n -> n.memberId.equals(memberID) && (in ? n.money > 0 : n.money < 0));
		list.sort(Comparator.comparing((NotecaseRecord n) -> n.createTime).thenComparingInt(n -> n.id).reversed());
		return list;
	}

	static JSONObject recordJson(NotecaseRecord n) {
		return J.obj("id", n.id, "content", nz(n.content), "money", n.money, "createTime", n.createTime);
	}

	/** 余额和最近三笔收入、支出。 */
	static Object moneyPackage(Req r) {
		Member me = db().member(r.memberId());
		if (me == null) return J.fail("用户不存在");
		List<NotecaseRecord> in = records(me.memberID, true), out = records(me.memberID, false);
		return J.ok("", "money", me.money, "inList", J.list(in.subList(0, Math.min(3, in.size())), MeApi::recordJson),
				"outList", J.list(out.subList(0, Math.min(3, out.size())), MeApi::recordJson));
	}

	/** 收入或支出，分页。 */
	static Object money(Req r, String key, boolean in) {
		Member me = db().member(r.memberId());
		if (me == null) return J.fail("用户不存在");
		return J.page(J.ok(""), key, records(me.memberID, in), r, 20, MeApi::recordJson);
	}
}
