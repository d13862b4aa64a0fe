/*
 * Stand-in for the QQ sign-in SDK (see README): receives the QQ app's answer to a login.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError uiError);

	void onCancel();
}
