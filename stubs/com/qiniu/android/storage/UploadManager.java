// Stand-in for Qiniu's cloud storage SDK, which cannot be had here: put sends a file, with the upload
// token the app's server handed out, to the backend stand-in's storage (at the app's server address,
// path /qiniu/upload), which keeps it under a new key and serves it; the handler then hears the
// answer on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.qiniu.android.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class UploadManager {

	/** Uploads the file at filePath in the background; the storage names it (callers pass key null). options: none are known here. */
	public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler, Object options) {
		// The options argument is never read, so Qiniu's progress and cancel callbacks are not
		// honoured. The key is never sent either, so the server always picks the name.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = -1;
				JSONObject answer = null;
				try {
					byte[] file = Files.readAllBytes(Paths.get(filePath));
					String url = MklHttpClient.getServerURL() + "/qiniu/upload?token=" + URLEncoder.encode(token, "UTF-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/octet-stream");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(file);
					}
					status = connection.getResponseCode();
					if (status == 200) {
						answer = new JSONObject(read(connection.getInputStream()));
					}
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ResponseInfo info = new ResponseInfo(status);
				final JSONObject response = answer;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.complete(response == null ? key : response.optString("key"), info, response);
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
