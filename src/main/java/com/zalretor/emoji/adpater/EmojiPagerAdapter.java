/*
 * Pages a ViewPager through emoji tabs, one EmojiPagerLayout per tab, created the first time the
 * pager asks for that position. layouts runs parallel to tabs and holds null until a page exists.
 * updateTabs resets it and cancels loads in the old pages, and getItemPosition then reports those
 * pages as gone so the pager rebuilds them. The input callback, the tab and the GIF animation
 * state are pushed into existing layouts, and the callback is also applied to new ones.
 */
package com.zalretor.emoji.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.zalretor.emoji.ChatInputCallback;
import com.zalretor.emoji.data.EmojiTab;
import com.zalretor.emoji.widget.EmojiPagerLayout;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    private final List<EmojiTab> tabs = new ArrayList<>();
    private final List<EmojiPagerLayout> layouts = new ArrayList<>();

    private ChatInputCallback inputListener;

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object returned by instantiateItem is the layout view itself.
        return view == o;
    }

    public void updateTabs(List<EmojiTab> tabs) {
        if (tabs == null) {
            return;
        }
        this.tabs.clear();
        this.tabs.addAll(tabs);
        // Loads are cancelled while the old layouts are still in the list, which must happen
        // before it is cleared.
        releasePages();
        layouts.clear();
        // Filling with nulls keeps layouts the same size as tabs, so get and set by position in
        // instantiateItem stay in range.
        for (int i = 0; i < this.tabs.size(); i++) {
            layouts.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = layouts.indexOf(object);
        // A layout dropped by updateTabs is not found here, so POSITION_NONE makes the pager
        // destroy it and instantiate a fresh page.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmojiPagerLayout layout = layouts.get(position);
        if (layout == null) {
            layout = new EmojiPagerLayout(container.getContext());
            container.addView(layout);
            layouts.set(position, layout);
            // Only the first page gets its tab and GIF animation when it is created. Other new
            // pages stay empty until updatePageTab supplies a tab or they are instantiated again.
            if (position == 0) {
                layout.setGifAnim(true);
                EmojiTab tab = tabs.get(position);
                layout.setTab(tab);
            }
        } else {
            container.addView(layout);
            // A reused layout is filled from its tab only while it is still empty.
            if (layout.isEmpty()) {
                EmojiTab tab = tabs.get(position);
                layout.setTab(tab);
            }
        }
        layout.setInputImp(inputListener);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        EmojiPagerLayout layout = (EmojiPagerLayout) object;
        container.removeView(layout);
        if (position < layouts.size() && layouts.get(position) == layout) {
            layouts.set(position, layout);
        }
    }

    /**
     * The given page gets gifAnim and every other created page gets the opposite. For example,
     * (true, 2) plays page 2 and stops all the others.
     */
    public void setPageGifAnim(boolean gifAnim, int page) {
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i) == null) {
                continue;
            }
            if (i == page) {
                layouts.get(i).setGifAnim(gifAnim);
            } else {
                layouts.get(i).setGifAnim(!gifAnim);
            }
        }
    }

    public void setInputListener(ChatInputCallback listener) {
        // Kept so that pages created later receive it in instantiateItem.
        this.inputListener = listener;
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i) == null) {
                continue;
            }
            layouts.get(i).setInputImp(listener);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTab_name();
    }

    public void updatePageTab(EmojiTab tab, int pos) {
        // Out-of-range positions and pages not yet created are ignored.
        if (pos < 0 || pos >= layouts.size()) {
            return;
        }
        if (layouts.get(pos) != null) {
            layouts.get(pos).setTab(tab);
        }
    }

    public void releasePages() {
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i) == null) {
                continue;
            }
            layouts.get(i).cancelLoad();
        }
    }
}
