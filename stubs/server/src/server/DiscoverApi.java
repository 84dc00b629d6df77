// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import server.Model.*;

/** 发现：明星、组织、地图、项目、证书、福利、排行。 */
public class DiscoverApi {

	static void routes() {
		Server.route("services/find.action", DiscoverApi::find);
		Server.route("services/city-month-volunteer-stars.action", r -> rank(r, true, true));
		Server.route("services/city-volunteer-stars.action", r -> rank(r, true, false));
		Server.route("services/all-month-volunteer-stars.action", r -> rank(r, false, true));
		Server.route("services/all-volunteer-stars.action", r -> rank(r, false, false));
		Server.route("services/more-member-stars.action", r -> stars(r, "members", DiscoverApi::memberSums, DiscoverApi::starJson));
		Server.route("services/more-org-stars.action", r -> stars(r, "orgs", DiscoverApi::orgSums, DiscoverApi::orgStarJson));
		Server.route("services/company-foot-list.action", DiscoverApi::companyFoots);
		Server.route("services/v1/org-list-lnglat.action", DiscoverApi::orgsNear);
		Server.route("services/more-sale-project.action", r -> projects(r, p -> true));
		Server.route("services/filte-sale-project-by-activity.action", r -> projects(r, p -> p.saleActId == r.integer("actId", -1)));
		Server.route("services/filte-sale-project-by-type.action", r -> projects(r, p -> r.str("type", "").equals(p.type)));
		Server.route("services/filte-sale-project-by-money.action", r -> projects(r, p -> "2".equals(r.str("type")) == p.money > 0));
		Server.route("services/manager-author-list.action", DiscoverApi::authorizations);
		Server.route("services/print-certificate.action", DiscoverApi::printCertificate);
		Server.route("services/member-certificate-history.action", DiscoverApi::certificates);
		Server.route("services/welfare-list.action", DiscoverApi::welfares);
		Server.route("services/exchange.action", DiscoverApi::exchange);
		Server.route("services/other-member-info.action", DiscoverApi::otherMember);
	}

	static Db db() {
		return Server.db;
	}

	// ---------------- 合计 ----------------

	/** 这个月，"yyyy-MM"。 */
	static String month() {
		return db().now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
	}

	/** 地区里（area 为 null 即全国）、某月（month 为 null 即不限）的服务记录。 */
	static Predicate<SignRecord> signs(Db.Area area, String month) {
		Db db = db();
		return s -> {
			Activity a = db.activity(s.activityId);
			return a != null && (area == null || area.contains(a.province, a.city, a.district))
					&& (month == null || s.createTime != null && s.createTime.startsWith(month));
		};
	}

	/** 按 key 合计分钟数，大的在前。 */
	static <K> List<Map.Entry<K, Integer>> sum(Predicate<SignRecord> p, Function<SignRecord, K> key) {
		Map<K, Integer> sums = new LinkedHashMap<K, Integer>();
		for (SignRecord s : db().signs) {
			K k = p.test(s) ? key.apply(s) : null;
			if (k != null) sums.merge(k, s.times, Integer::sum);
		}
		List<Map.Entry<K, Integer>> list = new ArrayList<Map.Entry<K, Integer>>(sums.entrySet());
		list.sort((a, b) -> b.getValue() - a.getValue());
		return list;
	}

	static List<Map.Entry<Member, Integer>> memberSums(Predicate<SignRecord> p) {
		return sum(p, s -> db().member(s.memberId));
	}

	static List<Map.Entry<Organization, Integer>> orgSums(Predicate<SignRecord> p) {
		return sum(p, s -> {
			Activity a = db().activity(s.activityId);
			return a == null ? null : db().org(a.orgId);
		});
	}

	static <T> List<T> top(List<T> list, int n) {
		return list.subList(0, Math.min(n, list.size()));
	}

