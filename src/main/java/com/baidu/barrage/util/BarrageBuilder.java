/*
 * Collects a barrage's settings through chained setters; build() asks the context's model factory
 * for the object matching the mode and copies the settings onto it.
 */
package com.baidu.barrage.util;

import android.content.Context;
import android.view.View;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.android.BarrageContext;

/** Builds a barrage of a context: its kind (mode), text, time and the host's data. */
public class BarrageBuilder {
    private final Context context;
    private final BarrageContext barrageContext;
    private int mode = 1;
    private View view;
    private CharSequence text;
    private long playAt;
    private boolean canPraise;
    private Object extra;
    private int textColor;

    public BarrageBuilder(Context context, BarrageContext barrageContext) {
        this.context = context;
        this.barrageContext = barrageContext;
    }

    /** 0 and 1 both scroll; other modes stand still. */
    public BarrageBuilder setMode(int mode) {
        // Mode 0 is folded into 1, so the default factory makes a ScrollBarrage for both.
        this.mode = mode == 0 ? 1 : mode;
        return this;
    }

    public BarrageBuilder setView(View view) {
        this.view = view;
        return this;
    }

    /** A styled text stands for the barrage when it has no view of its own. */
    public BarrageBuilder setView(CharSequence styledText) {
        this.text = styledText;
        return this;
    }

    public BarrageBuilder setText(CharSequence text) {
        // Only fills an empty text, so a styled text from setView(CharSequence) wins in either
        // order: setView(s) then setText("a") keeps s, and setText("a") then setView(s) also ends
        // with s.
        if (this.text == null) {
            this.text = text;
        }
        return this;
    }

    public BarrageBuilder setPlayAt(long playAt) {
        this.playAt = playAt;
        return this;
    }

    public BarrageBuilder setCanPraise(boolean canPraise) {
        this.canPraise = canPraise;
        return this;
    }

    public BarrageBuilder setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public BarrageBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public BarrageItem build() {
        // Without a context a fresh default one is used, giving the default factory and flags 0.
        BarrageContext ctx = barrageContext != null ? barrageContext : BarrageContext.create();
        BarrageItem item = ctx.modelFactory.create(mode);
        item.text = text;
        // praiseText starts as the same text; nothing here sets it apart.
        item.praiseText = text;
        item.view = view;
        item.setTime(playAt);
        item.canPraise = canPraise;
        item.tag = extra;
        item.extEntity = extra;
        item.textColor = textColor;
        item.flags = ctx.globalFlags;
        return item;
    }
}
