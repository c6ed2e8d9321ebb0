/*
 * A bottom sheet whose content is a layout resource inflated once and kept in rootView, with a
 * sheet height that is either fixed or measured from that view. layoutResId and height survive
 * recreation through the saved-state bundle; the two listeners are plain fields and are not
 * restored. The view-created listener runs on every content request, and the dismiss listener
 * fires once and is then cleared. Rotating to landscape dismisses the sheet.
 */
package com.baidu.haokan.widget.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.fragment.BaseBottomSheetDialogFragment;
import com.baidu.rm.utils.DisplayUtils;

public class NewBottomSheetDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    public View rootView;
    public int layoutResId = -1;
    public int height = 0;
    public ViewCreatedListener viewCreatedListener;
    public DismissListener dismissListener;

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The listener is cleared after the call, so a later dismiss does not notify it again.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values saved below; the defaults are the current fields, which are -1 and 0
        // on an instance made with the no-argument constructor.
        if (savedInstanceState != null) {
            layoutResId = savedInstanceState.getInt("layoutResId", layoutResId);
            height = savedInstanceState.getInt("height", height);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutResId", layoutResId);
        outState.putInt("height", height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ViewCreatedListener {
        void onViewCreated(View view);
    }

    public NewBottomSheetDialog setViewCreatedListener(final ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
        return this;
    }


    /**
     * A height of -2 means the height is measured from the content; any other value is used as
     * given.
     */
    public static NewBottomSheetDialog newInstance(int layoutResID, int height) {
        return new NewBottomSheetDialog(layoutResID, height);
    }

    /**
     * The framework uses this public no-argument constructor when it recreates the fragment, so
     * the fields then come only from the saved state.
     */
    public NewBottomSheetDialog() {

    }

    private NewBottomSheetDialog(int layoutResID, int height) {
        layoutResId = layoutResID;
        this.height = height;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        try {
            // A kept rootView is reused instead of being inflated again, but the listener is still
            // called with it.
            if (rootView != null) {
                if (null != viewCreatedListener) {
                    viewCreatedListener.onViewCreated(rootView);
                }
            } else {
                // -1 means no layout was set, so nothing is inflated.
                if (layoutResId != -1) {
                    rootView = LayoutInflater.from(getActivity()).inflate(layoutResId, container, false);
                    if (null != viewCreatedListener) {
                        viewCreatedListener.onViewCreated(rootView);
                    }
                }
            }
        } catch (Exception ex) {
            // an empty view is used below instead
        }

        // Falls back to an empty View when no layout was set or when inflation or the listener
        // threw, so the method never returns null.
        if (rootView == null) {
            rootView = new View(getActivity());
        }
        return rootView;
    }

    @Override
    public void onClick(final View v) {
    }

    @Override
    public int getSheetHeight() {
        if (height != -2) {
            return height;
        } else {
            if (rootView != null) {
                // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural height
                // in pixels, which px2dip then converts.
                rootView.measure(0, 0);
                int measuredHeight = rootView.getMeasuredHeight();
                return DisplayUtils.px2dip(rootView.getContext(), measuredHeight * 1.0f);
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The allowing-state-loss variant avoids an exception if the state has already been
            // saved.
            dismissAllowingStateLoss();
        }
    }
}
