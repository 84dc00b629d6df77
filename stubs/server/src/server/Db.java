// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import server.Model.*;

/**
 * 内存里的全部数据：用户产生的表（起初为空，由接口或测试填入）和管理员录入的参考数据
 * （取自 stubs/server/seed.json，可用系统属性 server.seed 换一个文件）。
 */
public class Db {

	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	// 用户产生的数据
	public final List<Member> members = new ArrayList<Member>();
	public final List<Organization> organizations = new ArrayList<Organization>();
	public final List<OrgMember> orgMembers = new ArrayList<OrgMember>();
	public final List<Activity> activities = new ArrayList<Activity>();
	public final List<Apply> applies = new ArrayList<Apply>();
	public final List<SignRecord> signs = new ArrayList<SignRecord>();
	public final List<OrgComment> orgComments = new ArrayList<OrgComment>();
	public final List<Accuse> accuses = new ArrayList<Accuse>();
	public final List<LinkMan> linkMen = new ArrayList<LinkMan>();
	public final List<ActivityAddress> addresses = new ArrayList<ActivityAddress>();
	public final List<Scene> scenes = new ArrayList<Scene>();
	public final List<SceneComment> sceneComments = new ArrayList<SceneComment>();
	public final List<NotecaseRecord> notecase = new ArrayList<NotecaseRecord>();
	public final List<Message> messages = new ArrayList<Message>();
	public final List<WelfareOrder> orders = new ArrayList<WelfareOrder>();
	public final List<IntegralRecord> integrals = new ArrayList<IntegralRecord>();
	public final List<Certificate> certificates = new ArrayList<Certificate>();
	public final List<Donation> donations = new ArrayList<Donation>();
	public final List<SmallRequire> smallRequires = new ArrayList<SmallRequire>();

	// 管理员录入的数据（seed.json）
	/** 省市区树：[{"p":省,"c":[{"n":市,"a":[区,…]}]}]。 */
	public JSONArray areas;
	/** skill.action 的字典：{"cardType":[{code,name}],…}。 */
	public JSONObject dicts;
	public List<School> schools;
	public List<Festival> festivals;
	public List<Ad> ads;
	public List<Collect> collects;
	public List<Welfare> welfares;
	public List<Project> projects;
	public List<SaleActivity> saleActivities;
	public List<ServiceBase> bases;
	public List<BaseJob> baseJobs;
	/** 活动标签：系统标签来自 seed.json，会员加的标签接在后面。 */
	public List<Tag> tags;
	/** index.action 的 exitPubAct：-1 时 App 把组织管理交给微信小程序（JumpWxActivity）。 */
	public int exitPubAct;
	public List<Authorization> authorizations;
	public List<CompanyFoot> companyFoots;
	public AppVersion appVersion;
	/** 星级：服务小时数达到第 i 个门槛即为 i+1 星。 */
	public int[] starHours;
	public String starUrl;
	public Map<String, Page> pages;

	/** 按路径提供的文件（apk/pu_volunteer.apk、上传的图片按 key）。 */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** 发出去的七牛上传凭证。 */
	public final Set<String> uploadTokens = new HashSet<String>();
	/** 短信网关替身发出的验证码：手机号（PU 的邮箱验证为邮箱）→ 最近一次的码（AccountApi.sendCode 发出）。 */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** 验过短信码、可以设新密码的手机号（find-password 用掉）。 */
	public final Set<String> smsVerified = new HashSet<String>();
	/** PU 校园平台替身的账号（seed.json 的 puUsers）。 */
	public List<AccountApi.PuUser> puUsers;

	private int seq = 1000;
	/** 测试可固定"现在"；为 null 时用真实时间。 */
	public LocalDateTime now;

	public int nextId() {
		return ++seq;
	}

	public LocalDateTime now() {
		return now != null ? now : LocalDateTime.now();
	}

	public String nowText() {
		return now().format(TIME);
	}

