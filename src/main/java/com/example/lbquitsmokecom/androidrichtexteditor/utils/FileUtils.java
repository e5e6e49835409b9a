/*
 * Finds rich-text images: a per-app external folder for taken photos, a file path for a gallery
 * Uri, and a cleanup that empties that folder.
 */
package com.example.lbquitsmokecom.androidrichtexteditor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 富文本编辑器的图片文件：拍照存放的目录、相册图片的路径，退出时删掉拍下的照片
 */
public class FileUtils {
	private Context context;

	public FileUtils(Context context) {
		this.context = context;
	}

	/** 拍照存放的目录 */
	public String getStorageDirectory() {
		return new File(context.getExternalFilesDir(null), "richtext").getPath();
	}

	/** 相册返回的 Uri 对应的文件路径 */
	public String getFilePathFromUri(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Content Uris are resolved through the media DATA column. An empty or null cursor gives
		// null, and finally always closes it.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 删掉拍下的照片 */
	public void deleteRichTextImage() {
		// listFiles gives null for a missing folder, so nothing is deleted then.
		File[] files = new File(getStorageDirectory()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
