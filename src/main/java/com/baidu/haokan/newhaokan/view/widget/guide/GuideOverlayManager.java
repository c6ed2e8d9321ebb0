/*
 * Singleton that shows the full-screen guide at most once, keeping a shown flag under one key in
 * MMKV. The flag is read once in the constructor. show creates and attaches the overlay only when
 * the flag is false, then sets and saves it. dismiss asks the current overlay to remove itself.
 */
package com.baidu.haokan.newhaokan.view.widget.guide;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.bbq.feed.FeedLoadIndicator;
import com.baidu.haokan.utils.mmkv.MMKVHelper;

public class GuideOverlayManager {

    public boolean hasShown;
    public FullScreenGuideView guideView;

    /**
     * If MMKV lacks the key, it first imports the key from SharedPreferences with default false,
     * then reads it from MMKV.
     */
    public boolean readHasShown() {
        if (!MMKVHelper.getInstance().hasKey("", "full_screen_guide_has_show")) {
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", "full_screen_guide_has_show", false);
        }
        return MMKVHelper.getInstance().decodeBoolean("", "full_screen_guide_has_show", false);
    }

    private void saveHasShown() {
        MMKVHelper.getInstance().encode("", "full_screen_guide_has_show", Boolean.valueOf(true));
    }

    private GuideOverlayManager() {
        hasShown = readHasShown();
    }

    public boolean getHasShown() {
        return hasShown;
    }

    public static GuideOverlayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is created on first use of getInstance, when this holder class is initialized.
     */
    private static class InstanceHolder {
        public static GuideOverlayManager instance = new GuideOverlayManager();

        public static GuideOverlayManager getInstance() {
            return instance;
        }
    }

    public void show(RecyclerView recyclerView, ViewGroup parent, FeedLoadIndicator loadIndicator) {

        if (!hasShown) { // 是否已经展示过
            if (parent != null && null != recyclerView && null != loadIndicator && guideView == null) {
                // The flag is set and saved before attaching, so if attachTo returns null the
                // guide is still not shown again.
                hasShown = true;
                saveHasShown();
                guideView = new FullScreenGuideView(parent.getContext());
                // attachTo can return null, which leaves guideView null.
                guideView = guideView.attachTo(recyclerView, parent, loadIndicator);
            }
        }
    }

    public void dismiss() {
        // Clearing guideView lets the next dismiss call do nothing.
        if (guideView != null && hasShown) { // 仅展示过的才可能会进行 dismiss
            guideView.dismiss();
            guideView = null;
        }
    }
}
