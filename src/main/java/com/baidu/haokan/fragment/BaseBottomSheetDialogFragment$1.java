/*
 * Key listener that dismisses the owning bottom-sheet fragment when the back key goes down, and
 * consumes that event.
 */
package com.baidu.haokan.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BaseBottomSheetDialogFragment$1 implements DialogInterface.OnKeyListener {
	public final BaseBottomSheetDialogFragment owner;

	public BaseBottomSheetDialogFragment$1(BaseBottomSheetDialogFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Action 0 is KeyEvent.ACTION_DOWN and key code 4 is KEYCODE_BACK; every other event,
		// including the back key's ACTION_UP, returns false and is not consumed.
		if (event.getAction() == 0 && keyCode == 4) {
			this.owner.dismissAllowingStateLoss();
			return true;
		} else {
			return false;
		}
	}
}
