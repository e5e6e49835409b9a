// Part of the backend stand-in: the PK tab and friends. The friend PK ranking (registered phone contacts and friends)
// and the nearby one (users whose last location sent here lies within NEAR_KM), both ranked by their smoke-free
// figures; friendships, friend applications with their states, each user's blacklist, and another user's page.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PkApi {
	private static final int PAGE_SIZE = 20;
	private static final double NEAR_KM = 50;
	private static final String PENDING = "pending", IGNORED = "ignored", AGREED = "agreed";

	private final Backend backend;
	private final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** Applications by "from/to", oldest first, with their state. */
	private final Map<String, String> applications = new LinkedHashMap<String, String>();
	private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
	/** Each user's last {latitude, longitude} sent with /user/nearfriendpk. */
	private final Map<String, double[]> locations = new HashMap<String, double[]>();

	PkApi(Backend backend) {
		this.backend = backend;
		backend.route("/user/friendpk", (p, body) -> friendPk(p));
		backend.route("/user/nearfriendpk", (p, body) -> nearPk(p));
		backend.route("/friend/friendOperation", (p, body) -> friendOperation(p.get("user_id"), p.get("other_user_id"), p.get("friendOperationFlag")));
		backend.route("/friend/listOrBacklist", (p, body) -> list(p.get("user_id"), p.get("list_flag")));
		backend.route("/friend/pullInRemovingBacklist", (p, body) -> backlist(p.get("user_id"), p.get("other_user_id"), p.get("pull_backlist_flag")));
		backend.route("/user/toOtherUserAppIndex", (p, body) -> otherUserPage(p.get("other_user_id")));
	}

	private synchronized JSONObject friendPk(Map<String, String> p) {
		String me = p.get("user_id");
		Set<String> tels = new HashSet<String>(Arrays.asList(p.get("tels").split("\\|")));
		Set<String> others = new LinkedHashSet<String>(set(friends, me));
		for (JSONObject user : backend.users.values()) {
			if (tels.contains(user.getString("reg_mobile"))) {
				others.add(user.getString("user_id"));
			}
		}
		others.remove(me);
		List<JSONObject> ranking = new ArrayList<JSONObject>();
		for (String other : others) {
			ranking.add(rankingRow(me, other));
		}
		return page(ranking, p.get("curr_page"));
	}

	private synchronized JSONObject nearPk(Map<String, String> p) {
		String me = p.get("user_id");
		double[] here;
		try {
			here = new double[] { Double.parseDouble(p.get("locationX")), Double.parseDouble(p.get("locationY")) };
		} catch (NumberFormatException | NullPointerException noFix) {
			return Backend.answer(1, "还没有获取到您的位置~");
		}
		locations.put(me, here);
		List<JSONObject> ranking = new ArrayList<JSONObject>();
		for (Map.Entry<String, double[]> there : locations.entrySet()) {
			double km = distanceKm(here, there.getValue());
			if (!there.getKey().equals(me) && km <= NEAR_KM) {
				JSONObject row = rankingRow(me, there.getKey());
				row.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
				ranking.add(row);
			}
		}
		return page(ranking, p.get("curr_page"));
	}

	/** smoke_not_count: days since the user started quitting; smoke_not_day: the cigarettes not smoked, in days of the user's usual number. */
	private JSONObject rankingRow(String me, String other) {
		JSONObject profile = backend.home.refresh(other, backend.users.get(other));
		int perDay = Math.max(1, Integer.parseInt(profile.getString("smoke_day_num")));
		JSONObject row = user(me, other);
		row.put("smoke_not_count", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(profile.getString("create_time")), LocalDate.now())));
		row.put("smoke_not_day", String.valueOf(profile.getIntValue("sumQuitSmoke") / perDay));
		return row;
	}

	private JSONObject user(String me, String other) {
		JSONObject profile = backend.users.get(other);
		JSONObject row = new JSONObject();
		row.put("other_user_id", other);
		row.put("nickname", profile.getString("nick_name"));
		row.put("img_url", profile.getString("photo_img"));
		row.put("user_grade", profile.getString("grade"));
		row.put("is_friend", set(friends, me).contains(other) ? "1" : "0");
		return row;
	}

	/** The ranking, most converted days first (then most days), cut to the page asked for. */
	private static JSONObject page(List<JSONObject> ranking, String currPage) {
		ranking.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("smoke_not_day"))
				.thenComparingInt(row -> row.getIntValue("smoke_not_count")).reversed());
		int from = Math.min(ranking.size(), (Integer.parseInt(currPage) - 1) * PAGE_SIZE);
		JSONObject answer = Backend.answer(0, "获取成功");
		answer.put("information_list", new JSONArray(new ArrayList<Object>(ranking.subList(from, Math.min(ranking.size(), from + PAGE_SIZE)))));
		return answer;
	}

	private static double distanceKm(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** Flags: "1" apply, "2" delete the friend, "3" ignore the other's application, "4" accept it. */
	private synchronized JSONObject friendOperation(String me, String other, String flag) {
		if (!backend.users.containsKey(other) || other.equals(me)) {
			return Backend.answer(1, "没有这个用户~");
		}
		boolean isFriend = set(friends, me).contains(other);
		String incoming = other + "/" + me;
		if ("1".equals(flag)) {
			if (isFriend) {
				return Backend.answer(1, "你们已经是好友了~");
			}
			if (set(blacklists, other).contains(me) || PENDING.equals(applications.get(me + "/" + other))) {
				return Backend.answer(1, "申请没有发出：已经申请过或对方不接受~");
			}
			applications.remove(me + "/" + other);
			applications.put(me + "/" + other, PENDING);
			return Backend.answer(0, "申请已发送，等待对方同意~");
		}
		if ("2".equals(flag)) {
			if (!isFriend) {
				return Backend.answer(1, "你们还不是好友~");
			}
			set(friends, me).remove(other);
			set(friends, other).remove(me);
			return Backend.answer(0, "已删除好友~");
		}
		if (!"3".equals(flag) && !"4".equals(flag)) {
			return Backend.answer(1, "请求参数有误~");
		}
		if (!PENDING.equals(applications.get(incoming))) {
			return Backend.answer(1, "没有待处理的申请~");
		}
		if ("3".equals(flag)) {
			applications.put(incoming, IGNORED);
			return Backend.answer(0, "已忽略该申请~");
		}
		applications.put(incoming, AGREED);
		set(friends, me).add(other);
		set(friends, other).add(me);
		return Backend.answer(0, "已添加为好友~");
	}

	/** list_flag "2": the user's blacklist; "3": applications to and from the user, newest first, with their status. */
	private synchronized JSONObject list(String me, String flag) {
		List<Object> rows = new ArrayList<Object>();
		if ("2".equals(flag)) {
			for (String other : set(blacklists, me)) {
				rows.add(user(me, other));
			}
		} else if ("3".equals(flag)) {
			for (Map.Entry<String, String> application : applications.entrySet()) {
				String[] fromTo = application.getKey().split("/");
				if (fromTo[0].equals(me) || fromTo[1].equals(me)) {
					boolean toMe = fromTo[1].equals(me);
					JSONObject row = user(me, toMe ? fromTo[0] : fromTo[1]);
					// "4" waiting for me, "3" sent by me, "2" ignored, "1" agreed
					row.put("status", PENDING.equals(application.getValue()) ? (toMe ? "4" : "3") : IGNORED.equals(application.getValue()) ? "2" : "1");
					rows.add(row);
				}
			}
			Collections.reverse(rows);
		} else {
			return Backend.answer(1, "请求参数有误~");
		}
		JSONObject answer = Backend.answer(0, "获取成功");
		answer.put("information_list", new JSONArray(rows));
		return answer;
	}

	/** Flags: "0" puts the other user on my blacklist, "1" takes him off. */
	private synchronized JSONObject backlist(String me, String other, String flag) {
		Set<String> blacklist = set(blacklists, me);
		if ("0".equals(flag) && backend.users.containsKey(other) && blacklist.add(other)) {
			return Backend.answer(0, "已加入黑名单~");
		}
		if ("1".equals(flag) && blacklist.remove(other)) {
			return Backend.answer(0, "已移出黑名单~");
		}
		return Backend.answer(1, "0".equals(flag) ? "已经在黑名单中了~" : "不在黑名单中~");
	}

	/** Another user's page, built from his records; no such user gives no page. */
	private String otherUserPage(String other) {
		JSONObject profile = backend.users.get(other);
		if (profile == null) {
			return null;
		}
		JSONObject row = rankingRow(other, other);
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + profile.getString("nick_name") + "</h3>"
				+ "<p>等级：" + profile.getString("grade") + "</p><p>" + profile.getString("signature") + "</p>"
				+ "<p>" + profile.getString("create_time") + " 开始戒烟，已坚持 " + row.getString("smoke_not_count") + " 天</p>"
				+ "<p>少抽了 " + profile.getIntValue("sumQuitSmoke") + " 支烟，合 " + row.getString("smoke_not_day") + " 天的烟量</p></body></html>";
	}

	private static Set<String> set(Map<String, Set<String>> sets, String user) {
		return sets.computeIfAbsent(user, key -> new LinkedHashSet<String>());
	}
}
