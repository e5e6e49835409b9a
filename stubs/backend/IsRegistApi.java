// Stand-in for the backend's /user/isRegist (ServerCommand.LB_ISREGIST): tells whether an account
// holds the phone number sent, as a JSON body (MklHttpClient.postData) or as a form; a request
// without a number gets the error answer {"errorCode":1001} that ErrorCode recognises.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class IsRegistApi {

	public static void register(Backend backend) {
		backend.route("/user/isRegist", (params, body) -> {
			String mobile = params.get("reg_mobile");
			if (mobile == null && body.length > 0) {
				mobile = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("reg_mobile");
			}
			if (mobile == null || mobile.isEmpty()) {
				JSONObject error = new JSONObject();
				error.put("errorCode", 1001);
				return error;
			}
			for (JSONObject user : backend.users.values()) {
				if (mobile.equals(user.getString("reg_mobile"))) {
					return Backend.answer(0, "该手机号已注册");
				}
			}
			return Backend.answer(1, "该手机号未注册");
		});
	}
}
