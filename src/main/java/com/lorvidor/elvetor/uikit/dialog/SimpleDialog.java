package com.lorvidor.elvetor.uikit.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import com.zalretor.login.wechat.WXShareManager;

public class SimpleDialog {
    private boolean fragmentManager;
    private boolean dialog;
    private boolean visible;
    private boolean added;
    private Object activity;
    private Object view;
    private Object layoutInflater;
    private int styleId;
    private boolean outsideCancelable;
    private int width;
    private int height;
    private float dimAmount;
    private int themeStyle;
    private int animStyle;

    public boolean getFragmentManager() {
        return fragmentManager;
    }

    public void dismissAllowingStateLoss() {
        // GEN
    }

    public static SimpleDialog newInstance() {
        return null; // GEN
    }

    public static SimpleDialog builder() {
        return null; // GEN
    }

    public boolean getDialog() {
        return dialog;
    }

    public Object setConverter(ViewConverter arg0) {
        return null; // GEN
    }

    public boolean isVisible() {
        return visible;
    }

    public void refreshHolder(DialogViewHolder arg0, com.lorvidor.elvetor.uikit.dialog.SimpleDialog arg1) {
        // GEN
    }

    public boolean isAdded() {
        return added;
    }

    public Object setViewConverter(ViewConverter arg0) {
        return null; // GEN
    }

    public static SimpleDialog create() {
        return null; // GEN
    }

    public Object setConvertListener(ViewConvertListener arg0) {
        return null; // GEN
    }

    public Object setConvertListener(ViewConverter arg0) {
        return null; // GEN
    }

    public Object setDismissListener(DismissListener arg0) {
        return null; // GEN
    }

    public static Object newDialog() {
        return null; // GEN
    }

    public static Object init() {
        return null; // GEN
    }

    public void show(androidx.fragment.app.FragmentManager arg0) {
        // GEN
    }

    public void show(FragmentManager arg0) {
        // GEN
    }

    public Object cancelable(boolean arg0) {
        return null; // GEN
    }

    public SimpleDialog setLayoutId(int arg0) {
        return null; // GEN
    }

    public Object theme(int arg0) {
        return null; // GEN
    }

    public Object setStyle(int arg0) {
        return null; // GEN
    }

    public SimpleDialog setLayout(int arg0) {
        return null; // GEN
    }

    public SimpleDialog layout(int arg0) {
        return null; // GEN
    }

    public SimpleDialog setLayoutRes(int arg0) {
        return null; // GEN
    }

    public Object setTheme(int arg0) {
        return null; // GEN
    }

    protected void onInit() {
        // GEN hook
    }

    protected void onRelease() {
        // GEN hook
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // GEN hook
    }

    public void onShare(WXShareManager.ShareType shareType) {
        // GEN hook
    }

    public DialogFragment showDialog(FragmentManager fm, String tag) {
        return null; // GEN hook
    }

    public void bindView(DialogConfig config, DialogFragment dialogFragment) {
        // GEN hook
    }

    public void onDismiss(DialogInterface dialog) {
        // GEN hook
    }

    public void onBindView(DialogHolder dialogHolder, DialogFragment dialogFragment) {
        // GEN hook
    }

    public Object IncentiveShareEvent; // GEN

    public void dismiss() {
        // GEN
    }

    public Object getActivity() {
        return activity;
    }

    public Object getView() {
        return view;
    }

    public Object getLayoutInflater() {
        return layoutInflater;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }
}
