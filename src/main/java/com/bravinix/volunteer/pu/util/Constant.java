package com.bravinix.volunteer.pu.util;

/**
 * Holds only static constants: endpoint addresses, page addresses and string keys. All but one are
 * compile-time constants, which are copied into whatever class reads them.
 */
public class Constant {
	/**
	 * Branches on this flag are decided when the reading class is compiled. Changing it has no
	 * effect on classes that are not rebuilt.
	 */
	public final static boolean DEBUG = true;
	/**
	 * Holds twenty-six one-letter strings, "A" to "Z" in order, so index i holds the letter at
	 * position i+1: index 0 is "A" and index 25 is "Z". Only the array reference is final. Its
	 * elements can still be written, and any write is seen by every reader.
	 */
	public final static String[] SideBars = new String[] { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * This address is spelled out in full rather than built from BasePathNative, so changing the
	 * base leaves it as it is. The same holds for APK, VOLUNTEER_DOWNURL and VOLUNTEER_MANAGER.
	 */
	public final static String KEY_PU_TO_NATIVE = "https://www.app-host.example/services/reg.action";

	public final static String SHARED_MYMEMBER = "mymember";

	/**
	 * Every endpoint below is this base plus a path with no leading slash, so the base must keep
	 * its trailing slash. Appending "services/area.action" gives the base followed directly by
	 * that path. The sums are constant expressions, so the compiler folds them and reading classes
	 * hold the full text; a new base reaches them only after they are recompiled.
	 */
	public static final String BasePathNative = "https://www.app-host.example/";

	/**
	 * Some paths sit under "services/v1/" and some directly under "services/". The segment is part
	 * of each address and differs between otherwise similar names: MOBILE_REG has it and
	 * MOBILE_REG_NEW does not.
	 */
	public static final String INDEX = BasePathNative + "services/v1/index.action";

	public static final String MOBILE_LOGIN = BasePathNative
			+ "services/mobile-login.action";

	public static final String SCAN = BasePathNative + "services/v1/scan.action";

	public static final String ACTIVITY_DETAIL = BasePathNative
			+ "services/activity-detail2.action";

	public static final String SET_RECODE = BasePathNative
			+ "services/set-sign-user.action";

	public static final String MEMBER_ORG_LIST = BasePathNative
			+ "services/member-org-list.action";

	public static final String MEMBER_ACTIVITY_LIST = BasePathNative
			+ "services/member-activity-list.action";

	public static final String MEMBER_ATTEND_ACTIVITY_LIST = BasePathNative
			+ "services/member-attend-activity-list.action";

	public static final String MEMBER_CERTIFICATE_HISTORY = BasePathNative
			+ "services/member-certificate-history.action";

	public static final String MY_ORG_PROJECTS = BasePathNative
			+ "services/my-org-projects.action";

	public static final String ORG_PROJECTS = BasePathNative
			+ "services/org-projects.action";

	public static final String MY_ACTIVITY_RECORD = BasePathNative + "services/v1/volunteer-record.action";

	public static final String SMALL_REQUIRE_LIST = BasePathNative
			+ "services/v1/small-require-list.action";

	public static final String SAVE_ACTIVITY_TAGS = BasePathNative
			+ "services/save-activity-tag.action";

	public static final String PUB_ACTIVITY = BasePathNative
			+ "services/v1/pub-activity.action";

	public static final String MOBILE_REG_NEW = BasePathNative
			+ "services/mobile-reg-new.action";

	public static final String REG_VOLUNTEER = BasePathNative
			+ "services/v1/reg-volunteer.action";

	public static final String MY_ONE_ORG = BasePathNative
			+ "services/v1/my-one-org.action";

	public static final String CREATE_ORG = BasePathNative
			+ "services/v1/create-org.action";

	public static final String CREATE_ORG_NEW = BasePathNative
			+ "services/v1/create-org-new.action";
	
	public static final String ORG_LIST = BasePathNative
			+ "services/org-list.action";

	public static final String ORG_LIST_LNGLAT = BasePathNative
			+ "services/v1/org-list-lnglat.action";
	
	public static final String MY_ACTIVITY_SCENE = BasePathNative
			+ "services/my-activity-scene.action";
	
	public static final String MY_UP_READ_ACTIVITY_SCENE_COMMENT = BasePathNative
			+ "services/my-un-read-activity-scene-comment.action";

	public static final String ALL_ACTIVITY = BasePathNative
			+ "services/all-activity.action";

	public static final String CITY_ALL_ACTIVITY = BasePathNative
			+ "services/city-all-activity.action";

	public static final String CITY_ALL_ACTIVITY_BY_STATUS = BasePathNative
			+ "services/city-all-activity-by-status.action";

	public static final String ALL_MONTH_VOLUNTEER_STARS = BasePathNative
			+ "services/all-month-volunteer-stars.action";

	public static final String ALL_VOLUNTEER_STARS = BasePathNative
			+ "services/all-volunteer-stars.action";

	public static final String CITY_MONTH_VOLUNTEER_STARS = BasePathNative
			+ "services/city-month-volunteer-stars.action";

	public static final String CITY_VOLUNTEER_STARS = BasePathNative
			+ "services/city-volunteer-stars.action";

	public static final String FILTE_SALE_PROJECT_BY_MONEY = BasePathNative
			+ "services/filte-sale-project-by-money.action";

	public static final String SEARCH_ACTIVITY_SERVICE_OBJ = BasePathNative
			+ "services/search-activity-service-obj.action";
	
	public static final String ACTIVITY_TEMPLATE_LIST = BasePathNative
			+ "services/v1/activity-template-list.action";
	
	/** 客户端图片上传服务 */
	public final static String UPLOAD_IMAGE_SERVLET = BasePathNative
			+ "services/UploadImageServlet";

	public final static String BUNDMOBILE = BasePathNative
			+ "services/bund-mobile.action";

	/**
	 * These three prefixes end in a colon and contain no other colon, so a value appended to one
	 * can be split off again at the first colon. For example, ACTIVITY + "42" gives "activity:42".
	 */
	public final static String ACTIVITY = "activity:";
	public final static String GROUP = "group:";
	public final static String VOLUNTEER = "volunteer:";
	/**
	 * Each value here is the same text as its constant name. NOTIFICATION_URI is also the leading
	 * part of NOTIFICATION_URI_WEBSITE, so only an exact comparison tells the two apart.
	 */
	public final static String NOTIFICATION_URI = "NOTIFICATION_URI";
	public final static String NOTIFICATION_URI_WEBSITE = "NOTIFICATION_URI_WEBSITE";
	public final static String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	public final static String PRIVACY_SET_TYPE = "privacySetType";

	public static final String FESTIVAL_LIST = BasePathNative
			+ "services/festival-list.action";

	public static final String MONEY_DESC = BasePathNative
			+ "wap/money-desc.html";

	public static final String PRINT_DESC = BasePathNative
			+ "wap/print-desc.html";

	public static final String BASE_ADDRESS_DETAIL = BasePathNative
			+ "services/base-address-detail.action";

	public static final String SAVE_COLLECT_SERVICE_OBJ = BasePathNative
			+ "services/save-collect-service-obj.action";

	public static final String VOLUNTEER_COLLECT_DETAIL = BasePathNative
			+ "services/volunteer-collect-detail.action";

	public static final String PRINT_CERTIFICATE = BasePathNative
			+ "services/print-certificate.action";

	public static final String EXCHANGE = BasePathNative
			+ "services/exchange.action";

	public static final String ACTIVITY_SIGN_LIST = BasePathNative
			+ "services/activity-sign-list.action";

	public static final String ACTIVITY_RECORDER_LIST = BasePathNative
			+ "services/activity-recorder-list.action";

	public static final String BATCH_SAVE_MEMBER_ACTIVITY = BasePathNative
			+ "services/batch-save-member-activity.action";

	public static final String SAVE_PRIVACY_SETTING = BasePathNative
			+ "services/save-privacy-setting.action";

	public static final String SALE_ACTIVITY_DETAIL = BasePathNative
			+ "services/sale-activity-detail.action";

	public final static String SERVER_TYPE = BasePathNative
			+ "services/server-type.action";

	public final static String SERVER_OBJ = BasePathNative
			+ "services/server-obj-type.action";

	public final static String DONATE_TIME = BasePathNative
			+ "services/donate-time.action";

	public final static String EXIT_ORG = BasePathNative
			+ "services/exit-org.action";

	public final static String ACTIVITY_TAGS = BasePathNative
			+ "services/activity-tags.action";

	public final static String ACTIVITY_TYPE = BasePathNative
			+ "services/activity-types.action";

	public final static String SCENE_COMMENT = BasePathNative
			+ "services/scene-comment.action";

	public final static String ACTIVITY_SCENE = BasePathNative
			+ "services/activity-scene.action";

	public static final String MOBILE_REG = BasePathNative
			+ "services/v1/mobile-reg.action";

	public static final String CHECK_PUB_ACTIVITY_AUTHOR = BasePathNative
			+ "services/check-pub-activity-author.action";

	public static final String MEMBER_PUB_ACTIVITY_LIST = BasePathNative
			+ "services/member-pub-activity-list.action";

	public static final String WAIT_SIGN_ACTIVITY_LIST = BasePathNative
			+ "services/wait-sign-activity-list.action";

	public static final String DEL_ACTIVITY = BasePathNative
			+ "services/del-activity.action";

	public static final String ACCUSE_ACTIVITY = BasePathNative
			+ "services/accuse-activity.action";

	public static final String SCENE_DETAIL = BasePathNative
			+ "services/scene-detail.action";

	public static final String SCENE_AGREEN = BasePathNative
			+ "services/scene-agreen.action";

	public static final String MEMBER_INFO = BasePathNative
			+ "services/member-info.action";

	public static final String OTHER_MEMBER_INFO = BasePathNative
			+ "services/other-member-info.action";

	public static final String MEMBER_SIGN_LIST = BasePathNative
			+ "services/member-sign-list.action";

	public static final String ORG_DETAIL = BasePathNative
			+ "services/org-detail.action";

	public static final String ORG_COMMENT_LIST = BasePathNative
			+ "services/org-comment-list.action";

	public static final String ORG_ACTIVITY_LIST = BasePathNative
			+ "services/org-activity-list.action";

	public static final String ALL_ORG_ACTIVITY_LIST = BasePathNative
			+ "services/all-org-activity-list.action";

	public static final String MY_ORDER_LIST = BasePathNative
			+ "services/my-order-list.action";

	public static final String CHECK_MEMBER_ACTIVITY = BasePathNative
			+ "services/check-member-activity.action";

	public static final String CHECK_MEMBER_ORG = BasePathNative
			+ "services/check-member-org.action";

	public static final String MEMBER_COMMENT_LIST = BasePathNative
			+ "services/member-comment-list.action";

	public static final String CHECK_MEMBER_SIGN = BasePathNative
			+ "services/check-member-sign.action";

	public static final String SAVE_MEMBER_ACTIVITY = BasePathNative
			+ "services/save-member-activity.action";

	public static final String UPDATE_MEMBER_ACTIVITY = BasePathNative
			+ "services/update-member-activity.action";

	public static final String DEL_MEMBER_ACTIVITY = BasePathNative
			+ "services/del-member-activity.action";

	public static final String UPDATE_MEMBER_ORG_COMMENT = BasePathNative
			+ "services/update-member-org-comment.action";

	public static final String INTEGRAL_LIST = BasePathNative
			+ "services/integral-list.action";

	public static final String MESSAGE_LIST = BasePathNative
			+ "services/message-list.action";

	public static final String MESSAGE_DEL = BasePathNative
			+ "services/message-del.action";

	public static final String MESSAGE_READ = BasePathNative
			+ "services/message-read.action";

	public static final String SCHOOL = BasePathNative
			+ "services/school.action";

	public static final String AREA = BasePathNative + "services/area.action";

	public static final String SKILL = BasePathNative + "services/skill.action";

	public static final String SEARCH_ACTIVITY = BasePathNative
			+ "services/search-activity.action";

	public static final String HOT_CITY_LIST = BasePathNative
			+ "services/hot-city-list.action";

	public static final String FILTE_SALE_PROJECT_BY_TYPE = BasePathNative
			+ "services/filte-sale-project-by-type.action";

	public static final String FILTE_SALE_PROJECT_BY_ACTIVITY = BasePathNative
			+ "services/filte-sale-project-by-activity.action";

	public static final String COMPANY_FOOT_LIST = BasePathNative
			+ "services/company-foot-list.action";

	public static final String CITY_BASE_ADDRESS_LIST = BasePathNative
			+ "services/city-base-address-list.action";

	public static final String WELFARE_LIST = BasePathNative
			+ "services/welfare-list.action";

	public static final String SALE_PROJECT_DETAIL = BasePathNative
			+ "services/sale-project-detail.action";

	public static final String MORE_SALE_PROJECT_ACTIVITY = BasePathNative
			+ "services/more-sale-project-activity.action";

	public static final String MORE_BASE_ADDRESS_ACTIVITY = BasePathNative
			+ "services/more-base-address-activity.action";

	public static final String MORE_SALE_PROJECT = BasePathNative
			+ "services/more-sale-project.action";

	public static final String MORE_MEMBER_STARS = BasePathNative
			+ "services/more-member-stars.action";

	public static final String MORE_ORG_STARS = BasePathNative
			+ "services/more-org-stars.action";

	public static final String MY_SIGN_RECORD = BasePathNative
			+ "services/v1/my-sign-record.action";

	public static final String QINIU = BasePathNative + "services/qiniu.action";

	public static final String UPLOAD_IMAGE = BasePathNative
			+ "services/upload-image.action";

	public static final String PUB_ACTIVITY_SCENE = BasePathNative
			+ "services/pub-activity-scene.action";

	/**
	 * Like UPLOAD_IMAGE_SERVLET, this ends in a servlet name with no ".action" suffix. It is a
	 * separate address from PUB_ACTIVITY_SCENE.
	 */
	public static final String PUBACTIVITY_SCENE_SERVLET = BasePathNative
			+ "services/PubActivitySceneServlet";

	public static final String DEL_ACTIVITY_SCENE = BasePathNative
			+ "services/del-activity-scene.action";

	public static final String FIND = BasePathNative + "services/find.action";

	public static final String ORG_MEMBER_LIST = BasePathNative
			+ "services/org-member-list.action";

	public static final String ORG_MEMBER_SEARCH = BasePathNative
			+ "services/org-member-search.action";

	public static final String SAVE_ORG_MEMBER_DEMO = BasePathNative
			+ "services/save-org-member-demo.action";

	public static final String SEARCH_ORG = BasePathNative
			+ "services/search-org.action";

	public static final String VERIFIER_ORG_MEMBER_APPLY = BasePathNative
			+ "services/verifier-org-member-apply.action";

	public static final String VERIFIER_ACTIVITY_APPLY = BasePathNative
			+ "services/verifier-activity-apply.action";

	public static final String EXPEL_ORG_MEMBER = BasePathNative
			+ "services/expel-org-member.action";

	public static final String SET_ORG_ADMIN = BasePathNative
			+ "services/set-org-admin.action";

	public static final String MANAGER_AUTHOR_LIST = BasePathNative
			+ "services/manager-author-list.action";

	public static final String MEMBER_ORG_ADMIN_LIST = BasePathNative
			+ "services/v1/member-org-admin-list.action";

	public static final String ADD_ORG_MEMBER = BasePathNative
			+ "services/add-org-member.action";

	public static final String FLASH = BasePathNative + "services/flash.action";

	public static final String MY_OUT_MONEY = BasePathNative
			+ "services/my-out-money.action";

	public static final String MY_IN_MONEY = BasePathNative
			+ "services/my-in-money.action";

	public static final String ACTIVITY_ADDRESS_DEL = BasePathNative
			+ "services/v1/activity-address-del.action";

	public static final String ACTIVITY_ADDRESS_SAVE = BasePathNative
			+ "services/v1/activity-address-save.action";

	public static final String ACTIVITY_ADDRESS_LIST = BasePathNative
			+ "services/v1/activity-address-list.action";

	public static final String ACT_LINKMAN_DEL = BasePathNative
			+ "services/v1/act-linkman-del.action";

	public static final String ACT_LINKMAN_SAVE = BasePathNative
			+ "services/v1/act-linkman-save.action";

	public static final String ACT_LINKMAN_LIST = BasePathNative
			+ "services/v1/act-linkman-list.action";

	public static final String CANCEL_ACTIVITY_APPLY = BasePathNative
			+ "services/cancel-activity-apply.action";

	public static final String MY_RECENT_ACTS = BasePathNative
			+ "services/my-recent-acts.action";

	public static final String MY_MONEY_PACKAGE = BasePathNative
			+ "services/my-money-package.action";

	public static final String ORG_MEMBER_APPLYS = BasePathNative
			+ "services/org-member-applys.action";

	/**
	 * This uses plain http on a different host from BasePathNative. NEW_HELP and ABOUT_ME follow
	 * the same pattern, and QNZS uses yet another host.
	 */
	public static final String STAR = "http://wap.app-host.example/level.html";

	public static final String UPDATE_ORG_MEMBER_COMMENT = BasePathNative
			+ "services/update-org-member-comment.action";

	public static final String WAITE_COMMENT_MEMBER_LIST = BasePathNative
			+ "services/waite-comment-member-list.action";

	public static final String NEW_HELP = "http://wap.app-host.example/faq.html";

	public static final String PUB_SMALL_REQUIRE = BasePathNative
			+ "services/v1/pub-small-require.action";

	public static final String SENDMOBILECODE = BasePathNative
			+ "services/send-mobile-code.action";

	public static final String VERIFIERMOBILECODE = BasePathNative
			+ "services/verifier-mobile-code.action";

	public static final String FINDPASSWORD = BasePathNative
			+ "services/find-password.action";

	/**
	 * This has the same path as UPDATE_PASSWORD; keep the two equal if either changes.
	 */
	public static final String UPDATEPASSWORD = BasePathNative
			+ "services/update-password.action";

	public static final String WAITVERIFIERCOUNT = "waitVerifierCount";

	public static final String CHECKMOBILE = BasePathNative
			+ "services/check-mobile.action";

	public static final String CHECK_MOBILE_ACCOUNT = BasePathNative
			+ "services/check-mobile-account.action";

	public static final String SINA_LOGIN = BasePathNative
			+ "services/sina-login.action";

	public static final String TENCENT_LOGIN = BasePathNative
			+ "services/tencent-connect-login.action";

	public static final String APPLE_REG = BasePathNative
			+ "services/apple-reg.action";

	public static final String INSURANCE = BasePathNative
			+ "wap/volunteer/insurance.action";
	public static final String ACTIVITY_APPLY = BasePathNative
			+ "services/activity-apply.action";

	public static final String CHECK_VERSION = BasePathNative
			+ "services/search-android-version.action";

	public static final String NEW_COUNT = BasePathNative
			+ "services/new-count.action";

	public static final String ACCOUNT_DEL = BasePathNative
			+ "services/v1/account-del.action";

	public static final String ACTIVITY_APPLY_LIST = BasePathNative
			+ "services/activity-apply-list.action";

	public static final String ACTIVITY_APPLY_OK_LIST = BasePathNative
			+ "services/activity-apply-ok-list.action";

	public static final String ACTIVITY_APPLY_WAIT_LIST = BasePathNative
			+ "services/activity-apply-wait-list.action";

	public static final String MIANZE = BasePathNative + "wap/mianze.html";

	public static final String UPDATE_PASSWORD = BasePathNative
			+ "services/update-password.action";

	public static final String UPDATE_MEMBER_INFO = BasePathNative
			+ "services/v1/update-member-info.action";
	
	public static final String UPDATE_BUND_MOBILE = BasePathNative
			+ "services/v1/update-bund-mobile.action";

	public static final String QNZS = "http://sns.qnzs.youth.cn/";

	public static final String ZHTJ = BasePathNative + "team/index.action";

	public static final String LOGIN_FROM_APP = BasePathNative
			+ "wap/login-from-app.action";
	// Key
	public static final String KEY_ACCOUNT_ORGIDFORADMIN = "orgIdForAdmin";

	/**
	 * Every key string from here down is distinct, but similar names do not mean similar keys.
	 * KEY_ACCONT_USERQR is "accont_userQR" while KEY_ACCOUNT_USERQR is "pu_userQR", and
	 * KEY_ACCONT_USERTYPE is "userType" while KEY_ACCOUNT_USERTYPE is "pu_userType".
	 */
	public static final String MESSAGECOUNT = "messageCount";

	public static final String KEY_ACCONT_HEADURL = "accont_headUrl";

	public static final String KEY_ACCONT_USERQR = "accont_userQR";

	/**
	 * Unlike its neighbours with the same KEY_ACCONT_ prefix, this key has no "accont_" part, and
	 * neither do KEY_ACCONT_VOLUNTEER_TIME and KEY_ACCONT_USERTYPE.
	 */
	public static final String KEY_ACCONT_PLATFORM = "platForm";

	public static final String KEY_ACCONT_VOLUNTEER_TIME = "volunteerTime";

	public static final String KEY_ACCONT_USERTYPE = "userType";

	public static final String KEY_ACCOUNT_NICKNAME = "accont_nickname";

	/**
	 * There are three separate identifier keys: "pu_id" here, KEY_ACCOUNT_PUID as "pu_puID" and
	 * KEY_ACCOUNT_MEMBERID as "memberID". Each names a different entry.
	 */
	public static final String KEY_ACCOUNT_ID = "pu_id";

	/**
	 * This is distinct from KEY_ACCOUNT_PHONENUMBER, which uses "phone_number".
	 */
	public static final String KEY_ACCOUNT_MOBILE = "pu_mobile";

	public static final String KEY_ACCOUNT_PASSWORD = "pu_password";

	public static final String KEY_ACCOUNT_PHONENUMBER = "phone_number";

	public static final String KEY_ACCOUNT_PUID = "pu_puID";

	public static final String KEY_ACCOUNT_SECRET = "pu_secret";

	public static final String KEY_ACCOUNT_SKILL = "pu_skill";

	/**
	 * This is a bare "status" with no "pu_" prefix, so it shares its text with no other account
	 * key here.
	 */
	public static final String KEY_ACCOUNT_STATUS = "status";

	public static final String KEY_ACCOUNT_TOKEN = "pu_token";

	public static final String KEY_ACCOUNT_HOBBY = "pu_hobby";

	public static final String KEY_ACCOUNT_CARDNO = "pu_cardNo";

	public static final String KEY_ACCOUNT_JOB = "pu_job";

	public static final String KEY_ACCOUNT_CITY = "pu_city";

	public static final String KEY_ACCOUNT_BIRTHDAY = "pu_birthday";

	public static final String KEY_ACCOUNT_DISTRICT = "pu_district";

	public static final String KEY_ACCOUNT_EDUCATION = "pu_education";

	public static final String KEY_ACCOUNT_EMAIL = "pu_email";

	public static final String KEY_ACCOUNT_INTEGRAL = "pu_integral";

	public static final String KEY_ACCOUNT_MEMBERID = "memberID";

	public static final String KEY_ACCOUNT_ORGANIZATION = "pu_organization";

	public static final String KEY_ACCOUNT_PROVINCE = "pu_province";

	public static final String KEY_ACCOUNT_REALNAME = "pu_realName";

	public static final String KEY_ACCOUNT_REGDATE = "pu_regDate";

	public static final String KEY_ACCOUNT_SCHOOL = "pu_school";

	public static final String KEY_ACCOUNT_SEX = "pu_sex";

	public static final String KEY_ACCOUNT_USERQR = "pu_userQR";

	public static final String KEY_ACCOUNT_USERTYPE = "pu_userType";

	/**
	 * These are not the same keys as KEY_ACCOUNT_PROVINCE and KEY_ACCOUNT_CITY, which carry the
	 * "pu_" prefix.
	 */
	public static final String CURRENTPROVINCE = "currentProvince";
	public static final String CURRENTCITY = "currentCity";

	/**
	 * The stored key text is "nativeMemberVoStr", not the constant's name.
	 */
	public final static String MEMBERINFO = "nativeMemberVoStr";

	public static final String APK = "https://www.app-host.example/apk/pu_volunteer.apk";

	public static final String ABOUT_ME = "http://wap.app-host.example/about.html";

	/**
	 * This is identical to APK; keep the two strings in step.
	 */
	public final static String VOLUNTEER_DOWNURL = "https://www.app-host.example/apk/pu_volunteer.apk";

	public final static String VOLUNTEER_MANAGER = "https://www.app-host.example/apk/manager.apk";
	
	/**
	 * This is the only field here that is not final. It is read at run time rather than copied in,
	 * and any code can reassign it, so readers see whatever value was last stored.
	 */
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
