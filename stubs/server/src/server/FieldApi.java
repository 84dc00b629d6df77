// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Model.*;

/** 签到记录、求助、评价、捐赠时间与服务基地。 */
public class FieldApi {

	static void routes() {
		Server.route("services/v1/scan.action", FieldApi::scan);
		Server.route("services/v1/my-sign-record.action", FieldApi::mySignRecord);
		Server.route("services/wait-sign-activity-list.action", FieldApi::waitSign);
		Server.route("services/check-member-sign.action", FieldApi::checkMemberSign);
		Server.route("services/check-member-activity.action", FieldApi::checkMemberActivity);
		Server.route("services/save-member-activity.action", FieldApi::saveMemberActivity);
		Server.route("services/batch-save-member-activity.action", FieldApi::batchSave);
		Server.route("services/v1/small-require-list.action", FieldApi::smallRequires);
		Server.route("services/v1/pub-small-require.action", FieldApi::pubSmallRequire);
		Server.route("services/member-comment-list.action", FieldApi::commentList);
		Server.route("services/waite-comment-member-list.action", FieldApi::waitCommentMembers);
		Server.route("services/update-org-member-comment.action", FieldApi::rateVolunteer);
		Server.route("services/update-member-org-comment.action", FieldApi::rateOrg);
		Server.route("services/sale-activity-detail.action", FieldApi::saleDetail);
		Server.route("services/donate-time.action", FieldApi::donate);
		Server.route("services/city-base-address-list.action", FieldApi::bases);
		Server.route("services/base-address-detail.action", FieldApi::baseDetail);
		Server.route("services/more-base-address-activity.action", FieldApi::baseActivities);
		Server.route("services/activity-scene.action", FieldApi::activityScenes);
	}

	static Db db() {
		return Server.db;
	}

	/** 打卡的有效范围（米）。 */
	static final double RANGE = 3000;

	// ---------------- G 签到、记录时长 ----------------

	/** 活动时长（分钟）：canSingAllTimes 为正时用它；type 1 为开始到结束连续一段（最多 48 小时），否则每天同一时段。 */
	static int length(Activity a) {
		if (a.canSingAllTimes > 0) return a.canSingAllTimes;
		LocalDateTime start = Db.at(a.startDay, a.startHour, a.startMinute);
		LocalDateTime end = Db.at(a.endDay, a.endHour, a.endMinute);
		if (a.type == 1) return (int) Math.min(48 * 60, Duration.between(start, end).toMinutes());
		return (int) Math.max(0, Duration.between(start.toLocalTime(), end.toLocalTime()).toMinutes());
	}

	/** 两点间的距离（米，球面近似）。 */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	static boolean today(String time) {
		return time != null && time.startsWith(db().now().toLocalDate().toString());
	}

	/** 会员今天在活动里签入过的记录（自助签到建的），没有则 null。 */
	static SignRecord todaySign(String memberId, int activityId) {
		SignRecord last = null;
		for (SignRecord s : db().signs) {
			if (s.activityId == activityId && s.memberId.equals(memberId) && today(s.signInTime)) last = s;
		}
		return last;
	}

