/*
 * Maps a reply to a BaseArrayResult whose elements are InfoZ models created from the JSONObjects
 * passed in.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.InfoZ;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * jd.php act=info_z: the reply's objects as a BaseArrayResult&lt;InfoZ&gt;.
 */
public class InfoZListTask extends BaseNetTask {

	public InfoZListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Pure delegation to the BaseNetTask constructor.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<InfoZ>(json) {
			@Override
			public InfoZ parse(JSONObject jsonObject) throws DataParseException {
				// Any DataParseException from building an InfoZ propagates out of this hook
				// unchanged.
				return new InfoZ(jsonObject);
			}
		};
	}

}
