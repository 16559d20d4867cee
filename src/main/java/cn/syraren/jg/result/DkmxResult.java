package cn.syraren.jg.result;

import base.frame.exception.DataParseException;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import org.json.JSONObject;

/**
 * xm.php act=dk_mx: one page of a project's loan applicants, with the project's case number ("ano") and title.
 */
public abstract class DkmxResult<T> extends BasePageArrayResult<T> {
	private String ano;
	private String title;

	/**
	 * super reads the page and its items first; an absent "ano" or "title" becomes "".
	 */
	public DkmxResult(JSONObject json) throws DataParseException {
		super(json);
		ano = json.optString("ano");
		title = json.optString("title");
	}

	public String getAno() {
		return ano;
	}

	public String getTitle() {
		return title;
	}
}
