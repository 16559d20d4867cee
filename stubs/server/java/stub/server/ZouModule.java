// zou.php of the stand-in backend: the step walk's target and introduction (z), uploads (up), a day's figures (bu) and the rankings (pm, pmy, pmj).
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * [zou] holds the daily target bu and the introduction js; [zou_bu] holds uploads: uid, date (yyyy-MM-dd), bu (steps),
 * sid (device id). A seed date written "today" or "today-N" means that many days before the day zou.php is first called.
 */
public final class ZouModule implements Module {
	/** Metres per step and kilocalories per step, for the distance and calories of a day. */
	private static final double STEP_M = 0.7, STEP_KCAL = 0.04;

	@Override
	public Reply handle(Request r) {
		resolveSeedDates();
		switch (r.act()) {
		case "z":
			return z();
		case "up":
			return up(r);
		case "bu":
			return bu(r);
		case "pm": {
			LocalDate day = date(r.get("date"));
			if (day == null) return Reply.fail("日期不正确");
			return ranking(r, day, day);
		}
		case "pmy": {
			LocalDate today = LocalDate.now();
			return ranking(r, today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth()));
		}
		case "pmj": {
			LocalDate today = LocalDate.now();
			LocalDate from = LocalDate.of(today.getYear(), (today.getMonthValue() - 1) / 3 * 3 + 1, 1);
			return ranking(r, from, from.plusMonths(3).minusDays(1));
		}
		default:
			return Reply.unknownAct(r);
		}
	}

	private Reply z() {
		Map<String, String> row = Store.table("zou").get(0);
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("bu", row.get("bu"));
		o.put("js", row.get("js"));
		return Reply.ok(Collections.singletonList(o));
	}

	/** Stores the steps of the user's day; a later upload for the same day replaces the earlier one. */
	private Reply up(Request r) {
		String uid = r.get("uid");
		if (Store.find("users", "id", uid) == null) return Reply.fail("用户不存在");
		LocalDate day = date(r.get("date"));
		if (day == null) return Reply.fail("日期不正确");
		int steps;
		try {
			steps = Integer.parseInt(r.get("bu").trim());
		} catch (NumberFormatException e) {
			return Reply.fail("步数不正确");
		}
		if (steps < 0) return Reply.fail("步数不正确");
		synchronized (Store.class) {
			Map<String, String> row = record(uid, day.toString());
			if (row == null) {
				row = new LinkedHashMap<String, String>();
				row.put("uid", uid);
				row.put("date", day.toString());
				row = Store.insert("zou_bu", row);
			}
			row.put("bu", String.valueOf(steps));
			row.put("sid", r.get("sid"));
		}
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("bu", String.valueOf(steps));
		return Reply.ok(Collections.singletonList(o));
	}

	/** The user's steps jr of a day, the distance gl (km), the calories k (kcal) and the rank p among that day's walkers. */
	private Reply bu(Request r) {
		String uid = r.get("uid");
		LocalDate day = date(r.get("date"));
		if (day == null) return Reply.fail("日期不正确");
		Map<String, String> mine = record(uid, day.toString());
		int steps = mine == null ? 0 : Store.number(mine.get("bu"));
		int rank = 1;
		for (Map<String, String> row : Store.findAll("zou_bu", "date", day.toString())) {
			if (!uid.equals(row.get("uid")) && Store.number(row.get("bu")) > steps) rank++;
		}
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("jr", String.valueOf(steps));
		o.put("gl", String.format(Locale.ROOT, "%.2f", steps * STEP_M / 1000));
		o.put("k", String.valueOf(Math.round(steps * STEP_KCAL)));
		o.put("p", String.valueOf(rank));
		return Reply.ok(Collections.singletonList(o));
	}

	/** Users ranked by their total steps from..to (most first), one page of them, and the asking user's own row u. */
	private Reply ranking(Request r, LocalDate from, LocalDate to) {
		final Map<String, Integer> totals = new LinkedHashMap<String, Integer>();
		for (Map<String, String> row : Store.table("zou_bu")) {
			LocalDate day = date(row.get("date"));
			if (day == null || day.isBefore(from) || day.isAfter(to)) continue;
			Integer sum = totals.get(row.get("uid"));
			totals.put(row.get("uid"), (sum == null ? 0 : sum) + Store.number(row.get("bu")));
		}
		List<String> uids = new ArrayList<String>(totals.keySet());
		Collections.sort(uids, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				int bySteps = totals.get(b).compareTo(totals.get(a));
				return bySteps != 0 ? bySteps : a.compareTo(b);
			}
		});
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (String uid : uids) {
			Map<String, String> user = user(uid);
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("username", user.get("nc"));
			item.put("userpic", user.get("pic"));
			item.put("bu", String.valueOf(totals.get(uid)));
			all.add(item);
		}
		String uid = r.get("uid");
		Map<String, String> me = user(uid);
		Map<String, String> u = new LinkedHashMap<String, String>();
		u.put("username", me.get("nc"));
		u.put("pic", me.get("pic"));
		u.put("pm", totals.containsKey(uid) ? String.valueOf(uids.indexOf(uid) + 1) : "未上榜");
		u.put("bu", totals.containsKey(uid) ? String.valueOf(totals.get(uid)) : "0");
		Reply page = Reply.okPage(all, r.get("page"));
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("pagenum", String.valueOf(Reply.PAGE_SIZE));
		o.put("u", u);
		o.put("listItems", page.get("objects"));
		return Reply.okPage(Collections.singletonList(o), Reply.PAGE_SIZE, all.size());
	}

	private static Map<String, String> record(String uid, String date) {
		for (Map<String, String> row : Store.findAll("zou_bu", "uid", uid)) {
			if (date.equals(row.get("date"))) return row;
		}
		return null;
	}

	/** The user's row, or blanks for an id the server does not know. */
	private static Map<String, String> user(String uid) {
		Map<String, String> user = Store.find("users", "id", uid);
		if (user != null) return user;
		Map<String, String> none = new LinkedHashMap<String, String>();
		none.put("nc", "");
		none.put("pic", "");
		return none;
	}

	/** A date written yyyy-M-d (with or without leading zeros), or null. */
	private static LocalDate date(String s) {
		String[] parts = s.trim().split("-");
		if (parts.length != 3) return null;
		try {
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Seed dates "today" / "today-N" become real dates, counted from the day the server first serves zou.php. */
	private static void resolveSeedDates() {
		synchronized (Store.class) {
			for (Map<String, String> row : Store.table("zou_bu")) {
				String d = row.get("date");
				if (d.startsWith("today")) {
					int back = d.length() > "today".length() ? Integer.parseInt(d.substring("today-".length())) : 0;
					row.put("date", LocalDate.now().minusDays(back).toString());
				}
			}
		}
	}
}