	/**
	 * 扫码。activity:活动码 为签入/签出（type 1 签入，2 签出，objectID 活动 id），须已报名通过、
	 * 在活动时间内、离活动地点 3 公里内；group:组织码 给组织 id（type 80）；volunteer:志愿者编号 给会员
	 * memberID（type 90）。
	 */
	static Object scan(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("请先登录");
		String code = r.str("code", "");
		if (code.startsWith("volunteer:")) {
			String vc = code.substring("volunteer:".length());
			for (Member m : db.members) {
				if (vc.equals(m.volunteerCode)) return J.ok("志愿者" + ActivityApi.nvl(m.realName), "objectID", m.memberID, "type", 90);
			}
			return J.fail("无效的志愿者二维码");
		}
		if (code.startsWith("group:")) {
			String gc = code.substring("group:".length());
			for (Organization o : db.organizations) {
				if (gc.equals(o.groupCode)) return J.ok(o.name, "objectID", String.valueOf(o.id), "type", 80);
			}
			return J.fail("无效的组织二维码");
		}
		if (!code.startsWith("activity:")) return J.fail("无法识别的二维码");
		String ac = code.substring("activity:".length());
		Activity a = null;
		for (Activity x : db.activities) if (ac.equals(x.activityCode)) a = x;
		if (a == null) return J.fail("活动不存在或已删除");
		Apply p = ActivityApi.applyOf(me.memberID, a.id);
		if (p == null || p.status != 2) return J.fail("未报名该活动");
		if (db.status(a) != 1) return J.fail("不在活动时间内");
		if (a.lat != null && a.lng != null) {
			if (!r.has("lat") || !r.has("lng")) return J.fail("无法获取您的位置");
			if (distance(a.lat, a.lng, r.dbl("lat", 0), r.dbl("lng", 0)) > RANGE) return J.fail("不在有效打卡范围内");
		}
		SignRecord s = todaySign(me.memberID, a.id);
		String now = db.nowText();
		if (s != null && s.signOutTime == null) {
			s.signOutTime = now;
			int real = (int) Duration.between(LocalDateTime.parse(s.signInTime, Db.TIME), db.now()).toMinutes();
			s.realTime = real;
			s.times = Math.min(real, length(a));
			return J.ok("签出成功，服务" + s.times / 60 + "小时" + s.times % 60 + "分钟", "objectID", String.valueOf(a.id), "type", 2);
		}
		if (s != null) return J.fail("今天已签入签出");
		s = new SignRecord();
		s.id = db.nextId();
		s.activityId = a.id;
		s.memberId = me.memberID;
		s.signInTime = now;
		s.createTime = now;
		s.recordMemberName = ActivityApi.nvl(me.realName);
		db.signs.add(s);
		return J.ok("签入成功", "objectID", String.valueOf(a.id), "type", 1);
	}

	/** 我今天在活动里的签入、签出时间，所有人的签入签出，人次、完成人数和我的时长。 */
	static Object mySignRecord(Req r) {
		Db db = db();
		String memberId = r.memberId();
		int actId = r.integer("actId", -1);
		JSONArray mine = new JSONArray(), all = new JSONArray();
		SignRecord s = memberId == null ? null : todaySign(memberId, actId);
		if (s != null) {
			mine.add(J.obj("createTime", s.signInTime));
			if (s.signOutTime != null) mine.add(J.obj("createTime", s.signOutTime));
		}
		int finished = 0;
		for (SignRecord x : db.signs) {
			if (x.activityId != actId || x.signInTime == null) continue;
			Member m = db.member(x.memberId);
			all.add(J.obj("headUrl", ActivityApi.nvl(m.headUrl), "nickName", ActivityApi.nvl(m.nickName), "createTime", x.signInTime));
			if (x.signOutTime != null) {
				all.add(J.obj("headUrl", ActivityApi.nvl(m.headUrl), "nickName", ActivityApi.nvl(m.nickName), "createTime", x.signOutTime));
				finished++;
			}
		}
		return J.ok("", "myRecords", mine, "allRecords", all, "allSignCounts", all.size(), "allFinishCounts", finished,
				"finishTimes", memberId == null ? 0 : db.minutes(x -> x.activityId == actId && x.memberId.equals(memberId)));
	}

	/** 记录者现在可以记录的活动：进行中、记录者是管理者或有打卡权限。 */
	static Object waitSign(Req r) {
		Db db = db();
		String memberId = r.memberId();
		if (db.member(memberId) == null) return J.fail("请先登录");
		List<Activity> list = Db.where(db.activities, a -> db.status(a) == 1 && ActivityApi.records(memberId, a));
		if (list.isEmpty()) return J.fail("暂无可记录的活动");
		return J.ok("", "waitSignAct", J.list(list, db::activityJson));
	}

