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
		case "xm_list":
			return xmList(r);
		case "xm_court":
			return xmCourt(r);
		case "xm_show":
			return xmShow(r);
		case "xm_dzqx":
			return xmDzqx(r);
		case "xm_dz":
			return xmDz(r);
		case "xm_dzsave":
			return xmDzsave(r);
		case "mp3":
			return mp3(r);
		case "pic":
			return pic(r);
		case "up_pic":
			return upPic(r);
		case "tj":
			return tj(r);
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

	/** True for the court side (users.zt "s"). */
	private static boolean court(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		return user != null && "s".equals(user.get("zt"));
	}

	/** A project with its appointment count ord, counted from [yy]. */
	private static Map<String, String> withOrd(Map<String, String> xm) {
		Map<String, String> o = new LinkedHashMap<String, String>(xm);
		o.put("ord", String.valueOf(Store.findAll("yy", "xid", xm.get("id")).size()));
		return o;
	}

	/** Projects newest first, narrowed by keyword title, court (a [xm_court] id for the court side, else an [xm_type] id) and state, paged. */
	private Reply xmList(Request r) {
		String key = r.get("title").trim(), state = r.get("state").trim(), court = r.get("court").trim();
		Map<String, String> courtRow = court(r) ? Store.find("xm_court", "id", court) : null;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> xm : newestFirst(Store.table("xm"), "id")) {
			if (!xm.get("title").contains(key)) continue;
			if (!state.isEmpty() && !state.equals(xm.get("state"))) continue;
			if (!court.isEmpty() && !(court(r) ? courtRow != null && courtRow.get("name").equals(xm.get("court")) : court.equals(xm.get("lx")))) continue;
			Map<String, String> o = withOrd(xm);
			items.add(pairs("id", o.get("id"), "title", o.get("title"), "state", o.get("state"), "pic", o.get("pic"), "view", o.get("view"), "ord", o.get("ord")));
		}
		return Reply.okPage(items, r.get("page"));
	}

	/** The first filter's options: the courts for the court side, the project types for the others. */
	private Reply xmCourt(Request r) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.table(court(r) ? "xm_court" : "xm_type")) items.add(pairs("id", row.get("id"), "name", row.get("name")));
		return Reply.ok(items);
	}

	/** One project with all its fields; each showing raises its view count. */
	private Reply xmShow(Request r) {
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		synchronized (Store.class) {
			xm.put("view", String.valueOf(Long.parseLong(xm.get("view")) + 1));
		}
		return Reply.ok(Collections.singletonList(withOrd(xm)));
	}

	/** The court side cancels an undisposed project (cl 0): state 3 (撤回), cl 1. */
	private Reply xmDzqx(Request r) {
		if (!court(r)) return Reply.fail("无权操作");
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		if (!"0".equals(xm.get("cl"))) return Reply.fail("该项目已处理");
		xm.put("state", "3");
		xm.put("cl", "1");
		return Reply.ok("操作成功");
	}

	/** A project's disposal records ([xm_dz] by xid), newest first. */
	private Reply xmDz(Request r) {
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> dz : newestFirst(Store.findAll("xm_dz", "xid", xm.get("id")), "a")) {
			items.add(pairs("id", dz.get("id"), "title", dz.get("title"), "a", dz.get("a")));
		}
		return Reply.ok(items);
	}

	/** The court side records the disposal choice dz (1 继续处置, 2 以物抵债) of an undisposed project, which is then disposed (cl 1). */
	private Reply xmDzsave(Request r) {
		if (!court(r)) return Reply.fail("无权操作");
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		String dz = r.get("dz");
		if (!"1".equals(dz) && !"2".equals(dz)) return Reply.fail("请选择处置方式");
		if (!"0".equals(xm.get("cl"))) return Reply.fail("该项目已处理");
		Store.insert("xm_dz", pairs("id", Store.nextId("xm_dz"), "xid", xm.get("id"), "dz", dz,
				"title", "1".equals(dz) ? "继续处置" : "以物抵债", "a", Store.now()));
		xm.put("cl", "1");
		return Reply.ok("保存成功");
	}

	/** A project's call recordings ([xm_mp3] by xid), newest first, each with the URL it is served at. */
	private Reply mp3(Request r) {
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : newestFirst(Store.findAll("xm_mp3", "xid", xm.get("id")), "a")) {
			items.add(pairs("id", m.get("id"), "zj", m.get("zj"), "bj", m.get("bj"), "lx", m.get("lx"), "sc", m.get("sc"),
					"a", m.get("a"), "mp3", StubServer.url(m.get("mp3"))));
		}
		return Reply.ok(items);
	}

	/** A project's photos ([xm_pic] by xid), newest first. */
	private Reply pic(Request r) {
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : newestFirst(Store.findAll("xm_pic", "xid", xm.get("id")), "id")) {
			items.add(pairs("id", p.get("id"), "pic", StubServer.url(p.get("pic")), "a", p.get("a")));
		}
		return Reply.ok(items);
	}

	/** Keeps an uploaded photo (file field "file") of a project. */
	private Reply upPic(Request r) {
		Map<String, String> xm = Store.find("xm", "id", r.get("id"));
		if (xm == null) return Reply.fail("项目不存在");
		String url = r.file("file");
		if (url == null) return Reply.fail("请选择图片");
		Store.insert("xm_pic", pairs("id", Store.nextId("xm_pic"), "xid", xm.get("id"), "pic", url, "a", Store.now()));
		return Reply.ok("上传成功");
	}

	/** Figures counted from [xm], [yy] and [dk]: courts, projects by state, appointments by state, loan applications. */
	private Reply tj(Request r) {
		java.util.Set<String> courts = new java.util.HashSet<String>();
		int[] xm = new int[4];
		for (Map<String, String> row : Store.table("xm")) {
			courts.add(row.get("court"));
			xm[0]++;
			if ("1".equals(row.get("state"))) xm[1]++;
			if ("6".equals(row.get("state"))) xm[2]++;
			if ("5".equals(row.get("state"))) xm[3]++;
		}
		String[] states = {"0", "1", "2", "-1", "-2"};
		int[] yy = new int[6];
		for (Map<String, String> row : Store.table("yy")) {
			yy[0]++;
			int i = java.util.Arrays.asList(states).indexOf(row.get("state"));
			if (i >= 0) yy[i + 1]++;
		}
		return Reply.ok(Collections.singletonList(pairs("fy", String.valueOf(courts.size()),
				"x1", String.valueOf(xm[0]), "x2", String.valueOf(xm[1]), "x3", String.valueOf(xm[2]), "x4", String.valueOf(xm[3]),
				"y1", String.valueOf(yy[0]), "y2", String.valueOf(yy[1]), "y3", String.valueOf(yy[2]), "y4", String.valueOf(yy[3]),
				"y5", String.valueOf(yy[4]), "y6", String.valueOf(yy[5]), "y7", String.valueOf(Store.table("dk").size()))));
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
