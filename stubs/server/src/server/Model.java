// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据模型。公有字段名就是 JSON 键名（J.bean 照字段名输出，transient 字段不输出）；
 * 多出来的键（如广告的 city）App 不读，无妨；
 * 合计之类由 Db 按状态算出。ID 为整数，会员的公开 ID 是字符串 memberID。
 */
public class Model {

	// ---------------- 4.1 核心 ----------------

	public static class Member {
		public String id;
		public String memberID;
		public transient String password;
		public String mobile, bundMobile, email, nickName, realName, sex, birthday, cardType, cardNo;
		public String headUrl, headUrlm, headUrls, nation, party, education, specialty, specialtyAddress;
		public String nativePlace, censusRegister, residence, province, city, district, street, community;
		public String school, schoolAddress, code, job, hobby, skill, qq, weixin, freeTime, demo, regDate;
		public String volunteerCode, groupCode, userQR, qr, encode, puID, token, secret;
		public String userType = "0", delStatus = "0", platForm = "1";
		public int integral, useIntegral, energys, useEnergys, saleTimes;
		public double money;
		public String insuranceNO, insuranceIndate;
		/** 谁能看我的手机号：0 所有人，2 仅组织管理员，-1 谁也不能。 */
		public transient int mobileVisibility;
	}

	public static class Organization {
		public int id;
		public String groupCode, name, shortName, logo, logoMin, qr, demo, groupCategory, serviceType;
		public String province, city, district, address, postCode;
		public Double lat, lng;
		public String regDate, regUnit, unitName, licenseImg, monitor, phone, email;
		public String groupAdmCode, leaderCode, groupContacts, groupContactsPhone, createTime, createUser;
		public int userType, verifier;
	}

	/** 会员与组织的关系（mo）。status：0 待审核，1 拒绝，2 成员，3 已退出/删除；userType：2 管理员，1 临时管理员，0 志愿者。 */
	public static class OrgMember {
		public int id, orgId;
		public String memberId;
		public int status, userType;
		public String author = "00000", demo, createTime;
	}

	public static class Activity {
		public int id, orgId, projectId, serveObjId;
		public String createUser, activityCode, name, shortName, demo, img, imgs, tags;
		public String startDay, startHour, startMinute, endDay, endHour, endMinute, weekDay;
		/** 1 = 从开始到结束连续一段；否则每天同一时段。 */
		public int type;
		public String applyStartDate, applyStopDate;
		public int needs, needCheck, selfOrgMember;
		public String linkman, connectWay, province, city, district, address;
		public Double lat, lng;
		public int verification, locked, top, score, canSingAllTimes, predictTimes;
		public String qr, shareUrl, shareImg, servicetype, serveObj, createTime;
	}

	/** 活动报名。status：0 待审核，1 拒绝，2 通过；userType：本活动的打卡权限 0/1/2。 */
	public static class Apply {
		public int id, activityId;
		public String memberId;
		public int status, userType, isOrgMember;
		public String demo, createTime, verifier, verifyDemo;
	}

	/** 签到/服务时长记录（as）。times 为确认的分钟数。 */
	public static class SignRecord {
		public int id, activityId;
		public String memberId, recorder, recordMemberName, signInTime, signOutTime, createTime;
		public int times, realTime, volunteerTimeStatus, orgRating;
	}

	/** 对活动的举报。 */
	public static class Accuse {
		public int id, activityId;
		public String memberId, createTime;
	}

	/** 志愿者对组织（某活动）的评价（moc）。 */
	public static class OrgComment {
		public int id, activityId, orgId;
		public String memberId;
		public int accuracys, specialtys, continues, satisfactions, agreens;
		public String comment, createTime;
	}

	/** 系统通知。status：0 未读，1 已读；objID/type 指相关对象。 */
	public static class Message {
		public int id, status, objID, type;
		public String memberId, title, content, createTime;
	}

	/** 活动现场/公益日记：会员为一个活动发的文字和图片（imgm 为 ";" 分隔的地址）；likers 为点赞会员的 memberID。 */
	public static class Scene {
		public int id, activityId;
		public String memberId, content, imgm, createTime;
		public transient List<String> likers = new ArrayList<String>();
	}

	/** 现场的评论：replyTo 为所回复评论的 id，0 为直接评论；read 为现场的主人看过没有（news）。 */
	public static class SceneComment {
		public int id, sceneId, replyTo;
		public String memberId, content, createTime;
		public transient boolean read;
	}

	/** 公益钱包的一笔收支：money 为正是收入，为负是支出。 */
	public static class NotecaseRecord {
		public int id;
		public double money;
		public String memberId, content, createTime;
	}

	/** 活动标签：type 0 为系统标签（seed.json），1 为会员 memberID 自己加的。 */
	public static class Tag {
		public int id, type, counts;
		public String name, memberID;
	}

