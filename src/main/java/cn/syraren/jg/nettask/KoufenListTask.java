/*
 * Converts a reply into a BaseArrayResult<Koufen>, creating one Koufen per JSONObject handed to
 * the override.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Koufen;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=koufen: the reply's objects as a BaseArrayResult&lt;Koufen&gt;.
 */
public class KoufenListTask extends BaseNetTask {

	public KoufenListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Only delegates to BaseNetTask; the task keeps no fields.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Koufen>(json) {
			@Override
			public Koufen parse(JSONObject jsonObject) throws DataParseException {
				// Each call returns a separate Koufen built from jsonObject.
				return new Koufen(jsonObject);
			}
		};
	}

}
