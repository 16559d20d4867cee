/*
 * Maps a reply to a BaseArrayResult<ZouZ>, whose parse override constructs a ZouZ from each
 * JSONObject it is given.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.ZouZ;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * zou.php act=z: the reply's objects as a BaseArrayResult&lt;ZouZ&gt;.
 */
public class ZouZGetTask extends BaseNetTask {

	public ZouZGetTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The outer json goes to BaseArrayResult's constructor; the anonymous subclass decides
		// only the element type.
		return new BaseArrayResult<ZouZ>(json) {
			@Override
			public ZouZ parse(JSONObject jsonObject) throws DataParseException {
				return new ZouZ(jsonObject);
			}
		};
	}

}
