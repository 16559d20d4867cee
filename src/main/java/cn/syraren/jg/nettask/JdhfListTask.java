/*
 * Turns a reply into a BasePageArrayResult<Jdhf>, mapping each JSONObject passed to the inner
 * parse onto a new Jdhf.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Jdhf;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=info_hf: the reply's objects as a BasePageArrayResult&lt;Jdhf&gt;.
 */
public class JdhfListTask extends BaseNetTask {

	public JdhfListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Delegates information and params to BaseNetTask without change.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BasePageArrayResult<Jdhf>(json) {
			@Override
			public Jdhf parse(JSONObject jsonObject) throws DataParseException {
				// Returns a fresh Jdhf each time it is called.
				return new Jdhf(jsonObject);
			}
		};
	}

}
