/*
 * Wraps a reply in a BasePageArrayResult<SnCha>, with the inner parse turning each JSONObject it
 * receives into an SnCha.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.SnCha;

import com.pelvelor.frameWork.result.BasePageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * xm.php act=sn_cha: the reply's objects as a BasePageArrayResult&lt;SnCha&gt;.
 */
public class SnChaTask extends BaseNetTask {

	public SnChaTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Passes information and params to BaseNetTask as received.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BasePageArrayResult<SnCha>(json) {
			@Override
			public SnCha parse(JSONObject jsonObject) throws DataParseException {
				// A new SnCha per call; nothing is shared between elements.
				return new SnCha(jsonObject);
			}
		};
	}

}
