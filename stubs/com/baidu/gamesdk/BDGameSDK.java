/*
 * Stand-in for the platform's game SDK (no registry serves it): sign-in answers success through
 * its callback; pay takes no money and answers "not paid" (never result code 0).
 */
package com.baidu.gamesdk;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static final int LOGIN_SUCCESS = 0;
	public static final int PAY_NOT_PAID = -1;

	public static void login(IResponse<Void> response) {
		response.onResponse(LOGIN_SUCCESS, "登录成功", null);
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		response.onResponse(PAY_NOT_PAID, "未支付", order);
	}
}
