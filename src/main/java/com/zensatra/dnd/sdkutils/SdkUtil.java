/*
 * Reads the pay string that the game layer sends with SDK_PAY. Fields 0 to 7 are the pay request
 * common to every channel; a channel's own fields start at INDEX_AFTER_PAYVO, and the last field
 * names the channel.
 */
package com.zensatra.dnd.sdkutils;

import com.zensatra.dnd.vo.PayParamVo;

public class SdkUtil {
	/**
	 * Index of the first field after the common pay request.
	 */
	public static final int INDEX_AFTER_PAYVO = 8;

	/**
	 * Takes product name, money and pre-order id from fields 0, 1 and 2; fields 3 to 7 are not
	 * read here.
	 */
	public static PayParamVo getPayParamVo(String[] values) {
		return new PayParamVo(values[0], values[1], values[2]);
	}
}
