/*
 * The activity the WeChat app answers WeChat Pay requests to; it works as WXEntryActivity does.
 */
package com.zensatra.dnd2.tx.wxapi;

public class WXPayEntryActivity extends WXEntryActivity {
}
