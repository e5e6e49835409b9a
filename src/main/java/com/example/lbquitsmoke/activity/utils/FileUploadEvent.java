/*
 * Event object for upload status: a per-instance type, which is one of the three constants below,
 * plus a payload.
 */
package com.example.lbquitsmoke.activity.utils;

/**
 * 文件上传状态
 */
public class FileUploadEvent {

    public String type;
    public static float progress;
    /**
     * Static, so every construction overwrites the payload seen through all earlier events.
     */
    public static Object parm;
    public static String Des;
    /**
     * 文件上传进度事件通知
     */
    public static final String UPLOAD_PROGRESS = "uploadProgress";
    /**
     * 文件上传完成事件通知
     */
    public static final String UPLOAD_SUCCEED = "uploadSuceed";
    /**
     * 文件上传失败事件通知
     */
    public static final String UPLOAD_FAILED = "uploadFailed";

    /**
     * @param type     消息类型
     * @param upParam  附带数据
     */
    public FileUploadEvent(String type, Object upParam) {
        this.type = type;
        this.parm = upParam;
    }
}
