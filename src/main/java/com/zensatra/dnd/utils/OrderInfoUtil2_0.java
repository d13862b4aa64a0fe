/*
 * Builds the Alipay order string from its parameters; the signature is appended by the caller.
 */
package com.zensatra.dnd.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class OrderInfoUtil2_0 {

	/**
	 * Gives "key=value" pairs in sorted key order joined by "&", each value URL-encoded as UTF-8.
	 */
	public static String buildOrderParam(Map<String, String> map) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
