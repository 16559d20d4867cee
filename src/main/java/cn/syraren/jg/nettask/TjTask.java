/*
 * Gives BaseNetTask a parse step that returns a BaseArrayResult whose element hook constructs Tj
 * models.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Tj;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=tj: the reply's objects as a BaseArrayResult&lt;Tj&gt;.
 */
public class TjTask extends BaseNetTask {

	public TjTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// The constructor only delegates; no state is added.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Tj>(json) {
			@Override
			public Tj parse(JSONObject jsonObject) throws DataParseException {
				// One fresh Tj per JSONObject passed in; errors from its constructor propagate.
				return new Tj(jsonObject);
			}
		};
	}

}
