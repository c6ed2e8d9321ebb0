/*
 * Base dialog fragment that callers configure through chained setters before showing it.
 * Subclasses supply the layout through getLayoutId and fill it in convertView, which receives a
 * ViewHolder over the inflated root. Every window setting is written to the saved state and read
 * back in onCreate before setStyle, and onStart reapplies the settings to the dialog window each
 * time it starts. The dismissed flag tracks whether a show is pending or active, so the show
 * methods can refuse a second add. A static list of weakly held ShowDismissListener entries is
 * walked on each show and each dismiss.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseDialogFragment extends DialogFragment {

    @LayoutRes
    protected int layoutId;
    @StyleRes
    protected int theme = R.style.dm_base_dialog;
    @StyleRes
    private int animStyle;

    /**
     * Horizontal margin in dp on each side, used only when width is 0.
     */
    private int margin;
    private boolean showBottom;
    /**
     * Passed to setCancelable on every start; true by default.
     */
    private boolean outCancel = true;
    private int width;
    /**
     * Height in dp, or 0 for wrap content.
     */
    private int height;
    /**
     * When true, a back key press also finishes the host activity.
     */
    private boolean finishOnBack;
    private int softInput = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private float dimAmount = 0.5f;

    private DismissListener dismissListener;
    private BackgroundListener backgroundListener;
    private ForegroundListener foregroundListener;

    /**
     * Shared by all instances; each entry is a WeakReference, so this static list does not keep
     * the listeners reachable.
     */
    private static ArrayList<WeakReference<ShowDismissListener>> listeners = new ArrayList<>();

    /**
     * True while the dialog is not shown. It starts true so the first show call proceeds, the show
     * methods set it false, and onDismiss or markDismissed set it true again.
     */
    private boolean dismissed = true;

    public abstract int getLayoutId();

    public int getThemeRes() {
        return theme;
    }

    public abstract void convertView(ViewHolder holder, BaseDialogFragment dialogFragment);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys mirror those written in onSaveInstanceState; a missing key reads as 0 or false.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            finishOnBack = savedInstanceState.getBoolean("activity_finish");
            softInput = savedInstanceState.getInt("soft_input");
            theme = savedInstanceState.getInt("theme");
            animStyle = savedInstanceState.getInt("anim_style");
            layoutId = savedInstanceState.getInt("layout_id");
        }
        // Must follow the restore so that the restored theme is used, and it sits in onCreate
        // because setStyle only takes effect before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeRes());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The subclass value overwrites the field, and that value is what onSaveInstanceState
        // stores.
        layoutId = getLayoutId();
        View v = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(v), this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so the show listener can be attached; each show
        // notifies the static listeners.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                notifyShown();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so values changed through the setters take effect the next time the
        // dialog starts.
        applyWindowParams();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", this.margin);
        outState.putInt("width", this.width);
        outState.putInt("height", this.height);
        outState.putFloat("dim_amount", this.dimAmount);
        outState.putBoolean("show_bottom", this.showBottom);
        outState.putBoolean("out_cancel", this.outCancel);
        outState.putBoolean("activity_finish", this.finishOnBack);
        outState.putInt("theme", this.theme);
        outState.putInt("soft_input", this.softInput);
        outState.putInt("anim_style", this.animStyle);
        outState.putInt("layout_id",this.layoutId);
    }

    private void applyWindowParams() {
        Window window = getDialog().getWindow();
        // Without a window, only cancelability and the key listener below are applied.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    // The chosen bottom animation is stored in the field, so it is also saved with
                    // the state.
                    animStyle = R.style.dm_base_anim_bottom;
                }
            } else {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }
            // width 0: screen width minus the margins, -1: wrap content, otherwise a size in dp
            if (width == 0) {
                // Example: with dp2px(margin) at 48px on a 1080px screen, the width is 1080 - 2 ×
                // 48 = 984px.
                params.width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil
                        .dp2px(getContext(), margin) * 2;
            } else if (width == -1) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = ScreenUtil.dp2px(getContext(), width);
            }
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = ScreenUtil.dp2px(getContext(), height);
            }
            window.setWindowAnimations(animStyle);
            window.setSoftInputMode(softInput);
            window.setAttributes(params);
        }
        setCancelable(outCancel);
        // Returning false leaves normal back handling in place, so the dialog still cancels when
        // cancelable and finishing the activity comes on top of that.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (finishOnBack && keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            return false;
        });
    }

    public BaseDialogFragment setSoftInput(int input) {
        this.softInput = input;
        return this;
    }

    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialogFragment setFinishOnBack(boolean finish) {
        this.finishOnBack = finish;
        return this;
    }

    public BaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseDialogFragment setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public BaseDialogFragment setBackgroundListener(BackgroundListener listener) {
        this.backgroundListener = listener;
        return this;
    }

    public BaseDialogFragment setForegroundListener(ForegroundListener listener) {
        this.foregroundListener = listener;
        return this;
    }

    public BaseDialogFragment showAllowingStateLoss(FragmentManager fragmentManager) {
        // A show that is pending but not yet added returns at once, so two quick calls do not add
        // the fragment twice.
        if (!dismissed && !isAdded()) {
            return this;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An instance that is already added is removed synchronously, in its own transaction,
        // before it is added again.
        if (this.isAdded()) {
            fragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
        // The current time in milliseconds becomes the tag, so each show uses a new tag;
        // commitAllowingStateLoss lets this run after the activity has saved its state.
        transaction.add(this, String.valueOf(System.currentTimeMillis()));
        transaction.commitAllowingStateLoss();
        dismissed = false;
        return this;
    }

    public BaseDialogFragment show(FragmentManager fragmentManager) {
        return showAllowingStateLoss(fragmentManager);
    }

    public BaseDialogFragment showWithTag(FragmentManager fragmentManager, String tag) {
        // Any fragment already under the tag, this one or another, makes the call do nothing.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            return this;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A failing remove is printed and skipped, so the add below still happens.
        try {
            transaction.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        dismissed = false;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (foregroundListener != null) {
            foregroundListener.onForeground();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Set before the dismiss listener runs, so that listener already sees isDismissed() as
        // true.
        dismissed = true;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // The background and foreground listeners are dropped at dismiss and must be set again
        // before the next show; the dismiss listener is kept.
        backgroundListener = null;
        foregroundListener = null;
        super.onDismiss(dialog);
        notifyDismissed();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (backgroundListener != null) {
            backgroundListener.onBackground();
        }
    }

    protected void clearDismissListener() {
        this.dismissListener = null;
    }

    /**
     * Sets the flag without dismissing, so that later show calls are not refused.
     */
    public void markDismissed() {
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    private void notifyShown() {
        // Null entries are removed through the iterator, which lets the list shrink while it is
        // being walked.
        Iterator<WeakReference<ShowDismissListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ShowDismissListener> weakReference = iterator.next();
            if (weakReference == null) {
                iterator.remove();
            } else {
                weakReference.get().onShown();
            }
        }
    }

    private void notifyDismissed() {
        // Same walk as notifyShown, but it calls onDismissed.
        Iterator<WeakReference<ShowDismissListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ShowDismissListener> weakReference = iterator.next();
            if (weakReference == null) {
                iterator.remove();
            } else {
                weakReference.get().onDismissed();
            }
        }
    }

    public interface ShowDismissListener {
        void onShown();

        void onDismissed();
    }

}
