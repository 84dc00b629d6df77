/*
 * Every method has an empty body, so a subclass overrides only the events it needs and ignores the
 * rest.
 */
package com.bravinix.volunteer.pu.qiniu;

import org.json.JSONObject;

/**
 * 七牛上传的回调，IO.putFile在主线程调用：onProcess报告已发送/总字节数，onSuccess给出存储服务器的回答（含hash、key），
 * onFailure给出失败原因。只报告进度时（IO.put）只覆盖onProcess。
 */
public abstract class JSONObjectRet {

	public void onProcess(long current, long total) {
	}

	public void onSuccess(JSONObject resp) {
	}

	public void onFailure(Exception ex) {
	}
}
