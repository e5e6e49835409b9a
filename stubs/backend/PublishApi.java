// Part of the backend stand-in: publishing a post (/common/publish), the upload tokens of
// /image/getQiniuToken and, standing in for Qiniu's cloud storage, /qiniu/upload, which takes a file
// sent with such a token and keeps it with the community's images; and "my topics"
// (/userCenter/myTopic/): a user's posts, the replies to them and his tease topics.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublishApi {
	private final Backend backend;
	private final SecureRandom random = new SecureRandom();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** Replies to posts, oldest first: postId, userId (who replied), content, looked (the post's author has had it listed). */
	public final List<JSONObject> replies = new CopyOnWriteArrayList<JSONObject>();

	PublishApi(Backend backend) {
		this.backend = backend;
		backend.route("/image/getQiniuToken", (p, body) -> token());
		backend.route("/qiniu/upload", (p, body) -> upload(p.get("token"), body));
		backend.route("/common/publish", (p, body) -> publish(p));
		backend.route("/userCenter/myTopic/", (p, body) -> myTopic(p.get("userId"), p.get("type"),
				Integer.parseInt(p.get("page")), Integer.parseInt(p.get("pagesize"))));
	}

	/** The account userId replies to post postId. */
	public void addReply(int postId, String userId, String content) {
		JSONObject reply = new JSONObject();
		reply.put("postId", postId);
		reply.put("userId", userId);
		reply.put("content", content);
		reply.put("looked", false);
		replies.add(reply);
		countUnread(post(postId).getString("userId"));
	}

	private JSONObject token() {
		String token = new BigInteger(130, random).toString(32);
		tokens.add(token);
		JSONObject answer = Backend.answer(0, "");
		answer.put("token", token);
		return answer;
	}

	/** The storage's part: a token this server issued, else no answer (404); the file is named by the storage. */
	private JSONObject upload(String token, byte[] file) throws Exception {
		if (token == null || !tokens.contains(token) || file.length == 0) {
			return null;
		}
		String address = backend.community.addImage(file);
		JSONObject answer = new JSONObject();
		// The hash here is the URL-safe Base64 of the file's bare SHA-1. Qiniu's hash (its etag)
		// differs: for a file up to 4 MB it puts a 0x16 byte before the SHA-1, and for a larger
		// file it hashes the SHA-1s of the 4 MB blocks.
		answer.put("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file)));
		// Here the key is the name the community store gave the file. Qiniu, given an upload with
		// no key of its own, names the file by that hash instead.
		answer.put("key", address.substring(backend.community.imageAddress().length()));
		return answer;
	}

	private JSONObject publish(Map<String, String> p) {
		String userId = p.get("createUserId");
		if (userId == null || !backend.users.containsKey(userId)) {
			return Backend.answer(1, "用户不存在~");
		}
		backend.community.addPost(userId, Integer.parseInt(p.get("type")), p.get("title"), p.get("content"), p.get("titleImgUrl"));
		return Backend.answer(0, "发帖成功");
	}

	/** Newest first, one page: type 1 the user's posts, 2 the replies to them (listing them marks them looked), 3 his tease topics. */
	private JSONObject myTopic(String userId, String type, int page, int pagesize) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if ("1".equals(type)) {
			for (JSONObject post : backend.community.posts) {
				if (post.getString("userId").equals(userId)) {
					list.add(0, topic(post.getIntValue("id"), post.getString("title"), post.getString("publishTime"), post));
				}
			}
		} else if ("2".equals(type)) {
			for (JSONObject reply : replies) {
				JSONObject post = post(reply.getIntValue("postId"));
				if (post.getString("userId").equals(userId)) {
					JSONObject row = topic(post.getIntValue("id"), post.getString("title"), null, post);
					JSONObject replier = backend.users.get(reply.getString("userId"));
					row.put("replyContent", reply.getString("content"));
					row.put("nickName", replier.getString("nick_name"));
					row.put("photoImage", replier.getString("photo_img"));
					row.put("grade", replier.getString("grade"));
					row.put("type", 1);// a reply to the post itself
					row.put("notLookNum", reply.getBooleanValue("looked") ? 0 : 1);
					row.put("reply", reply);
					list.add(0, row);
				}
			}
		} else if ("3".equals(type)) {
			for (JSONObject tease : backend.community.teases) {
				if (tease.getString("userId").equals(userId)) {
					list.add(0, topic(tease.getIntValue("id"), tease.getString("title"), tease.getString("createTime"), tease));
				}
			}
		}
		int from = Math.min((page - 1) * pagesize, list.size());
		List<JSONObject> shown = new ArrayList<JSONObject>(list.subList(from, Math.min(from + pagesize, list.size())));
		for (JSONObject row : shown) {
			JSONObject reply = (JSONObject) row.remove("reply");
			if (reply != null) {
				reply.put("looked", true);
			}
		}
		JSONObject answer = Backend.answer(0, "");
		answer.put("feebackMeNotLookNum", countUnread(userId));
		answer.put("list", shown);
		return answer;
	}

	private static JSONObject topic(int id, String title, String createTime, JSONObject counts) {
		JSONObject row = new JSONObject();
		row.put("id", id);
		row.put("title", title);
		row.put("createTime", createTime);
		row.put("praiseNum", counts.getIntValue("praiseNum"));
		row.put("commentNum", counts.getIntValue("commentNum"));
		return row;
	}

	private JSONObject post(int id) {
		for (JSONObject post : backend.community.posts) {
			if (post.getIntValue("id") == id) {
				return post;
			}
		}
		throw new IllegalArgumentException("no post " + id);
	}

	/** The replies to the user's posts that he has not had listed, kept in his profile (login answers it). */
	private int countUnread(String userId) {
		int unread = 0;
		for (JSONObject reply : replies) {
			if (!reply.getBooleanValue("looked") && post(reply.getIntValue("postId")).getString("userId").equals(userId)) {
				unread++;
			}
		}
		JSONObject profile = backend.users.get(userId);
		if (profile != null) {
			profile.put("feebackMeNotLooknum", unread);
		}
		return unread;
	}
}
