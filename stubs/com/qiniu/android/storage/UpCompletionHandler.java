// Stand-in for Qiniu's cloud storage SDK, which cannot be had here: told on the main thread when an upload ends.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
	/** response is the storage's answer ({"hash","key"}) when the upload went through, else null. */
	void complete(String key, ResponseInfo info, JSONObject response);
}
