/*
 * Maps a reply to a BaseArrayResult<QdList>, creating one QdList for every JSONObject passed to
 * its parse override.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.QdList;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * user.php act=qdlist: the reply's objects as a BaseArrayResult&lt;QdList&gt;.
 */
public class QdListTask extends BaseNetTask {

	public QdListTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Delegates both arguments to BaseNetTask.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<QdList>(json) {
			@Override
			public QdList parse(JSONObject jsonObject) throws DataParseException {
				// Returns a new QdList per call, built straight from the object given.
				return new QdList(jsonObject);
			}
		};
	}

}
