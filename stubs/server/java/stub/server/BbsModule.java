// bbs.php of the stand-in backend: the forum's columns, posts (text, pictures, a video, rides), replies and likes.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Columns are rows of [bbs_lm]: id, gid (the board: the home grid entry that opens it), dlm_title and x of the board
 * (x "1" hides the column tabs), title, bbslx ("1" = a ride column). Posts are rows of [bbs]: id, pid (column), uid,
 * title, nr, lx ("1" text, "2" pictures, "4" video), mp4, t (top) and d (digest) flags, the ride fields pc ("1" =
 * ride), pc_pcr ("0" seeking a car, "1" offering seats), pc_cfdd, pc_dddd, pc_cfsj, pc_syzw, pc_cph, pc_lxr, pc_lxdh,
 * and time (seconds since the epoch). [bbs_pic] holds a post's pictures (bid, url; relative = served by this server),
 * [bbs_hf] its replies (bid, uid, nr, time), [bbs_zan] its likes (bid, uid, time; one per user).
 */
public final class BbsModule implements Module {
	@Override
	public Reply handle(Request r) {
		switch (r.act()) {
		case "list_lm":
			return listLm(r);
		case "list":
			return list(r);
		case "info":
			return info(r);
		case "info_hf":
			return infoHf(r);
		case "hf":
			return hf(r);
		case "zhan":
			return zhan(r);
		case "post":
			return post(r);
		case "post_pic":
			return postPic(r);
		case "post_mp4":
			return postMp4(r);
		case "post_pc":
		case "up_pc":
			return ride(r);
		case "my":
			return my(r);
		case "mydell":
			return mydell(r);
		default:
			return Reply.unknownAct(r);
		}
	}

	/** The board's columns: one object with x, dlm_title and lmlist (id, title, bbslx). */
	private Reply listLm(Request r) {
		List<Map<String, String>> columns = Store.findAll("bbs_lm", "gid", r.get("id"));
		if (columns.isEmpty()) return Reply.fail("该版块不存在");
		List<Map<String, String>> lmlist = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : columns) {
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("id", c.get("id"));
			o.put("title", c.get("title"));
			o.put("bbslx", c.get("bbslx"));
			lmlist.add(o);
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("x", columns.get(0).get("x"));
		o.put("dlm_title", columns.get(0).get("dlm_title"));
		o.put("lmlist", lmlist);
		return Reply.ok(Collections.singletonList(o));
	}

