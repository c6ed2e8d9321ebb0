/*
 * A SwitchCompat whose clicks can be vetoed: before toggling, performClick asks an optional
 * ClickDelegate, and an answer of true stops the click.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class Switch extends SwitchCompat {

    public interface ClickDelegate {
        /**
         * 是否拦截点击，若拦截，则不触发 checkedChanged 事件
         *
         * @return true 拦截，false 不拦截
         */
        boolean interceptClick();
    }

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ClickDelegate clickDelegate;

    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    @Override
    public boolean performClick() {
        // Returning false without calling super leaves the checked state and listeners untouched;
        // with no delegate set, clicks behave normally.
        if (clickDelegate != null && clickDelegate.interceptClick()) {
            return false;
        }

        return super.performClick();
    }

}
