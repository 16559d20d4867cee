// duihuan.php of the stand-in backend: act=list, info, dh (redeem with life points) and my (the user's records) on [duihuan] and [duihuan_log].
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are rows of [duihuan]: id, title, pic (relative = served by this server), f (cost in life points), num (stock),
 * nr (HTML). Redemptions are rows of [duihuan_log]: id, uid, did (item id), f (points paid), a (time shown as is),
 * zt ("0" not collected, "1" collected).
 */
public final class DuihuanModule implements Module {
	@Override
	public Reply handle(Request r) {
		switch (r.act()) {
		case "list":
			return list(r);
		case "info":
			return info(r);
		case "dh":
			return dh(r);
		case "my":
			return my(r);
		default:
			return Reply.unknownAct(r);
		}
	}

	private Reply list(Request r) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.table("duihuan")) items.add(item(row, false));
		return Reply.okPage(items, r.get("page"));
	}

	private Reply info(Request r) {
		Map<String, String> row = Store.find("duihuan", "id", r.get("id"));
		if (row == null) return Reply.fail("该商品不存在");
		return Reply.ok(Collections.singletonList(item(row, true)));
	}

	/** Redeems one item: checks stock and the user's life points, then takes both and records the redemption. */
	private Reply dh(Request r) {
		synchronized (Store.class) {
			Map<String, String> user = Store.find("users", "id", r.get("uid"));
			if (user == null) return Reply.fail("用户不存在");
			Map<String, String> row = Store.find("duihuan", "id", r.get("id"));
			if (row == null) return Reply.fail("该商品不存在");
			int num = Store.number(row.get("num"));
			if (num <= 0) return Reply.fail("该商品已兑换完");
			int cost = Store.number(row.get("f"));
			int sm = Store.number(user.get("sm"));
			if (sm < cost) return Reply.fail("生命值不足，还差" + (cost - sm) + "生命值");
			user.put("sm", String.valueOf(sm - cost));
			row.put("num", String.valueOf(num - 1));
			Map<String, String> log = new LinkedHashMap<String, String>();
			log.put("id", Store.nextId("duihuan_log"));
			log.put("uid", user.get("id"));
			log.put("did", row.get("id"));
			log.put("f", String.valueOf(cost));
			log.put("a", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			log.put("zt", "0");
			Store.insert("duihuan_log", log);
			return Reply.ok("兑换成功");
		}
	}

	/** The user's redemptions, newest first, with the item's picture and title. */
	private Reply my(Request r) {
		List<Map<String, String>> logs = Store.findAll("duihuan_log", "uid", r.get("uid"));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = logs.size() - 1; i >= 0; i--) {
			Map<String, String> log = logs.get(i);
			Map<String, String> row = Store.find("duihuan", "id", log.get("did"));
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("id", log.get("id"));
			o.put("title", row == null ? "" : row.get("title"));
			o.put("pic", row == null ? "" : StubServer.url(row.get("pic")));
			o.put("f", log.get("f"));
			o.put("a", log.get("a"));
			o.put("zt", log.get("zt"));
			items.add(o);
		}
		return Reply.okPage(items, r.get("page"));
	}

	private static Map<String, String> item(Map<String, String> row, boolean withNr) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String k : new String[] {"id", "title", "f", "num"}) o.put(k, row.get(k));
		o.put("pic", StubServer.url(row.get("pic")));
		if (withNr) o.put("nr", row.get("nr"));
		return o;
	}
}
