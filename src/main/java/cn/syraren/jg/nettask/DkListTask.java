/*
 * Turns a reply into a BasePageArrayResult<Dk>, building one Dk for each JSONObject passed to the
 * inner parse.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Dk;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=dk_list: the reply's objects as a BasePageArrayResult&lt;Dk&gt;.
 */
public class DkListTask extends BaseNetTask {

	public DkListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Only forwards information and params to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BasePageArrayResult<Dk>(json) {
			@Override
			public Dk parse(JSONObject jsonObject) throws DataParseException {
				// Returns a fresh Dk; no state survives between calls.
				return new Dk(jsonObject);
			}
		};
	}

}
