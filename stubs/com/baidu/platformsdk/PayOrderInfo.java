/*
 * Stand-in for the platform SDK's order (no registry serves the SDK): what PayLogic.startPay
 * fills in before it asks to pay.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private String extInfo;

	public void setCooperatorOrderSerial(String serial) {
		cooperatorOrderSerial = serial;
	}

	public void setProductName(String name) {
		productName = name;
	}

	public void setTotalPriceCent(long cent) {
		totalPriceCent = cent;
	}

	public void setExtInfo(String info) {
		extInfo = info;
	}

}
