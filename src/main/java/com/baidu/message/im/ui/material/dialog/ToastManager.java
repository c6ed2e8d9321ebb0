/*
 * Keeps one process-wide manager that shows text toasts through a private Toast subclass which
 * inflates its own layout. Placements are above the bottom bar, the default position, centred, and
 * a larger centred dialog style. Every show call builds a fresh ToastDialog and replaces the toast
 * field; the previous toast is hidden first only when loading is true. The inner class is
 * non-static, so it reads and clears the manager's loading and callback fields. hide stops the
 * loading animation, removes the view from the window manager, then fires the dismiss callback
 * once and clears it.
 */
package com.baidu.message.im.ui.material.dialog;

import com.baidu.message.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.framework.widget.ToastCompat;
import com.baidu.message.im.util.AccountUtils;

/**
 *  IMToastManager: IM中toast弹窗管理器
 */


public class ToastManager {
    /**
     * The most recently created toast; each show method overwrites it.
     */
    public ToastDialog toast;
    public static ToastManager instance;
    /**
     * Gates updateY, hideLoading and the hide done before a new toast; ToastDialog.hide resets it
     * to false.
     */
    public boolean loading = false;

    /**
     * Fired at most once by ToastDialog.hide and then cleared; dismiss also clears it, even when
     * hide did not run.
     */
    public ToastDismissCallback callback;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void updateY(int y) {
        if (toast != null && loading) {
            toast.updateY(y);
        }
    }

    /**
     * Despite the name this shows the text toast placed above the bottom bar, with the loading
     * image hidden.
     */
    public void showLoading(final Context context, String tips) {
        if (toast != null && loading) {
            toast.hide();
        }
        toast = new ToastDialog(context);
        toast.showTopToast(tips);
    }

    public void showTip(final Context context, String tips) {
        if (toast != null && loading) {
            toast.hide();
        }
        toast = new ToastDialog(context);
        toast.showDefaultToast(tips);
    }

    public void showCenterToast(final Context context, String tips){
        if (toast != null && loading) {
            toast.hide();
        }
        toast = new ToastDialog(context);
        toast.showCenterToast(tips);
    }

    public void showDialogToast(final Context context, String tips) {
        if (toast != null && loading) {
            toast.hide();
        }
        toast = new ToastDialog(context);
        toast.showDialogToast(tips);
    }

    /** The settings pages' short notice: the default toast. */
    public void showShortToast(final Context context, String tips) {
        showTip(context, tips);
    }

    /** The settings pages' failure notice: the default toast. */
    public void showFailToast(final Context context, String tips) {
        showTip(context, tips);
    }

    public void hideLoading() {
        if (toast != null && loading) {
            toast.hide();
        }
    }

    /**
     * Runs the loading hide first, so any callback fires before the Toast is cancelled, and then
     * drops the callback so it cannot fire later.
     */
    public void dismiss() {
        hideLoading();
        if (toast != null) {
            toast.cancel();
        }
        callback = null;
    }

    /**
     * Non-static so hide and updateY can use the manager's loading and callback fields.
     */
    private class ToastDialog extends Toast{
        public View view;
        public WindowManager windowManager;
        public Context context;
        public WindowManager.LayoutParams layoutParams;

        public ImageView loadingImage;
        public TextView textView;
        public ImageView iconImage;

        /**
         * Binds to the looper of the thread that builds the toast, so a ToastDialog must be
         * created on a thread with a Looper.
         */
        public Handler handler = new Handler();
        public Runnable dismissTask;

        public ToastDialog(Context context) {
            super(context);
            // The application context is used for the window manager and inflater, while the Toast
            // superclass receives the context as passed.
            this.context = context.getApplicationContext();
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.im_menu_toast_dialog, null);
            textView = view.findViewById(R.id.tipsText);
            loadingImage = view.findViewById(R.id.tipsImage);
            iconImage = view.findViewById(R.id.subscribe_image);
        }

        /**
         * Moves the view only while loading and only once layoutParams exist; it needs the view to
         * be attached through windowManager.
         */
        public void updateY(int y) {
            if (windowManager != null && view != null && loading) {
                if (layoutParams == null) {
                    return;
                }
                layoutParams.y = y;
                windowManager.updateViewLayout(view, layoutParams);
            }
        }

        /**
         * loading is cleared before removal so updateY stops touching the view. The cast, stop and
         * removal sit in one try because the drawable may not be an AnimationDrawable and the view
         * may not be attached. The callback still fires when removal fails.
         */
        public void hide() {
            if (view != null) {
                loading = false;
                try {
                    AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                    animationDrawable.stop();
                    windowManager.removeView(view);
                } catch (Exception e) {
                    Log.e("ToastDialog", e.getMessage());
                }
                if (callback != null) {
                    callback.onToastDismissed();
                }
                callback = null;
                handler.removeCallbacks(dismissTask);
            }
        }

        public void showTopToast(String tips) {
            loadingImage.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            setView(view);
            setDuration(LENGTH_SHORT);
            // Offset from the bottom is the bottom bar dimension in pixels plus 44 raw pixels; for
            // example a 150px bar gives 194.
            setGravity(Gravity.BOTTOM, 0, (int) context.getResources().getDimension(R.dimen.im_chat_bottom_bar) + 44);
            if (!TextUtils.isEmpty(tips)) {
                textView.setText(tips);
            }
            ToastCompat.showToast(this);
        }

        /**
         * No setGravity call, so the Toast keeps its default position.
         */
        public void showDefaultToast(String tips) {
            loadingImage.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            setView(view);
            setDuration(LENGTH_SHORT);
            if (!TextUtils.isEmpty(tips)) {
                textView.setText(tips);
            }
            ToastCompat.showToast(this);
        }

        public void showCenterToast(String tips) {
            loadingImage.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            setView(view);
            setDuration(LENGTH_SHORT);
            setGravity(Gravity.CENTER, 0, 0);
            if (!TextUtils.isEmpty(tips)) {
                textView.setText(tips);
            }
            ToastCompat.showToast(this);
        }

        /**
         * Unlike the other styles, the icon visibility is left as inflated. The minimum height of
         * 104dp, the 26dp side padding and the 13sp text change only this freshly inflated view,
         * so other toasts are not affected.
         */
        public void showDialogToast(String tips) {
            loadingImage.setVisibility(View.GONE);
            view.setMinimumHeight(AccountUtils.dip2px(context, 104.f));
            view.setPadding(AccountUtils.dip2px(context, 26.f), 0, AccountUtils.dip2px(context, 26.f), 0);
            textView.setTextSize(13.f);
            setView(view);
            setDuration(LENGTH_SHORT);
            setGravity(Gravity.CENTER, 0, 0);
            if (!TextUtils.isEmpty(tips)) {
                textView.setText(tips);
            }
            ToastCompat.showToast(this);
        }
    }

    public interface ToastDismissCallback {
        /**
         * toast弹窗消失回调
         */
        void onToastDismissed();
    }
}
