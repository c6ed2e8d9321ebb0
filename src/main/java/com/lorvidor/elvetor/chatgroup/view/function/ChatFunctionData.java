/*
 * Holds one popup function entry: a normal icon and name, an alternate clicked icon and name, an
 * optional Lottie asset name, and a tap callback. The clicked flag chooses which icon and name the
 * adapter shows and whether the animation may play. Equality and hash use only funcName, so
 * entries with the same name are equal whatever their icons or listener.
 */
package com.lorvidor.elvetor.chatgroup.view.function;

import android.text.TextUtils;

import java.io.Serializable;

public class ChatFunctionData implements Serializable {

    private int icon;
    private boolean clicked;
    private int clickedIcon;
    private String funcName;
    private String clickAnim;
    private String clickedFuncName;
    private ChatFunctionClickListener chatFunctionClickListener;

    public int getIcon() {
        return icon;
    }

    public boolean getClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getClickedIcon() {
        return clickedIcon;
    }

    public void setClickedIcon(int clickedIcon) {
        this.clickedIcon = clickedIcon;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getClickAnim() {
        return clickAnim;
    }

    public void setClickAnim(String clickAnim) {
        this.clickAnim = clickAnim;
    }

    public String getClickedFuncName() {
        return clickedFuncName;
    }

    public void setClickedFuncName(String clickedFuncName) {
        this.clickedFuncName = clickedFuncName;
    }

    public ChatFunctionClickListener getChatFunctionClickListener() {
        return chatFunctionClickListener;
    }

    /**
     * The clicked icon and name start as copies of the normal ones, so a tap changes nothing
     * visible until setClickedIcon or setClickedFuncName is called; clicked starts false and
     * clickAnim null, so no animation plays by default.
     */
    public ChatFunctionData(int icon,
                            String funcName,
                            ChatFunctionClickListener chatFunctionClickListener) {
        this.icon = icon;
        this.clickedIcon = icon;
        this.funcName = funcName;
        this.clickedFuncName = funcName;
        this.chatFunctionClickListener = chatFunctionClickListener;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ChatFunctionData)) {
            return false;
        }
        // TextUtils.equals counts two null names as equal, which agrees with hashCode returning 0
        // for a null name.
        return TextUtils.equals(funcName, ((ChatFunctionData) obj).funcName);
    }

    @Override
    public int hashCode() {
        return funcName == null ? 0 : funcName.hashCode();
    }
}
