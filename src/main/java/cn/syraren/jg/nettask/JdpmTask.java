/*
 * Wraps a reply in a BasePageArrayResult whose per-object hook constructs Jdpm models.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Jdpm;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=pm: the reply's objects as a BasePageArrayResult&lt;Jdpm&gt;.
 */
public class JdpmTask extends BaseNetTask {

	public JdpmTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Forwards the request description and parameters to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// Typed as Object to match the overridden BaseNetTask method, so users of the task cast
		// the result back to BasePageArrayResult.
		return new BasePageArrayResult<Jdpm>(json) {
			@Override
			public Jdpm parse(JSONObject jsonObject) throws DataParseException {
				return new Jdpm(jsonObject);
			}
		};
	}

}
