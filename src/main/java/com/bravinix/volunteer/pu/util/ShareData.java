/*
 * Builds share options from three arrays read at the same index, so types, imgName and names must
 * keep the same length and order.
 */
package com.bravinix.volunteer.pu.util;

import com.bravinix.volunteer.pu.domain.ShareVO;

import java.util.LinkedList;

public class ShareData {
	private static String[] types = { "wechatf", "wechat", "link", "refresh" };
	private static String[] imgName = { "btn_wechat", "btn_wechatmoment",
			"btn_copy_share", "btn_refresh_share" };
	private static String[] names = { "微信好友", "朋友圈", "复制链接", "刷新" };

	public static final LinkedList<ShareVO> getData(boolean isHaveRefresh) {
		LinkedList<ShareVO> li = new LinkedList<ShareVO>();
		for (int i = 0; i < types.length; i++) {
			ShareVO vo = new ShareVO(types[i], imgName[i], names[i]);
			// 不需要刷新时，不加入最后一项
			if (!isHaveRefresh) {
				if (i == types.length - 1) {
					break;
				}
			}
			li.add(vo);
		}
		return li;
	}
}
