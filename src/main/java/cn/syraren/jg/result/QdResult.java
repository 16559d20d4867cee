package cn.syraren.jg.result;

import base.frame.exception.DataParseException;

import cn.syraren.jg.model.Qd;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import org.json.JSONObject;

/**
 * xm.php act=qd_list: one page of sign-ins, the page size and the server's current time ("time", seconds since the epoch).
 */
public class QdResult extends BasePageArrayResult<Qd> {
	private String time;

	public QdResult(JSONObject json) throws DataParseException {
		// An absent "time" becomes "". The value is kept as text, not as a number.
		super(json);
		time = json.optString("time");
	}

	@Override
	public Qd parse(JSONObject jsonObject) throws DataParseException {
		return new Qd(jsonObject);
	}

	public String getTime() {
		return time;
	}
}
