// jd.php of the stand-in backend: act=gz (the ranking rules as HTML, from [pmgz]) and the supervisor board's acts.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Supervisor board tables: [jd_cj] workshops (id, title), [jd_member] a user's workshop (uid, cj), [jd_class]
 * problem categories (id, title), [jd_wt] problems (id, uid, pid category, cj workshop, nr, time), [jd_zan] votes
 * (id, uid, wid problem, lx "1" like / "2" dislike, time), [jd_hf] replies (id, uid, wid, nr, time) and [jd_fen] the
 * score ledger (id, uid, f, title, time; a negative f is a deduction). Times are seconds since the epoch.
 */
public final class JdModule implements Module {
	@Override
	public Reply handle(Request r) {
		switch (r.act()) {
		case "gz":
			return gz();
		case "class":
			return Reply.ok(Store.table("jd_class"));
		case "post":
			return post(r);
		case "list":
		case "list_chejian":
			return list(r);
		case "info":
			return info(r);
		case "info_z":
			return infoZ(r);
		case "info_hf":
			return infoHf(r);
		case "post_hf":
			return postHf(r);
		case "zhan":
			return zhan(r);
		case "koufen":
			return koufen(r);
		case "koufenup":
			return koufenup(r);
		case "chejian":
			return chejian();
		case "pm":
			return pm(r);
		default:
			return Reply.unknownAct(r);
		}
	}

	/** The one row of [pmgz]: nr, the rules as HTML. */
	private Reply gz() {
		List<Map<String, String>> t = Store.table("pmgz");
		if (t.isEmpty()) return Reply.fail("暂无排名规则");
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("nr", t.get(0).get("nr"));
		return Reply.ok(Collections.singletonList(o));
	}

	/** Stores a problem (pid category, nr text) in the user's workshop; an upload earns 2 points. */
	private Reply post(Request r) {
		synchronized (Store.class) {
			Map<String, String> user = Store.find("users", "id", r.get("uid"));
			if (user == null) return Reply.fail("用户不存在");
			if (Store.find("jd_class", "id", r.get("pid")) == null) return Reply.fail("请选择分类");
			String nr = r.get("nr").trim();
			if (nr.isEmpty()) return Reply.fail("请输入内容");
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", Store.nextId("jd_wt"));
			row.put("uid", user.get("id"));
			row.put("pid", r.get("pid"));
			row.put("cj", workshop(user.get("id")));
			row.put("nr", nr);
			row.put("time", Store.now());
			Store.insert("jd_wt", row);
			score(user.get("id"), 2, "上传问题");
			return Reply.ok("发布成功");
		}
	}

