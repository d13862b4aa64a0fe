/*
 * The common pay request that SdkUtil.getPayParamVo reads from the game's pay string.
 */
package com.zensatra.dnd.vo;

public class PayParamVo {
	private String productName;
	/**
	 * Whole units of money, as the game sends them.
	 */
	private String money;
	private String preOrderId;

	public PayParamVo(String productName, String money, String preOrderId) {
		this.productName = productName;
		this.money = money;
		this.preOrderId = preOrderId;
	}

	public String getProductName() {
		return productName;
	}

	public String getMoney() {
		return money;
	}

	public String getPreOrderId() {
		return preOrderId;
	}
}
