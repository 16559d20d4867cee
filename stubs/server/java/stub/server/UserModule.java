// user.php of the stand-in backend: login, auto login (no act), info, reg and zhmm on the [users] table.
package stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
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
