/*
 * Base dialog fragment that inflates a layout, hands it to convertView, and applies window
 * settings in each onStart from fields the chained setters fill. The theme is read only in
 * onCreate and the rest only in onStart, so settings must be made before showing or they take
 * effect at the next start. showDialog and dismiss keep a dismissed flag that blocks a second add
 * while one is pending or shown; onDismiss resets it and then runs the dismiss listeners and
 * option. Click dispatch and the background and foreground callbacks go to listeners held in
 * fields.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.dialog.BaseDialog.OnDialogClickListener;
import com.lorvidor.elvetor.uikit.dialog.DialogListener.DialogClickListener;

/**
 * The dialogs' base: a layout (getLayoutId) inflated and bound through convertView, shown with
 * the window settings given by its setters (gravity, size in dp, dim, animation, whether a touch
 * outside closes it). The dismiss listeners are told when it goes.
 */
public class DialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * 0 means no layout, and onCreateView then falls back to the superclass's view.
     */
    protected int layoutId;
    /**
     * Passed to setStyle in onCreate, so a theme set after the fragment is created is not used.
     */
    protected int themeRes;
    protected int gravity = Gravity.CENTER;
    protected int width;
    protected int height;
    protected int margin;
    protected float dimAmount = 0.5F;
    protected boolean outCancel = true;
    protected int animStyle;
    /**
     * Below 0 leaves the window's own soft input mode.
     */
    protected int softInputMode = -1;
    protected int contentVisibility = View.VISIBLE;
    protected int type;
    protected String rememberKey;
    protected DialogOption option;
    protected DismissListener dismissListener;
    protected OnDismissListener onDismissListener;
    protected DialogClickListener clickListener;
    protected OnDialogClickListener onDialogClickListener;
    /**
     * True until showDialog commits, and true again after onDismiss or dismiss; starting true lets
     * the first show through.
     */
    private boolean dismissed = true;

    public int getLayoutId() {
        return layoutId;
    }

    /** Binds the inflated layout; subclasses and converters fill it in. */
    public void convertView(DialogViewHolder holder, DialogFragment fragment) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, themeRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // convertView runs on each inflation, so the layout is bound again whenever the view is
        // re-created.
        convertView(DialogViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no window to set, so nothing is applied.
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.dimAmount = dimAmount;
            // Sizes in dp as BaseDialogFragment reads them: width 0 is the screen's width less the
            // margin at each side, a height of 0 and any size below 0 wrap the content.
            android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For example, at density 2 a width of 300 gives 600 px; with width 0, margin 16 at
            // density 3 and a 1080 px screen, each side loses 48 px, leaving 984 px.
            params.width = width > 0 ? (int) (width * metrics.density + 0.5F) : width == 0
                    ? metrics.widthPixels - 2 * (int) (margin * metrics.density + 0.5F)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? (int) (height * metrics.density + 0.5F)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            // Zero keeps whatever animation the theme gives the window.
            if (animStyle != 0) {
                params.windowAnimations = animStyle;
            }
            if (softInputMode >= 0) {
                params.softInputMode = softInputMode;
            }
            window.setAttributes(params);
        }
    }

    /** Shows it unless it is already added; allowed after the state is saved. */
    public DialogFragment show(FragmentManager manager) {
        // The tag is the runtime class's simple name, so every instance of one class shares it.
        return showDialog(manager, getClass().getSimpleName());
    }

    public DialogFragment showDialog(FragmentManager manager, String tag) {
        // A null manager, a fragment already added, or a show still pending all return without a
        // second add; the flag covers the time before the asynchronous commit makes isAdded true.
        if (manager == null || isAdded() || !dismissed) {
            return this;
        }
        dismissed = false;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        // Listeners run in a fixed order: dismissListener, then onDismissListener, then option.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        if (option != null) {
            option.onDismiss();
        }
    }

    @Override
    public void dismiss() {
        // Without a fragment manager nothing is removed, but the flag is still reset so a later
        // show is let through.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /** Forgets the listeners, so a kept dialog holds no screen. */
    public void clearCallbacks() {
        // Background and foreground listeners and the option are not cleared here.
        dismissListener = null;
        onDismissListener = null;
        clickListener = null;
        onDialogClickListener = null;
    }

    public void release() {
        clearCallbacks();
    }

    public DialogFragment setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    private BackgroundListener backgroundListener;
    private ForegroundListener foregroundListener;
    private boolean inBackground;

    /** Told when the dialog's screen goes to the background (the dialog stops). */
    public DialogFragment setBackgroundListener(BackgroundListener listener) {
        backgroundListener = listener;
        return this;
    }

    /** Told when the dialog comes back after having gone to the background. */
    public DialogFragment setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
        return this;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the stop so that the next onResume knows it is a return rather than the first
        // resume.
        inBackground = true;
        if (backgroundListener != null) {
            backgroundListener.onBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after showing runs no foreground callback, since no onStop came before
        // it.
        if (inBackground) {
            inBackground = false;
            if (foregroundListener != null) {
                foregroundListener.onForeground();
            }
        }
    }

    public DialogFragment setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public DialogFragment setClickListener(DialogClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * The next four setters are other names for setClickListener.
     */
    public DialogFragment setDialogClickListener(DialogClickListener listener) {
        return setClickListener(listener);
    }

    public DialogFragment setDialogListener(DialogClickListener listener) {
        return setClickListener(listener);
    }

    public DialogFragment setListener(DialogClickListener listener) {
        return setClickListener(listener);
    }

    public DialogFragment setOnDialogClickListener(DialogClickListener listener) {
        return setClickListener(listener);
    }

    /**
     * This overload, for an OnDialogClickListener, fills a separate field; both listeners can be
     * set, and both are told.
     */
    public DialogFragment setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
        return this;
    }

    /** Tells the click listeners: confirm or cancel. */
    protected void dispatchClick(View view, boolean confirm) {
        // clickListener is told first, then onDialogClickListener; a null one is skipped.
        if (clickListener != null) {
            if (confirm) {
                clickListener.onConfirmClick(view, this);
            } else {
                clickListener.onCancelClick(view, this);
            }
        }
        if (onDialogClickListener != null) {
            if (confirm) {
                onDialogClickListener.onConfirmClick(view, this);
            } else {
                onDialogClickListener.onCancelClick(view, this);
            }
        }
    }

    public DialogFragment setContentVisibility(int visibility) {
        contentVisibility = visibility;
        return this;
    }

    public DialogFragment setType(int type) {
        this.type = type;
        return this;
    }

    public DialogFragment setRememberKey(String key) {
        rememberKey = key;
        return this;
    }

    public DialogFragment setOption(DialogOption option) {
        this.option = option;
        return this;
    }

    public DialogFragment setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * In dp, applied at the next onStart.
     */
    public DialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * From 0 (no dimming) to 1 (fully dark), used as the window's dimAmount.
     */
    public DialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * Whether a touch outside the window closes it; this is set on the dialog in onStart.
     */
    public DialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public DialogFragment setSoftInputMode(int mode) {
        softInputMode = mode;
        return this;
    }

    public DialogFragment setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }
}
