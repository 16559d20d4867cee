/*
 * Builds and sends the requests this app makes to its server. Each public method fills a new
 * String-to-String parameter map, picks an endpoint constant from BaseHttpInformation, wraps both
 * in a BaseNetTask subclass and passes that task to the inherited executeTask. The server action
 * is chosen by the "act" parameter, so one endpoint serves many methods, and the same act string
 * can appear on several endpoints. Most requests read the current "uid" from shared preferences at
 * call time, so whatever stores that value has to run first; the login, SMS, registration, reset
 * and base_get requests do not need it.
 */
package cn.syraren.jg;

import android.content.Context;

import base.frame.TBaseConfig;
import base.frame.util.BaseSharedPreferencesUtil;
import base.frame.util.Md5Util;

import cn.syraren.jg.nettask.BaseGetTask;
import cn.syraren.jg.nettask.BaseResultTask;
import cn.syraren.jg.nettask.BbsInfoTask;
import cn.syraren.jg.nettask.BbsListTask;
import cn.syraren.jg.nettask.BbsTypeListTask;
import cn.syraren.jg.nettask.BsListTask;
import cn.syraren.jg.nettask.BsPaimingTask;
import cn.syraren.jg.nettask.BuItemListTask;
import cn.syraren.jg.nettask.BuListTask;
import cn.syraren.jg.nettask.ChejianListTask;
import cn.syraren.jg.nettask.ChengjiListTask;
import cn.syraren.jg.nettask.ClientLoginTask;
import cn.syraren.jg.nettask.CourtListTask;
import cn.syraren.jg.nettask.DkListTask;
import cn.syraren.jg.nettask.DkmxListTask;
import cn.syraren.jg.nettask.DuihuanInfoTask;
import cn.syraren.jg.nettask.DuihuanListTask;
import cn.syraren.jg.nettask.DzListTask;
import cn.syraren.jg.nettask.IndexTask;
import cn.syraren.jg.nettask.InfoZListTask;
import cn.syraren.jg.nettask.JdInfoTask;
import cn.syraren.jg.nettask.JdhfListTask;
import cn.syraren.jg.nettask.JdpmTask;
import cn.syraren.jg.nettask.JdwtListTask;
import cn.syraren.jg.nettask.KoufenListTask;
import cn.syraren.jg.nettask.Mp3ListTask;
import cn.syraren.jg.nettask.PicListTask;
import cn.syraren.jg.nettask.PmgzTask;
import cn.syraren.jg.nettask.QdListTask;
import cn.syraren.jg.nettask.QdResultTask;
import cn.syraren.jg.nettask.SnChaTask;
import cn.syraren.jg.nettask.TiListTask;
import cn.syraren.jg.nettask.TjTask;
import cn.syraren.jg.nettask.TreeGetTask;
import cn.syraren.jg.nettask.TypeListTask;
import cn.syraren.jg.nettask.TzInfoTask;
import cn.syraren.jg.nettask.TzListTask;
import cn.syraren.jg.nettask.XmListTask;
import cn.syraren.jg.nettask.YyListTask;
import cn.syraren.jg.nettask.YymxListTask;
import cn.syraren.jg.nettask.ZouPmGetTask;
import cn.syraren.jg.nettask.ZouZGetTask;

import com.pelvelor.frameWork.ThreeNetWorker;
import com.pelvelor.frameWork.ThreeUtil;

import java.util.HashMap;

/**
 * A request builder over ThreeNetWorker with no per-request fields. Every call creates its own
 * parameter map and task, so a method can be called again while an earlier call's task is still
 * held elsewhere.
 */
public class BaseNetWorker extends ThreeNetWorker {
	/**
	 * Used for every BaseSharedPreferencesUtil lookup and for the app-version query. The same
	 * context is also passed to the superclass constructor.
	 */
	private Context mContext;

