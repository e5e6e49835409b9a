/*
 * Sends requests to the server and turns the replies into parsed objects, returning null whenever
 * anything fails. The public postData(String, Object) is the main entry. It announces the request
 * on EventBus, lets the shared parser see the bean, serializes it to JSON, and delegates to
 * postData(String, String) for the network work. That method also keeps the server's session
 * cookie in sessionInfo and replays it on later JSON posts. httpPostData, getUrl and getWachartUrl
 * are separate paths: they send form or GET requests without the cookie or events. All request
 * methods share the static serverURL and parser.
 */
package com.example.lbquitsmoke.net.http;

import android.annotation.SuppressLint;
import android.util.Log;

import com.example.lbquitsmoke.constant.ErrorCode;
import com.example.lbquitsmoke.event.MklServerErrorEvent;
import com.example.lbquitsmoke.event.MklServerRequestEvent;
import com.example.lbquitsmoke.parser.MklParser;
import com.example.lbquitsmoke.parser.utils.JsonUtils;
import com.example.lbquitsmoke.parser.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class MklHttpClient {

	/******************* 服务器地址 ************************/
	public static String serverURL = "https://interface.example";
	/*********************** 请求与响应数据的解析器 **********************/
	private static MklParser parser = new MklParser();

	/**
	 * The same parser instance is used by every request method in this class.
	 */
	public static MklParser getParser() {
		return parser;
	}

	/************************ 静态变量 ************************/
	private static String sessionInfo;

	public static String getServerURL() {
		return serverURL;
	}

	/**
	 * Affects only later calls that build "serverURL + path". It has no effect on getWachartUrl,
	 * which takes a full address, or on addresses already computed elsewhere from serverURL.
	 */
	public static void setServerURL(String url) {
		serverURL = url;
	}

	// 默认的remoteInterface调用方式
	public static Object postData(String rpc, String data) {
		URL url;
		try {
			// A malformed address returns null before any connection is opened.
			url = new URL(serverURL + rpc);
		} catch (Exception ex) {
			return null;
		}
		try {
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// Only connecting is bounded at 30000 ms; reading the body uses the connection's
			// default read timeout.
			urlConn.setConnectTimeout(30000);
			urlConn.setDoInput(true);// 是否向httpUrlConnection读入，默认true;
			urlConn.setDoOutput(true);// 是否使用urlConnection输出
			urlConn.setRequestMethod("POST");// 请求配置：默认是get
			urlConn.setUseCaches(false);// 是否缓存
			urlConn.setRequestProperty("Content-Type", "application/json");
			urlConn.setRequestProperty("Charset", "utf-8");// 设置编码.
			// Replays the cookie saved from an earlier postData response so the server sees the
			// same session.
			if (sessionInfo != null) {
				urlConn.setRequestProperty("Cookie", sessionInfo);
			}
			urlConn.connect();
			
			// An empty or null data string sends a POST with no body, which is what the Object
			// overload produces for a null bean.
			if (!StringUtils.isEmpty(data)) {
				DataOutputStream dop = new DataOutputStream(urlConn.getOutputStream());
				dop.write(data.getBytes(Charset.forName("UTF-8")));
				dop.flush();
				dop.close();
			}
			
			// Keeps only the part before the first ";". For "SID=abc; Path=/", sessionInfo becomes
			// "SID=abc", dropping the attributes.
			String cookieSet = urlConn.getHeaderField("Set-Cookie");
			if (!StringUtils.isEmpty(cookieSet)) {
				sessionInfo = cookieSet.split(";")[0];
			}
			// For HTTP error statuses getInputStream throws, so the catch below returns null
			// without posting an error event.
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlConn.getInputStream()));
			StringBuffer result = new StringBuffer("");
			String line;
			// readLine drops line breaks, so a multi-line reply is joined into one string.
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
			}
			bufferedReader.close();
			urlConn.disconnect();
			// A non-empty result from ErrorCode.checkError marks the reply as an error. The same
			// text is checked again to build the event that listeners receive.
			if (checkErrorResponse(result.toString())) {
				EventBus.getDefault().post(new MklServerErrorEvent(ErrorCode.checkError(result.toString())));
				return null;
			} else {
				// The rpc path goes to the parser together with the body.
				return parser.parseResponseData(rpc, result.toString());
			}
		} catch (Exception ex) {
			return null;
		}
	}
    
	/**
	 * Posts the map as UTF-8 form fields through Apache HttpClient. A null map or any exception is
	 * caught and ends in the final return null.
	 */
	public static Object httpPostData(String url, Map<String, String> map) {
		String _url = serverURL + url;

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(_url);
			Set<Map.Entry<String, String>> set = map.entrySet();
			// The entries are copied into parallel arrays and then into pairs, so the field order
			// follows the map's iteration order.
			String keys[] = new String[map.size()];
			String values[] = new String[map.size()];
			Iterator<Map.Entry<String, String>> it = set.iterator();
			int i = 0;
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				keys[i] = entry.getKey();
				values[i] = entry.getValue();
				i++;
				System.out.println(entry.getKey());// 只记字段名：值里有密码和密钥
			}

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (int j = 0; j < values.length; j++) {
				BasicNameValuePair bnv = new BasicNameValuePair(keys[j],
						values[j]);
				params.add(bnv);
			}

			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse response = httpClient.execute(post);
			// Only status 200 is parsed, and this path skips checkErrorResponse; any other status
			// falls through to null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
				System.out.println(result);
				Log.i("sm", result);
				return parser.parseResponseData(url, result.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// get 请求
	public static Object getUrl(String url, String parm) {
		// The address is serverURL + url + parm, so parm must bring its own "?" or "&". For
		// example, "/user/info" with "?id=5" becomes serverURL + "/user/info?id=5".
		URL urll = null;
		try {
			urll = new URL(serverURL + url + parm);
		} catch (Exception ex) {
			return null;
		}
		try {
			HttpURLConnection urlConn = (HttpURLConnection) urll
					.openConnection();
			urlConn.setConnectTimeout(30000);

			// No Cookie header is set, so GET requests do not carry sessionInfo.
			urlConn.setRequestMethod("GET");// 请求配置：默认是get
			urlConn.setUseCaches(false);// 是否缓存
			urlConn.setRequestProperty("Charset", "utf-8");// 设置编码.
			urlConn.connect();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlConn.getInputStream()));
			StringBuffer result = new StringBuffer("");
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
			}
			bufferedReader.close();
			urlConn.disconnect();
			if (checkErrorResponse(result.toString())) {
				return null;
			} else {
				// The parser receives an empty rpc here, so this response is not tied to a path.
				return parser.parseResponseData("", result.toString());
			}
		} catch (Exception ex) {
			return null;
		}
	}

	// get 请求，使用完整地址
	public static Object getWachartUrl(String baseUrl, String query) {
		URL urll = null;
		try {
			// Unlike getUrl, serverURL is not used; baseUrl must already be a full address.
			urll = new URL(baseUrl + query);
		} catch (Exception ex) {
			return null;
		}
		try {
			HttpURLConnection urlConn = (HttpURLConnection) urll
					.openConnection();
			urlConn.setConnectTimeout(30000);

			urlConn.setRequestMethod("GET");// 请求配置：默认是get
			urlConn.setUseCaches(false);// 是否缓存
			urlConn.setRequestProperty("Charset", "utf-8");// 设置编码.
			urlConn.connect();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlConn.getInputStream()));
			StringBuffer result = new StringBuffer("");
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
			}
			bufferedReader.close();
			urlConn.disconnect();
			if (checkErrorResponse(result.toString())) {
				return null;
			} else {
				return parser.parseResponseData("", result.toString());
			}
		} catch (Exception ex) {
			return null;
		}
	}




	/**************************************** 辅助方法 **********************************************/

	public static Boolean checkErrorResponse(String mEntity) {
		// Returns true exactly when ErrorCode.checkError yields a non-empty string for the reply.
		String ErrorWord = ErrorCode.checkError(mEntity);
		if (StringUtils.isEmpty(ErrorWord)) {
			return false;
		} else {
			return true;
		}
	}

	/**************************************** 对外接口 **********************************************/

	// 默认的传bean方式发送，reqData为空时发送空内容
	public static Object postData(String rpc, Object reqData) {
		// Passing a String as reqData selects postData(String, String) at compile time. That skips
		// both events, parseRequestData and JSON serialization, and sends the string as is.
		Log.e("------rpc--------", rpc);
		// 发送请求开始事件MklServerRequestEvent
		EventBus.getDefault().post(new MklServerRequestEvent("onRequest"));
		// The parser sees the bean before serialization; its return value is not used.
		parser.parseRequestData(rpc, reqData);
		String data = "";
		if (reqData != null) {
			data = JsonUtils.toJSON(reqData);
		} 
		Log.e("+++++++reqData+++++++", data.length() + " bytes");// 不记内容：里面有密码和密钥
		// A null return here covers bad addresses, network failures, HTTP errors and error replies
		// alike.
		Object response = postData(rpc, data);
		// 发送请求结束事件，加载框随之关闭
		EventBus.getDefault().post(new MklServerRequestEvent("onRequestEnd"));
		return response;
	}
}
