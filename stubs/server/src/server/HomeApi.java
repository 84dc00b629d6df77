// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Model.*;

/** 首页与发现。 */
public class HomeApi {

	static void routes() {
		Server.route("services/v1/index.action", HomeApi::index);
	}

	static Db db() {
		return Server.db;
	}

	/** 首页。city/areaLevel 选地区，memberId 可为空（游客）。 */
	static Object index(Req r) {
		Db db = db();
		Db.Area area = db.area(r);
		Member me = db.member(r.memberId());
		List<Ad> ads = Db.where(db.ads, a -> a.show == 1 && a.delStatus == 0 && area.under(a.city));
		ads.sort(Comparator.comparingInt(a -> a.sortNum));
		List<Activity> hot = Db.where(db.activities, a -> area.contains(a.province, a.city, a.district) && db.status(a) < 2);
		hot.sort(Comparator.comparingInt((Activity a) -> -a.top).thenComparingInt(a -> -db.applies(a.id, 2).size()).thenComparingInt(a -> -a.id));
		List<Collect> collects = Db.where(db.collects, c -> c.status == 1 && area.contains(c.province, c.city, null));
		collects.sort(Comparator.comparingInt((Collect c) -> -c.top).thenComparingInt(c -> -c.id));
		List<Project> projects = Db.where(db.projects, p -> area.contains(p.province, p.city, p.district));
		projects.sort(Comparator.comparingInt((Project p) -> -p.top).thenComparingInt(p -> -p.id));
		List<SaleActivity> sales = Db.where(db.saleActivities, s -> s.status == 1
				&& ("全国".equals(s.scope) || area.contains(s.prvoince, s.city, null)));

		JSONObject out = J.ok("",
				"adsList", J.list(ads, J::bean),
				"cityTimes", areaMinutes(area),
				"cityRank", area.all() ? 1 : areaRank(area),
				"countryTimes", db.minutes(s -> true),
				"projectCounts", projects.size(),
				"time_buy_show", sales.isEmpty() ? 0 : 1,
				"volunteer_collect_show", collects.isEmpty() ? 0 : 1,
				"exitPubAct", db.exitPubAct,
				"hotActs", J.list(hot.subList(0, Math.min(10, hot.size())), db::activityJson),
				"collects", J.list(collects, J::bean),
				"saProjects", J.list(projects, HomeApi::projectJson),
				"saleActivities", J.list(sales, J::bean));
		if (me != null) {
			LocalDateTime weekAgo = db.now().minusDays(7);
			List<Activity> mine = Db.where(db.activities, a -> db.status(a) < 2
					&& !Db.where(db.applies, p -> p.activityId == a.id && p.status == 2 && p.memberId.equals(me.memberID)).isEmpty());
			out.putAll(J.obj(
					"memberTimes", db.memberMinutes(me.memberID),
					"membetRank", db.memberRank(me.memberID),
					"preWeekTimes", db.minutes(s -> s.memberId.equals(me.memberID) && s.createTime != null
							&& LocalDateTime.parse(s.createTime, Db.TIME).isAfter(weekAgo)),
					"waitCommentActs", waitComments(me).size(),
					"insuranceActivate", me.insuranceNO == null || me.insuranceNO.isEmpty() ? 0 : 1,
					"myActivities", J.list(mine, db::activityJson)));
		}
		return out;
	}

	/** 地区里所有活动的服务分钟数。 */
	static int areaMinutes(Db.Area area) {
		Db db = db();
		return db.minutes(s -> {
			Activity a = db.activity(s.activityId);
			return a != null && area.contains(a.province, a.city, a.district);
		});
	}

	/** 地区在同级地区里按服务时长的名次（1 起）。 */
	static int areaRank(Db.Area area) {
		Db db = db();
		int level = area.path.size();
		Map<String, Integer> byRegion = new HashMap<String, Integer>();
		for (SignRecord s : db.signs) {
			Activity a = db.activity(s.activityId);
			String region = a == null ? null : level == 1 ? a.province : level == 2 ? a.city : a.district;
			if (region != null) byRegion.merge(region, s.times, Integer::sum);
		}
		int mine = areaMinutes(area), rank = 1;
		for (Map.Entry<String, Integer> e : byRegion.entrySet()) {
			if (!e.getKey().equals(area.name) && e.getValue() > mine) rank++;
		}
		return rank;
	}

	/** 已结束、我有服务记录却还没评价组织的活动。 */
	static List<Activity> waitComments(Member me) {
		Db db = db();
		return Db.where(db.activities, a -> db.status(a) == 2
				&& db.minutes(s -> s.activityId == a.id && s.memberId.equals(me.memberID)) > 0
				&& Db.where(db.orgComments, c -> c.activityId == a.id && c.memberId.equals(me.memberID)).isEmpty());
	}

	/** Project：字段加上活动数和已完成时长。 */
	static JSONObject projectJson(Project p) {
		Db db = db();
		JSONObject j = J.bean(p);
		j.put("acts", Db.where(db.activities, a -> a.projectId == p.id).size());
		j.put("finshTime", db.minutes(s -> {
			Activity a = db.activity(s.activityId);
			return a != null && a.projectId == p.id;
		}));
		return j;
	}
}
