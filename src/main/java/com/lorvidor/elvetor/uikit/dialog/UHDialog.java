/*
 * Concrete dialog built with chained setters. It keeps its layout and theme in the base fields and
 * hands the filling of its view to a ViewConvertListener. The listener is written to the saved
 * state as a Parcelable and read back in onCreate, so a recreated dialog can fill its view again.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class UHDialog extends BaseDialogFragment {
    private ViewConvertListener listener;

    public static UHDialog newInstance() {
        return new UHDialog();
    }

    public static UHDialog init() {
        return newInstance();
    }

    /**
     * Returns the field that setThemeRes writes, which the base onCreate passes to setStyle.
     */
    @Override
    public int getThemeRes() {
        return theme;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialogFragment) {
        // With no listener set, the inflated layout is left as it is.
        if (listener != null) {
            listener.convertView(holder, dialogFragment);
        }
    }

    public UHDialog setThemeRes(@StyleRes int theme) {
        this.theme = theme;
        return this;
    }

    public UHDialog setLayoutRes(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public UHDialog setTheme(@StyleRes int theme) {
        return setThemeRes(theme);
    }

    public UHDialog setLayoutId(@LayoutRes int layoutId) {
        return setLayoutRes(layoutId);
    }

    public UHDialog setListener(ViewConvertListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            listener = savedInstanceState.getParcelable("listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("listener", listener);
    }

    @Override
    public void onDestroyView() {
        // Both the dismiss listener and the convert listener are dropped when the view is
        // destroyed.
        super.onDestroyView();
        clearDismissListener();
        this.listener = null;
    }
}
