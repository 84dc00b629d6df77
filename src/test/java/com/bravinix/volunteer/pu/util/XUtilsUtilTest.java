/*
 * Checks the XUtilsUtil JSON parsers against literal server replies: the result envelope, one
 * activity row with absent keys, the paged activity list map, and the address and small-require
 * lists. Each test passes text or a JSONObject and reads back the returned objects or HashMap
 * entries. Renaming a map key or changing a default value breaks these asserts. The tests share no
 * state.
 */
package com.bravinix.volunteer.pu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.bravinix.volunteer.pu.domain.ActivityAddressVO;
import com.bravinix.volunteer.pu.domain.ActivityVO;
import com.bravinix.volunteer.pu.domain.ResultVO;
import com.bravinix.volunteer.pu.domain.WeiVolVO;

/**
 * 解析器测试：响应信封、可选字段缺省、分页列表、fastjson 按属性名绑定。
 * android-all 的 org.json 是真实实现，无需 Robolectric。
 */
public class XUtilsUtilTest {

	@Test
	public void getResultReadsEnvelopeAndGivesNullWhenARequiredKeyIsMissing() throws Exception {
		// The JSONObject overload reads code and desc straight from the object it is given, not
		// from a nested result key.
		ResultVO ok = XUtilsUtil.getResult(new JSONObject("{\"code\":1,\"desc\":\"操作成功\"}"));
		assertEquals(1, ok.getCode());
		assertEquals("操作成功", ok.getDesc());

		// A missing desc, a missing code, or a code that is not a number each make getResult
		// return null rather than a partly filled ResultVO.
		assertNull(XUtilsUtil.getResult(new JSONObject("{\"code\":1}")));
		assertNull(XUtilsUtil.getResult(new JSONObject("{\"desc\":\"x\"}")));
		assertNull(XUtilsUtil.getResult(new JSONObject("{\"code\":\"abc\",\"desc\":\"x\"}")));

		// The String overload reads the nested result object and ignores list. Text without
		// result, or text that is not JSON, gives null rather than an exception.
		ResultVO fromText = XUtilsUtil.getResult("{\"result\":{\"code\":0,\"desc\":\"失败\"},\"list\":[]}");
		assertEquals(0, fromText.getCode());
		assertEquals("失败", fromText.getDesc());
		assertNull(XUtilsUtil.getResult("{\"list\":[]}"));
		assertNull(XUtilsUtil.getResult("not json"));
	}

