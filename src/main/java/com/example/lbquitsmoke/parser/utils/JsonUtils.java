/*
 * Serialises any object to a JSON string with fastjson.
 */
package com.example.lbquitsmoke.parser.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

	public static String toJSON(Object object) {
		return JSON.toJSONString(object);
	}
}
