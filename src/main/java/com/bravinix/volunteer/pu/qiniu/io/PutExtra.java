/*
 * Only IO.put reads this class; a null map adds no extra fields.
 */
package com.bravinix.volunteer.pu.qiniu.io;

import java.util.HashMap;

/**
 * 上传的附加参数：params里的每一项作为同名表单字段一起提交（自定义变量以"x:"开头）
 */
public class PutExtra {

	public HashMap<String, String> params;
}
