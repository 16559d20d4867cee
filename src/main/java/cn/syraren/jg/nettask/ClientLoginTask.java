/*
 * Wraps the reply in a BaseArrayResult<User>, mapping each JSONObject its parse hook receives to a
 * new User.
 */
package cn.syraren.jg.nettask;

import base.frame.exception.DataParseException;

import cn.syraren.jg.BaseHttpInformation;
import cn.syraren.jg.BaseNetTask;
import cn.syraren.jg.model.User;

import com.pelvelor.frameWork.result.BaseArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * user.php act=login, info: the reply's objects as a BaseArrayResult&lt;User&gt;.
 */
public class ClientLoginTask extends BaseNetTask {

	public ClientLoginTask(BaseHttpInformation information,
			HashMap<String, String> params) {
		// Delegates both arguments to BaseNetTask without inspecting them.
		super(information, params);
	}

	@Override
	public Object parse(JSONObject json) throws DataParseException {
		return new BaseArrayResult<User>(json) {
			@Override
			public User parse(JSONObject jsonObject) throws DataParseException {
				// A new User per call; exceptions from its constructor propagate unchanged.
				return new User(jsonObject);
			}
		};
	}

}
