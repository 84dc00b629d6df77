/*
 * Helpers that turn comma-separated skill codes into names, mark matching SkillVO entries as
 * clicked, and find a value in a delimited string or a string list. getNameByCode and getNewList
 * use the same rule: a code string containing a comma is split, and each part is compared exactly
 * with SkillVO.getCode().
 */
package com.bravinix.volunteer.pu.util;

import com.bravinix.volunteer.pu.domain.SkillVO;

import java.util.LinkedList;
import java.util.List;

public class ListUtils {

	public static String getNameByCode(LinkedList<SkillVO> list, String code) {
		String name = "";
		if (code == null) {
			return "";
		}
		if (code != null && code.contains(",")) {
			String[] codes = code.split(",");
			// Names are appended in list order, not code order, each with a leading comma. For
			// example, list [A→x, B→y] with code "B,A" builds ",x,y" before Util.removeDot.
			for (SkillVO vo : list) {
				for (String str : codes) {
					if (vo.getCode().equals(str)) {
						name = name + "," + vo.getName();
					}
				}
			}
			return Util.removeDot(name);
		} else {
			// With a single code, the last matching entry wins, and no match leaves the result as
			// "".
			for (SkillVO vo : list) {
				if (vo.getCode().equals(code)) {
					name = vo.getName();
				}
			}
		}
		return name;
	}

	public static LinkedList<SkillVO> getNewList(LinkedList<SkillVO> list,
			String code) {
		if (list == null) {
			return new LinkedList<SkillVO>();
		}
		// Every entry is reset to unclicked first, so earlier selections do not survive. The same
		// list instance is changed in place and returned.
		for (SkillVO vo : list) {
			vo.setClick(false);
			list.set(list.indexOf(vo), vo);
		}
		if (code == null) {
			return list;
		}
		if (code.contains(",")) {
			String[] codes = code.split(",");
			for (SkillVO vo : list) {
				for (String str : codes) {
					if (vo.getCode().equals(str)) {
						vo.setClick(true);
						list.set(list.indexOf(vo), vo);
					}
				}

			}
		} else {
			for (SkillVO vo : list) {
				if (vo.getCode().equals(code)) {
					vo.setClick(true);
					list.set(list.indexOf(vo), vo);
				}
			}
		}
		return list;
	}

	/**
	 * 在以identifier分割的字符串中，查看是否想要查询的value
	 * 
	 * @param strings
	 *            要查看的分割的字符串
	 * @param value
	 *            要查询的value
	 * @param identifier
	 *            分隔符
	 * @return 是或否包含该value
	 */
	public static boolean lookupValueIntoStrings(String strings, String value,String identifier) {
		if (strings == null || value == null) {
			return false;
		}
		// split treats identifier as a regular expression, so the caller must escape
		// metacharacters. For example, "a,b" with "," and value "b" gives true.
		if (strings.contains(identifier)) {
			String[] stringsArray = strings.split(identifier);
			for (String str : stringsArray) {
				if (value.equals(str)) {
					return true;
				}
			}
		} else {
			if (value.equals(strings)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Returns the first index whose element equals value. It returns -1 when there is no match or
	 * when list or value is null.
	 */
	public static int indexOfList(List<String> list, String value) {
		if (value != null && list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(value)) {
					return i;
				}
			}
		}
		return -1;
	}
}
