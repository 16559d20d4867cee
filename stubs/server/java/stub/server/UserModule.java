// user.php of the stand-in backend: login, auto login (no act), info, reg, zhmm, pass, usernc, userphoto, sms_zc/sms_mm, qd, qdlist and tree.
package stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.Map;

/** Users are rows of [users]: id (the login ID), pass (plain), nc, sm (life points), pic, zt, qd, lx; token is set at login. */
public final class UserModule implements Module {
	/** The salt of the auto-login password, the same constant as the app's TBaseConfig.DATAKEY. */
	public static final String DATAKEY = "jg";
	private static final SecureRandom random = new SecureRandom();

	@Override
	public Reply handle(Request r) {
		switch (r.act()) {
		case "":
			return autoLogin(r);
		case "login":
			return login(r);
		case "info":
			return info(r);
		case "reg":
			return reg(r);
		case "zhmm":
			return zhmm(r);
		case "pass":
			return pass(r);
		case "usernc":
			return usernc(r);
		case "userphoto":
			return userphoto(r);
		case "sms_zc":
		case "sms_mm":
			return sms(r);
		case "qd":
			return qd(r);
		case "tree":
			return tree(r);
		case "qdlist":
			return qdlist(r);
		default:
			return Reply.unknownAct(r);
		}
	}

	private Reply login(Request r) {
		String id = r.get("phone").trim();
		if (id.isEmpty()) return Reply.fail("请输入编号");
		Map<String, String> user = Store.find("users", "id", id);
		if (user == null) return Reply.fail("编号不存在");
		if (!user.get("pass").equals(r.get("pass"))) return Reply.fail("密码错误");
		return loggedIn(user);
	}

