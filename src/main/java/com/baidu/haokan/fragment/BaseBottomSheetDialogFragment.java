/*
 * Base class for bottom-sheet dialogs whose subclasses customize the dialog, content view, sheet
 * height, dim amount and fragment tag through overridable hooks that return defaults here. Showing
 * goes through show(Context), which records the host activity and calls showNow; the inherited
 * show and showNow overloads are overridden to do nothing. Once created, the dialog gets a
 * back-key listener, the content view schedules a peek-height adjustment after layout, and onStart
 * resizes the sheet and configures the window.
 */
package com.baidu.haokan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.ufosdk.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set by show(Context) only when the context is a FragmentActivity; stays null until then.
     */
    public FragmentActivity hostActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog from the createBottomSheetDialog hook takes precedence; the superclass's
        // default dialog is built only when the hook returns null.
        Dialog dialog = createBottomSheetDialog();
        if (null == dialog) {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        dialog.setOnKeyListener(new BaseBottomSheetDialogFragment$1(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container, savedInstanceState);
        if (null == view) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        if (null != view && null != getActivity()) {
            // Posted so the runnable runs after layout, when the view has a parent and a measured
            // height to use as the peek height.
            view.post(new BaseBottomSheetDialogFragment$2(this, view));
        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (null != getDialog() && null != getActivity()) {
            View sheetView = getDialog().findViewById(R.id.design_bottom_sheet);
            // The height, dim amount and soft-input mode are applied only when the
            // design_bottom_sheet view is found; otherwise onStart changes nothing.
            if (null != sheetView) {
                ViewGroup.LayoutParams params = sheetView.getLayoutParams();
                int sheetHeight = getSheetHeight();
                params.height = DisplayUtils.dip2px(getActivity(), sheetHeight);
                if (null != getDialog().getWindow()) {
                    Window window = getDialog().getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.dimAmount = getDimAmount();
                    window.setAttributes(wlp);
                    // ADJUST_PAN pans the window instead of resizing it when the soft keyboard
                    // opens.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }
    }

    @Override
    public int getTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return com.lorvidor.elvetor.R.style.Widget_AppTheme_BottomSheet;
        } else {
            return super.getTheme();
        }
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        // Overridden to do nothing and return -1 without committing the transaction; show(Context)
        // is the entry point.
        return -1;
    }

    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {

    }

    @Override
    @Deprecated
    public void showNow(FragmentManager manager, String tag) {

    }

    /**
     * Contexts that are not a FragmentActivity are ignored. The dialog is shown synchronously when
     * no fragment with this tag exists, that fragment is not added, or this instance is not added;
     * any exception from the fragment manager is swallowed.
     */
    public void show(Context context) {
        if (context instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) context;
        } else {
            return;
        }
        try {
            String tag = getFragmentTag();
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (null == fragment || !fragment.isAdded() || !isAdded()) {
                super.showNow(fragmentManager, tag);
            }
        } catch (Exception e) {

        }
    }

    public String getFragmentTag() {
        return "";
    }

    public int getSheetHeight() {
        return 256;
    }

    public BottomSheetDialog createBottomSheetDialog() {
        return null;
    }

    public float getDimAmount() {
        return 0.4f;
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

}
