/*
 * Callbacks from a pop-up: tip clicks, dialog results with a remind flag, and dismissal.
 */
package com.baidu.fc.sdk.immersive.view;

public interface PopViewListener {
	void onTipClick(String msg);

	void onDialogResult(String buttonText, String actionText, boolean hasNeedRemind);

	void onDismiss();
}