	/** Auto login: username and password = md5(DATAKEY + md5(plain)). */
	private Reply autoLogin(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("username").trim());
		if (user == null) return Reply.fail("编号不存在");
		if (!baseMd5(user.get("pass")).equalsIgnoreCase(r.get("password"))) return Reply.fail("密码错误");
		return loggedIn(user);
	}

	private Reply info(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		return Reply.ok(Collections.singletonList(userObject(user)));
	}

	private Reply reg(Request r) {
		String id = r.get("phone").trim();
		String nc = r.get("nc").trim();
		String pass = r.get("pass");
		if (id.isEmpty()) return Reply.fail("请输入编号");
		if (nc.isEmpty()) return Reply.fail("请输入昵称");
		if (pass.isEmpty()) return Reply.fail("请输入密码");
		if (!pass.equals(r.get("pass2"))) return Reply.fail("两次输入的密码不一致");
		if (Store.find("users", "id", id) != null) return Reply.fail("该编号已注册");
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", id);
		row.put("pass", pass);
		row.put("nc", nc);
		row.put("sm", "0");
		row.put("pic", "");
		row.put("zt", "");
		row.put("qd", "0");
		row.put("lx", "");
		return loggedIn(Store.insert("users", row));
	}

	/** Forgotten password: sets a new password for an existing ID (no SMS code is checked: the app sends ""). */
	private Reply zhmm(Request r) {
		String id = r.get("phone").trim();
		String pass = r.get("pass");
		if (id.isEmpty()) return Reply.fail("请输入编号");
		Map<String, String> user = Store.find("users", "id", id);
		if (user == null) return Reply.fail("编号不存在");
		if (pass.isEmpty()) return Reply.fail("请输入密码");
		if (!pass.equals(r.get("pass2"))) return Reply.fail("两次输入的密码不一致");
		user.put("pass", pass);
		return loggedIn(user);
	}

	/** Change of password: the old one must match, the two new ones must agree. */
	private Reply pass(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		if (!user.get("pass").equals(r.get("oldpass"))) return Reply.fail("原密码错误");
		String pass = r.get("pass");
		if (pass.isEmpty()) return Reply.fail("请输入密码");
		if (!pass.equals(r.get("pass2"))) return Reply.fail("两次输入的密码不一致");
		user.put("pass", pass);
		return Reply.ok("保存成功");
	}

	private Reply usernc(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		String nc = r.get("nc").trim();
		if (nc.isEmpty()) return Reply.fail("请输入昵称");
		user.put("nc", nc);
		return Reply.ok("保存成功");
	}

	/** Avatar upload: the stored file's URL becomes the user's pic, which login and info return. */
	private Reply userphoto(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		String url = r.file("file");
		if (url == null) return Reply.fail("请选择头像");
		user.put("pic", url);
		return Reply.ok("保存成功");
	}

	/** SMS code for registration (sms_zc) or a forgotten password (sms_mm): recorded in [sms] for an 11-digit number. */
	private Reply sms(Request r) {
		String phone = r.get("phone").trim();
		if (!phone.matches("\\d{11}")) return Reply.fail("请输入正确的手机号");
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("phone", phone);
		row.put("act", r.act());
		row.put("code", String.format("%06d", random.nextInt(1000000)));
		row.put("time", Store.now());
		Store.insert("sms", row);
		return Reply.ok("验证码已发送");
	}

	/** Today's mood xq ("1" to "4") of the user, one a day, in [qdxq] (uid, data yyyy-MM-dd, xq), which qdlist returns. */
	private Reply qd(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		String xq = r.get("xq");
		if (!xq.matches("[1-4]")) return Reply.fail("请选择心情");
		String today = java.time.LocalDate.now().toString();
		for (Map<String, String> row : Store.findAll("qdxq", "uid", user.get("id"))) {
			if (today.equals(row.get("data"))) {
				row.put("xq", xq);
				return Reply.ok("保存成功");
			}
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("uid", user.get("id"));
		row.put("data", today);
		row.put("xq", xq);
		Store.insert("qdxq", row);
		return Reply.ok("保存成功");
	}

	/** The days of the month date (yyyy-MM) on which the user has a mood in [qdxq], in date order. */
	private Reply qdlist(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		String month = r.get("date").trim() + "-";
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : Store.findAll("qdxq", "uid", user.get("id"))) {
			if (!row.get("data").startsWith(month)) continue;
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("data", row.get("data"));
			o.put("xq", row.get("xq"));
			items.add(o);
		}
		Collections.sort(items, (x, y) -> x.get("data").compareTo(y.get("data")));
		return Reply.ok(items);
	}

	/** Yuan that each mood sign-in adds to the pot of its day. */
	private static final double QD_YUAN = 1.0;

	/**
	 * The growth tree from the moods in [qdxq]: a day's pot (QD_YUAN per sign-in; jr is today's) is shared among
	 * that day's consecutive signers (signed the day before too; rs counts today's); my is the user's share of the
	 * days before today, and the tree grows with it: tree1.png under 1, tree2.png under 10, tree3.png under 30, else tree4.png.
	 */
	private Reply tree(Request r) {
		Map<String, String> user = Store.find("users", "id", r.get("uid"));
		if (user == null) return Reply.fail("用户不存在");
		Map<String, Set<String>> signers = new HashMap<String, Set<String>>();
		for (Map<String, String> row : Store.table("qdxq")) {
			signers.computeIfAbsent(row.get("data"), k -> new HashSet<String>()).add(row.get("uid"));
		}
		LocalDate today = LocalDate.now();
		double my = 0;
		for (Map.Entry<String, Set<String>> day : signers.entrySet()) {
			LocalDate d = LocalDate.parse(day.getKey());
			Set<String> consecutive = consecutive(signers, d);
			if (d.isBefore(today) && consecutive.contains(user.get("id"))) {
				my += QD_YUAN * day.getValue().size() / consecutive.size();
			}
		}
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("rs", String.valueOf(consecutive(signers, today).size()));
		o.put("jr", String.format(java.util.Locale.ROOT, "%.2f",
				QD_YUAN * signers.getOrDefault(today.toString(), Collections.<String>emptySet()).size()));
		o.put("my", String.format(java.util.Locale.ROOT, "%.2f", my));
		o.put("sm", user.get("sm"));
		o.put("tree", my < 1 ? "tree1.png" : my < 10 ? "tree2.png" : my < 30 ? "tree3.png" : "tree4.png");
		return Reply.ok(Collections.singletonList(o));
	}

	/** Who signed on day d and on the day before. */
	private static Set<String> consecutive(Map<String, Set<String>> signers, LocalDate d) {
		Set<String> out = new HashSet<String>(signers.getOrDefault(d.toString(), Collections.<String>emptySet()));
		out.retainAll(signers.getOrDefault(d.minusDays(1).toString(), Collections.<String>emptySet()));
		return out;
	}

	private Reply loggedIn(Map<String, String> user) {
		user.put("token", String.format("%032x", new BigInteger(128, random)));
		return Reply.ok(Collections.singletonList(userObject(user)));
	}

	/** The user as the app's User/ThreeUser read it; the password is never sent. */
	public static Map<String, String> userObject(Map<String, String> user) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String k : new String[] {"id", "nc", "sm", "pic", "zt", "qd", "lx", "token"}) {
			String v = user.get(k);
			o.put(k, v == null ? "" : v);
		}
		o.put("android_last_version", BaseModule.base().get("v"));
		return o;
	}

	/** md5(DATAKEY + md5(pwd)), lowercase hex: the password the app's auto login sends. */
	public static String baseMd5(String pwd) {
		return md5(DATAKEY + md5(pwd));
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
