package com.bravinix.volunteer.pu.qiniu;

/**
 * QiniuUploadUitls.uploadImage2的回调，都在主线程调用
 */
public interface QiniuUploadListener {

	/**
	 * 上传成功
	 * @param fileUrl 图片地址（图片域名加存储服务器返回的key）
	 */
	void onSuccess(String fileUrl);

	/**
	 * 上传失败
	 * @param errorCode 存储服务器的HTTP状态码，网络或文件错误时为-1
	 * @param msg 失败原因
	 */
	void onError(int errorCode, String msg);

	/**
	 * 上传进度
	 * @param percent 0到100
	 */
	void onProgress(int percent);
}