	/**
	 * 扫到的志愿者在活动里的情况：member，allTimes 活动时长，recordTime 扫描时间，startTime 开始时间
	 * （今天签入过则为签入时间，否则为活动开始），volunteerTime 从开始到现在的分钟数（不超过活动时长）。
	 */
	static Object checkMemberSign(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		Activity a = db.activity(r.integer("activityId", -1));
		if (m == null) return J.fail("志愿者不存在");
		if (a == null) return J.fail("活动不存在或已删除");
		if (!ActivityApi.records(r.str("recorder"), a)) return J.fail("您没有该活动的打卡权限");
		int all = length(a);
		SignRecord s = todaySign(m.memberID, a.id);
		LocalDateTime start = s != null ? LocalDateTime.parse(s.signInTime, Db.TIME)
				: Db.at(a.type == 1 ? a.startDay : db.now().toLocalDate().toString(), a.startHour, a.startMinute);
		int measured = (int) Math.max(0, Math.min(all, Duration.between(start, db.now()).toMinutes()));
		return J.ok("", "member", db.memberJson(m), "allTimes", all, "recordTime", db.nowText(),
				"startTime", start.format(Db.TIME), "volunteerTime", measured);
	}

	/** code 1 为志愿者今天在活动里还没有记录，否则 0。 */
	static Object checkMemberActivity(Req r) {
		String memberId = r.memberId();
		int activityId = r.integer("activityId", -1);
		boolean recorded = !Db.where(db().signs, s -> s.activityId == activityId && s.memberId.equals(memberId) && today(s.createTime)).isEmpty();
		return recorded ? J.fail("已签到") : J.ok("未签到");
	}

	/** 记下一条服务时长，返回出错的原因（null 为成功）。 */
	static String record(Activity a, Member recorder, String memberId, int volunteerTime, int realTime) {
		Db db = db();
		if (db.member(memberId) == null) return "志愿者不存在";
		if (volunteerTime <= 0) return "服务时长不正确";
		if (volunteerTime > length(a)) return "服务时长超过活动时长";
		SignRecord s = new SignRecord();
		s.id = db.nextId();
		s.activityId = a.id;
		s.memberId = memberId;
		s.recorder = recorder.memberID;
		s.recordMemberName = ActivityApi.nvl(recorder.realName);
		s.times = volunteerTime;
		s.realTime = realTime;
		s.createTime = db.nowText();
		db.signs.add(s);
		return null;
	}

	/** 记录者确认一个志愿者的服务时长。 */
	static Object saveMemberActivity(Req r) {
		Db db = db();
		Activity a = db.activity(r.integer("activityId", -1));
		Member recorder = db.member(r.str("recorder"));
		if (a == null) return J.fail("活动不存在或已删除");
		if (recorder == null || !ActivityApi.records(recorder.memberID, a)) return J.fail("您没有该活动的打卡权限");
		String error = record(a, recorder, r.memberId(), r.integer("volunteerTime", 0), r.integer("realTime", 0));
		return error != null ? J.fail(error) : J.ok("签到成功");
	}

	/** 批量记录；memberId、volunteerTime、realTime 为 ";" 分隔的平行列表，失败的在 infos 里。 */
	static Object batchSave(Req r) {
		Db db = db();
		Activity a = db.activity(r.integer("activityId", -1));
		Member recorder = db.member(r.str("recorder"));
		if (a == null) return J.fail("活动不存在或已删除");
		if (recorder == null || !ActivityApi.records(recorder.memberID, a)) return J.fail("您没有该活动的打卡权限");
		String[] ids = r.str("memberId", "").split(";"), times = r.str("volunteerTime", "").split(";"), reals = r.str("realTime", "").split(";");
		JSONArray infos = new JSONArray();
		for (int i = 0; i < ids.length; i++) {
			int time, real;
			try {
				time = Integer.parseInt(times[i].trim());
				real = i < reals.length ? Integer.parseInt(reals[i].trim()) : 0;
			} catch (Exception e) {
				infos.add(J.obj("memberId", ids[i], "msg", "服务时长不正确"));
				continue;
			}
			String error = record(a, recorder, ids[i], time, real);
			if (error != null) infos.add(J.obj("memberId", ids[i], "msg", error));
		}
		if (!infos.isEmpty()) {
			JSONObject out = J.fail("部分记录未保存");
			out.put("infos", infos);
			return out;
		}
		return J.ok("签到成功");
	}

