/*
 * Both methods ignore rpc and return their input unchanged, so responses stay raw JSON text.
 */
package com.example.lbquitsmoke.parser;

/**
 * 请求与响应数据的解析器：响应原样交回 JSON 文本，由调用方用 fastjson 解析
 */
public class MklParser {

	public Object parseResponseData(String rpc, String data) {
		return data;
	}

	public Object parseRequestData(String rpc, Object reqData) {
		return reqData;
	}
}
