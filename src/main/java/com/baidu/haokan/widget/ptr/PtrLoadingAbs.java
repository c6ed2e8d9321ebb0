/*
 * Abstract base for pull-to-refresh header views: a layout that also takes the frame's
 * PtrUIHandler callbacks, while subclasses supply the background, tips text and amaze image. The
 * Runnable and gone-callback overloads of setPrivacyTipsText reduce to the abstract listener
 * version, so a subclass implements only that one. setUseImmersiveMode and setKeepContent do
 * nothing unless a subclass overrides them.
 */
package com.baidu.haokan.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

public abstract class PtrLoadingAbs extends MLinearLayout<Void> implements PtrUIHandler {

    public PtrLoadingAbs(Context context) {
        super(context);
    }

    public PtrLoadingAbs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrLoadingAbs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setHeaderBg(int headerBg);

    public void setUseImmersiveMode(boolean mUseImmersiveMode) {

    }

    public void setKeepContent(boolean fullScreen) {
    }

    public abstract void setPrivacyTipsText(String text, PrivacyTipsListener listener);

    /**
     * Shows the privacy tip; the callback runs when the tip goes (the header lets it go when it is tapped).
     */
    public void setPrivacyTipsText(String text, final PrivacyTipsGoneCallback callback) {
        // The callback's onAnimationEnd is run from the listener's onClick, so it fires whenever
        // the subclass reports a click. A null callback only fails at that moment, with a
        // NullPointerException.
        setPrivacyTipsText(text, new PrivacyTipsListener() {
            @Override
            public void onClick() {
                callback.onAnimationEnd();
            }
        });
    }

    public void setPrivacyTipsText(String text, final Runnable onTipsGone) {
        // The Runnable is wrapped in a gone-callback, which is then wrapped in a listener, so
        // onTipsGone runs at the end of that two-step chain.
        setPrivacyTipsText(text, new PrivacyTipsGoneCallback() {
            @Override
            public void onAnimationEnd() {
                onTipsGone.run();
            }
        });
    }

    public abstract void setTipsText(String text);

    public abstract ImageView getAmazeParent();

    public interface PrivacyTipsListener {
        public void onClick();
    }

    public interface PrivacyTipsGoneCallback {
        void onAnimationEnd();
    }
}