	public BaseNetWorker(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * This overload logs in with values saved in preferences under "username" and "password"
	 * instead of taking arguments. The stored password goes through baseMd5 before it is added, so
	 * an already hashed stored value would be hashed twice. It is the only request here that sends
	 * neither "act" nor "device". Instead it sends "devicetype" and "clienttype", both "2", and
	 * the version string from ThreeUtil.getAppVersionForSever.
	 */
	@Override
	public void clientLogin() {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		String loginName = BaseSharedPreferencesUtil.get(mContext, "username");
		params.put("username", loginName);
		String userPassword = BaseSharedPreferencesUtil.get(mContext,
				"password");
		params.put("password", baseMd5(userPassword));
		params.put("devicetype", "2");
		String lastloginversion = ThreeUtil.getAppVersionForSever(mContext);
		params.put("lastloginversion", lastloginversion);
		params.put("clienttype", "2");
		BaseNetTask task = new ClientLoginTask(url, params);
		executeTask(task);
	}

	/**
	 * Required override of ThreeNetWorker. This class answers false here and does nothing else.
	 */
	@Override
	public boolean thirdSave() {
		return false;
	}

	/**
	 * Sends act "login" to USER with the login name under "phone" and the password under "pass",
	 * exactly as given and without baseMd5. This differs from the no-argument overload, which
	 * hashes. The response goes to ClientLoginTask, the same task type the other login and info()
	 * use.
	 */
	public void clientLogin(String loginName, String userPassword) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "login");
		params.put("phone", loginName);
		params.put("pass", userPassword);
		params.put("device", "android");
		BaseNetTask task = new ClientLoginTask(url, params);
		executeTask(task);
	}

	/**
	 * Asks for act "sms_zc" for a phone number. It sends no uid, so it works before any user is
	 * stored in preferences. The response goes to BaseResultTask, the task type shared by many
	 * requests in this class.
	 */
	public void smsZc(String phone) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "sms_zc");
		params.put("phone", phone);
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}
	/**
	 * Built the same way as smsZc. The two differ only in the act value "sms_mm".
	 */
	public void smsMm(String phone) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "sms_mm");
		params.put("phone", phone);
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Registration forwards pass and pass2 unchanged, with no comparison here. Any match check
	 * must happen before the call or on the server. This is the only request that sets "lx" to the
	 * fixed value "android"; jd_zhan sends an lx value supplied by its caller.
	 */
	public void reg(String phone, String nc, String code, String pass,
			String pass2) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "reg");
		params.put("phone", phone);
		params.put("nc", nc);
		params.put("code", code);
		params.put("lx", "android");
		params.put("pass", pass);
		params.put("pass2", pass2);
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Password reset keyed by phone and code. Like reg, it sends no uid, and pass and pass2 go out
	 * as given.
	 */
	public void zhmm(String phone, String code, String pass, String pass2) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "zhmm");
		params.put("phone", phone);
		params.put("code", code);
		params.put("pass", pass);
		params.put("pass2", pass2);
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Changes the password of the user whose uid is stored. oldpass, pass and pass2 are all sent
	 * as passed in, not through baseMd5, unlike the no-argument clientLogin.
	 */
	public void pass(String oldpass, String pass, String pass2) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "pass");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("oldpass", oldpass);
		params.put("pass", pass);
		params.put("pass2", pass2);
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "info" to USER and hands the reply to ClientLoginTask, so it shares response
	 * handling with both logins. bbs_info also sends act "info", but to BBS, so only the endpoint
	 * constant tells the two apart.
	 */
	public void info() {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new ClientLoginTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "qd" with the caller's xq value to USER. The related qd_list and qd_save go to XM
	 * instead.
	 */
	public void qd(String xq) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "qd");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("xq", xq);
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * The only request handled by TreeGetTask. Apart from the fixed act and device values, it
	 * carries just the stored uid.
	 */
	public void tree() {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("act", "tree");
		params.put("device", "android");
		BaseNetTask task = new TreeGetTask(url, params);
		executeTask(task);
	}

	/**
	 * qdlist, without an underscore, goes to USER with a date and QdListTask. qd_list below goes
	 * to XM with date, page and QdResultTask. The two names are easy to mix up.
	 */
	public void qdlist(String date) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "qdlist");
		params.put("date", date);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new QdListTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged request on XM. Page is a String, so the caller formats the number, for example "1" for
	 * the first page.
	 */
	public void qd_list(String date, String page) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "qd_list");
		params.put("date", date);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new QdResultTask(url, params);
		executeTask(task);
	}

	/**
	 * lat and lng arrive as Strings, so number format and precision are fixed by the caller before
	 * this call. Nothing here parses or checks them.
	 */
	public void qd_save(String lat, String lng) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "qd_save");
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Upload request. It uses the three-argument BaseResultTask constructor, whose extra map holds
	 * one entry under "file" with the caller's filePath string. post_pic, post_mp4 and up_pic
	 * build the same kind of second map.
	 */
	public void userphoto(String filePath) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("act", "userphoto");
		params.put("device", "android");
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", filePath);
		BaseNetTask task = new BaseResultTask(url, params, files);
		executeTask(task);
	}

	/**
	 * Sends the new value under "nc", the same key reg uses, together with the stored uid.
	 */
	public void usernc(String nc) {
		BaseHttpInformation url = BaseHttpInformation.USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "usernc");
		params.put("nc", nc);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * The only request to the INDEX endpoint, and the only one handled by IndexTask.
	 */
	public void index() {
		BaseHttpInformation url = BaseHttpInformation.INDEX;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "index");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new IndexTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "list_lm" with the caller's id to BBS and uses BbsTypeListTask. The list method
	 * below uses BbsListTask instead.
	 */
	public void list_lm(String id) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "list_lm");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BbsTypeListTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged list on BBS. BbsListTask also handles bbs_info_hf and bbs_my, so any change to what
	 * that task expects affects all three acts.
	 */
	public void list(String id, String page) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "list");
		params.put("id", id);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BbsListTask(url, params);
		executeTask(task);
	}

	/**
	 * Puts uid before id, while most methods put id first. The order has no effect because a
	 * HashMap keeps no insertion order, and a repeated key would simply overwrite the earlier
	 * value.
	 */
	public void bbs_info(String id) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("id", id);
		params.put("device", "android");
		BaseNetTask task = new BbsInfoTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged request for one id with act "info_hf", sharing BbsListTask with list and bbs_my.
	 * jd_info_hf sends the same act to JD and uses its own JdhfListTask.
	 */
	public void bbs_info_hf(String id, String page) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info_hf");
		params.put("id", id);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BbsListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends text nr for an id with act "hf". The JD method jd_hf uses act "post_hf", so act
	 * strings differ between endpoints even where the method names match.
	 */
	public void bbs_hf(String id, String nr) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "hf");
		params.put("id", id);
		params.put("nr", nr);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * act "zhan" on BBS takes only id. jd_zhan sends the same act to JD and adds an "lx" value.
	 */
	public void bbs_zhan(String id) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "zhan");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends id, title and nr with act "post". The reply is handled by TypeListTask, the task
	 * bs_class and jd_class also use, not by BaseResultTask.
	 */
	public void bbs_post(String id, String title, String nr) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "post");
		params.put("id", id);
		params.put("title", title);
		params.put("nr", nr);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new TypeListTask(url, params);
		executeTask(task);
	}

	/**
	 * Forwards ten caller strings under the keys id, nr and the eight "pc_" fields, plus uid and
	 * device, with act "post_pc". Nothing here checks the values. A null argument becomes a null
	 * map value, since HashMap accepts nulls.
	 */
	public void bbs_post_pc(String id, String pc_pcr, String pc_cfdd,
			String pc_dddd, String pc_cfsj, String pc_syzw, String pc_cph,
			String pc_lxr, String pc_lxdh, String nr) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "post_pc");
		params.put("id", id);
		params.put("pc_pcr", pc_pcr);
		params.put("pc_cfdd", pc_cfdd);
		params.put("pc_dddd", pc_dddd);
		params.put("pc_cfsj", pc_cfsj);
		params.put("pc_syzw", pc_syzw);
		params.put("pc_cph", pc_cph);
		params.put("pc_lxr", pc_lxr);
		params.put("pc_lxdh", pc_lxdh);
		params.put("nr", nr);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Uses the same keys as bbs_post_pc plus "tid", sent with act "up_pc". If a pc_ field is added
	 * or renamed, both methods need the same change to stay in step.
	 */
	public void bbs_up_pc(String tid, String id, String pc_pcr, String pc_cfdd,
			String pc_dddd, String pc_cfsj, String pc_syzw, String pc_cph,
			String pc_lxr, String pc_lxdh, String nr) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "up_pc");
		params.put("tid", tid);
		params.put("id", id);
		params.put("pc_pcr", pc_pcr);
		params.put("pc_cfdd", pc_cfdd);
		params.put("pc_dddd", pc_dddd);
		params.put("pc_cfsj", pc_cfsj);
		params.put("pc_syzw", pc_syzw);
		params.put("pc_cph", pc_cph);
		params.put("pc_lxr", pc_lxr);
		params.put("pc_lxdh", pc_lxdh);
		params.put("nr", nr);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Upload tied to an id. The files map holds the caller's string under "file", and the action
	 * is "post_pic" on BBS.
	 */
	public void post_pic(String id, String file) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("act", "post_pic");
		params.put("device", "android");
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", file);
		BaseNetTask task = new BaseResultTask(url, params, files);
		executeTask(task);
	}

	/**
	 * Works like post_pic, but the files map holds two entries, "file" and "mp4". Both go in a
	 * single request with act "post_mp4".
	 */
	public void post_mp4(String id, String file, String mp4) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("act", "post_mp4");
		params.put("device", "android");
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", file);
		files.put("mp4", mp4);
		BaseNetTask task = new BaseResultTask(url, params, files);
		executeTask(task);
	}

	/**
	 * Paged list with act "my" on BBS, handled by BbsListTask. dh_my sends the same act to
	 * DUIHUAN.
	 */
	public void bbs_my(String page) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "my");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BbsListTask(url, params);
		executeTask(task);
	}

	/**
	 * The act string sent is "mydell". The server action must match that exact spelling, not the
	 * method name.
	 */
	public void bbs_my_delete(String id) {
		BaseHttpInformation url = BaseHttpInformation.BBS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "mydell");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged request on TZ with act "list". tz_info below sends act "info" to the same endpoint,
	 * and each uses its own task type.
	 */
	public void tz_list(String page) {
		BaseHttpInformation url = BaseHttpInformation.TZ;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "list");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new TzListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends a single id with act "info" to TZ. The reply is handled by TzInfoTask.
	 */
	public void tz_info(String id) {
		BaseHttpInformation url = BaseHttpInformation.TZ;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new TzInfoTask(url, params);
		executeTask(task);
	}

	/**
	 * Carries only act "base" and device, with no uid. It does not depend on any stored login
	 * value and can be sent before login.
	 */
	public void base_get() {
		BaseHttpInformation url = BaseHttpInformation.BASE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "base");
		params.put("device", "android");
		BaseNetTask task = new BaseGetTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged DUIHUAN list with act "list". dh_my shares DuihuanListTask, so both replies are
	 * handled by the same task type.
	 */
	public void dh_list(String page) {
		BaseHttpInformation url = BaseHttpInformation.DUIHUAN;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "list");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new DuihuanListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "info" for one id to DUIHUAN and uses DuihuanInfoTask.
	 */
	public void dh_info(String id) {
		BaseHttpInformation url = BaseHttpInformation.DUIHUAN;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new DuihuanInfoTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "dh" for an id. The reply goes to BaseResultTask rather than a list task.
	 */
	public void dh_dh(String id) {
		BaseHttpInformation url = BaseHttpInformation.DUIHUAN;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "dh");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged list with act "my" on DUIHUAN, reusing DuihuanListTask from dh_list.
	 */
	public void dh_my(String page) {
		BaseHttpInformation url = BaseHttpInformation.DUIHUAN;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "my");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new DuihuanListTask(url, params);
		executeTask(task);
	}

	/**
	 * Takes no arguments. It sends act "time" to BS, and the reply goes to BaseResultTask.
	 */
	public void bs_time() {
		BaseHttpInformation url = BaseHttpInformation.BS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "time");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Takes no arguments. It uses TypeListTask, like jd_class, which differs only in its endpoint.
	 */
	public void bs_class() {
		BaseHttpInformation url = BaseHttpInformation.BS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "class");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new TypeListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "list" with an id to BS, handled by BsListTask.
	 */
	public void bs_list(String id) {
		BaseHttpInformation url = BaseHttpInformation.BS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "list");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BsListTask(url, params);
		executeTask(task);
	}

	/**
	 * Forwards id and g unchanged to BS with act "ti", using TiListTask. bs_up also sends a "g"
	 * key.
	 */
	public void bs_ti(String id, String g) {
		BaseHttpInformation url = BaseHttpInformation.BS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "ti");
		params.put("id", id);
		params.put("g", g);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new TiListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "chengji" for an id to BS, handled by ChengjiListTask.
	 */
	public void bs_chengji(String id) {
		BaseHttpInformation url = BaseHttpInformation.BS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "chengji");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new ChengjiListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "paiming" for an id to BS, handled by BsPaimingTask.
	 */
	public void bs_paiming(String id) {
		BaseHttpInformation url = BaseHttpInformation.BS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "paiming");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BsPaimingTask(url, params);
		executeTask(task);
	}

	/**
	 * Submits five caller strings (id, da, ys, daid, g) in one request with act "up". None is
	 * checked or converted here.
	 */
	public void bs_up(String id, String da, String ys, String daid, String g) {
		BaseHttpInformation url = BaseHttpInformation.BS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "up");
		params.put("id", id);
		params.put("da", da);
		params.put("ys", ys);
		params.put("daid", daid);
		params.put("g", g);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * ZOU endpoint, no arguments, act "z". It is the only use of ZouZGetTask.
	 */
	public void zou_z() {
		BaseHttpInformation url = BaseHttpInformation.ZOU;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "z");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new ZouZGetTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "bu" with a date to ZOU, handled by BuListTask.
	 */
	public void zou_bu(String date) {
		BaseHttpInformation url = BaseHttpInformation.ZOU;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "bu");
		params.put("date", date);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BuListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends sid, date and bu with act "up". The reply goes to BuItemListTask, a separate task
	 * type, not BaseResultTask, which bs_up uses for its own "up" act.
	 */
	public void zou_up(String sid, String date, String bu) {
		BaseHttpInformation url = BaseHttpInformation.ZOU;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "up");
		params.put("sid", sid);
		params.put("date", date);
		params.put("bu", bu);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BuItemListTask(url, params);
		executeTask(task);
	}

	/**
	 * zou_pm, zou_pmy and zou_pmj all use ZouPmGetTask. Only zou_pm sends a date. The other two
	 * send just a page and differ only in act.
	 */
	public void zou_pm(String date, String page) {
		BaseHttpInformation url = BaseHttpInformation.ZOU;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "pm");
		params.put("date", date);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new ZouPmGetTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "pmy" with a page to ZOU, with no date.
	 */
	public void zou_pmy(String page) {
		BaseHttpInformation url = BaseHttpInformation.ZOU;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "pmy");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new ZouPmGetTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "pmj" with a page to ZOU, with no date.
	 */
	public void zou_pmj(String page) {
		BaseHttpInformation url = BaseHttpInformation.ZOU;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "pmj");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new ZouPmGetTask(url, params);
		executeTask(task);
	}

	/**
	 * JD request with act "pm", a date and a page. This act name is also used on ZOU by zou_pm,
	 * but here the reply goes to JdpmTask.
	 */
	public void jd_pm(String date, String page) {

		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "pm");
		params.put("date", date);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new JdpmTask(url, params);
		executeTask(task);
	}

	/**
	 * The act sent is "gz", not "pmgz". The reply goes to PmgzTask.
	 */
	public void jd_pmgz() {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "gz");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new PmgzTask(url, params);
		executeTask(task);
	}

	/**
	 * jd_list and jd_list_chejian share JdwtListTask and differ only in act, "list" versus
	 * "list_chejian".
	 */
	public void jd_list(String page) {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "list");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new JdwtListTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged JD list with act "list_chejian". Its parameters are otherwise the same as jd_list.
	 */
	public void jd_list_chejian(String page) {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "list_chejian");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new JdwtListTask(url, params);
		executeTask(task);
	}

	/**
	 * Built the same way as bs_class except for the JD endpoint. Both use TypeListTask with act
	 * "class".
	 */
	public void jd_class() {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "class");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new TypeListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends the parent key as "pid", not "id", along with text nr and act "post" to JD.
	 */
	public void jd_post(String pid, String nr) {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "post");
		params.put("pid", pid);
		params.put("nr", nr);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends only uid and act "koufen". The reply goes to KoufenListTask.
	 */
	public void jd_koufen() {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "koufen");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new KoufenListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends no caller values, only uid and act "koufenup". The reply goes to BaseResultTask.
	 */
	public void jd_koufenup() {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "koufenup");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "chejian" with only the stored uid. The reply goes to ChejianListTask.
	 */
	public void jd_chejian() {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "chejian");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new ChejianListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "info" for an id to JD and uses JdInfoTask. This is the third "info" act in the
	 * class, after USER and BBS.
	 */
	public void jd_info(String id) {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new JdInfoTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "info_hf" with an id and page to JD, handled by JdhfListTask.
	 */
	public void jd_info_hf(String id, String page) {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info_hf");
		params.put("id", id);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new JdhfListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends text nr for an id with act "post_hf", where bbs_hf sends "hf".
	 */
	public void jd_hf(String id, String nr) {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "post_hf");
		params.put("id", id);
		params.put("nr", nr);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "info_z" for an id. The reply is handled by InfoZListTask, used only here.
	 */
	public void jd_info_z(String id) {

		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "info_z");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new InfoZListTask(url, params);
		executeTask(task);
	}

	/**
	 * Forwards the caller's lx along with id and act "zhan". bbs_zhan sends the same act without
	 * lx.
	 */
	public void jd_zhan(String id, String lx) {
		BaseHttpInformation url = BaseHttpInformation.JD;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "zhan");
		params.put("id", id);
		params.put("lx", lx);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * XM endpoint, paged, with act "yy_list". The title key is always sent, even when the caller
	 * passes an empty string or null.
	 */
	public void yy_list(String page, String title) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "yy_list");
		params.put("page", page);
		params.put("title", title);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new YyListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "yy_mx" with an id and page, handled by YymxListTask.
	 */
	public void yy_mx(String id, String page) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "yy_mx");
		params.put("id", id);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new YymxListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends id, time, name and phone as given with act "yy_tz". The reply goes to BaseResultTask.
	 */
	public void yy_tz(String id, String time, String name, String phone) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "yy_tz");
		params.put("id", id);
		params.put("time", time);
		params.put("name", name);
		params.put("phone", phone);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "yy_gq" for an id. The reply goes to BaseResultTask.
	 */
	public void yy_gq(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "yy_gq");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends the caller's sn with act "sn_cha" and uses SnChaTask. sn_save below takes an id
	 * instead of an sn.
	 */
	public void sn_cha(String sn) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "sn_cha");
		params.put("sn", sn);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new SnChaTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "sn_save" with an id to XM. The reply goes to BaseResultTask.
	 */
	public void sn_save(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "sn_save");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Paged list with act "dk_list", handled by DkListTask. dk_mx and dk_save below also take an
	 * id.
	 */
	public void dk_list(String page) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "dk_list");
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new DkListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "dk_mx" with an id and page, handled by DkmxListTask.
	 */
	public void dk_mx(String id, String page) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "dk_mx");
		params.put("id", id);
		params.put("page", page);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new DkmxListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "dk_save" for an id. The reply goes to BaseResultTask.
	 */
	public void dk_save(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "dk_save");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Always sends all four filter keys (page, title, court, state), whatever their values.
	 * xm_show shares XmListTask, so the same task type handles both replies.
	 */
	public void xm_list(String page, String title, String court, String state) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "xm_list");
		params.put("page", page);
		params.put("title", title);
		params.put("court", court);
		params.put("state", state);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new XmListTask(url, params);
		executeTask(task);
	}

	/**
	 * Takes no arguments besides the stored uid. It uses CourtListTask, the only request that
	 * does.
	 */
	public void xm_court() {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "xm_court");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new CourtListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "xm_show" with one id, but handles the reply with XmListTask like xm_list.
	 */
	public void xm_show(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "xm_show");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new XmListTask(url, params);
		executeTask(task);
	}

	/**
	 * xm_dzqx and xm_dzsave go to BaseResultTask, while xm_dz in between uses DzListTask. All
	 * three send an id, and only xm_dzsave adds "dz".
	 */
	public void xm_dzqx(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "xm_dzqx");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "xm_dz" for an id, handled by DzListTask.
	 */
	public void xm_dz(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "xm_dz");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new DzListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends the caller's dz value with an id and act "xm_dzsave". The reply goes to
	 * BaseResultTask.
	 */
	public void xm_dzsave(String id, String dz) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "xm_dzsave");
		params.put("id", id);
		params.put("dz", dz);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new BaseResultTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "mp3" for an id, handled by Mp3ListTask.
	 */
	public void mp3(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "mp3");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new Mp3ListTask(url, params);
		executeTask(task);
	}

	/**
	 * Sends act "pic" for an id, handled by PicListTask. up_pic below uploads to the same
	 * endpoint.
	 */
	public void pic(String id) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "pic");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new PicListTask(url, params);
		executeTask(task);
	}

	/**
	 * Upload on XM with act "up_pic". The files map holds the caller's string under "file", in the
	 * same shape as post_pic on BBS.
	 */
	public void up_pic(String id, String file) {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "up_pic");
		params.put("id", id);
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("file", file);
		BaseNetTask task = new BaseResultTask(url, params, files);
		executeTask(task);
	}

	/**
	 * No arguments. It sends act "tj" to XM, and the reply goes to TjTask.
	 */
	public void tj() {
		BaseHttpInformation url = BaseHttpInformation.XM;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "tj");
		params.put("uid", BaseSharedPreferencesUtil.get(mContext, "uid"));
		params.put("device", "android");
		BaseNetTask task = new TjTask(url, params);
		executeTask(task);
	}

	/**
	 * Hashes twice: first Md5Util.getMd5(pwd), then that result is appended after
	 * TBaseConfig.DATAKEY and the joined string is hashed again. For example, baseMd5("abc")
	 * returns getMd5(DATAKEY + getMd5("abc")). Changing either step or the key changes the value
	 * sent by the no-argument clientLogin.
	 */
	public String baseMd5(String pwd) {
		return Md5Util.getMd5(TBaseConfig.DATAKEY + Md5Util.getMd5(pwd));
	}

}
