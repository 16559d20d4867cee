/*
 * Sends a request through BaseNetTask with the given endpoint and parameters, and turns the JSON
 * reply into a result whose items are Base objects.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Base;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * base.php act=base: the reply's objects as a BaseArrayResult&lt;Base&gt;.
 */
public class BaseGetTask extends BaseNetTask {

	public BaseGetTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The anonymous subclass supplies the per-item step, turning one JSONObject into a Base;
		// any DataParseException thrown there passes out of parse.
		return new BaseArrayResult<Base>(json) {
			@Override
			public Base parse(JSONObject jsonObject) throws DataParseException {
				return new Base(jsonObject);
			}
		};
	}

}
