// xm.php of the stand-in backend: the court side's projects, appointments, loans, code checks, statistics and sign-in.
package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XmModule implements Module {
	@Override
	public Reply handle(Request r) {
		switch (r.act()) {
		case "qd_list":
			return qdList(r);
		case "qd_save":
			return qdSave(r);
		case "yy_list":
			return yyList(r);
		case "yy_mx":
			return yyMx(r);
		case "yy_tz":
			return yyTz(r);
		case "yy_gq":
			return yyGq(r);
		case "sn_cha":
			return snCha(r);
		case "sn_save":
			return snSave(r);
		case "dk_list":
			return dkList(r);
		case "dk_mx":
			return dkMx(r);
		case "dk_save":
			return dkSave(r);
		default:
			return Reply.unknownAct(r);
		}
	}

	/** The user's sign-ins ([qd]) on the day date (yyyy-MM-dd), newest first, paged, with the server time. */
	private Reply qdList(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		LocalDate day;
		try {
			day = LocalDate.parse(r.get("date").trim());
		} catch (RuntimeException e) {
			return Reply.fail("请选择日期");
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.findAll("qd", "uid", user.get("id"))) {
			long a = Long.parseLong(row.get("a"));
			if (Instant.ofEpochSecond(a).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) rows.add(row);
		}
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> x, Map<String, String> y) {
				int byTime = Long.compare(Long.parseLong(y.get("a")), Long.parseLong(x.get("a")));
				return byTime != 0 ? byTime : Long.compare(Long.parseLong(y.get("id")), Long.parseLong(x.get("id")));
			}
		});
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			Map<String, String> o = new LinkedHashMap<String, String>();
			for (String k : new String[] {"id", "w", "addr", "a"}) o.put(k, row.get(k));
			items.add(o);
		}
		return Reply.okPage(items, r.get("page")).with("time", Store.now());
	}

	/** A sign-in at lat/lng now; its place is the nearest [qd_place] within 1 km, else the coordinates. */
	private Reply qdSave(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		double lat, lng;
		try {
			lat = Double.parseDouble(r.get("lat").trim());
			lng = Double.parseDouble(r.get("lng").trim());
		} catch (RuntimeException e) {
			return Reply.fail("定位失败，请重新签到");
		}
		String addr = String.format(java.util.Locale.ROOT, "%.5f,%.5f", lat, lng);
		double nearest = 1000;
		for (Map<String, String> place : Store.table("qd_place")) {
			double m = metres(lat, lng, Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")));
			if (m <= nearest) {
				nearest = m;
				addr = place.get("name");
			}
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", Store.nextId("qd"));
		row.put("uid", user.get("id"));
		row.put("addr", addr);
		row.put("lat", r.get("lat").trim());
		row.put("lng", r.get("lng").trim());
		row.put("a", Store.now());
		Store.insert("qd", row);
		return Reply.ok("签到成功");
	}

	/** Projects with appointments ([yy] by xid) waiting to be notified (tz: state 0) or viewed (ky: state 1), by keyword title, paged. */
	private Reply yyList(Request r) {
		String key = r.get("title").trim();
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> xm : newestFirst(Store.table("xm"), "id")) {
			if (!xm.get("title").contains(key)) continue;
			int tz = 0, ky = 0;
			for (Map<String, String> yy : Store.findAll("yy", "xid", xm.get("id"))) {
				if ("0".equals(yy.get("state"))) tz++;
				if ("1".equals(yy.get("state"))) ky++;
			}
			if (tz + ky > 0) items.add(pairs("id", xm.get("id"), "title", xm.get("title"), "tz", String.valueOf(tz), "ky", String.valueOf(ky)));
		}
		return Reply.okPage(items, r.get("page"));
	}

	/** A project's appointments, newest first, paged, with the project's ano and title and its contact (name, phone). */
	private Reply yyMx(Request r) {
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> yy : newestFirst(Store.findAll("yy", "xid", xm.get("id")), "a")) {
			items.add(pairs("id", yy.get("id"), "name", yy.get("name"), "sn", yy.get("sn"), "state", yy.get("state"), "a", yy.get("a"), "k", yy.get("k")));
		}
		return Reply.okPage(items, r.get("page")).with("ano", xm.get("ano")).with("title", xm.get("title"))
				.with("name", xm.get("name")).with("phone", xm.get("phone"));
	}

	/** Notifies the appointments id ("3" or "3-7-9"): state 1, notice time k from time (yyyy-MM-dd HH:mm), contact name and phone. */
	private Reply yyTz(Request r) {
		long k;
		try {
			k = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(r.get("time").trim()).getTime() / 1000;
		} catch (ParseException e) {
			return Reply.fail("请选择通知时间");
		}
		if (r.get("name").trim().isEmpty()) return Reply.fail("请输入联系人");
		if (r.get("phone").trim().isEmpty()) return Reply.fail("请输入电话");
		List<Map<String, String>> rows = waiting(r.get("id"));
		if (rows == null) return Reply.fail("预约不存在或已处理");
		for (Map<String, String> yy : rows) {
			yy.put("state", "1");
			yy.put("k", String.valueOf(k));
			yy.put("tname", r.get("name").trim());
			yy.put("tphone", r.get("phone").trim());
		}
		return Reply.ok("通知成功");
	}

	/** Expires the appointments id ("3" or "3-7-9"): state -1. */
	private Reply yyGq(Request r) {
		List<Map<String, String>> rows = waiting(r.get("id"));
		if (rows == null) return Reply.fail("预约不存在或已处理");
		for (Map<String, String> yy : rows) yy.put("state", "-1");
		return Reply.ok("操作成功");
	}

	/** The appointments named by "-"-joined ids, or null when one is unknown or not waiting (state 0 or 1). */
	private static List<Map<String, String>> waiting(String ids) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String id : ids.split("-")) {
			Map<String, String> yy = Store.find("yy", "id", id.trim());
			if (yy == null || !("0".equals(yy.get("state")) || "1".equals(yy.get("state")))) return null;
			rows.add(yy);
		}
		return rows;
	}

	/** The appointment with code sn: its id, project title (xm), name, booking time a and state. */
	private Reply snCha(Request r) {
		Map<String, String> yy = Store.find("yy", "sn", r.get("sn").trim());
		if (yy == null) return Reply.fail("预约码不存在");
		Map<String, String> xm = Store.find("xm", "id", yy.get("xid"));
		return Reply.ok(Collections.singletonList(pairs("id", yy.get("id"), "xm", xm == null ? "" : xm.get("title"),
				"name", yy.get("name"), "a", yy.get("a"), "state", yy.get("state"))));
	}

	/** Marks a notified appointment (state 1) as viewed (state 2); any other state is refused. */
	private Reply snSave(Request r) {
		Map<String, String> yy = Store.find("yy", "id", r.get("id"));
		if (yy == null) return Reply.fail("预约不存在");
		switch (yy.get("state")) {
		case "1":
			yy.put("state", "2");
			return Reply.ok("操作成功");
		case "0":
			return Reply.fail("该预约尚未通知");
		case "2":
			return Reply.fail("该预约已看样");
		case "-1":
			return Reply.fail("该预约已过期");
		default:
			return Reply.fail("该预约已取消");
		}
	}

	/** Projects with loan applications ([dk] by xid) and their count sl, paged. */
	private Reply dkList(Request r) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> xm : newestFirst(Store.table("xm"), "id")) {
			int sl = Store.findAll("dk", "xid", xm.get("id")).size();
			if (sl > 0) items.add(pairs("id", xm.get("id"), "title", xm.get("title"), "ano", xm.get("ano"), "sl", String.valueOf(sl)));
		}
		return Reply.okPage(items, r.get("page"));
	}

	/** A project's loan applicants, newest first, paged, with the project's ano and title. */
	private Reply dkMx(Request r) {
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> dk : newestFirst(Store.findAll("dk", "xid", xm.get("id")), "a")) {
			items.add(pairs("id", dk.get("id"), "name", dk.get("name"), "phone", dk.get("phone"), "a", dk.get("a"), "state", dk.get("state")));
		}
		return Reply.okPage(items, r.get("page")).with("ano", xm.get("ano")).with("title", xm.get("title"));
	}

	/** Marks a loan application handled (state 1). */
	private Reply dkSave(Request r) {
		Map<String, String> dk = Store.find("dk", "id", r.get("id"));
		if (dk == null) return Reply.fail("申请不存在");
		if ("1".equals(dk.get("state"))) return Reply.fail("该申请已处理");
		dk.put("state", "1");
		return Reply.ok("处理成功");
	}

	/** A copy of rows sorted by the numeric column, largest first. */
	private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, final String column) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(rows);
		Collections.sort(out, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> x, Map<String, String> y) {
				return Long.compare(Long.parseLong(y.get(column)), Long.parseLong(x.get(column)));
			}
		});
		return out;
	}

	/** An object of the reply from key, value, key, value ... */
	private static Map<String, String> pairs(String... kv) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
		return o;
	}

	/** Great-circle distance in metres. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
