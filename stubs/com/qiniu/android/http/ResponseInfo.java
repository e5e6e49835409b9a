// Stand-in for Qiniu's cloud storage SDK, which cannot be had here: how an upload went.
package com.qiniu.android.http;

public final class ResponseInfo {
	/** The HTTP status of the upload, or -1 when no answer came (the file could not be read, no connection). */
	public final int statusCode;

	public ResponseInfo(int statusCode) {
		this.statusCode = statusCode;
	}
}
