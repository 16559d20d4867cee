/*
 * Parses a reply into a single QdResult instead of an element-by-element array result, so no
 * per-object hook is defined.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.result.QdResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=qd_list: the reply as a QdResult.
 */
public class QdResultTask extends BaseNetTask {

	public QdResultTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The entire reply goes to QdResult's constructor in one step.
		return new QdResult(json);
	}

}
