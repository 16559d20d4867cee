// In-memory state of the stand-in backend, loaded once from the seed file stubs/server/seed.txt.
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tables by name, each a list of rows (column name to value, all strings).
 * Seed format: "[table]" on its own line, then a line of tab-separated column names, then tab-separated rows;
 * cells may use the escapes \t, \n and \\; empty lines and lines starting with '#' are skipped.
 * The seed is read from stubs/server/seed.txt (relative to the working directory) or else from the file
 * named by the system property "jg.seed".
 */
public final class Store {
	public static final String SEED = "stubs/server/seed.txt";

	private static Map<String, List<Map<String, String>>> tables;
	private static final Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();

	private Store() {
	}

	/** The rows of a table, created empty when the seed has none. The list and its rows may be changed. */
	public static synchronized List<Map<String, String>> table(String name) {
		Map<String, List<Map<String, String>>> all = tables();
		List<Map<String, String>> t = all.get(name);
		if (t == null) {
			t = new CopyOnWriteArrayList<Map<String, String>>();
			all.put(name, t);
		}
		return t;
	}

	/** The column names of a table as the seed declares them (empty for a table the seed has not). */
	public static synchronized List<String> columns(String name) {
		tables();
		List<String> c = columns.get(name);
		return c == null ? Collections.<String>emptyList() : Collections.unmodifiableList(c);
	}

	/** The first row whose column equals value, or null. */
	public static synchronized Map<String, String> find(String table, String column, String value) {
		for (Map<String, String> row : table(table)) {
			if (value != null && value.equals(row.get(column))) return row;
		}
		return null;
	}

	/** All rows whose column equals value, in table order. */
	public static synchronized List<Map<String, String>> findAll(String table, String column, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table)) {
			if (value != null && value.equals(row.get(column))) out.add(row);
		}
		return out;
	}

	/** One more than the largest numeric "id" of the table ("1" for an empty table). */
	public static synchronized String nextId(String table) {
		long max = 0;
		for (Map<String, String> row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(row.get("id").trim()));
			} catch (RuntimeException e) {
				// not a numeric id
			}
		}
		return String.valueOf(max + 1);
	}

	/** A cell read as a whole number; 0 when it is empty or not a number. */
	public static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Appends a row; columns the seed declares and the row lacks are set to "". Returns the stored row. */
	public static synchronized Map<String, String> insert(String table, Map<String, String> row) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String c : columns(table)) r.put(c, "");
		r.putAll(row);
		table(table).add(r);
		return r;
	}

	/** Server time: seconds since the epoch, as a string. */
	public static String now() {
		return String.valueOf(java.time.Instant.now().getEpochSecond());
	}

	private static Map<String, List<Map<String, String>>> tables() {
		if (tables == null) tables = load(seedFile());
		return tables;
	}

	private static File seedFile() {
		File f = new File(SEED);
		if (f.isFile()) return f;
		String p = System.getProperty("jg.seed");
		if (p != null && new File(p).isFile()) return new File(p);
		throw new IllegalStateException("seed not found: " + f.getAbsolutePath()
				+ (p == null ? " (system property jg.seed not set)" : " nor " + p));
	}

	private static Map<String, List<Map<String, String>>> load(File file) {
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed " + file, e);
		}
		Map<String, List<Map<String, String>>> out = new LinkedHashMap<String, List<Map<String, String>>>();
		String table = null;
		List<String> header = null;
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n);
			if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[") && line.trim().endsWith("]")) {
				table = line.trim().substring(1, line.trim().length() - 1).trim();
				if (out.containsKey(table)) throw new IllegalStateException(file + ":" + (n + 1) + ": table [" + table + "] twice");
				out.put(table, new CopyOnWriteArrayList<Map<String, String>>());
				header = null;
				continue;
			}
			if (table == null) throw new IllegalStateException(file + ":" + (n + 1) + ": line before the first [table]");
			List<String> cells = cells(line);
			if (header == null) {
				header = cells;
				columns.put(table, header);
				continue;
			}
			if (cells.size() > header.size()) {
				throw new IllegalStateException(file + ":" + (n + 1) + ": " + cells.size() + " cells, [" + table + "] has "
						+ header.size() + " columns");
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.size(); i++) row.put(header.get(i), i < cells.size() ? cells.get(i) : "");
			out.get(table).add(row);
		}
		return out;
	}

	private static List<String> cells(String line) {
		List<String> out = new ArrayList<String>();
		for (String raw : line.split("\t", -1)) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < raw.length(); i++) {
				char c = raw.charAt(i);
				if (c == '\\' && i + 1 < raw.length()) {
					char e = raw.charAt(++i);
					sb.append(e == 't' ? '\t' : e == 'n' ? '\n' : e);
				} else {
					sb.append(c);
				}
			}
			out.add(sb.toString());
		}
		return out;
	}
}
