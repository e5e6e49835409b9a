/*
 * Keeps the server error codes the app recognises, with their messages; checkError pulls a known
 * code out of a response and getErrorMsg turns it into text.
 */
package com.example.lbquitsmoke.constant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器错误码：错误响应为 {"errorCode":码}
 */
public class ErrorCode {
	private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();
	static {
		MESSAGES.put(1001, "请求参数有误~");
		MESSAGES.put(1002, "登录已失效，请重新登录~");
		MESSAGES.put(1003, "服务器开小差了，请稍后再试~");
	}

	public static String getErrorMsg(int code) {
		String msg = MESSAGES.get(code);
		return msg == null ? "" : msg;
	}

	/**
	 * 返回响应中可识别的错误码，正常响应返回 ""
	 */
	public static String checkError(String data) {
		try {
			JSONObject object = JSON.parseObject(data);
			Integer code = object == null ? null : object.getInteger("errorCode");
			// For example {"errorCode":1002} gives "1002", while an unknown code such as 9999, a
			// missing field or unparsable text gives "".
			return code != null && MESSAGES.containsKey(code) ? String.valueOf(code) : "";
		} catch (Exception e) {
			return "";
		}
	}
}
