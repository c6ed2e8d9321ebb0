package com.lorvidor.elvetor.utilView;

import android.view.animation.Animation;

public class BasePopupWindow {
    private boolean canceledOnTouchOutside;
    private boolean cancelable;

    public BasePopupWindow(Object arg0) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected Animation createExitAnimation() {
        return null;
    }

    protected Animation createShowAnimation() {
        return null;
    }

    protected Animation createFadeOutAnimation() {
        return null;
    }

    protected Animation createFadeInAnimation() {
        return null;
    }

    public Object findView(int arg0) {
        return null;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Object context;
}
