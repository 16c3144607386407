/*
 * Copies the ok and message fields of a server reply into an ErrorInfo, each as a string and each
 * only when its key is present.
 */
package com.jalrovan.rvetc.data.json;

import com.jalrovan.rvetc.model.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonErrorParse {

	public static ErrorInfo getErrorInfo(String jsonStr) {
		ErrorInfo error = new ErrorInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null) {
				if (jsonObject.has("ok")) {
					String errorcode = jsonObject.optString("ok");
					error.setOk(errorcode);
				}
				if (jsonObject.has("message")) {
					String msg = jsonObject.optString("message");
					error.setMsg(msg);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned even when the JSON fails to parse, then with neither field set.
		return error;
	}
}
