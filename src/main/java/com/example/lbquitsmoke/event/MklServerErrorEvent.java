/*
 * Wraps one server error code, held in parm, as an event object.
 */
package com.example.lbquitsmoke.event;

/**
 * 服务器错误事件：parm 为错误码
 */
public class MklServerErrorEvent {
	public Object parm;

	public MklServerErrorEvent(Object parm) {
		this.parm = parm;
	}
}
