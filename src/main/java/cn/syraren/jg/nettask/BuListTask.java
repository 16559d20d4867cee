/*
 * Converts a JSON reply into a BaseArrayResult<Bu>, with the inner parse mapping one JSONObject to
 * one Bu.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.Bu;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * zou.php act=bu: the reply's objects as a BaseArrayResult&lt;Bu&gt;.
 */
public class BuListTask extends BaseNetTask {

	public BuListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	/**
	 * Returns the result typed as Object, so callers cast it back to BaseArrayResult to use it as
	 * such.
	 */
	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<Bu>(json) {
			@Override
			public Bu parse(JSONObject jsonObject) throws DataParseException {
				return new Bu(jsonObject);
			}
		};
	}

}
