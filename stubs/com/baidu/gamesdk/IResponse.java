/*
 * Stand-in for the platform SDK's callback type (no registry serves the SDK): the answer to a
 * sign-in or a payment.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
