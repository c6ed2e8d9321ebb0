package com.baidu.barrage.controller;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.android.BarrageContext;

/** What the player asks of the barrage layer of one video. */
public interface BarrageEngine {
    void setVid(String vid);

    void setTopMargin(double topMarginDp);

    /** Runs once the view is prepared (at once if it is). */
    void setPreparedCallback(Runnable runnable);

    BarrageContext getBarrageContext();

    void showBarrage(long time);

    void seekBarrage(long time);

    void hideBarrage();

    void pauseBarrage();

    void resumeBarrage();

    boolean isShown();

    void onPlayProgress(int playPosition);

    void setTextScale(float scale);

    void addBarrage(BarrageItem item);

    void drawBarrage(BarrageItem item, boolean invalidate);

    void setClickListener(BarrageThumbHandler listener);

    void release();
}
