/*
 * Wraps a request phase name in type; "onRequest" marks the start.
 */
package com.example.lbquitsmoke.event;

/**
 * 请求开始（"onRequest"）或结束的事件
 */
public class MklServerRequestEvent {
	public String type;

	public MklServerRequestEvent(String type) {
		this.type = type;
	}
}
