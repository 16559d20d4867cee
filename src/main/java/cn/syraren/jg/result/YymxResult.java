package cn.syraren.jg.result;

import base.frame.exception.DataParseException;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import org.json.JSONObject;

/**
 * xm.php act=yy_mx: one page of a project's appointments, with the project's case number ("ano"), title,
 * and the contact ("name", "phone") offered by default when notifying.
 */
public abstract class YymxResult<T> extends BasePageArrayResult<T> {
	private String ano;
	private String title;
	private String name;
	private String phone;

	/**
	 * super reads the page and its items first; any of ano, title, name or phone that is absent
	 * becomes "".
	 */
	public YymxResult(JSONObject json) throws DataParseException {
		super(json);
		ano = json.optString("ano");
		title = json.optString("title");
		name = json.optString("name");
		phone = json.optString("phone");
	}

	public String getAno() {
		return ano;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
