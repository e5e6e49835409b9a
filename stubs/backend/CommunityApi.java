// Part of the backend stand-in: the community's posts (new stories, the smokers' circle,
// feedback), the hot list and banners made from them, each post's page, their images and the
// tease forum page. Posts are added by accounts (addPost, which publishing also uses).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommunityApi {
	private final Backend backend;
	/** Posts, oldest first, with the CommunityBean fields: type 1 new story, 2 smokers' circle, 4 feedback. */
	public final List<JSONObject> posts = new CopyOnWriteArrayList<JSONObject>();
	/** The tease forum's topics (id, title, content, userId, createTime). */
	public final List<JSONObject> teases = new CopyOnWriteArrayList<JSONObject>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	CommunityApi(Backend backend) {
		this.backend = backend;
		backend.route("/article/queryList", (p, body) -> queryList(Integer.parseInt(p.get("type")),
				Integer.parseInt(p.get("page")), Integer.parseInt(p.get("pagesize"))));
		backend.route("/article/queryById", (p, body) -> postPage(p.get("id")));
		backend.route("/article/image", (p, body) -> images.get(p.get("name")));
		backend.route("/ridiculeTopic/toForum", (p, body) -> forumPage(p.get("userId")));
	}

	/** A post written by the account userId; titleImgUrl is "" or the image addresses joined by ";". */
	public synchronized JSONObject addPost(String userId, int type, String title, String content, String titleImgUrl) {
		String[] urls = titleImgUrl.isEmpty() ? new String[0] : titleImgUrl.split(";");
		JSONObject post = new JSONObject();
		post.put("id", posts.size() + 1);
		post.put("type", type);
		post.put("userId", Integer.parseInt(userId));
		post.put("title", title);
		post.put("content", content);
		post.put("brief", content.length() > 40 ? content.substring(0, 40) + "…" : content);
		post.put("publishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		post.put("titleImgUrl", urls);
		post.put("smallTitleImgUrl", urls);// the stand-in keeps no smaller copies
		post.put("subTypeNm", "");
		post.put("subTypeIconUrl", "");
		post.put("gwContent", "");// the official reply to a feedback
		for (String count : new String[] { "praiseNum", "commentNum", "isTop", "isBoutique", "isHot" }) {
			post.put(count, 0);
		}
		posts.add(post);
		return post;
	}

	/** Keeps an image and answers its address here. */
	public synchronized String addImage(byte[] image) {
		String name = String.valueOf(images.size() + 1);
		images.put(name, image);
		return imageAddress() + name;
	}

	/** Where the images are served: this address followed by an image's name. */
	public String imageAddress() {
		return backend.url() + "/article/image?name=";
	}

	/** Newest first: the posts of a type (3: the hot ones of types 1 and 2), one page of them, and up to 5 banners (their top posts with images). */
	private JSONObject queryList(int type, int page, int pagesize) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		List<JSONObject> banners = new ArrayList<JSONObject>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			JSONObject post = posts.get(i);
			int t = post.getIntValue("type");
			if (type == 3 ? (t == 1 || t == 2) && post.getIntValue("isHot") == 1 : t == type) {
				list.add(withAuthor(post));
				String[] urls = (String[]) post.get("titleImgUrl");
				if (post.getIntValue("isTop") == 1 && urls.length > 0 && banners.size() < 5) {
					JSONObject banner = new JSONObject();
					banner.put("id", post.get("id"));
					banner.put("title", post.get("title"));
					banner.put("imgUrl", urls[0]);
					banner.put("linkUrl", backend.url() + "/article/queryById?id=" + post.get("id"));
					banners.add(banner);
				}
			}
		}
		int from = Math.min((page - 1) * pagesize, list.size());
		JSONObject answer = Backend.answer(0, "");
		answer.put("list", new ArrayList<JSONObject>(list.subList(from, Math.min(from + pagesize, list.size()))));
		answer.put("bannerList", banners);
		return answer;
	}

	private JSONObject withAuthor(JSONObject post) {
		JSONObject bean = new JSONObject(new java.util.LinkedHashMap<String, Object>(post));
		JSONObject author = backend.users.get(post.getString("userId"));
		bean.put("nickName", author == null ? "" : author.getString("nick_name"));
		bean.put("photoImage", author == null ? "" : author.getString("photo_img"));
		return bean;
	}

	private String postPage(String id) {
		for (JSONObject post : posts) {
			if (post.getString("id").equals(id)) {
				JSONObject bean = withAuthor(post);
				StringBuilder html = new StringBuilder("<html><body><h2>" + escape(bean.getString("title")) + "</h2><p>"
						+ escape(bean.getString("nickName")) + " " + bean.getString("publishTime") + "</p><p>"
						+ escape(bean.getString("content")) + "</p>");
				for (String url : (String[]) post.get("titleImgUrl")) {
					html.append("<img src=\"").append(escape(url)).append("\" width=\"100%\"/>");
				}
				if (!bean.getString("gwContent").isEmpty()) {
					html.append("<p>官方回复：").append(escape(bean.getString("gwContent"))).append("</p>");
				}
				return html.append("<p>赞 ").append(bean.get("praiseNum")).append(" 评论 ").append(bean.get("commentNum"))
						.append("</p></body></html>").toString();
			}
		}
		return null;
	}

	private String forumPage(String userId) {
		StringBuilder html = new StringBuilder("<html><body><h2>吐槽</h2>");
		for (JSONObject tease : teases) {
			html.append("<p><b>").append(escape(tease.getString("title"))).append("</b> ")
					.append(escape(tease.getString("content"))).append("</p>");
		}
		if (teases.isEmpty()) {
			html.append("<p>还没有吐槽，来说两句吧</p>");
		}
		return html.append("</body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
