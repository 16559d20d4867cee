/*
 * Maps a reply to a BaseArrayResult<Bs>, building one Bs per JSONObject handed to its parse hook.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Bs;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * bs.php act=list: the reply's objects as a BaseArrayResult&lt;Bs&gt;.
 */
public class BsListTask extends BaseNetTask {

	public BsListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		// The whole json parameter is handed to BaseArrayResult; this override decides only the
		// element type.
		return new BaseArrayResult<Bs>(json) {
			@Override
			public Bs parse(JSONObject jsonObject) throws DataParseException {
				return new Bs(jsonObject);
			}
		};
	}

}