	// ---------------- 活动现场 ----------------

	/** 一个活动的现场，新的在前，和分享信息。 */
	static Object activityScenes(Req r) {
		Db db = db();
		Activity a = db.activity(r.integer("activityId", -1));
		if (a == null) return J.fail("活动不存在或已删除");
		List<Scene> list = Db.where(db.scenes, s -> s.activityId == a.id);
		list.sort(Comparator.comparingInt((Scene s) -> -s.id));
		JSONObject out = J.ok("", "shareName", a.name, "shareUrl", a.shareUrl, "shareImg", a.img);
		return J.page(out, "list", list, r, ActivityApi.PER_PAGE, s -> MeApi.sceneJson(s, r.memberId()));
	}

	// ---------------- M 求帮助 ----------------

	/** M1：求帮助，新的在前（发布时只有地址，没有坐标，所以不按距离筛）。 */
	static Object smallRequires(Req r) {
		List<SmallRequire> list = new ArrayList<SmallRequire>(db().smallRequires);
		list.sort(Comparator.comparingInt((SmallRequire s) -> s.id).reversed());
		return J.ok("", "list", J.list(list, J::bean));
	}

	/** M2：发布求帮助。 */
	static Object pubSmallRequire(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		if (m == null) return J.fail("请先登录");
		if (r.str("content") == null) return J.fail("描述为空");
		SmallRequire s = new SmallRequire();
		s.id = db.nextId();
		s.memberId = m.memberID;
		s.content = r.str("content");
		s.imgs = r.str("imgs", "");
		s.phone = r.str("phone", m.bundMobile);
		s.address = r.str("address", "");
		s.createTime = db.nowText();
		db.smallRequires.add(s);
		return J.ok("发布成功");
	}

	// ---------------- H 评价 ----------------

	/** 已结束、由我管理、还有志愿者服务记录没评的活动。 */
	static List<Activity> toRateVolunteers(String memberId) {
		Db db = db();
		return Db.where(db.activities, a -> db.status(a) == 2 && ActivityApi.manages(memberId, a)
				&& !Db.where(db.signs, s -> s.activityId == a.id && s.times > 0 && s.orgRating == 0).isEmpty());
	}

	/** 待评价的活动（type 1 评志愿者，2 评组织；评组织的行 id 为活动 id）和我得到的好评、中评、差评数。 */
	static Object commentList(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		if (me == null) return J.fail("请先登录");
		JSONArray rows = new JSONArray();
		for (Activity a : toRateVolunteers(me.memberID)) {
			JSONObject j = db.activityJson(a);
			j.put("type", 1);
			rows.add(j);
		}
		for (Activity a : HomeApi.waitComments(me)) {
			JSONObject j = db.activityJson(a);
			j.put("type", 2);
			rows.add(j);
		}
		List<SignRecord> mine = Db.where(db.signs, s -> s.memberId.equals(me.memberID));
		return J.ok("", "activies", rows, "mieVO", J.obj(
				"commentGoods", Db.where(mine, s -> s.orgRating == 2).size(),
				"commentMiddle", Db.where(mine, s -> s.orgRating == 1).size(),
				"commentBad", Db.where(mine, s -> s.orgRating == -1).size()));
	}

