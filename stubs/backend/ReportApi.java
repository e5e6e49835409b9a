// Part of the backend stand-in: the home tab's pages and the rest of its detail screens. The health report, the
// plan page (target, plan dates, the last seven days) and the two share pages are HTML built from the account's
// profile and days (HomeApi); the methods Q&A lists the quit methods held, the tools page the challenges and counts
// held; the lung challenge scores a blow from its length and loudness and keeps the account's capacity; the job list
// puts the jobs most accounts hold first.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportApi {
	private static final String[] JOBS = { "学生", "IT/互联网", "销售", "司机", "工人", "教师", "医护", "公务员", "自由职业", "其他" };

	private final Backend backend;
	private int challenges;
	private int bestCapacity;

	ReportApi(Backend backend) {
		this.backend = backend;
		backend.route("/user/toAppIndex", (p, body) -> userPage(p.get("user_id"), this::report));
		backend.route("/user/quitSmokeTarget", (p, body) -> userPage(p.get("userId"), this::plan));
		backend.route("/user/quitSmokeMethodDesc", (p, body) -> methods());
		backend.route("/user/quitSmokeTool", (p, body) -> tools());
		backend.route("/user/sharePK", (p, body) -> userPage(p.get("user_id"), this::sharePk));
		backend.route("/user/shareIndex", (p, body) -> userPage(p.get("user_id"), this::shareIndex));
		backend.route("/user/capctity", (p, body) -> capacity(p));
		backend.route("/user/work", (p, body) -> jobs());
	}

	private interface Page {
		String body(String userId, JSONObject user);
	}

	/** A page about one account, with its figures as of now. */
	private String userPage(String userId, Page page) {
		JSONObject user = userId == null ? null : backend.users.get(userId);
		if (user == null) {
			return html("戒烟", "<p>找不到这位用户</p>");
		}
		return page.body(userId, backend.home.refresh(userId, user));
	}

	private String report(String userId, JSONObject user) {
		return html("健康报告", "<h2>健康指数 " + user.getString("health_index") + " 分</h2><p>" + esc(user.getString("index_desc")) + "</p>"
				+ "<table><tr><td>肺功能</td><td>" + esc(user.getString("vital_capacity_desc")) + "</td></tr>"
				+ "<tr><td>呼吸系统疾病</td><td>" + esc(user.getString("respiratory_disease_desc")) + "</td></tr>"
				+ "<tr><td>冠心病</td><td>" + esc(user.getString("coronary_heart_disease_desc")) + "</td></tr>"
				+ "<tr><td>中风</td><td>" + esc(user.getString("apoplexy_desc")) + "</td></tr>"
				+ "<tr><td>肺癌风险</td><td>" + esc(user.getString("rate_of_lung_cancer")) + "</td></tr></table>"
				+ "<p>累计忍住 " + user.getIntValue("sumQuitSmoke") + " 支，今天忍住 " + user.getIntValue("suppression_smoke") + " 次，今天抽了 "
				+ user.getString("smoke_today_num") + " 支</p>");
	}

	/** The target, the plan's dates and the last seven days, today first. */
	private String plan(String userId, JSONObject user) {
		int target = Integer.parseInt(user.getString("hope_smoke_day_num"));
		StringBuilder week = new StringBuilder("<table><tr><th>日期</th><th>忍住</th><th>抽烟</th><th></th></tr>");
		Map<String, HomeApi.Day> days = backend.home.days.get(userId);
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, -1)) {
			HomeApi.Day record = days.getOrDefault(LoginApi.day(day), new HomeApi.Day());
			week.append("<tr><td>").append(LoginApi.day(day)).append("</td><td>").append(record.suppressed).append("</td><td>")
					.append(record.smoked).append("</td><td>").append(record.smoked > target ? "超标" : "达标").append("</td></tr>");
		}
		return html("今日计划", "<h2>每天不超过 " + target + " 支</h2><p>计划：" + user.getString("smoke_plan_start_time") + " 至 "
				+ user.getString("plan_end_time") + "</p><h3>本周记录</h3>" + week + "</table>");
	}

	private static String methods() {
		StringBuilder page = new StringBuilder();
		for (String[] method : HomeApi.METHODS) {
			page.append("<h3>问：想抽烟时试试“").append(method[0]).append("”？</h3><p>答：").append(method[1]).append("</p>");
		}
		return html("戒烟方法Q&amp;A", page.toString());
	}

	private synchronized String tools() {
		int resisted = 0;
		for (Map<String, HomeApi.Day> days : backend.home.days.values()) {
			for (HomeApi.Day day : days.values()) {
				resisted += day.suppressed;
			}
		}
		return html("戒烟工具", "<h3>肺活量挑战</h3><p>已有 " + challenges + " 次挑战，最好成绩 " + bestCapacity + " 毫升</p>"
				+ "<h3>戒烟计划</h3><p>" + backend.users.size() + " 位戒烟者正在执行计划</p>"
				+ "<h3>忍一忍</h3><p>大家一共忍住了 " + resisted + " 支烟</p>");
	}

	private String sharePk(String userId, JSONObject user) {
		long days = ChronoUnit.DAYS.between(LocalDate.parse(user.getString("create_time")), LocalDate.now());
		int perDay = Math.max(1, Integer.parseInt(user.getString("smoke_day_num")));
		return html("戒烟PK", "<h2>" + esc(user.getString("nick_name")) + " 已戒烟 " + days + " 天</h2><p>少抽的烟够抽 "
				+ user.getIntValue("sumQuitSmoke") / perDay + " 天，来和我PK吧！</p>");
	}

	private String shareIndex(String userId, JSONObject user) {
		return html("我在戒烟", "<h2>" + esc(user.getString("nick_name")) + " 正在戒烟</h2><p>健康指数 " + user.getString("health_index")
				+ " 分，已经忍住 " + user.getIntValue("sumQuitSmoke") + " 支烟</p>");
	}

	/** A blow of time_capacity ms at decibel_capacity dB on average: every second above 40 dB moves 20 ml a dB. */
	private synchronized JSONObject capacity(Map<String, String> p) {
		JSONObject user = p.get("user_id") == null ? null : backend.users.get(p.get("user_id"));
		long millis;
		int decibel;
		try {
			millis = Long.parseLong(p.get("time_capacity"));
			decibel = Integer.parseInt(p.get("decibel_capacity"));
		} catch (NumberFormatException | NullPointerException e) {
			millis = -1;
			decibel = 0;
		}
		if (user == null || millis <= 0) {
			JSONObject answer = Backend.answer(1, user == null ? "用户不存在~" : "挑战数据有误~");
			answer.put("vital_score", "");
			answer.put("vital_capacity", "0");
			answer.put("discription", answer.getString("msginfo"));
			return answer;
		}
		int capacity = (int) Math.min(6000, millis * Math.max(0, decibel - 40) * 20 / 1000);
		int score = Math.min(100, capacity / 50);
		challenges++;
		bestCapacity = Math.max(bestCapacity, capacity);
		user.put("lung_capacity", String.valueOf(capacity));
		JSONObject answer = Backend.answer(0, "挑战成功");
		answer.put("vital_score", String.valueOf(score));
		answer.put("vital_capacity", String.valueOf(capacity));
		answer.put("discription", String.format(Locale.ROOT, "这口气吹了%.1f秒，平均%d分贝。", millis / 1000.0, decibel)
				+ (score >= 80 ? "肺活量很棒，继续保持不抽烟！" : score >= 60 ? "肺活量不错，少抽一支，肺就多一分力气。" : "肺活量偏弱，戒烟后肺功能会慢慢恢复，加油！"));
		return answer;
	}

	/** The jobs, those most accounts hold first. */
	private JSONObject jobs() {
		List<String> jobs = new ArrayList<String>(Arrays.asList(JOBS));
		jobs.sort((a, b) -> holders(b) - holders(a));
		JSONObject answer = Backend.answer(0, "");
		answer.put("title", new JSONArray(new ArrayList<Object>(jobs)));
		return answer;
	}

	private int holders(String job) {
		int n = 0;
		for (JSONObject user : backend.users.values()) {
			n += job.equals(user.getString("profession")) ? 1 : 0;
		}
		return n;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
				+ "</body></html>";
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
