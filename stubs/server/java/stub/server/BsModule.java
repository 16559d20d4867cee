// bs.php of the stand-in backend: quiz contests (class, list, ti, up, chengji, paiming, time) on the [bs_*] tables.
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Categories are rows of [bs_class] (id, title); contests of [bs] (id, pid = category, title, g = number of
 * levels, js = introduction, ks/jz = first and last day, yyyy-MM-dd); questions of [bs_ti] (id, pid = contest,
 * g = level, lx "1" single / "2" multiple / other true-false, title, da = ids of the right options joined
 * with ",", f = points); options of [bs_wt] (id, pid = question, nr). [bs_cj] keeps each user's best result
 * of a level (uid, pid = contest, g, f = score, ys = seconds used).
 */
public final class BsModule implements Module {
	/** The seconds one level may take (the app counts its countdown from 10 minutes). */
	private static final int LIMIT = 600;

	@Override
	public Reply handle(Request r) {
		switch (r.act()) {
		case "class":
			return classes();
		case "list":
			return list(r);
		case "ti":
			return ti(r);
		case "up":
			return up(r);
		case "chengji":
			return chengji(r);
		case "paiming":
			return paiming(r);
		case "time":
			return Reply.ok("").with("time", Store.now());
		default:
			return Reply.unknownAct(r);
		}
	}

