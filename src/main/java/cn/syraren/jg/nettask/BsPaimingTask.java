/*
 * Parses a reply into a BaseArrayResult whose elements are Paiming models, one per JSONObject fed
 * to the inner parse.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Paiming;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bs.php act=paiming: the reply's objects as a BaseArrayResult&lt;Paiming&gt;.
 */
public class BsPaimingTask extends BaseNetTask {

	public BsPaimingTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Forwards the request description and parameter map; the task adds no state.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Paiming>(json) {
			@Override
			public Paiming parse(JSONObject jsonObject) throws DataParseException {
				// Returns a newly constructed Paiming for the given object.
				return new Paiming(jsonObject);
			}
		};
	}

}