	/** All problems (list) or those of the user's workshop (list_chejian), newest first, paged. */
	private Reply list(Request r) {
		String cj = "list_chejian".equals(r.act()) ? workshop(r.get("uid")) : null;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		List<Map<String, String>> all = Store.table("jd_wt");
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, String> row = all.get(i);
			if (cj == null || cj.equals(row.get("cj"))) items.add(problem(row, r.get("uid")));
		}
		return Reply.okPage(items, r.get("page"));
	}

	private Reply info(Request r) {
		Map<String, String> row = Store.find("jd_wt", "id", r.get("id"));
		if (row == null) return Reply.fail("该问题不存在");
		return Reply.ok(Collections.singletonList(problem(row, r.get("uid"))));
	}

	/** Who voted on the problem, how (t, lx) and when, newest first. */
	private Reply infoZ(Request r) {
		List<Map<String, String>> votes = Store.findAll("jd_zan", "wid", r.get("id"));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = votes.size() - 1; i >= 0; i--) {
			Map<String, String> v = votes.get(i);
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("nc", nc(v.get("uid")));
			o.put("time", time(v.get("time")));
			o.put("t", "1".equals(v.get("lx")) ? "赞" : "踩");
			o.put("lx", v.get("lx"));
			items.add(o);
		}
		return Reply.ok(items);
	}

	/** The problem's replies, newest first, paged, with the total. */
	private Reply infoHf(Request r) {
		List<Map<String, String>> replies = Store.findAll("jd_hf", "wid", r.get("id"));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = replies.size() - 1; i >= 0; i--) {
			Map<String, String> h = replies.get(i);
			Map<String, String> user = Store.find("users", "id", h.get("uid"));
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("id", h.get("id"));
			o.put("uid", h.get("uid"));
			o.put("pid", h.get("wid"));
			o.put("nr", h.get("nr"));
			o.put("nc", user == null ? "" : user.get("nc"));
			o.put("pic", user == null ? "" : user.get("pic"));
			o.put("time", time(h.get("time")));
			items.add(o);
		}
		return Reply.okPage(items, r.get("page"));
	}

	private Reply postHf(Request r) {
		if (Store.find("users", "id", r.get("uid")) == null) return Reply.fail("用户不存在");
		if (Store.find("jd_wt", "id", r.get("id")) == null) return Reply.fail("该问题不存在");
		String nr = r.get("nr").trim();
		if (nr.isEmpty()) return Reply.fail("请输入内容");
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", Store.nextId("jd_hf"));
		row.put("uid", r.get("uid"));
		row.put("wid", r.get("id"));
		row.put("nr", nr);
		row.put("time", Store.now());
		Store.insert("jd_hf", row);
		return Reply.ok("回复成功");
	}

	/** One vote per user and problem: lx "1" like, "2" dislike. */
	private Reply zhan(Request r) {
		synchronized (Store.class) {
			if (Store.find("users", "id", r.get("uid")) == null) return Reply.fail("用户不存在");
			if (Store.find("jd_wt", "id", r.get("id")) == null) return Reply.fail("该问题不存在");
			String lx = r.get("lx");
			if (!"1".equals(lx) && !"2".equals(lx)) return Reply.fail("参数错误");
			if (vote(r.get("id"), r.get("uid")) != null) return Reply.fail("您已经评价过了");
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", Store.nextId("jd_zan"));
			row.put("uid", r.get("uid"));
			row.put("wid", r.get("id"));
			row.put("lx", lx);
			row.put("time", Store.now());
			Store.insert("jd_zan", row);
			return Reply.ok("操作成功");
		}
	}

	/** The user's deductions (ledger rows below zero), newest first. */
	private Reply koufen(Request r) {
		List<Map<String, String>> rows = Store.findAll("jd_fen", "uid", r.get("uid"));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, String> row = rows.get(i);
			if (Store.number(row.get("f")) >= 0) continue;
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("time", time(row.get("time")));
			o.put("title", row.get("title"));
			items.add(o);
		}
		return Reply.ok(items);
	}

	/** A self-deduction for a traffic violation: the backend takes 2 points. */
	private Reply koufenup(Request r) {
		if (Store.find("users", "id", r.get("uid")) == null) return Reply.fail("用户不存在");
		score(r.get("uid"), -2, "违章自扣2分");
		return Reply.ok("扣分成功");
	}

	/** Each workshop with its members: nc, sc (uploads this month), f (score this month), zf (total score). */
	private Reply chejian() {
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, String> cj : Store.table("jd_cj")) {
			List<Map<String, String>> members = new ArrayList<Map<String, String>>();
			for (Map<String, String> m : Store.findAll("jd_member", "cj", cj.get("id"))) {
				String uid = m.get("uid");
				int sc = 0;
				for (Map<String, String> wt : Store.findAll("jd_wt", "uid", uid)) {
					if (month.equals(month(wt.get("time")))) sc++;
				}
				Map<String, String> o = new LinkedHashMap<String, String>();
				o.put("nc", nc(uid));
				o.put("sc", String.valueOf(sc));
				o.put("f", String.valueOf(score(uid, month)));
				o.put("zf", String.valueOf(score(uid, null)));
				members.add(o);
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("title", cj.get("title"));
			o.put("list", members);
			items.add(o);
		}
		return Reply.ok(items);
	}

	/** The workshop members ranked by their score in the month date ("yyyy-MM"), paged: pm, nc, f. */
	private Reply pm(Request r) {
		final String month = r.get("date");
		final List<String> uids = new ArrayList<String>();
		for (Map<String, String> m : Store.table("jd_member")) uids.add(m.get("uid"));
		final Map<String, Integer> f = new LinkedHashMap<String, Integer>();
		for (String uid : uids) f.put(uid, score(uid, month));
		Collections.sort(uids, (a, b) -> f.get(a).equals(f.get(b)) ? a.compareTo(b) : f.get(b) - f.get(a));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = 0; i < uids.size(); i++) {
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("pm", String.valueOf(i + 1));
			o.put("nc", nc(uids.get(i)));
			o.put("f", String.valueOf(f.get(uids.get(i))));
			items.add(o);
		}
		return Reply.okPage(items, r.get("page"));
	}

	/** A problem as the app reads it: counts z, c, hf, the category title lm and the user's own vote zg ("0" none). */
	private static Map<String, String> problem(Map<String, String> row, String uid) {
		int z = 0, c = 0;
		for (Map<String, String> v : Store.findAll("jd_zan", "wid", row.get("id"))) {
			if ("1".equals(v.get("lx"))) z++;
			else c++;
		}
		Map<String, String> type = Store.find("jd_class", "id", row.get("pid"));
		Map<String, String> mine = vote(row.get("id"), uid);
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("id", row.get("id"));
		o.put("uid", row.get("uid"));
		o.put("cid", row.get("cj"));
		o.put("pid", row.get("pid"));
		o.put("nr", row.get("nr"));
		o.put("z", String.valueOf(z));
		o.put("c", String.valueOf(c));
		o.put("nc", nc(row.get("uid")));
		o.put("time", time(row.get("time")));
		o.put("hf", String.valueOf(Store.findAll("jd_hf", "wid", row.get("id")).size()));
		o.put("lm", type == null ? "" : type.get("title"));
		o.put("zg", mine == null ? "0" : mine.get("lx"));
		return o;
	}

	private static Map<String, String> vote(String wid, String uid) {
		for (Map<String, String> v : Store.findAll("jd_zan", "wid", wid)) {
			if (uid.equals(v.get("uid"))) return v;
		}
		return null;
	}

	private static void score(String uid, int f, String title) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", Store.nextId("jd_fen"));
		row.put("uid", uid);
		row.put("f", String.valueOf(f));
		row.put("title", title);
		row.put("time", Store.now());
		Store.insert("jd_fen", row);
	}

	/** The sum of the user's ledger in the month ("yyyy-MM"), or over all time when month is null. */
	private static int score(String uid, String month) {
		int sum = 0;
		for (Map<String, String> row : Store.findAll("jd_fen", "uid", uid)) {
			if (month == null || month.equals(month(row.get("time")))) sum += Store.number(row.get("f"));
		}
		return sum;
	}

	private static String workshop(String uid) {
		Map<String, String> m = Store.find("jd_member", "uid", uid);
		return m == null ? "" : m.get("cj");
	}

	private static String nc(String uid) {
		Map<String, String> user = Store.find("users", "id", uid);
		return user == null ? "" : user.get("nc");
	}

	private static String time(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Store.number(seconds) * 1000L));
	}

	private static String month(String seconds) {
		return new SimpleDateFormat("yyyy-MM").format(new Date(Store.number(seconds) * 1000L));
	}
}