	/** 会员保存的活动联系人；persion 照 App 的拼写。 */
	public static class LinkMan {
		public int id;
		public String persion, phone, createTime, memberID;
	}

	/** 会员保存的活动地点：signUnlimited 3000 为按经纬度限 3000 米内签到，0 为只选地区。 */
	public static class ActivityAddress {
		public int id, signUnlimited;
		public String name, address, province, city, district, memberID, createTime;
		public Double lat, lng;
	}

	// ---------------- 4.2 内容（管理员录入的来自 seed.json） ----------------

	/** 首页广告；city 为地区名，空或"全国"表示全国。 */
	public static class Ad {
		public int id;
		public String img, url, createTime;
		public int linkType, sortNum, show = 1, delStatus;
		public String city;
	}

	public static class Festival {
		public int id;
		public String img, url, demo;
		public int status;
		public String city, startDay, endDay;
	}

	/** 志愿者招募。 */
	public static class Collect {
		public int id, orgId, status, top, type;
		public String title, subtitle, content, img, bgimg, orgName, province, city, startDay, endDay, createTime;
	}

	// ---------------- 4.3 积分、项目、捐赠 ----------------

	public static class Welfare {
		public int id, price, integral, exchangeCounts, allCounts, times, status, type, useAndorid;
		public String name, img, startDay, endDay, area, createTime, sepcialDemo, useDemo, androidPackage, androidUrl;
	}

	/** 兑换福利的订单（my-order-list 的行）：福利的字段加上兑换码。 */
	public static class WelfareOrder {
		public int id, welfareId;
		public String memberId, code, createTime;
	}

	/** 积分记录（integral-list）：way > 0 得到，way < 0 花掉。 */
	public static class IntegralRecord {
		public int id, integral, way;
		public String memberId, content, createTime;
	}

	public static class Project {
		public int id, orgId, status, activityType, continual, cost, expert, lead, ticket, ticketScore, top, allTime;
		public String name, orgName, orgLogo, logo, typeIcon, demo, goal, type, startDay, endDay, createTime, createUser;
		public double money;
		public String province, city, district;
		/** 参加的公益时间捐赠活动（filte-sale-project-by-activity），0 为没有。 */
		public int saleActId;
	}

	/** 公益时间捐赠活动；targetTimes/everyTimes 单位小时。 */
	public static class SaleActivity {
		public int id, status, type, everyTimes, targetTimes;
		public String name, demo, ads, donate, donateLogo, city, prvoince, scope, statusString;
	}

	/** 向公益时间捐赠活动捐出的时间（donate-time）；times 单位小时。 */
	public static class Donation {
		public int id, saleActId, times;
		public String memberId, createTime;
	}

	/** 求帮助（微志愿，M1/M2）；imgs 为 ";" 分隔的图片地址。 */
	public static class SmallRequire {
		public int id;
		public String memberId, content, imgs, phone, address, createTime;
	}

	/** 服务基地（seed.json）；orgId 为 0 时对所有组织开放。基地的活动是 serveObjId 为基地 id 的活动。 */
	public static class ServiceBase {
		public int id, orgId, delStatus;
		public String name, logo, address, province, city, district, phone, linkman, demo, createTime;
	}

	/** 服务基地的实名求助岗位（seed.json）。 */
	public static class BaseJob {
		public int id, baseAddressId, delStatus;
		public String name, needs, scope, clause, linkman, phone, demo, createTime;
	}

	/** 主管单位授权书（manager-author-list）。 */
	public static class Authorization {
		public int id, delStatus;
		public String name, img, url, demo, createTime;
	}

	/** 爱公益：企业的公益足迹（company-foot-list）。 */
	public static class CompanyFoot {
		public int id, money, times;
		public String title, content, logo, url, createTime;
		public Company company;
	}

	public static class Company {
		public int id, delStatus, money, projects, times, type;
		public String name, logo, address, city, province, createTime, demo, linkman, phone, webSite;
	}

	/** 打印过的公益时间证书（member-certificate-history）：code 为证书上的时长（分钟）。 */
	public static class Certificate {
		public int id;
		public String memberId, code, sn, url, createTime;
	}

	// ---------------- 4.4 参考数据 ----------------

	public static class School {
		public int id;
		public String name, code, province, city, district, address, emailSuffix;
		public List<Faculty> yuanXiSet = new ArrayList<Faculty>();
	}

	public static class Faculty {
		public int id;
		public String name;
	}

	/** 提供下载的 App 版本（search-android-version.action）。 */
	public static class AppVersion {
		public int versionCode;
		public String versionName, desc;
	}

	/** 一个网页（wap/*.html）。 */
	public static class Page {
		public String title, body;
	}
}
