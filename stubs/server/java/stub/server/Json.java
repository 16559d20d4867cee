// A tiny JSON writer for the stand-in backend: Map, List, String, Number, Boolean and null to JSON text.
package stub.server;

import java.util.Iterator;
import java.util.Map;

public final class Json {
	private Json() {
	}

	public static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = it.next();
				string(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				if (it.hasNext()) sb.append(',');
			}
			sb.append('}');
		} else if (v instanceof Iterable) {
			sb.append('[');
			Iterator<?> it = ((Iterable<?>) v).iterator();
			while (it.hasNext()) {
				write(sb, it.next());
				if (it.hasNext()) sb.append(',');
			}
			sb.append(']');
		} else if (v instanceof Object[]) {
			sb.append('[');
			Object[] a = (Object[]) v;
			for (int i = 0; i < a.length; i++) {
				if (i > 0) sb.append(',');
				write(sb, a[i]);
			}
			sb.append(']');
		} else if (v instanceof Boolean) {
			sb.append(v.toString());
		} else if (v instanceof Number) {
			double d = ((Number) v).doubleValue();
			sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : v.toString());
		} else {
			string(sb, v.toString());
		}
	}

	private static void string(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}
}