	/** The column's posts, top ones first, then newest first, paged. */
	private Reply list(Request r) {
		List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> rest = new ArrayList<Map<String, Object>>();
		List<Map<String, String>> all = Store.table("bbs");
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, String> row = all.get(i);
			if (!r.get("id").equals(row.get("pid"))) continue;
			("1".equals(row.get("t")) ? top : rest).add(post(row, r.get("uid")));
		}
		top.addAll(rest);
		return Reply.okPage(top, r.get("page"));
	}

	private Reply info(Request r) {
		Map<String, String> row = Store.find("bbs", "id", r.get("id"));
		if (row == null) return Reply.fail("该帖子不存在");
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("myz", like(row.get("id"), r.get("uid")) == null ? "0" : "1");
		o.put("info", post(row, r.get("uid")));
		return Reply.ok(Collections.singletonList(o));
	}

	/** The post's replies, newest first, paged: id, uid, username, userpic, nr, time. */
	private Reply infoHf(Request r) {
		List<Map<String, String>> replies = Store.findAll("bbs_hf", "bid", r.get("id"));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = replies.size() - 1; i >= 0; i--) {
			Map<String, String> h = replies.get(i);
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("id", h.get("id"));
			o.put("uid", h.get("uid"));
			o.put("username", nc(h.get("uid")));
			o.put("userpic", userpic(h.get("uid")));
			o.put("nr", h.get("nr"));
			o.put("time", time(h.get("time")));
			items.add(o);
		}
		return Reply.okPage(items, r.get("page"));
	}

	private Reply hf(Request r) {
		synchronized (Store.class) {
			if (Store.find("users", "id", r.get("uid")) == null) return Reply.fail("用户不存在");
			if (Store.find("bbs", "id", r.get("id")) == null) return Reply.fail("该帖子不存在");
			String nr = r.get("nr").trim();
			if (nr.isEmpty()) return Reply.fail("请输入内容");
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", Store.nextId("bbs_hf"));
			row.put("bid", r.get("id"));
			row.put("uid", r.get("uid"));
			row.put("nr", nr);
			row.put("time", Store.now());
			Store.insert("bbs_hf", row);
			return Reply.ok("回复成功");
		}
	}

	/** A like counts once per user and post. */
	private Reply zhan(Request r) {
		synchronized (Store.class) {
			if (Store.find("users", "id", r.get("uid")) == null) return Reply.fail("用户不存在");
			if (Store.find("bbs", "id", r.get("id")) == null) return Reply.fail("该帖子不存在");
			if (like(r.get("id"), r.get("uid")) != null) return Reply.fail("您已经点过赞了");
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", Store.nextId("bbs_zan"));
			row.put("bid", r.get("id"));
			row.put("uid", r.get("uid"));
			row.put("time", Store.now());
			Store.insert("bbs_zan", row);
			return Reply.ok("点赞成功");
		}
	}

	/** A text post in column id; its new id is the first object's id (pictures or a video follow by that id). */
	private Reply post(Request r) {
		synchronized (Store.class) {
			if (Store.find("users", "id", r.get("uid")) == null) return Reply.fail("用户不存在");
			if (Store.find("bbs_lm", "id", r.get("id")) == null) return Reply.fail("该栏目不存在");
			String title = r.get("title").trim();
			if (title.isEmpty()) return Reply.fail("请输入标题");
			String nr = r.get("nr").trim();
			if (nr.isEmpty()) return Reply.fail("请输入内容");
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", Store.nextId("bbs"));
			row.put("pid", r.get("id"));
			row.put("uid", r.get("uid"));
			row.put("title", title);
			row.put("nr", nr);
			row.put("lx", "1");
			row.put("t", "0");
			row.put("d", "0");
			row.put("pc", "0");
			row.put("time", Store.now());
			Store.insert("bbs", row);
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("id", row.get("id"));
			return Reply.ok(Collections.singletonList(o));
		}
	}

	/** Adds the uploaded picture (file) to the user's own post id, which becomes a picture post. */
	private Reply postPic(Request r) {
		synchronized (Store.class) {
			Map<String, String> row = own(r.get("id"), r.get("uid"));
			if (row == null) return Reply.fail("该帖子不存在");
			if (r.file("file") == null) return Reply.fail("请选择图片");
			addPic(row.get("id"), r.file("file"));
			if (!"4".equals(row.get("lx"))) row.put("lx", "2");
			return Reply.ok("上传成功");
		}
	}

	/** Attaches the uploaded video (mp4) to the user's own post id, with the cover (file) as its only picture. */
	private Reply postMp4(Request r) {
		synchronized (Store.class) {
			Map<String, String> row = own(r.get("id"), r.get("uid"));
			if (row == null) return Reply.fail("该帖子不存在");
			if (r.file("mp4") == null) return Reply.fail("请选择视频");
			if (r.file("file") == null) return Reply.fail("缺少视频封面");
			Store.table("bbs_pic").removeAll(Store.findAll("bbs_pic", "bid", row.get("id")));
			addPic(row.get("id"), r.file("file"));
			row.put("mp4", r.file("mp4"));
			row.put("lx", "4");
			return Reply.ok("上传成功");
		}
	}

	/** post_pc: a new ride in ride column id; up_pc: the user's own ride tid, edited. The title is made from the fields. */
	private Reply ride(Request r) {
		synchronized (Store.class) {
			if (Store.find("users", "id", r.get("uid")) == null) return Reply.fail("用户不存在");
			Map<String, String> row = null;
			if ("up_pc".equals(r.act())) {
				row = Store.find("bbs", "id", r.get("tid"));
				if (row == null || !"1".equals(row.get("pc"))) return Reply.fail("该帖子不存在");
				if (!r.get("uid").equals(row.get("uid"))) return Reply.fail("只能修改自己发布的信息");
			}
			Map<String, String> column = Store.find("bbs_lm", "id", r.get("id"));
			if (column == null || !"1".equals(column.get("bbslx"))) return Reply.fail("该栏目不能发布顺风车");
			String pcr = r.get("pc_pcr");
			if (!"0".equals(pcr) && !"1".equals(pcr)) return Reply.fail("请选择人找车或车找人");
			String cfdd = r.get("pc_cfdd").trim();
			String dddd = r.get("pc_dddd").trim();
			if (cfdd.isEmpty()) return Reply.fail("请输入出发地点");
			if (dddd.isEmpty()) return Reply.fail("请输入到达地点");
			if (r.get("pc_cfsj").trim().isEmpty()) return Reply.fail("请输入出发时间");
			if (Store.number(r.get("pc_syzw")) <= 0) return Reply.fail("0".equals(pcr) ? "请输入乘车人数" : "请输入剩余座位数");
			if (r.get("pc_lxdh").trim().isEmpty()) return Reply.fail("请输入联系电话");
			if (row == null) {
				row = new LinkedHashMap<String, String>();
				row.put("id", Store.nextId("bbs"));
				row.put("uid", r.get("uid"));
				row.put("lx", "1");
				row.put("t", "0");
				row.put("d", "0");
				row.put("pc", "1");
				row.put("time", Store.now());
				row = Store.insert("bbs", row);
			}
			row.put("pid", column.get("id"));
			row.put("title", ("0".equals(pcr) ? "人找车：" : "车找人：") + cfdd + "—" + dddd);
			row.put("nr", r.get("nr").trim());
			row.put("pc_pcr", pcr);
			row.put("pc_cfdd", cfdd);
			row.put("pc_dddd", dddd);
			for (String f : new String[] {"pc_cfsj", "pc_syzw", "pc_cph", "pc_lxr", "pc_lxdh"}) {
				row.put(f, r.get(f).trim());
			}
			return Reply.ok("保存成功");
		}
	}

	/** The user's own posts, newest first, paged. */
	private Reply my(Request r) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<Map<String, String>> all = Store.table("bbs");
		for (int i = all.size() - 1; i >= 0; i--) {
			if (r.get("uid").equals(all.get(i).get("uid"))) items.add(post(all.get(i), r.get("uid")));
		}
		return Reply.okPage(items, r.get("page"));
	}

	/** Deletes the user's own post with its pictures, replies and likes. */
	private Reply mydell(Request r) {
		synchronized (Store.class) {
			Map<String, String> row = Store.find("bbs", "id", r.get("id"));
			if (row == null) return Reply.fail("该帖子不存在");
			if (!r.get("uid").equals(row.get("uid"))) return Reply.fail("只能删除自己发布的帖子");
			Store.table("bbs").remove(row);
			for (String t : new String[] {"bbs_pic", "bbs_hf", "bbs_zan"}) {
				Store.table(t).removeAll(Store.findAll(t, "bid", row.get("id")));
			}
			return Reply.ok("删除成功");
		}
	}

	/** A post as the app reads it (Bbs): counts hf and z, the user's own like myz, author, summary ms and pictures. */
	static Map<String, Object> post(Map<String, String> row, String uid) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (String k : new String[] {"id", "pid", "uid", "title", "nr", "lx", "t", "d", "pc", "pc_pcr", "pc_cfdd",
				"pc_dddd", "pc_cfsj", "pc_syzw", "pc_cph", "pc_lxr", "pc_lxdh"}) {
			o.put(k, row.get(k) == null ? "" : row.get(k));
		}
		String nr = o.get("nr").toString().replace('\n', ' ');
		o.put("ms", nr.length() > 60 ? nr.substring(0, 60) + "…" : nr);
		o.put("mp4", StubServer.url(row.get("mp4")));
		o.put("username", nc(row.get("uid")));
		o.put("userpic", userpic(row.get("uid")));
		o.put("time", time(row.get("time")));
		o.put("a", row.get("time"));
		o.put("hf", String.valueOf(Store.findAll("bbs_hf", "bid", row.get("id")).size()));
		o.put("z", String.valueOf(Store.findAll("bbs_zan", "bid", row.get("id")).size()));
		o.put("myz", like(row.get("id"), uid) == null ? "0" : "1");
		List<Map<String, String>> pics = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : Store.findAll("bbs_pic", "bid", row.get("id"))) {
			Map<String, String> pic = new LinkedHashMap<String, String>();
			pic.put("url", StubServer.url(p.get("url")));
			pics.add(pic);
		}
		o.put("pic", pics);
		return o;
	}

	/** The post id if the user wrote it, else null. */
	private static Map<String, String> own(String id, String uid) {
		Map<String, String> row = Store.find("bbs", "id", id);
		return row != null && uid.equals(row.get("uid")) ? row : null;
	}

	private static void addPic(String bid, String url) {
		Map<String, String> pic = new LinkedHashMap<String, String>();
		pic.put("id", Store.nextId("bbs_pic"));
		pic.put("bid", bid);
		pic.put("url", url);
		Store.insert("bbs_pic", pic);
	}

	private static Map<String, String> like(String bid, String uid) {
		for (Map<String, String> z : Store.findAll("bbs_zan", "bid", bid)) {
			if (uid != null && uid.equals(z.get("uid"))) return z;
		}
		return null;
	}

	private static String nc(String uid) {
		Map<String, String> user = Store.find("users", "id", uid);
		return user == null ? "" : user.get("nc");
	}

	private static String userpic(String uid) {
		Map<String, String> user = Store.find("users", "id", uid);
		return user == null ? "" : StubServer.url(user.get("pic"));
	}

	private static String time(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Store.number(seconds) * 1000L));
	}
}
