/*
 * Stand-in for the WeChat SDK (see README): the WeChat app's reply; errCode 0 is success.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
}
