// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import server.Model.*;

/** 启动要用的：版本、节日、字典、地区、七牛上传、文件和网页。 */
public class StartApi {

	static void routes() {
		Server.route("services/search-android-version.action", StartApi::version);
		Server.route("services/festival-list.action", StartApi::festivals);
		Server.route("services/skill.action", StartApi::skill);
		Server.route("services/area.action", StartApi::area);
		Server.route("services/qiniu.action", StartApi::qiniuToken);
		Server.route("", StartApi::upload);
	}

	static Db db() {
		return Server.db;
	}

	/** 提供下载的版本 {"versionCode","versionName","desc"}（GET 和 POST 都行）。 */
	static Object version(Req r) {
		AppVersion v = db().appVersion;
		return J.ok("版本" + v.versionName, "versionCode", v.versionCode, "versionName", v.versionName, "desc", v.desc);
	}

	/** 今天在该城市（或全国）有效的节日；没有则 code 0。 */
	static Object festivals(Req r) {
		Db.Area area = db().area(r);
		LocalDate today = db().now().toLocalDate();
		List<Festival> list = Db.where(db().festivals, f -> area.under(f.city)
				&& !today.isBefore(LocalDate.parse(f.startDay)) && !today.isAfter(LocalDate.parse(f.endDay)));
		if (list.isEmpty()) return J.fail("无");
		return J.ok("", "festivals", J.list(list, f -> J.obj("id", f.id, "img", f.img, "url", f.url, "demo", f.demo, "status", f.status)));
	}

	/** 各字典和省市区树（p/c/n/a/s）。 */
	static Object skill(Req r) {
		JSONObject out = J.ok("");
		out.putAll(db().dicts);
		JSONArray cityList = new JSONArray();
		for (Object po : db().areas) {
			JSONObject p = (JSONObject) po;
			JSONArray cs = new JSONArray();
			for (Object co : p.getJSONArray("c")) {
				JSONObject c = (JSONObject) co;
				cs.add(J.obj("n", c.getString("n"), "a", J.list(c.getJSONArray("a"), d -> J.obj("s", d))));
			}
			cityList.add(J.obj("p", p.getString("p"), "c", cs));
		}
		out.put("cityList", cityList);
		return out;
	}

	/** provinces，area{省:{citys:[市],市:[区]}}，school{省:{citys:[市],市:[学校名]}}。 */
	static Object area(Req r) {
		JSONArray provinces = new JSONArray();
		JSONObject area = new JSONObject(true), school = new JSONObject(true);
		for (Object po : db().areas) {
			JSONObject p = (JSONObject) po;
			String pn = p.getString("p");
			JSONArray citys = new JSONArray();
			JSONObject a = J.obj("citys", citys), s = J.obj("citys", citys);
			for (Object co : p.getJSONArray("c")) {
				JSONObject c = (JSONObject) co;
				String cn = c.getString("n");
				citys.add(cn);
				a.put(cn, c.getJSONArray("a"));
				s.put(cn, J.list(Db.where(db().schools, sc -> pn.equals(sc.province) && cn.equals(sc.city)), sc -> sc.name));
			}
			provinces.add(pn);
			area.put(pn, a);
			school.put(pn, s);
		}
		return J.ok("", "provinces", provinces, "area", area, "school", school);
	}

	/** 七牛上传凭证（GET），{"token":…}。 */
	static Object qiniuToken(Req r) {
		// The token is only a random string that the stub remembers in db().uploadTokens, unlike a
		// real Qiniu upload token, which carries an encoded upload policy and a signature.
		String token = "stub:" + UUID.randomUUID();
		db().uploadTokens.add(token);
		return J.obj("token", token);
	}

	/**
	 * 七牛表单上传：POST multipart 到 upload.qiniu-storage.example 的 "/"，字段 token、key（可省）、file。
	 * 存下字节，回答 {"hash":七牛 etag,"key":key 或 hash}；之后 GET 任一主机的 /key（如
	 * http://img.volunteer-app.example/key）取回。凭证不是 qiniu.action 发出的则 401。
	 */
	static Object upload(Req r) throws Exception {
		if (!"POST".equals(r.method)) return null;
		Req.Part file = r.files.get("file");
		// The only check on the token is whether it is in the remembered set; Qiniu also enforces
		// the policy's deadline and scope, which the stub does not check.
		if (!db().uploadTokens.contains(r.str("token")) || file == null) {
			return new Server.Raw(401, "application/json; charset=utf-8",
					J.obj("error", file == null ? "file is missing" : "bad token").toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		String hash = etag(file.bytes);
		String key = r.str("key", hash);
		db().files.put(key, file.bytes);
		return J.obj("hash", hash, "key", key);
	}

	/** 七牛 etag：4MB 一块，一块时 0x16+sha1，多块时 0x96+sha1(各块 sha1)，URL 安全 base64。 */
	static String etag(byte[] data) throws Exception {
		int block = 4 << 20;
		ByteArrayOutputStream sums = new ByteArrayOutputStream();
		int off = 0;
		do {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(data, off, Math.min(block, data.length - off));
			sums.write(sha1.digest());
			off += block;
		} while (off < data.length);
		byte[] s = sums.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (s.length == 20) {
			out.write(0x16);
			out.write(s);
		} else {
			out.write(0x96);
			out.write(MessageDigest.getInstance("SHA-1").digest(s));
		}
		return Base64.getUrlEncoder().encodeToString(out.toByteArray());
	}

	/** 没有路由的路径：存下的文件（忽略查询串，如 ?imageView2/…）或 seed 里的网页；都没有则 404。 */
	static Object file(Req r) {
		byte[] bytes = db().files.get(r.path);
		if (bytes != null) return new Server.Raw(200, type(r.path, bytes), bytes);
		Page p = db().pages.get(r.path);
		if (p != null) {
			return Server.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.title
					+ "</title></head><body><h1>" + p.title + "</h1>" + p.body + "</body></html>");
		}
		return null;
	}

	private static String type(String path, byte[] b) {
		if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I') return "image/gif";
		return "application/octet-stream";
	}
}
