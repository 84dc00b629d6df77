// Part of the backend's small working replacement (stubs/server), not the real server.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/** 回答的写法：信封 result{code,desc}、分页 page{totalPage,numberPerPage}、模型转 JSON。 */
public class J {

	/** 有序的 JSON 对象，参数依次为键、值、键、值…（值为 null 的键不写）。 */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	public static JSONObject result(int code, String desc) {
		return obj("result", obj("code", code, "desc", desc));
	}

	/** {"result":{"code":1,"desc":desc}}，再跟上 kv 给的载荷。 */
	public static JSONObject ok(String desc, Object... kv) {
		JSONObject o = result(1, desc);
		o.putAll(obj(kv));
		return o;
	}

	public static JSONObject fail(String desc) {
		return result(0, desc);
	}

	/** 对象的公有字段（非 static、非 transient、值非 null）按字段名写成 JSON。 */
	public static JSONObject bean(Object o) {
		JSONObject j = new JSONObject(true);
		for (Field f : o.getClass().getFields()) {
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
			try {
				Object v = f.get(o);
				if (v != null) j.put(f.getName(), v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return j;
	}

	public static <T> JSONArray list(Collection<T> items, Function<T, ?> f) {
		JSONArray a = new JSONArray();
		for (T t : items) a.add(f.apply(t));
		return a;
	}

	/**
	 * 分页：按请求的 pageNumber（从 1 起，缺省 1）取出一页放到 out[key]，并写
	 * "page":{"totalPage","numberPerPage"}；超出末页给空表。
	 */
	public static <T> JSONObject page(JSONObject out, String key, List<T> all, Req r, int perPage, Function<T, ?> f) {
		int pageNumber = Math.max(1, r.integer("pageNumber", 1));
		int from = Math.min(all.size(), (pageNumber - 1) * perPage);
		out.put(key, list(all.subList(from, Math.min(all.size(), from + perPage)), f));
		int totalPage = Math.max(1, (all.size() + perPage - 1) / perPage);
		out.put("page", obj("totalPage", totalPage, "numberPerPage", perPage, "pageNumber", pageNumber, "totalCount", all.size()));
		return out;
	}
}