	/** 活动里还没评的服务记录，按天分组；行 id 为记录 id。 */
	static Object waitCommentMembers(Req r) {
		Db db = db();
		int activityId = r.integer("activityId", -1);
		Activity a = db.activity(activityId);
		if (a == null) return J.fail("活动不存在或已删除");
		List<SignRecord> all = Db.where(db.signs, s -> s.activityId == activityId && s.times > 0 && s.orgRating == 0);
		all.sort(Comparator.comparing((SignRecord s) -> s.createTime).reversed());
		JSONObject out = J.page(J.ok(""), "list", all, r, ActivityApi.PER_PAGE, s -> s);
		Map<String, JSONArray> byDay = new LinkedHashMap<String, JSONArray>();
		for (Object o : out.getJSONArray("list")) {
			SignRecord s = (SignRecord) o;
			Member m = db.member(s.memberId);
			JSONObject row = J.obj("id", s.id, "memberId", m.memberID, "realName", ActivityApi.nvl(m.realName),
					"nickName", ActivityApi.nvl(m.nickName), "headUrl", ActivityApi.nvl(m.headUrl), "sex", m.sex,
					"acivityName", a.name, "activityId", a.id, "createTime", s.createTime,
					"recordMemberName", s.recordMemberName, "stars", db.stars(db.memberMinutes(m.memberID)),
					"times", s.times, "volunteerTime", db.memberMinutes(m.memberID), "volunteerTimeStatus", s.volunteerTimeStatus);
			byDay.computeIfAbsent(s.createTime.substring(0, 10), d -> new JSONArray()).add(row);
		}
		out.put("dayList", new ArrayList<String>(byDay.keySet()));
		out.put("list", byDay);
		return out;
	}

	/** 组织给志愿者这次服务打分，type 2 好评、1 中评、-1 差评。 */
	static Object rateVolunteer(Req r) {
		Db db = db();
		SignRecord s = null;
		int asId = r.integer("asId", -1);
		for (SignRecord x : db.signs) if (x.id == asId) s = x;
		if (s == null) return J.fail("记录不存在");
		if (!ActivityApi.manages(r.memberId(), db.activity(s.activityId))) return J.fail("您没有评价的权限");
		int type = r.integer("type", 0);
		if (type != 2 && type != 1 && type != -1) return J.fail("请选择评价");
		if (s.orgRating != 0) return J.fail("已评价过");
		s.orgRating = type;
		return J.ok("评价成功");
	}

	/** 志愿者评价活动的组织；mocId 为活动 id。 */
	static Object rateOrg(Req r) {
		Db db = db();
		Member me = db.member(r.memberId());
		Activity a = db.activity(r.integer("mocId", -1));
		if (me == null) return J.fail("请先登录");
		if (a == null) return J.fail("活动不存在或已删除");
		if (!HomeApi.waitComments(me).contains(a)) return J.fail("您没有需要评价的服务记录或已评价过");
		int[] scores = {r.integer("accuracys", 0), r.integer("specialtys", 0), r.integer("continues", 0), r.integer("satisfactions", 0)};
		for (int s : scores) if (s < 1 || s > 5) return J.fail("请给每一项打分");
		OrgComment c = new OrgComment();
		c.id = db.nextId();
		c.activityId = a.id;
		c.orgId = a.orgId;
		c.memberId = me.memberID;
		c.accuracys = scores[0];
		c.specialtys = scores[1];
		c.continues = scores[2];
		c.satisfactions = scores[3];
		c.agreens = r.integer("agreens", 0);
		c.comment = r.str("comment", "");
		c.createTime = db.nowText();
		db.orgComments.add(c);
		return J.ok("评价成功");
	}

	// ---------------- 公益时间捐赠 ----------------

	static SaleActivity sale(int id) {
		for (SaleActivity s : db().saleActivities) if (s.id == id) return s;
		return null;
	}

	/** 会员还能捐的分钟数：服务总时长减去已捐的。 */
	static int donatable(String memberId) {
		Db db = db();
		int donated = 0;
		for (Donation d : db.donations) if (d.memberId.equals(memberId)) donated += d.times;
		return Math.max(0, db.memberMinutes(memberId) - donated * 60);
	}

