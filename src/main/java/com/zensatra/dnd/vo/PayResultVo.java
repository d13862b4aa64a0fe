/*
 * Alipay's answer to PayTask.payV2: the result map's resultStatus code and its result text.
 */
package com.zensatra.dnd.vo;

import java.util.Map;

public class PayResultVo {
	private String resultStatus;
	private String result;

	public PayResultVo(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