	@Test
	public void getActivityKeepsDefaultsForAbsentOptionalKeys() throws Exception {
		// endHour, shareUrl, lng and the count fields are absent here and city is JSON null, so
		// the asserts below show what the VO holds when a key is missing.
		ActivityVO vo = XUtilsUtil.getActivity(new JSONObject(
				"{\"id\":7,\"name\":\"敬老院探访\",\"startDay\":\"2016-05-01\",\"endDay\":\"2016-05-02\","
						+ "\"startHour\":\"09\",\"type\":1,\"lat\":30.5,\"signCount\":4,\"city\":null}"));
		assertEquals(7, vo.getId());
		assertEquals("敬老院探访", vo.getName());
		assertEquals("2016-05-01", vo.getStartDay());
		assertEquals("2016-05-02", vo.getEndDay());
		assertEquals("09", vo.getStartHour());
		assertEquals(1, vo.getType());
		assertEquals(30.5, vo.getLat(), 0);
		assertEquals(4, vo.getSignCount());

		// 缺省或为 JSON null 的键：字符串为 null，数值为 0
		assertNull(vo.getCity());
		assertNull(vo.getEndHour());
		assertNull(vo.getShareUrl());
		assertEquals(0, vo.getCanSingAllTimes());
		assertEquals(0, vo.getNeeds());
		assertEquals(0, vo.getScenes());
		assertEquals(0.0, vo.getLng(), 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void getActivityListReadsPageAndList() {
		// The returned map uses the keys result, totalPage, lists and member. totalPage is stored
		// boxed, so assertEquals compares it with 3 as an Integer.
		HashMap<Object, Object> map = XUtilsUtil.getActivityList(
				"{\"result\":{\"code\":1,\"desc\":\"ok\"},\"page\":{\"totalPage\":3,\"numberPerPage\":10},"
						+ "\"list\":[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]}");
		assertEquals(1, ((ResultVO) map.get("result")).getCode());
		assertEquals(3, map.get("totalPage"));
		LinkedList<ActivityVO> lists = (LinkedList<ActivityVO>) map.get("lists");
		assertEquals(2, lists.size());
		assertEquals(2, lists.get(1).getId());
		assertEquals("b", lists.get(1).getName());
		// member is put into the map with a null value even though the reply carries no member
		// data.
		assertTrue(map.containsKey("member"));
		assertNull(map.get("member"));

		// page 无 totalPage 时为 0，list 缺省时为空列表
		map = XUtilsUtil.getActivityList("{\"result\":{\"code\":1,\"desc\":\"ok\"},\"page\":{}}");
		assertEquals(0, map.get("totalPage"));
		assertTrue(((List<ActivityVO>) map.get("lists")).isEmpty());

		// 无 page 时只有 result
		map = XUtilsUtil.getActivityList("{\"result\":{\"code\":0,\"desc\":\"none\"}}");
		assertEquals(0, ((ResultVO) map.get("result")).getCode());
		// Without page, totalPage and lists are left out of the map altogether rather than set to
		// 0 or an empty list.
		assertFalse(map.containsKey("totalPage"));
		assertFalse(map.containsKey("lists"));

		// A reply without result gives null for the whole map, even when page is present.
		assertNull(XUtilsUtil.getActivityList("{\"page\":{\"totalPage\":1}}"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void fastjsonParsersBindRowsByJsonKey() {
		// Unlike getActivityList, this parser keeps its rows under the map key list rather than
		// lists.
		HashMap<Object, Object> map = XUtilsUtil.getActivityAddress(
				"{\"result\":{\"code\":1,\"desc\":\"ok\"},\"list\":[{\"id\":5,\"name\":\"社区中心\","
						+ "\"address\":\"人民路1号\",\"signUnlimited\":3000,\"province\":\"浙江省\"}]}");
		assertEquals("ok", ((ResultVO) map.get("result")).getDesc());
		ActivityAddressVO address = ((List<ActivityAddressVO>) map.get("list")).get(0);
		assertEquals(5, address.getId());
		assertEquals("社区中心", address.getName());
		assertEquals("人民路1号", address.getAddress());
		// The JSON value 3000 binds to the int property of the same name.
		assertEquals(3000, address.getSignUnlimited());

		map = XUtilsUtil.getSmallRequireList(
				"{\"result\":{\"code\":1,\"desc\":\"ok\"},\"list\":[{\"content\":\"帮忙搬家\","
						+ "\"createTime\":\"2016-05-01 09:00:00\",\"address\":\"人民路\",\"imgs\":\"u1;u2\","
						+ "\"phone\":\"13800000000\",\"memberId\":\"m1\"}]}");
		WeiVolVO wv = ((List<WeiVolVO>) map.get("list")).get(0);
		assertEquals("帮忙搬家", wv.getContent());
		assertEquals("2016-05-01 09:00:00", wv.getCreateTime());
		// imgs comes back as the one semicolon-joined string; the parser does not split it.
		assertEquals("u1;u2", wv.getImgs());
		assertEquals("13800000000", wv.getPhone());
		assertEquals("m1", wv.getMemberId());

		// 缺少 list 时为空列表而不是 null
		map = XUtilsUtil.getSmallRequireList("{\"result\":{\"code\":1,\"desc\":\"ok\"}}");
		assertTrue(((List<WeiVolVO>) map.get("list")).isEmpty());
	}
}
