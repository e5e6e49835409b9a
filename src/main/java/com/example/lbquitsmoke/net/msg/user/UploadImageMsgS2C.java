/*
 * Only the stored file key is carried, with no result code.
 */
package com.example.lbquitsmoke.net.msg.user;

/**
 * 七牛上传图片后的应答
 */
public class UploadImageMsgS2C {
	public String key; //图片在七牛的文件名
}
