package com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet dialog whose sheet holds a ViewPager of lists (see VPBottomSheetBehavior). The
 * sheet opens at getPeekHeight() and grows to getExpandedHeight(); getDimAmount() dims the page
 * behind it. The behaviour is in bottomSheetBehavior from onStart on; dragging the sheet away
 * closes the dialog.
 */
public class VPBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public VPBottomSheetBehavior<View> bottomSheetBehavior;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(getDimAmount());
        }
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null || !(sheet.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
        int expanded = getExpandedHeight();
        if (expanded > 0) {
            params.height = expanded;
        }
        if (!(params.getBehavior() instanceof VPBottomSheetBehavior)) {
            VPBottomSheetBehavior<View> behavior = new VPBottomSheetBehavior<>();
            behavior.setHideable(true);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            params.setBehavior(behavior);
        }
        bottomSheetBehavior = (VPBottomSheetBehavior<View>) params.getBehavior();
        bottomSheetBehavior.setPeekHeight(getPeekHeight());
        sheet.setLayoutParams(params);
    }

    /**
     * How much the page behind the sheet is dimmed, 0 to 1.
     */
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * The sheet's height when it opens, in pixels.
     */
    public int getPeekHeight() {
        return getResources().getDisplayMetrics().heightPixels / 2;
    }

    /**
     * The sheet's full height, in pixels.
     */
    public int getFullHeight() {
        return getPeekHeight();
    }

    /**
     * The height the sheet is laid out at, in pixels: its full height.
     */
    public int getExpandedHeight() {
        return getFullHeight();
    }
}
