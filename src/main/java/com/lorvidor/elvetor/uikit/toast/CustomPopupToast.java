package com.lorvidor.elvetor.uikit.toast;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.base.BaseFragment;
import com.lorvidor.elvetor.base.BaseMVPActivity;

public class CustomPopupToast {
    private Object contentView;
    private BaseFragment<Object> callback;
    private String text;

    public CustomPopupToast(BaseMVPActivity<Object> arg0, int arg1) {
        // GEN
    }

    public CustomPopupToast setCancelable(boolean arg0) {
        return null; // GEN
    }

    public Object getContentView() {
        return contentView;
    }

    public CustomPopupToast setDuration(long arg0) {
        return null; // GEN
    }

    public CustomPopupToast(FragmentActivity arg0, int arg1) {
        // GEN
    }

    public CustomPopupToast setFocusable(boolean arg0) {
        return null; // GEN
    }

    public void setCallback(BaseFragment<Object> callback) {
        this.callback = callback;
    }

    public CustomPopupToast setDuration(int arg0) {
        return null; // GEN
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSize(int arg0, int arg1) {
        // GEN
    }

    public void show(String arg0) {
        // GEN
    }

    public Object setPosition(Object arg0, Object arg1) {
        return null; // GEN
    }

    public interface CustomToastCallback {
    }
}
