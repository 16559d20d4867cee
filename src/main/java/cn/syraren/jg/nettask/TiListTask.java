/*
 * Converts a reply into a BaseArrayResult of Ti, building one Ti per JSONObject handed to the
 * override.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Ti;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bs.php act=ti: the reply's objects as a BaseArrayResult&lt;Ti&gt;.
 */
public class TiListTask extends BaseNetTask {

	public TiListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Forwards both arguments untouched.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The outer json goes to BaseArrayResult's constructor; the anonymous subclass only fixes
		// the element type.
		return new BaseArrayResult<Ti>(json) {
			@Override
			public Ti parse(JSONObject jsonObject) throws DataParseException {
				return new Ti(jsonObject);
			}
		};
	}

}
