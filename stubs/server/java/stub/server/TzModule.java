// tz.php of the stand-in backend: act=list (notices, newest first, paged) and act=info (one notice with its HTML) on [tz].
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Notices are rows of [tz]: id, title, ms (summary), a (date shown as is, yyyy-MM-dd), nr (HTML content). */
public final class TzModule implements Module {
	@Override
	public Reply handle(Request r) {
		switch (r.act()) {
		case "list":
			return list(r);
		case "info":
			return info(r);
		default:
			return Reply.unknownAct(r);
		}
	}

	private Reply list(Request r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(Store.table("tz"));
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> x, Map<String, String> y) {
				int byDate = y.get("a").compareTo(x.get("a"));
				return byDate != 0 ? byDate : Long.compare(Store.number(y.get("id")), Store.number(x.get("id")));
			}
		});
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			Map<String, String> o = new LinkedHashMap<String, String>();
			for (String k : new String[] {"id", "title", "ms", "a"}) o.put(k, row.get(k));
			items.add(o);
		}
		return Reply.okPage(items, r.get("page"));
	}

	private Reply info(Request r) {
		Map<String, String> row = Store.find("tz", "id", r.get("id"));
		if (row == null) return Reply.fail("该通知不存在");
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String k : new String[] {"id", "title", "ms", "a", "nr"}) o.put(k, row.get(k));
		return Reply.ok(Collections.singletonList(o));
	}
}