	/** VolunteerStar：会员的字段，allTimes 换成所给时段的分钟数。 */
	static JSONObject starJson(Map.Entry<Member, Integer> e) {
		JSONObject j = publicMember(e.getKey());
		j.put("allTimes", e.getValue());
		j.remove("id");
		return j;
	}

	static JSONObject orgStarJson(Map.Entry<Organization, Integer> e) {
		JSONObject j = db().orgJson(e.getKey());
		j.put("times", e.getValue());
		j.put("allTimes", e.getValue());
		return j;
	}

	// ---------------- D 发现、排行 ----------------

	/** 本月地区里的志愿者之星、组织之星（各前 5），和新上的福利数（近 7 天开始的）。 */
	static Object find(Req r) {
		Predicate<SignRecord> p = signs(db().area(r), month());
		LocalDate today = db().now().toLocalDate();
		int newWelfare = Db.where(activeWelfares(), w -> !LocalDate.parse(w.startDay).isBefore(today.minusDays(7))).size();
		return J.ok("", "newWelfare", newWelfare,
				"members", J.list(top(memberSums(p), 5), DiscoverApi::starJson),
				"orgs", J.list(top(orgSums(p), 5), DiscoverApi::orgStarJson));
	}

	/** 志愿者、组织、城市按服务分钟数排名；city 为地区（否则全国），month 只算本月。 */
	static Object rank(Req r, boolean city, boolean month) {
		Db.Area area = city ? db().area(r) : null;
		String m = month ? month() : null;
		Predicate<SignRecord> p = signs(area, m);
		List<Map.Entry<String, Integer>> cities = sum(signs(null, m), s -> {
			Activity a = db().activity(s.activityId);
			return a == null || a.city == null || a.city.isEmpty() ? null : a.city;
		});
		return J.ok("", "members", J.list(top(memberSums(p), 20), e -> J.obj("memberID", e.getKey().memberID,
						"realName", e.getKey().realName, "sex", e.getKey().sex == null ? "" : e.getKey().sex, "allTimes", e.getValue())),
				"orgs", J.list(top(orgSums(p), 20), e -> J.obj("id", e.getKey().id,
						"shortName", e.getKey().shortName != null ? e.getKey().shortName : e.getKey().name, "allTimes", e.getValue())),
				"cityRanks", J.list(top(cities, 20), e -> J.obj("name", e.getKey(), "times", e.getValue())));
	}

	/** 地区里有服务记录的月份，近的在前；第 n 页是第 n 个月（没有记录时是本月）。 */
	static String pageMonth(Req r, Db.Area area, int[] totalPage) {
		TreeSet<String> months = new TreeSet<String>(Comparator.reverseOrder());
		for (SignRecord s : Db.where(db().signs, signs(area, null))) {
			if (s.createTime != null && s.createTime.length() >= 7) months.add(s.createTime.substring(0, 7));
		}
		if (months.isEmpty()) months.add(month());
		totalPage[0] = months.size();
		int n = Math.max(1, r.integer("pageNumber", 1));
		return n > months.size() ? null : new ArrayList<String>(months).get(n - 1);
	}

	/** 志愿者之星或组织之星（key 为 members 或 orgs），一页一个月（每月前 10）。 */
	static <T> Object stars(Req r, String key, Function<Predicate<SignRecord>, List<Map.Entry<T, Integer>>> sums,
			Function<Map.Entry<T, Integer>, JSONObject> json) {
		Db.Area area = db().area(r);
		int[] total = new int[1];
		String m = pageMonth(r, area, total);
		List<Map.Entry<T, Integer>> list = m == null ? new ArrayList<Map.Entry<T, Integer>>() : top(sums.apply(signs(area, m)), 10);
		return J.ok("", "curMonth", m == null ? month() : m, key, J.list(list, json),
				"pageNumber", r.integer("pageNumber", 1), "totalPage", total[0]);
	}