	/** 捐赠活动（buyTimes 为已捐小时数）、捐赠者、我能捐的分钟数。 */
	static Object saleDetail(Req r) {
		Db db = db();
		SaleActivity s = sale(r.integer("id", -1));
		if (s == null) return J.fail("活动不存在");
		List<Donation> list = Db.where(db.donations, d -> d.saleActId == s.id);
		JSONObject sj = J.bean(s);
		sj.put("buyTimes", list.stream().mapToInt(d -> d.times).sum());
		JSONArray donates = new JSONArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			Donation d = list.get(i);
			Member m = db.member(d.memberId);
			donates.add(J.obj("id", d.id, "memberId", d.memberId, "name", ActivityApi.nvl(m.nickName), "realName", ActivityApi.nvl(m.realName),
					"headUrl", ActivityApi.nvl(m.headUrl), "saleActId", s.id, "times", d.times, "createTime", d.createTime));
		}
		return J.ok("", "saleActivity", sj, "donates", donates, "times", db.member(r.memberId()) == null ? 0 : donatable(r.memberId()));
	}

	/** 捐出 times 小时。 */
	static Object donate(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		SaleActivity s = sale(r.integer("saleActId", -1));
		int times = r.integer("times", 0);
		if (m == null) return J.fail("请先登录");
		if (s == null || s.status != 1) return J.fail("捐赠活动不存在或已结束");
		if (times <= 0) return J.fail("捐赠时间不能为0");
		if (times * 60 > donatable(m.memberID)) return J.fail("您没有足够的公益时间");
		if (s.everyTimes > 0) {
			int todayHours = Db.where(db.donations, d -> d.saleActId == s.id && d.memberId.equals(m.memberID) && today(d.createTime))
					.stream().mapToInt(d -> d.times).sum();
			if (todayHours + times > s.everyTimes) return J.fail("捐赠时间大于每天限度");
		}
		Donation d = new Donation();
		d.id = db.nextId();
		d.saleActId = s.id;
		d.memberId = m.memberID;
		d.times = times;
		d.createTime = db.nowText();
		db.donations.add(d);
		m.saleTimes += times;
		return J.ok("捐赠成功，感谢您捐出" + times + "小时公益时间");
	}

	// ---------------- K 服务基地 ----------------

	static ServiceBase base(int id) {
		for (ServiceBase b : db().bases) if (b.id == id && b.delStatus == 0) return b;
		return null;
	}

	static List<Activity> baseActivities(ServiceBase b) {
		return ActivityApi.newestFirst(Db.where(db().activities, a -> a.serveObjId == b.id));
	}

	/** ServiceBase 加上活动数和服务分钟数。 */
	static JSONObject baseJson(ServiceBase b) {
		JSONObject j = J.bean(b);
		j.put("acts", baseActivities(b).size());
		j.put("times", db().minutes(s -> {
			Activity a = db().activity(s.activityId);
			return a != null && a.serveObjId == b.id;
		}));
		return j;
	}

	/** 地区里对该组织开放的基地；都在第 1 页（App 的加载更多用错了解析），之后的页为空。 */
	static Object bases(Req r) {
		Db db = db();
		Db.Area area = db.area(r);
		int orgId = r.integer("orgId", 0);
		List<ServiceBase> list = Db.where(db.bases, b -> b.delStatus == 0 && (b.orgId == 0 || b.orgId == orgId)
				&& area.contains(b.province, b.city, b.district));
		if (r.integer("pageNumber", 1) > 1) list.clear();
		return J.ok("", "list", J.list(list, FieldApi::baseJson), "page", J.obj("totalPage", 1, "numberPerPage", Math.max(1, list.size())));
	}

	/** 基地、最近的活动（最多 3 个）和岗位。 */
	static Object baseDetail(Req r) {
		Db db = db();
		ServiceBase b = base(r.integer("id", -1));
		if (b == null) return J.fail("服务基地不存在");
		List<Activity> acts = baseActivities(b);
		return J.ok("", "baseAddress", baseJson(b), "activities", J.list(acts.subList(0, Math.min(3, acts.size())), db::activityJson),
				"jobs", J.list(Db.where(db.baseJobs, j -> j.baseAddressId == b.id && j.delStatus == 0), J::bean));
	}

	/** 基地的活动，分页。 */
	static Object baseActivities(Req r) {
		Db db = db();
		ServiceBase b = base(r.integer("id", -1));
		if (b == null) return J.fail("服务基地不存在");
		JSONObject out = J.page(J.ok(""), "activities", baseActivities(b), r, ActivityApi.PER_PAGE, db::activityJson);
		return out;
	}
}
