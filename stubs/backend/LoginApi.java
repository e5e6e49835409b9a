// Part of the backend stand-in: accounts, SMS codes (printed to the log, as an SMS gateway's
// stand-in), login, registration, password reset and the advice of the registration wizard.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginApi {
	private final Backend backend;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> userByPhone = new ConcurrentHashMap<String, String>();
	private final Map<String, String> userByParty = new ConcurrentHashMap<String, String>();
	/** MD5 passwords by phone: accounts made on the website have one but no profile yet. */
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	LoginApi(Backend backend) {
		this.backend = backend;
		backend.route("/sms/send", (p, body) -> sendSms(p.get("reg_mobile"), p.get("type")));
		backend.route("/user/login", (p, body) -> login(p));
		backend.route("/user/regist", (p, body) -> regist(p));
		backend.route("/user/updatePwd", (p, body) -> updatePassword(p));
		backend.route("/user/getAdviceNum", (p, body) -> advice(Integer.parseInt(p.get("yearNum")), Integer.parseInt(p.get("dayNum"))));
		backend.route("/friend/logOperateEasemob", (p, body) -> {
			System.out.println("easemob log of user " + p.get("user_id") + ": " + p.get("log_content"));
			return Backend.answer(0, "已记录");
		});
	}

	/** An account registered on the website: a phone and an MD5 password, with no app profile yet. */
	public void addWebsiteAccount(String phone, String md5Password) {
		passwords.put(phone, md5Password);
	}

	/** The last code texted to a phone and not used yet (what that phone's SMS inbox shows), or null. */
	public String sentCode(String phone) {
		return smsCodes.get(phone);
	}

	private JSONObject sendSms(String phone, String type) {
		if ("2".equals(type) && !passwords.containsKey(phone)) {
			return Backend.answer(1, "该手机号未注册~");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": 您的验证码是" + code);
		JSONObject answer = Backend.answer(0, "验证码已发送");
		answer.put("identifying_code", code);
		answer.put("regist_flag", passwords.containsKey(phone) && !userByPhone.containsKey(phone) ? "1" : "0");
		return answer;
	}

	private JSONObject login(Map<String, String> p) {
		String userId;
		if ("1".equals(p.get("type"))) {
			String phone = p.get("reg_mobile");
			if (!passwords.containsKey(phone)) {
				return Backend.answer(2, "该手机号还没有注册~");
			}
			if (!passwords.get(phone).equals(p.get("usrPassword"))) {
				return Backend.answer(1, "密码错误~");
			}
			userId = userByPhone.get(phone);
			if (userId == null) {
				return Backend.answer(4, "请完善戒烟信息~");
			}
		} else {
			userId = userByParty.get(p.get("party_channel") + ":" + p.get("party_code"));
			if (userId == null) {
				return Backend.answer(2, "请先完善戒烟信息~");
			}
		}
		JSONObject profile = backend.users.get(userId);
		profile.put("last_login_time", now());
		return withAnswer(profile, "登录成功");
	}

	private JSONObject regist(Map<String, String> p) {
		String phone = p.get("reg_mobile");
		String partyKey = p.get("party_channel") + ":" + p.get("party_code");
		if (phone.isEmpty()) {
			if ("-1".equals(p.get("party_channel")) || p.get("party_code").isEmpty()) {
				return Backend.answer(1, "注册信息不完整~");
			}
			if (userByParty.containsKey(partyKey)) {
				return Backend.answer(1, "该账号已注册，请直接登录~");
			}
		} else {
			if (userByPhone.containsKey(phone)) {
				return Backend.answer(1, "该手机号已注册，请直接登录~");
			}
			boolean codeOk = !p.get("proving_code").isEmpty() && p.get("proving_code").equals(smsCodes.get(phone));
			boolean completing = p.get("userPassword").equals(passwords.get(phone));
			if (!codeOk && !completing) {
				return Backend.answer(1, "验证码错误~");
			}
			smsCodes.remove(phone);
			passwords.put(phone, p.get("userPassword"));
		}
		String userId = String.valueOf(10000 + backend.users.size() + 1);
		backend.users.put(userId, newProfile(userId, p));
		if (phone.isEmpty()) {
			userByParty.put(partyKey, userId);
		} else {
			userByPhone.put(phone, userId);
		}
		return withAnswer(backend.users.get(userId), "注册成功");
	}

	private JSONObject updatePassword(Map<String, String> p) {
		String phone = p.get("reg_mobile");
		if (!passwords.containsKey(phone) || !p.get("identifying_code").equals(smsCodes.get(phone))) {
			return Backend.answer(1, "验证码错误~");
		}
		smsCodes.remove(phone);
		passwords.put(phone, p.get("newpwd"));
		return Backend.answer(0, "密码修改成功，请重新登录~");
	}

	/** Suggested cigarettes a day: the longer one has smoked, the more of the day's number to cut. */
	private static JSONObject advice(int years, int perDay) {
		int advice = perDay - perDay * Math.min(years, 20) / 40;
		JSONObject answer = Backend.answer(0, "");
		answer.put("adviceNum", "建议您每天吸烟控制在" + advice + "支以内");
		return answer;
	}

	/** A new account's profile, computed from what registration sent. */
	private static JSONObject newProfile(String userId, Map<String, String> p) {
		int years = Integer.parseInt(p.get("smoke_time"));
		int perDay = Integer.parseInt(p.get("smoke_day_num"));
		int packYears = years * perDay / 20;
		int health = Math.max(1, 10 - packYears / 3);
		int months = Integer.parseInt(p.get("quit_smoke_months"));
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, months > 0 ? months : 3);
		JSONObject profile = new JSONObject();
		String phone = p.get("reg_mobile");
		profile.put("user_id", userId);
		profile.put("reg_mobile", phone);
		profile.put("nick_name", "戒烟者" + (phone.isEmpty() ? userId : phone.substring(phone.length() - 4)));
		profile.put("photo_img", "");
		profile.put("signature", "今天开始戒烟");
		profile.put("smoke_time", String.valueOf(years));
		profile.put("sex", "");
		profile.put("birth_date", "");
		profile.put("profession", "");
		profile.put("reduce_smoke_count", "0");
		profile.put("smoke_day_num", String.valueOf(perDay));
		profile.put("hope_smoke_day_num", p.get("smoke_day_num_target"));
		profile.put("smoke_type", p.get("smoke_flag"));
		profile.put("smoke_plan_start_time", day(Calendar.getInstance()));
		profile.put("plan_end_time", day(end));
		profile.put("smoke_today_num", "0");
		profile.put("smoke_num", "0");
		profile.put("suppression_smoke", 0);
		profile.put("sumQuitSmoke", 0);
		profile.put("quit_smoke_score", "0");
		profile.put("grade", "1");
		profile.put("grade_num", "0");
		profile.put("health_index", String.valueOf(health));
		profile.put("health_index_max", "10");
		profile.put("percent", health * 10);
		profile.put("index_desc", "您的健康指数为" + health + "分（满分10分）");
		profile.put("vital_capacity", String.valueOf(Math.max(50, 85 - packYears)));
		profile.put("vital_capacity_max", "70");
		profile.put("lung_capacity", String.valueOf(Math.max(2000, 4000 - packYears * 40)));
		profile.put("vital_capacity_desc", health <= 4 ? "差" : health <= 7 ? "良" : "优");
		profile.put("rate_of_lung_cancer", Math.min(90, packYears * 2) + "%");
		profile.put("respiratory_disease", "慢性阻塞性肺病");
		profile.put("coronary_heart_disease", "冠心病");
		profile.put("mucousy", level(perDay, 10, 20));
		profile.put("chest_tightness_weak", level(packYears, 10, 20));
		profile.put("disgusting_retch", level(perDay, 15, 30));
		profile.put("respiratory_disease_desc", level(packYears, 10, 20));
		profile.put("coronary_heart_disease_desc", level(packYears, 15, 30));
		profile.put("apoplexy_desc", level(packYears, 20, 40));
		profile.put("create_time", day(Calendar.getInstance()));
		profile.put("update_time", now());
		profile.put("last_login_time", now());
		profile.put("feebackMeNotLooknum", 0);
		return profile;
	}

	private static String level(int packYears, int middle, int high) {
		return packYears >= high ? "高" : packYears >= middle ? "中" : "低";
	}

	private static JSONObject withAnswer(JSONObject profile, String msginfo) {
		JSONObject answer = Backend.answer(0, msginfo);
		answer.putAll(profile);
		return answer;
	}

	static String day(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	}
}
