/*
 * Runnable posted from onCreateView once the content view exists; it sets the bottom sheet's peek
 * height to the content's measured height and clears the background of the sheet container.
 */
package com.baidu.haokan.fragment;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BaseBottomSheetDialogFragment$2 implements Runnable {
	public final BaseBottomSheetDialogFragment owner;
	public final View val$view;

	public BaseBottomSheetDialogFragment$2(BaseBottomSheetDialogFragment fragment, View view) {
		this.owner = fragment;
		this.val$view = view;
	}

	@Override
	public void run() {
		View parent = (View) this.val$view.getParent();
		// The parent's layout params are cast to CoordinatorLayout.LayoutParams, so the content
		// view must sit directly inside a child of a CoordinatorLayout when this runs.
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
		CoordinatorLayout.Behavior behavior = params.getBehavior();
		if (behavior instanceof BottomSheetBehavior) {
			((BottomSheetBehavior) behavior).setPeekHeight(this.val$view.getMeasuredHeight());
		}

		// Color 0 is fully transparent.
		parent.setBackgroundColor(0);
	}
}
