// Part of the backend stand-in: the home tab. It keeps each account's days (signing in, resisted
// and smoked cigarettes, scored +10 a resisted one and -5 a smoked one), the quit plan and when it
// ends, the pet's lines, the advice and quit methods, the profile the home tab reloads (health index,
// today's counts and all resisted cigarettes computed from those days) and the newest version of the app.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeApi {
	static final String[][] METHODS = {
			{ "深呼吸", "想抽烟时，慢慢吸气数到四，再慢慢呼气数到四，重复五次。" },
			{ "喝一杯水", "烟瘾上来时小口喝一杯温水，几分钟后想抽的念头就淡了。" },
			{ "离开现场", "起身走一走，离开平时抽烟的地方，换个环境转移注意力。" },
			{ "嚼口香糖", "准备无糖口香糖，嘴里有事做，手就不会去找烟。" },
			{ "算一算", "算算今天省下的烟钱，攒起来给自己买件礼物。" } };
	private static final String[] PET_LINES = { "主人好呀，今天也要忍住哦~", "别戳啦，去喝口水吧！", "我在陪着你戒烟呢~", "再坚持一下，你已经很棒了！" };

	/** One day of one account. */
	static class Day {
		boolean signed;
		int suppressed;
		int smoked;
	}

	private final Backend backend;
	/** Each account's days by date (yyyy-MM-dd). */
	final Map<String, Map<String, Day>> days = new ConcurrentHashMap<String, Map<String, Day>>();
	/** Each account's health index at registration, which the scores move. */
	private final Map<String, Integer> baseHealth = new ConcurrentHashMap<String, Integer>();
	private final Map<String, Integer> methodCalls = new ConcurrentHashMap<String, Integer>();
	private int newestCode = 7;
	private String newestName = "1.0.7", newestInfo = "";

	HomeApi(Backend backend) {
		this.backend = backend;
		backend.route("/user/item", (p, body) -> item(p));
		backend.route("/user/signForSupplement", (p, body) -> supplement(p));
		backend.route("/user/upDate", (p, body) -> withUser(p, user -> {
			JSONObject answer = Backend.answer(0, "");
			answer.putAll(refresh(p.get("user_id"), user));
			return answer;
		}));
		backend.route("/user/clickPet", (p, body) -> clickPet(Integer.parseInt(p.get("count"))));
		backend.route("/user/getAdviceDailog", (p, body) -> withUser(p, user -> advice(today(p.get("user_id")), target(user))));
		backend.route("/user/getQuitMethod", (p, body) -> quitMethod(p.get("user_id")));
		backend.route("/user/cgsmoke", (p, body) -> withUser(p, user -> changePlan(user, p)));
		backend.route("/user/getQuitSmokeTargetAdvice", (p, body) -> withUser(p, user -> targetAdvice(p.get("user_id"), user)));
		backend.route("/user/checkVersion", (p, body) -> {
			JSONObject answer = Backend.answer(0, "");
			answer.put("versionCode", newestCode);
			answer.put("versionName", newestName);
			answer.put("updateInfo", newestInfo);
			answer.put("downloadUrl", backend.url() + "/download/lbquitsmoke-" + newestName + ".apk");
			return answer;
		});
	}

	/** Publishes a new version of the app, which /user/checkVersion then offers. */
	public void publish(int versionCode, String versionName, String updateInfo) {
		newestCode = versionCode;
		newestName = versionName;
		newestInfo = updateInfo;
	}

	private interface UserAnswer {
		JSONObject answer(JSONObject user) throws Exception;
	}

	private JSONObject withUser(Map<String, String> p, UserAnswer answer) throws Exception {
		JSONObject user = p.get("user_id") == null ? null : backend.users.get(p.get("user_id"));
		return user == null ? Backend.answer(1, "用户不存在~") : answer.answer(user);
	}

	/** /user/item: type 1 signs in for the day, 2 adds resisted cigarettes, 3 smoked ones. */
	private JSONObject item(Map<String, String> p) throws Exception {
		return withUser(p, user -> {
			String userId = p.get("user_id");
			Day today = today(userId);
			boolean ended = LoginApi.day(Calendar.getInstance()).compareTo(user.getString("plan_end_time")) >= 0;
			if ("1".equals(p.get("type"))) {
				today.signed = true;
				JSONObject answer = Backend.answer(ended ? 5 : 0, ended ? "戒烟计划已到期" : "签到成功");
				answer.put("planExeState", ended ? (planMet(userId, user) ? 1 : 2) : 0);
				return answer;
			}
			int count = Integer.parseInt(p.get("count"));
			if (count < 1) {
				return Backend.answer(1, "次数有误~");
			}
			int health = health(userId, user);
			boolean suppress = "2".equals(p.get("type"));
			int before = suppress ? today.suppressed : today.smoked;
			int target = target(user);
			JSONObject answer;
			if (suppress) {
				today.suppressed += count;
				answer = Backend.answer(ended ? 5 : 0, "");
				answer.put("descript_three", today.suppressed);
				answer.put("descript_four", "成功压制" + count + "次，加" + 10 * count + "分，今日累计" + today.suppressed + "次喽！");
				answer.put("descript_press", before / 5 < today.suppressed / 5 ? "今天已经忍住" + today.suppressed + "次了，了不起！分享给好友吧~" : "");
			} else {
				today.smoked += count;
				answer = Backend.answer(ended || "1".equals(user.getString("smoke_type")) ? 5 : 0, "");
				answer.put("descript_two", "今日已抽" + today.smoked + "支");
				answer.put("descript_three", today.smoked);
				answer.put("descript_four", "抽了" + count + "次，减" + 5 * count + "分奥！，今日已抽" + today.smoked + "次。"
						+ (today.smoked >= target ? "好伤心哦，主人今日抽烟超目标了！" : ""));
				answer.put("descript_press", before <= target && today.smoked > target ? "今天已抽" + today.smoked + "支，超过了每天" + target + "支的目标，明天加油！" : "");
			}
			answer.put("descript_one", "今日压制" + today.suppressed + "次，吸烟" + today.smoked + "支");
			answer.put("node", health(userId, user) != health);
			return answer;
		});
	}

	/** Counts recorded while offline (GET from the home tab) or filled in later (POST): added to today. */
	private JSONObject supplement(Map<String, String> p) throws Exception {
		return withUser(p, user -> {
			int suppressed = Integer.parseInt(p.get("suppress_count"));
			int smoked = Integer.parseInt(p.get("smoked_count"));
			if (suppressed < 0 || smoked < 0) {
				return Backend.answer(1, "次数有误~");
			}
			Day today = today(p.get("user_id"));
			today.suppressed += suppressed;
			today.smoked += smoked;
			return Backend.answer(0, "已补充：压制" + suppressed + "次，吸烟" + smoked + "次");
		});
	}

	/** The pet's line for the day's n-th tap; -1 asks for the evening reminder to fill in the day. */
	private static JSONObject clickPet(int count) {
		if (count == -1) {
			return Backend.answer(0, new SimpleDateFormat("M月d日").format(Calendar.getInstance().getTime()) + "的压制和吸烟次数都记下了吗？点这里补充今天的数据~");
		}
		return Backend.answer(0, PET_LINES[(count - 1) % PET_LINES.length] + "（今天第" + count + "次戳我）");
	}

	private static JSONObject advice(Day today, int target) {
		JSONObject answer = Backend.answer(0, "");
		answer.put("descript_press", today.smoked < target
				? "今天还可以抽" + (target - today.smoked) + "支，已经忍住" + today.suppressed + "次了，再忍一忍？"
				: "今天已抽" + today.smoked + "支，到了每天" + target + "支的目标，这一支就忍住吧！");
		return answer;
	}

	/** A different quit method on each call. */
	private JSONObject quitMethod(String userId) {
		int call = methodCalls.merge(userId == null ? "" : userId, 1, Integer::sum);
		String[] method = METHODS[(call - 1) % METHODS.length];
		JSONObject answer = Backend.answer(0, "");
		answer.put("methodName", method[0]);
		answer.put("methodContent", method[1]);
		answer.put("imgUrl", "");
		return answer;
	}

	/** Starts a new plan period today with the daily target, for the given months. */
	private static JSONObject changePlan(JSONObject user, Map<String, String> p) {
		int target = Integer.parseInt(p.get("day_smoke_tarrage"));
		int months = Integer.parseInt(p.get("quit_smoke_months"));
		if (target < 0 || months < 1) {
			return Backend.answer(1, "计划有误~");
		}
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, months);
		user.put("hope_smoke_day_num", String.valueOf(target));
		user.put("smoke_type", p.get("type"));
		user.put("smoke_plan_start_time", LoginApi.day(Calendar.getInstance()));
		user.put("plan_end_time", LoginApi.day(end));
		JSONObject answer = Backend.answer(0, "计划已更新");
		for (String key : new String[] { "smoke_type", "smoke_plan_start_time", "plan_end_time" }) {
			answer.put(key, user.get(key));
		}
		return answer;
	}

	/** The days signed in since the plan started, the smoker's level and the suggested daily target. */
	private JSONObject targetAdvice(String userId, JSONObject user) {
		int target = target(user);
		int perDay = Integer.parseInt(user.getString("smoke_day_num"));
		int signedDays = 0;
		for (Map.Entry<String, Day> day : days.getOrDefault(userId, new ConcurrentHashMap<String, Day>()).entrySet()) {
			signedDays += day.getValue().signed && day.getKey().compareTo(user.getString("smoke_plan_start_time")) >= 0 ? 1 : 0;
		}
		int advice = planMet(userId, user) ? Math.max(0, target - 1) : target;
		JSONObject answer = Backend.answer(0, "");
		answer.put("numInPlan", signedDays);
		answer.put("smokeAttribute", perDay <= 10 ? "轻度吸烟者" : perDay <= 20 ? "中度吸烟者" : "重度吸烟者");
		answer.put("adviceTarget", advice);
		answer.put("adviceMaxNum", Math.max(perDay, target));
		answer.put("adviceInfo", "建议把每天的目标定为" + advice + "支以内");
		return answer;
	}

	/** The profile with what the days give: today's counts, all resisted cigarettes, score and health index. */
	JSONObject refresh(String userId, JSONObject user) {
		Day today = today(userId);
		int health = health(userId, user);
		int resisted = 0;
		for (Day day : days.get(userId).values()) {
			resisted += day.suppressed;
		}
		user.put("smoke_today_num", String.valueOf(today.smoked));
		user.put("smoke_num", String.valueOf(today.smoked));
		user.put("suppression_smoke", today.suppressed);
		user.put("sumQuitSmoke", resisted);
		user.put("quit_smoke_score", String.valueOf(score(userId)));
		user.put("health_index", String.valueOf(health));
		user.put("percent", health * 10);
		user.put("index_desc", "您的健康指数为" + health + "分（满分10分）");
		user.put("vital_capacity_desc", health <= 4 ? "差" : health <= 7 ? "良" : "优");
		return user;
	}

	private Day today(String userId) {
		return days.computeIfAbsent(userId, id -> new ConcurrentHashMap<String, Day>())
				.computeIfAbsent(LoginApi.day(Calendar.getInstance()), d -> new Day());
	}

	private int score(String userId) {
		int score = 0;
		for (Day day : days.getOrDefault(userId, new ConcurrentHashMap<String, Day>()).values()) {
			score += 10 * day.suppressed - 5 * day.smoked;
		}
		return score;
	}

	/** The health index at registration moved one point for every 100 points of score, within 0..10. */
	private int health(String userId, JSONObject user) {
		int base = baseHealth.computeIfAbsent(userId, id -> Integer.parseInt(user.getString("health_index")));
		return Math.max(0, Math.min(10, base + score(userId) / 100));
	}

	/** The plan is met when no day of its period (so far) went over the daily target. */
	private boolean planMet(String userId, JSONObject user) {
		int target = target(user);
		for (Map.Entry<String, Day> day : days.getOrDefault(userId, new ConcurrentHashMap<String, Day>()).entrySet()) {
			if (day.getKey().compareTo(user.getString("smoke_plan_start_time")) >= 0 && day.getKey().compareTo(user.getString("plan_end_time")) <= 0
					&& day.getValue().smoked > target) {
				return false;
			}
		}
		return true;
	}

	private static int target(JSONObject user) {
		return Integer.parseInt(user.getString("hope_smoke_day_num"));
	}
}
