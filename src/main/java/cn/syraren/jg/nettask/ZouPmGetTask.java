/*
 * Parses a reply into a BaseArrayResult of ZouPm, one ZouPm per JSONObject handed to the inner
 * parse.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.ZouPm;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * zou.php act=pm, pmy, pmj: the reply's objects as a BaseArrayResult&lt;ZouPm&gt;.
 */
public class ZouPmGetTask extends BaseNetTask {

	public ZouPmGetTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Delegates information and params to BaseNetTask unchanged.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<ZouPm>(json) {
			@Override
			public ZouPm parse(JSONObject jsonObject) throws DataParseException {
				// Returns a separate ZouPm on every call.
				return new ZouPm(jsonObject);
			}
		};
	}

}
