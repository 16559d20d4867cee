// index.php of the stand-in backend: act=index, the home page (banners, notices, function grid, newest posts).
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One object: hd, the banners of [hd] (pic, title, lx, url: lx "1" a post id, "2" a notice id, else a web address,
 * relative = served by this server); gg, the three newest notices of [tz] (id, title); gn, the function grid of [gn]
 * (id, title, pic, lx; lx "1" opens the forum board id); list, the five newest posts as bbs.php lists them, with the
 * user's like state.
 */
public final class IndexModule implements Module {
	@Override
	public Reply handle(Request r) {
		if (!"index".equals(r.act())) return Reply.unknownAct(r);
		List<Map<String, String>> hd = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.table("hd")) {
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("pic", StubServer.url(row.get("pic")));
			o.put("title", row.get("title"));
			o.put("lx", row.get("lx"));
			o.put("url", "1".equals(row.get("lx")) || "2".equals(row.get("lx")) ? row.get("url") : StubServer.url(row.get("url")));
			hd.add(o);
		}
		List<Map<String, String>> notices = new ArrayList<Map<String, String>>(Store.table("tz"));
		Collections.sort(notices, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> x, Map<String, String> y) {
				int byDate = y.get("a").compareTo(x.get("a"));
				return byDate != 0 ? byDate : Long.compare(Store.number(y.get("id")), Store.number(x.get("id")));
			}
		});
		List<Map<String, String>> gg = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : notices.subList(0, Math.min(3, notices.size()))) {
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("id", row.get("id"));
			o.put("title", row.get("title"));
			gg.add(o);
		}
		List<Map<String, String>> gn = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.table("gn")) {
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("id", row.get("id"));
			o.put("title", row.get("title"));
			o.put("pic", StubServer.url(row.get("pic")));
			o.put("lx", row.get("lx"));
			gn.add(o);
		}
		List<Map<String, String>> posts = new ArrayList<Map<String, String>>(Store.table("bbs"));
		Collections.sort(posts, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> x, Map<String, String> y) {
				int byTime = Long.compare(Store.number(y.get("time")), Store.number(x.get("time")));
				return byTime != 0 ? byTime : Long.compare(Store.number(y.get("id")), Store.number(x.get("id")));
			}
		});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : posts.subList(0, Math.min(5, posts.size()))) {
			list.add(BbsModule.post(row, r.get("uid")));
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("hd", hd);
		o.put("gg", gg);
		o.put("gn", gn);
		o.put("list", list);
		return Reply.ok(Collections.singletonList(o));
	}
}
