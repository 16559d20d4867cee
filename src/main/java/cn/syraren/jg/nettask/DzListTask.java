/*
 * Converts a reply into a BaseArrayResult of Dz, constructing one Dz from each JSONObject handed
 * to the override.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Dz;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=xm_dz: the reply's objects as a BaseArrayResult&lt;Dz&gt;.
 */
public class DzListTask extends BaseNetTask {

	public DzListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// Only the element type is decided here; the outer json is passed to BaseArrayResult as
		// is.
		return new BaseArrayResult<Dz>(json) {
			@Override
			public Dz parse(JSONObject jsonObject) throws DataParseException {
				return new Dz(jsonObject);
			}
		};
	}

}
