/*
 * Converts a reply into a BasePageArrayResult of Xm, with the inner parse building one Xm per
 * JSONObject it receives.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Xm;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=xm_list and act=xm_show: the reply's objects as a BasePageArrayResult&lt;Xm&gt;.
 */
public class XmListTask extends BaseNetTask {

	public XmListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Forwards information and params to BaseNetTask as is.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BasePageArrayResult<Xm>(json) {
			@Override
			public Xm parse(JSONObject jsonObject) throws DataParseException {
				// A fresh Xm per call, built directly from jsonObject.
				return new Xm(jsonObject);
			}
		};
	}

}
