// Part of the backend stand-in: the mine tab. Changing an account's nickname or signature
// (/user/userupdate), its avatar after an upload to the storage (/image/updatePhotoImageUrl), and
// the two guide pages of the settings (/userCenter/operationGuide).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MineApi {
	/** The key the app is built with (BLApplication.encryption_key); a request without it is refused as logged out. */
	private static final String APP_KEY = "YOUR_ENCRYPTION_KEY";
	private final Backend backend;

	MineApi(Backend backend) {
		this.backend = backend;
		backend.route("/user/userupdate", (p, body) -> update(p));
		backend.route("/image/updatePhotoImageUrl", (p, body) -> photo(p));
		backend.route("/userCenter/operationGuide", (p, body) -> guide(p.get("operation_type")));
	}

	/** Sets what was sent of nickName and signature; an empty one stays as it was. */
	private JSONObject update(Map<String, String> p) {
		JSONObject user = p.get("useId") == null ? null : backend.users.get(p.get("useId"));
		if (!APP_KEY.equals(p.get("encryption_key"))) {
			return Backend.answer(1, "登录已失效，请重新登录~");
		} else if (user == null) {
			return Backend.answer(1, "用户不存在~");
		} else if (empty(p.get("nickName")) && empty(p.get("signature"))) {
			return Backend.answer(1, "没有要修改的内容~");
		}
		if (!empty(p.get("nickName"))) {
			user.put("nick_name", p.get("nickName"));
		}
		if (!empty(p.get("signature"))) {
			user.put("signature", p.get("signature"));
		}
		return Backend.answer(0, "修改成功");
	}

	/** The account's avatar becomes the stored picture of that key; msg is a string here, as the app reads it. A GET
	 * without the app's key gets the error answer {"errorCode":1002}. */
	private JSONObject photo(Map<String, String> p) {
		JSONObject user = p.get("user_id") == null ? null : backend.users.get(p.get("user_id"));
		if (!APP_KEY.equals(p.get("encryption_key"))) {
			return loggedOut();
		} else if (user == null || empty(p.get("key"))) {
			return Backend.answer(1, "头像更新失败~");
		}
		user.put("photo_img", backend.community.imageAddress() + p.get("key"));
		JSONObject answer = Backend.answer(0, "头像已更新");
		answer.put("msg", "0");
		answer.put("img_url", user.getString("photo_img"));
		return answer;
	}

	/** Guide 1 tells how to quit with the app day by day, guide 2 how to use its tabs; other types have no page. */
	private String guide(String type) {
		String title, body;
		if ("1".equals(type)) {
			title = "戒烟操作说明";
			body = "<p>1. 每天打开首页签到，记下今天的状态。</p><p>2. 想抽烟时先敲一敲烟盒，忍住一次就记一次；抽了也如实记下。</p>"
					+ "<p>3. 按计划每天不超过目标支数，计划结束后可以定下一期更少的目标。</p><p>4. 晚上补填当天的数据，健康报告会跟着更新。</p>";
		} else if ("2".equals(type)) {
			title = "App操作说明";
			body = "<p>戒烟：签到、记录、计划和健康报告。</p><p>PK：和好友、通讯录里的烟友、附近的人比坚持的天数，也可以加好友、发消息。</p>"
					+ "<p>社区：看热门和最新的帖子，发帖、吐槽、反馈。</p><p>我的：修改昵称、签名和头像，查看我的发布、好友申请和黑名单，设置与退出登录。</p>";
		} else {
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static JSONObject loggedOut() {
		JSONObject answer = new JSONObject();
		answer.put("errorCode", 1002);
		return answer;
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}
}
