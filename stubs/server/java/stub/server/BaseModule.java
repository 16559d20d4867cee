// base.php of the stand-in backend: act=base returns the service phone, version, update flag and download URL from [base].
package stub.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BaseModule implements Module {
	@Override
	public Reply handle(Request r) {
		if (!"base".equals(r.act())) return Reply.unknownAct(r);
		Map<String, String> b = base();
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("phone", b.get("phone"));
		o.put("v", b.get("v"));
		o.put("s", b.get("s"));
		o.put("url", StubServer.url(b.get("url")));
		o.put("duihuan", b.get("duihuan"));
		return Reply.ok(Collections.singletonList(o));
	}

	/** The one row of [base] (phone, v, s, url, duihuan); missing values are "". */
	public static Map<String, String> base() {
		List<Map<String, String>> t = Store.table("base");
		Map<String, String> b = new LinkedHashMap<String, String>();
		for (String k : new String[] {"phone", "v", "s", "url", "duihuan"}) {
			String v = t.isEmpty() ? null : t.get(0).get(k);
			b.put(k, v == null ? "" : v);
		}
		return b;
	}
}
