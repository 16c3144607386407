/*
 * Parses a raw pay result made of ';'-separated key={value} parts and keeps only resultStatus,
 * which stays null for empty input or when no part has the prefix.
 */
package com.jalrovan.rvetc.alipay;

import android.text.TextUtils;

/**
 * 支付结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;
		String prefix = "resultStatus={";
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith(prefix)) {
				// Takes the text up to the part's last '}', so "resultStatus={abc}" gives "abc"; a
				// later matching part overwrites an earlier one.
				resultStatus = resultParam.substring(prefix.length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
