/*
 * Uses the generic DkmxResult from the result package instead of a framework result type,
 * supplying a hook that turns each JSONObject it receives into a Dkmx.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Dkmx;
import cn.syraren.jg.result.DkmxResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=dk_mx: the reply's objects as a DkmxResult&lt;Dkmx&gt;.
 */
public class DkmxListTask extends BaseNetTask {

	public DkmxListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The json goes to the DkmxResult constructor; this subclass only defines how one element
		// is built.
		return new DkmxResult<Dkmx>(json) {
			@Override
			public Dkmx parse(JSONObject jsonObject) throws DataParseException {
				return new Dkmx(jsonObject);
			}
		};
	}

}
