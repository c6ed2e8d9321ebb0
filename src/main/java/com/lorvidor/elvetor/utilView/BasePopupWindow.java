package com.lorvidor.elvetor.utilView;

import android.view.animation.Animation;

public class BasePopupWindow {
    private boolean canceledOnTouchOutside;
    private boolean cancelable;

    public BasePopupWindow(Object arg0) {
        // GEN
    }

    protected int getLayoutId() {
        return 0; // GEN hook
    }

    protected void initViews() {
        // GEN hook
    }

    protected Animation createExitAnimation() {
        return null; // GEN hook
    }

    protected Animation createShowAnimation() {
        return null; // GEN hook
    }

    protected Animation createFadeOutAnimation() {
        return null; // GEN hook
    }

    protected Animation createFadeInAnimation() {
        return null; // GEN hook
    }

    public Object findView(int arg0) {
        return null; // GEN
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Object context; // GEN
}