	public static Db seeded() throws Exception {
		String file = System.getProperty("server.seed", "stubs/server/seed.json");
		JSONObject s = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Feature.OrderedField);
		Db db = new Db();
		db.areas = s.getJSONArray("areas");
		db.dicts = s.getJSONObject("dicts");
		db.schools = s.getJSONArray("schools").toJavaList(School.class);
		db.festivals = s.getJSONArray("festivals").toJavaList(Festival.class);
		db.ads = s.getJSONArray("ads").toJavaList(Ad.class);
		db.collects = s.getJSONArray("collects").toJavaList(Collect.class);
		db.welfares = s.getJSONArray("welfares").toJavaList(Welfare.class);
		db.projects = s.getJSONArray("projects").toJavaList(Project.class);
		db.saleActivities = s.getJSONArray("saleActivities").toJavaList(SaleActivity.class);
		db.bases = s.getJSONArray("bases").toJavaList(ServiceBase.class);
		db.baseJobs = s.getJSONArray("baseJobs").toJavaList(BaseJob.class);
		db.tags = s.getJSONArray("tags").toJavaList(Tag.class);
		db.authorizations = s.getJSONArray("authorizations").toJavaList(Authorization.class);
		db.companyFoots = s.getJSONArray("companyFoots").toJavaList(CompanyFoot.class);
		db.appVersion = s.getObject("appVersion", AppVersion.class);
		db.starHours = s.getObject("starHours", int[].class);
		db.starUrl = s.getString("starUrl");
		db.puUsers = s.getJSONArray("puUsers").toJavaList(AccountApi.PuUser.class);
		db.pages = new LinkedHashMap<String, Page>();
		JSONObject pages = s.getJSONObject("pages");
		for (String path : pages.keySet()) db.pages.put(path, pages.getObject(path, Page.class));
		JSONObject files = s.getJSONObject("files");
		for (String path : files.keySet()) db.files.put(path, Base64.getDecoder().decode(files.getString(path)));
		return db;
	}

	// ---------------- 查找 ----------------

	public static <T> List<T> where(List<T> list, Predicate<T> p) {
		return list.stream().filter(p).collect(Collectors.toList());
	}

	public Member member(String memberID) {
		for (Member m : members) if (m.memberID.equals(memberID)) return m;
		return null;
	}

	public Organization org(int id) {
		for (Organization o : organizations) if (o.id == id) return o;
		return null;
	}

	public Activity activity(int id) {
		for (Activity a : activities) if (a.id == id) return a;
		return null;
	}

	public Project project(int id) {
		for (Project p : projects) if (p.id == id) return p;
		return null;
	}

	// ---------------- 地区 ----------------

	/** 请求里的地区：city（缺省或"全国"即不限）和 areaLevel（1 省，2 市，3 区；缺省则三级都比）。 */
	public class Area {
		public final String name;
		public final int level;
		/** 该地区在树里的路径 [省, 市, 区]（找不到时只有它自己）。 */
		public final List<String> path;

		Area(String name, int level) {
			this.name = name == null || name.equals("全国") ? null : name;
			List<String> found = this.name == null ? new ArrayList<String>() : pathOf(this.name, level);
			// 在所给的级别找不到（如"杭州市"按省级发来）时，按名字三级都找
			if (found == null && level != 0) {
				found = pathOf(this.name, 0);
				level = 0;
			}
			this.level = level;
			this.path = found == null ? list(this.name) : found;
		}

		public boolean all() {
			return name == null;
		}

		/** 有省市区的对象（活动、组织、项目）是否在这个地区里。 */
		public boolean contains(String province, String city, String district) {
			if (name == null) return true;
			boolean inside = level == 1 ? name.equals(province) : level == 2 ? name.equals(city) : level == 3 ? name.equals(district)
					: name.equals(province) || name.equals(city) || name.equals(district);
			// 只标到省或市的对象（如招募）也适用于其下的区
			boolean noDistrict = district == null || district.isEmpty();
			return inside || noDistrict && path.contains(city == null || city.isEmpty() ? province : city);
		}

		/** 标了一个地区名的对象（广告、节日）是否适用于这个地区：全国的到处适用，否则要落在那个地区里。 */
		public boolean under(String region) {
			return region == null || region.isEmpty() || region.equals("全国") || path.contains(region);
		}
	}

	public Area area(Req r) {
		return new Area(r.str("city"), r.integer("areaLevel", 0));
	}

	/** 按名字在树里找地区的路径，找不到为 null；level 0 三级都找，municipality（省名含"市"）下的 c 级名按区算。 */
	private List<String> pathOf(String name, int level) {
		boolean anyLevel = level == 0;
		for (int i = 0; i < areas.size(); i++) {
			JSONObject p = areas.getJSONObject(i);
			String pn = p.getString("p");
			if ((anyLevel || level == 1) && pn.equals(name)) return list(pn);
			JSONArray cs = p.getJSONArray("c");
			for (int j = 0; cs != null && j < cs.size(); j++) {
				String cn = cs.getJSONObject(j).getString("n");
				boolean cityLevel = anyLevel || level == 2 || (level == 3 && pn.contains("市"));
				if (cityLevel && cn.equals(name)) return list(pn, cn);
				JSONArray ds = cs.getJSONObject(j).getJSONArray("a");
				if ((anyLevel || level == 3) && ds != null && ds.contains(name)) return list(pn, cn, name);
			}
		}
		return null;
	}

	private static List<String> list(String... names) {
		List<String> l = new ArrayList<String>();
		for (String n : names) l.add(n);
		return l;
	}

	// ---------------- 合计 ----------------

	/** 活动状态，由时间算出：0 报名中（未开始），1 进行中，2 已结束。 */
	public int status(Activity a) {
		LocalDateTime now = now();
		if (now.isBefore(at(a.startDay, a.startHour, a.startMinute))) return 0;
		if (now.isAfter(at(a.endDay, a.endHour, a.endMinute))) return 2;
		return 1;
	}

	/** "yyyy-MM-dd" 加上时、分（"09"、"30"）。 */
	public static LocalDateTime at(String day, String hour, String minute) {
		return LocalDate.parse(day).atTime(Integer.parseInt(hour.trim()), Integer.parseInt(minute.trim()));
	}

	public int minutes(Predicate<SignRecord> p) {
		int sum = 0;
		for (SignRecord s : signs) if (p.test(s)) sum += s.times;
		return sum;
	}

	public int memberMinutes(String memberID) {
		return minutes(s -> s.memberId.equals(memberID));
	}

	/** 会员按总服务时长的名次（1 起）。 */
	public int memberRank(String memberID) {
		int mine = memberMinutes(memberID), rank = 1;
		for (Member m : members) if (memberMinutes(m.memberID) > mine) rank++;
		return rank;
	}

	/** 星级图片地址，star_00 … star_05。 */
	public String stars(int minutes) {
		int n = 0;
		for (int h : starHours) if (minutes >= h * 60) n++;
		return String.format(starUrl, n);
	}

	public List<Apply> applies(int activityId, int status) {
		return where(applies, p -> p.activityId == activityId && p.status == status);
	}

	// ---------------- 输出 ----------------

	/** Member：字段加上算出的时长、星级、名次。 */
	public JSONObject memberJson(Member m) {
		JSONObject j = J.bean(m);
		int min = memberMinutes(m.memberID);
		j.put("allTimes", min);
		j.put("volunteerTime", min);
		j.put("stars", stars(min));
		j.put("rank", memberRank(m.memberID));
		j.put("integral", String.valueOf(m.integral));
		return j;
	}

	/** Organization：字段加上成员数（M 现有成员，F 已退出）、活动数、待审核申请数和服务时长。 */
	public JSONObject orgJson(Organization o) {
		JSONObject j = J.bean(o);
		int members = where(orgMembers, m -> m.orgId == o.id && m.status == 2).size();
		int times = minutes(s -> {
			Activity a = activity(s.activityId);
			return a != null && a.orgId == o.id;
		});
		j.put("memberCounts", members);
		j.put("memberCountsM", members);
		j.put("memberCountsF", where(orgMembers, m -> m.orgId == o.id && m.status == 3).size());
		j.put("acts", where(activities, a -> a.orgId == o.id).size());
		j.put("applys", where(orgMembers, m -> m.orgId == o.id && m.status == 0).size());
		j.put("times", times);
		j.put("allTimes", times);
		return j;
	}

	/** Activity：字段加上状态、组织名、报名和时长合计。 */
	public JSONObject activityJson(Activity a) {
		JSONObject j = J.bean(a);
		Organization o = org(a.orgId);
		Project p = project(a.projectId);
		int signCount = applies(a.id, 2).size();
		j.put("status", status(a));
		if (o != null) j.put("orgName", o.name);
		if (p != null) j.put("projectName", p.name);
		j.put("signCount", signCount);
		j.put("applys", signCount);
		j.put("participants", signCount);
		j.put("attendCount", where(signs, s -> s.activityId == a.id).stream().map(s -> s.memberId).distinct().count());
		j.put("waitVerifierCount", applies(a.id, 0).size());
		j.put("times", minutes(s -> s.activityId == a.id));
		return j;
	}
}
