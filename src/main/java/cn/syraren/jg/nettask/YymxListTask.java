/*
 * Uses the generic YymxResult from the result package rather than a framework result, supplying
 * the hook that builds a Yymx from each JSONObject it receives.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Yymx;
import cn.syraren.jg.result.YymxResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=yy_mx: the reply's objects as a YymxResult&lt;Yymx&gt;.
 */
public class YymxListTask extends BaseNetTask {

	public YymxListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The json goes to the YymxResult constructor; this subclass only fixes how one Yymx is
		// made.
		return new YymxResult<Yymx>(json) {
			@Override
			public Yymx parse(JSONObject jsonObject) throws DataParseException {
				return new Yymx(jsonObject);
			}
		};
	}

}