	/** 企业的公益足迹，新的在前。 */
	static Object companyFoots(Req r) {
		List<CompanyFoot> list = new ArrayList<CompanyFoot>(db().companyFoots);
		list.sort(Comparator.comparing((CompanyFoot c) -> c.createTime).reversed());
		return J.page(J.ok(""), "list", list, r, 10, J::bean);
	}

	// ---------------- E 组织 ----------------

	/** 离 (lat, lng) 10 公里以内、标了位置的组织。 */
	static Object orgsNear(Req r) {
		double lat = r.dbl("lat", Double.NaN), lng = r.dbl("lng", Double.NaN);
		if (Double.isNaN(lat) || Double.isNaN(lng)) return J.fail("位置未知");
		List<Organization> list = Db.where(db().organizations, o -> o.lat != null && o.lng != null && km(lat, lng, o.lat, o.lng) <= 10);
		return J.ok("", "list", J.list(list, db()::orgJson));
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 主管单位授权书。 */
	static Object authorizations(Req r) {
		return J.page(J.ok(""), "list", Db.where(db().authorizations, a -> a.delStatus == 0), r, 10, J::bean);
	}

	// ---------------- J 项目 ----------------

	/** 合条件的项目（置顶的在前），第 1 页带上进行中的公益时间捐赠活动（筛选菜单）。 */
	static Object projects(Req r, Predicate<Project> p) {
		List<Project> list = Db.where(db().projects, p);
		list.sort(Comparator.comparingInt((Project x) -> -x.top).thenComparingInt(x -> -x.id));
		JSONObject out = J.page(J.ok(""), "projects", list, r, 10, HomeApi::projectJson);
		out.put("saleActivities", J.list(Db.where(db().saleActivities, s -> s.status == 1), J::bean));
		return out;
	}

	// ---------------- 证书 ----------------

	/** 按会员已记录的服务时长生成一张证书图片，存为 cert/编号.png，记入历史。 */
	static Object printCertificate(Req r) throws Exception {
		Db db = db();
		Member m = db.member(r.memberId());
		if (m == null) return J.fail("请先登录");
		int minutes = db.memberMinutes(m.memberID);
		if (minutes == 0) return J.fail("您还没有公益时间，暂不能打印证书");
		Certificate c = new Certificate();
		c.id = db.nextId();
		c.memberId = m.memberID;
		c.code = String.valueOf(minutes);
		c.sn = "ZS" + db.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + c.id;
		c.createTime = db.nowText();
		String key = "cert/" + c.sn + ".png";
		db.files.put(key, certificateImage(minutes));
		c.url = "http://img.volunteer-app.example/" + key;
		db.certificates.add(c);
		return J.ok("证书已生成", "url", c.url);
	}

	/** 证书图片：边框，和按小时数画的一排格子。 */
	static byte[] certificateImage(int minutes) throws Exception {
		BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 600, 400);
		g.setColor(new Color(0xC0, 0x30, 0x30));
		g.drawRect(10, 10, 579, 379);
		for (int i = 0; i < Math.min(40, minutes / 60); i++) g.fillRect(40 + (i % 20) * 26, 150 + (i / 20) * 30, 20, 20);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static Object certificates(Req r) {
		List<Certificate> list = Db.where(db().certificates, c -> c.memberId.equals(r.memberId()));
		list.sort(Comparator.comparingInt((Certificate c) -> -c.id));
		return J.ok("", "certificateHistoryList", J.list(list, J::bean));
	}

	// ---------------- J 福利 ----------------

	/** 上架且今天在有效期里的福利。 */
	static List<Welfare> activeWelfares() {
		LocalDate today = db().now().toLocalDate();
		return Db.where(db().welfares, w -> w.status == 1
				&& !today.isBefore(LocalDate.parse(w.startDay)) && !today.isAfter(LocalDate.parse(w.endDay)));
	}

	static boolean nationwide(Welfare w) {
		return w.area == null || w.area.isEmpty() || w.area.equals("全国");
	}

	static JSONObject welfareJson(Welfare w) {
		JSONObject j = J.bean(w);
		j.put("useCounts", Db.where(db().orders, o -> o.welfareId == w.id).size());
		return j;
	}

	/** area 为空给全国的福利，否则给落在该地区里的本地福利。 */
	static Object welfares(Req r) {
		String area = r.str("area");
		List<Welfare> list;
		if (area == null || area.equals("全国")) {
			list = Db.where(activeWelfares(), DiscoverApi::nationwide);
		} else {
			Db.Area a = db().new Area(area, 0);
			list = Db.where(activeWelfares(), w -> !nationwide(w) && a.under(w.area));
		}
		return J.page(J.ok(""), "list", list, r, 10, DiscoverApi::welfareJson);
	}

	/** 用积分兑换福利：查积分、服务时长、每人次数和库存，扣积分，记积分流水，生成兑换码。 */
	static Object exchange(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		if (m == null) return J.fail("请先登录");
		int id = r.integer("id", -1);
		Welfare w = null;
		for (Welfare x : activeWelfares()) if (x.id == id) w = x;
		if (w == null) return J.fail("该福利已下架");
		final int wid = w.id;
		if (Db.where(db.orders, o -> o.welfareId == wid).size() >= w.allCounts) return J.fail("该福利已兑换完");
		if (Db.where(db.orders, o -> o.welfareId == wid && o.memberId.equals(m.memberID)).size() >= w.exchangeCounts) {
			return J.fail("每人限兑换" + w.exchangeCounts + "次");
		}
		if (db.memberMinutes(m.memberID) < w.times * 60) return J.fail("公益时间需大于" + w.times + "小时");
		if (m.integral < w.integral) return J.fail("积分不足，需要" + w.integral + "积分");
		m.integral -= w.integral;
		m.useIntegral += w.integral;
		IntegralRecord ir = new IntegralRecord();
		ir.id = db.nextId();
		ir.memberId = m.memberID;
		ir.integral = w.integral;
		ir.way = -1;
		ir.content = "兑换" + w.name;
		ir.createTime = db.nowText();
		db.integrals.add(ir);
		WelfareOrder o = new WelfareOrder();
		o.id = db.nextId();
		o.welfareId = w.id;
		o.memberId = m.memberID;
		o.code = w.useAndorid == 1 && w.androidUrl != null ? w.androidUrl
				: UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
		o.createTime = ir.createTime;
		db.orders.add(o);
		return J.ok("兑换成功");
	}

	// ---------------- 别人的资料 ----------------

	/** 公开的会员资料：手机号只在本人设为"所有人可见"时给出，不给凭据类字段。 */
	static JSONObject publicMember(Member m) {
		JSONObject j = db().memberJson(m);
		for (String k : new String[]{"token", "secret", "cardNo", "encode", "puID"}) j.remove(k);
		if (m.mobileVisibility != 0) {
			j.remove("mobile");
			j.remove("bundMobile");
		}
		return j;
	}

	/** 会员的公开资料（键名 mebmer）和足迹：他参加过的活动的服务记录，新的在前。 */
	static Object otherMember(Req r) {
		Db db = db();
		Member m = db.member(r.memberId());
		if (m == null) return J.fail("该志愿者不存在");
		List<SignRecord> list = Db.where(db.signs, s -> s.memberId.equals(m.memberID) && db.activity(s.activityId) != null);
		list.sort(Comparator.comparing((SignRecord s) -> s.createTime == null ? "" : s.createTime).reversed());
		JSONObject out = J.ok("", "mebmer", publicMember(m));
		return J.page(out, "footPrints", list, r, 10, s -> {
			Activity a = db.activity(s.activityId);
			String time = s.signInTime != null ? s.signInTime : s.createTime;
			return J.obj("actId", a.id, "actName", a.name, "dateTime", time, "img", a.img == null ? "" : a.img,
					"title", "参加了活动，服务" + s.times / 60 + "小时" + (s.times % 60 > 0 ? s.times % 60 + "分钟" : ""));
		});
	}
}
