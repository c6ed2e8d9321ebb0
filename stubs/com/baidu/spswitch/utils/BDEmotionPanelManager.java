// Stand-in for the emotion panel SDK's BDEmotionPanelManager (com.baidu.spswitch), which is not
// served. This build ships no emotion sets, so the panel it loads stays empty; it keeps the click
// listener that the project's code registers and lets go of the panel on dismiss.
package com.baidu.spswitch.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.spswitch.emotion.EmotionType;

public class BDEmotionPanelManager {
    public interface OnEmotionClickListener {
        void onEmotionClick(EmotionType type, int index, String imageUrl, String imageName);
    }

    private static final BDEmotionPanelManager INSTANCE = new BDEmotionPanelManager();
    private OnEmotionClickListener listener;
    private ViewGroup panel;

    public static BDEmotionPanelManager getInstance() {
        return INSTANCE;
    }

    public void loadInnerEmotionPanel(Activity activity, ViewGroup panelRoot, View focusView, boolean nightMode) {
        panel = panelRoot;
    }

    public void setOnEmotionClickListener(OnEmotionClickListener listener) {
        this.listener = listener;
    }

    public OnEmotionClickListener getOnEmotionClickListener() {
        return listener;
    }

    public void dismiss() {
        panel = null;
        listener = null;
    }
}
