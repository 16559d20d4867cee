/*
 * Gives a BaseNetTask its parse step: the reply is wrapped in a BaseArrayResult whose element hook
 * produces Chejian models.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Chejian;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=chejian: the reply's objects as a BaseArrayResult&lt;Chejian&gt;.
 */
public class ChejianListTask extends BaseNetTask {

	public ChejianListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Arguments pass straight through to the BaseNetTask constructor.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Chejian>(json) {
			@Override
			public Chejian parse(JSONObject jsonObject) throws DataParseException {
				// Each invocation yields a separate Chejian built from the supplied JSONObject.
				return new Chejian(jsonObject);
			}
		};
	}

}
