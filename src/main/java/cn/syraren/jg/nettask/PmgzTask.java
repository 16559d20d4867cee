/*
 * Parses a reply into a BaseArrayResult whose element hook builds Pmgz models from the JSONObjects
 * it receives.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Pmgz;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=gz: the reply's objects as a BaseArrayResult&lt;Pmgz&gt;.
 */
public class PmgzTask extends BaseNetTask {

	public PmgzTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The whole json parameter is handed to BaseArrayResult; only the element type is chosen
		// here.
		return new BaseArrayResult<Pmgz>(json) {
			@Override
			public Pmgz parse(JSONObject jsonObject) throws DataParseException {
				return new Pmgz(jsonObject);
			}
		};
	}

}
