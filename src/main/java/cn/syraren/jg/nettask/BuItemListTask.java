/*
 * Supplies the parse step for a BaseNetTask: the reply becomes a BaseArrayResult and every
 * JSONObject it hands over becomes a BuItem.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.BuItem;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * zou.php act=up: the reply's objects as a BaseArrayResult&lt;BuItem&gt;.
 */
public class BuItemListTask extends BaseNetTask {

	public BuItemListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// The constructor only delegates both arguments to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<BuItem>(json) {
			@Override
			public BuItem parse(JSONObject jsonObject) throws DataParseException {
				// Builds a new BuItem from the object passed in; nothing is shared between calls.
				return new BuItem(jsonObject);
			}
		};
	}

}