	private Reply classes() {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.table("bs_class")) {
			items.add(pick(row, "id", "title"));
		}
		return Reply.ok(items);
	}

	private Reply list(Request r) {
		if (Store.find("bs_class", "id", r.get("id")) == null) return Reply.fail("该分类不存在");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> bs : Store.findAll("bs", "pid", r.get("id"))) {
			Map<String, String> o = pick(bs, "id", "pid", "title", "g", "js");
			o.put("zt", state(bs));
			o.put("a", bs.get("ks") + "至" + bs.get("jz"));
			items.add(o);
		}
		return Reply.ok(items);
	}

	/** "未开始", "进行中" or "已结束", from today's date and the contest's first and last day. */
	private static String state(Map<String, String> bs) {
		LocalDate today = LocalDate.now();
		if (today.isBefore(LocalDate.parse(bs.get("ks")))) return "未开始";
		if (today.isAfter(LocalDate.parse(bs.get("jz")))) return "已结束";
		return "进行中";
	}

	/** Why this user may not answer level g of the contest now, or null when they may. */
	private static String refusal(Map<String, String> bs, String uid, int g) {
		if (Store.find("users", "id", uid) == null) return "请先登录";
		if (g < 1 || g > number(bs.get("g"))) return "该关卡不存在";
		String state = state(bs);
		if (!"进行中".equals(state)) return "比赛" + state;
		if (g > 1) {
			Map<String, String> before = result(uid, bs.get("id"), String.valueOf(g - 1));
			if (before == null || number(before.get("f")) <= 80) return "上一关超过80分才能挑战本关";
		}
		return null;
	}

	private Reply ti(Request r) {
		Map<String, String> bs = Store.find("bs", "id", r.get("id"));
		if (bs == null) return Reply.fail("该比赛不存在");
		int g = number(r.get("g"));
		String refused = refusal(bs, r.get("uid"), g);
		if (refused != null) return Reply.fail(refused);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, String> q : questions(bs.get("id"), g)) {
			Map<String, Object> o = new LinkedHashMap<String, Object>(pick(q, "id", "pid", "g", "lx", "title", "f"));
			// The right answers and their explanation stay on the server.
			o.put("da", "");
			o.put("a", "");
			List<Map<String, String>> wt = new ArrayList<Map<String, String>>();
			for (Map<String, String> option : Store.findAll("bs_wt", "pid", q.get("id"))) wt.add(pick(option, "id", "nr"));
			o.put("wt", wt);
			items.add(o);
		}
		Map<String, Object> set = new LinkedHashMap<String, Object>();
		set.put("g", "第" + g + "关");
		set.put("z", String.valueOf(items.size()));
		set.put("listItems", items);
		return Reply.ok(Collections.singletonList(set));
	}

	/**
	 * Scores the answers: daid names each answered question once, da the option ids of each in turn,
	 * "," within a question and ";" between questions. A question scores its points when its
	 * checked options are exactly its right ones. The best result of the level is kept (higher score, or the
	 * same score in less time).
	 */
	private Reply up(Request r) {
		Map<String, String> bs = Store.find("bs", "id", r.get("id"));
		if (bs == null) return Reply.fail("该比赛不存在");
		String uid = r.get("uid");
		int g = number(r.get("g"));
		String refused = refusal(bs, uid, g);
		if (refused != null) return Reply.fail(refused);
		int ys = number(r.get("ys"));
		if (ys < 0 || ys > LIMIT) return Reply.fail("用时有误");

		List<String> asked = split(r.get("daid"), ",");
		List<String> groups = split(r.get("da"), ";");
		if (asked.size() != groups.size()) return Reply.fail("答案有误");
		Map<String, Set<String>> chosen = new LinkedHashMap<String, Set<String>>();
		for (int i = 0; i < asked.size(); i++) {
			chosen.put(asked.get(i), new HashSet<String>(split(groups.get(i), ",")));
		}
		int score = 0;
		for (Map<String, String> q : questions(bs.get("id"), g)) {
			Set<String> right = new HashSet<String>(split(q.get("da"), ","));
			if (right.equals(chosen.get(q.get("id")))) score += number(q.get("f"));
		}

		Map<String, String> kept = result(uid, bs.get("id"), String.valueOf(g));
		if (kept == null) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("uid", uid);
			row.put("pid", bs.get("id"));
			row.put("g", String.valueOf(g));
			row.put("f", String.valueOf(score));
			row.put("ys", String.valueOf(ys));
			Store.insert("bs_cj", row);
		} else if (score > number(kept.get("f")) || score == number(kept.get("f")) && ys < number(kept.get("ys"))) {
			kept.put("f", String.valueOf(score));
			kept.put("ys", String.valueOf(ys));
		}
		return Reply.ok("本次得分" + score + "分");
	}

	private Reply chengji(Request r) {
		Map<String, String> bs = Store.find("bs", "id", r.get("id"));
		if (bs == null) return Reply.fail("该比赛不存在");
		String uid = r.get("uid");
		if (Store.find("users", "id", uid) == null) return Reply.fail("请先登录");
		int zf = 0;
		int zys = 0;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int g = 1; g <= number(bs.get("g")); g++) {
			Map<String, String> kept = result(uid, bs.get("id"), String.valueOf(g));
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("g", String.valueOf(g));
			o.put("zt", kept == null ? "0" : "1");
			o.put("ys", kept == null ? "" : kept.get("ys"));
			o.put("f", kept == null ? "" : kept.get("f"));
			if (kept != null) {
				zf += number(kept.get("f"));
				zys += number(kept.get("ys"));
			}
			items.add(o);
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("title", bs.get("title"));
		o.put("pid", bs.get("pid"));
		// "1": the contest is over, no level can be answered any more.
		o.put("zt", "已结束".equals(state(bs)) ? "1" : "0");
		o.put("zf", String.valueOf(zf));
		o.put("zys", String.valueOf(zys));
		o.put("listItems", items);
		return Reply.ok(Collections.singletonList(o));
	}

	/** Users who answered the contest, by total score (highest first), then total time (least first). */
	private Reply paiming(Request r) {
		final Map<String, String> bs = Store.find("bs", "id", r.get("id"));
		if (bs == null) return Reply.fail("该比赛不存在");
		final Map<String, int[]> totals = new LinkedHashMap<String, int[]>();
		for (Map<String, String> row : Store.findAll("bs_cj", "pid", bs.get("id"))) {
			int[] t = totals.get(row.get("uid"));
			if (t == null) totals.put(row.get("uid"), t = new int[2]);
			t[0] += number(row.get("f"));
			t[1] += number(row.get("ys"));
		}
		List<String> uids = new ArrayList<String>(totals.keySet());
		Collections.sort(uids, new Comparator<String>() {
			@Override
			public int compare(String x, String y) {
				int byScore = Integer.compare(totals.get(y)[0], totals.get(x)[0]);
				return byScore != 0 ? byScore : Integer.compare(totals.get(x)[1], totals.get(y)[1]);
			}
		});
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (String uid : uids) {
			Map<String, String> user = Store.find("users", "id", uid);
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("pm", String.valueOf(items.size() + 1));
			o.put("nc", user == null ? uid : user.get("nc"));
			o.put("f", String.valueOf(totals.get(uid)[0]));
			o.put("ys", String.valueOf(totals.get(uid)[1]));
			items.add(o);
		}
		return Reply.ok(items);
	}

	private static List<Map<String, String>> questions(String contest, int g) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> q : Store.findAll("bs_ti", "pid", contest)) {
			if (String.valueOf(g).equals(q.get("g"))) out.add(q);
		}
		return out;
	}

	/** The kept result of a user's level, or null when they have not answered it. */
	private static Map<String, String> result(String uid, String contest, String g) {
		for (Map<String, String> row : Store.findAll("bs_cj", "uid", uid)) {
			if (contest.equals(row.get("pid")) && g.equals(row.get("g"))) return row;
		}
		return null;
	}

	private static Map<String, String> pick(Map<String, String> row, String... keys) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String k : keys) o.put(k, row.get(k) == null ? "" : row.get(k));
		return o;
	}

	/** The non-empty parts of s split at sep ("," or ";"). */
	private static List<String> split(String s, String sep) {
		List<String> out = new ArrayList<String>();
		for (String part : s.split(sep, -1)) {
			if (!part.trim().isEmpty()) out.add(part.trim());
		}
		return out;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
