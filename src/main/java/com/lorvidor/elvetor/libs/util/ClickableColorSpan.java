package com.lorvidor.elvetor.libs.util;

import com.baidu.searchbox.aps.center.callback.UICallback.OnClickListener;

public class ClickableColorSpan {
    public ClickableColorSpan(int arg0, OnClickListener arg1) {
        // GEN
    }
}
