package com.lorvidor.elvetor.ui.main;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.arouter.UiConfigService;
import com.lorvidor.elvetor.fragment.UserMsgFragment;
import com.lorvidor.elvetor.plaza.PlazaFragment;
import com.lorvidor.elvetor.ui.feed.IndexFragment;
import com.lorvidor.elvetor.ui.main.contract.FourFeedContract;
import com.lorvidor.elvetor.ui.mine.UserFragment;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's bottom tabs: home (the video feed), plaza, messages and me. Each tab is a map
 * of its tag, fragment class and flags (isHome, isMsg, checkLogin, darkStatusBarText, module or
 * modules for routing); the maps are also put under "/main/tab" in the UI config service, where
 * the route controller finds them. Selecting a tab first asks the tab click listener, which may
 * take the tap; otherwise the presenter is handed the tab's map and the screen shows its fragment.
 * setTabBadge puts a dot on a tab: by index, or -1 messages, -2 me, -3 plaza.
 */
public class BottomTabHelper {
    public interface OnTabClickListener {
        boolean onTabClick(TabLayout layout, int index);
    }

    private static final int BADGE_MSG = -1;
    private static final int BADGE_USER = -2;
    private static final int BADGE_PLAZA = -3;

    private final ViewGroup tabViewGroup;
    private final View container;
    private final FourFeedContract.FourFeedPresenter presenter;
    private final List<Map<String, Object>> tabs = new ArrayList<>();
    private final List<View> badges = new ArrayList<>();
    private TabLayout tabLayout;
    private OnTabClickListener tabClickListener;
    private PopupWindow pop;
    private int currentIndex = -1;
    private String currentTag;
    private boolean darkStyle;

    public BottomTabHelper(ViewGroup tabViewGroup, View container, FourFeedContract.FourFeedPresenter presenter) {
        this.tabViewGroup = tabViewGroup;
        this.container = container;
        this.presenter = presenter;
    }

    private static Map<String, Object> tab(String tag, Class<?> clazz, String title, boolean dark) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", tag);
        map.put("clazz", clazz);
        map.put("title", title);
        map.put("darkStatusBarText", dark);
        return map;
    }

    /** Builds the tabs and their bar; selects nothing (the route controller does). */
    public void init() {
        tabs.clear();
        Map<String, Object> home = tab("tag_home", IndexFragment.class, "首页", false);
        home.put("isHome", true);
        home.put("module", "feed");
        home.put("eventType", "main_page");
        Map<String, Object> plaza = tab("tag_plaza", PlazaFragment.class, "广场", true);
        plaza.put("modules", Arrays.asList("plaza", "chat", "square", "live"));
        Map<String, Object> msg = tab("tag_msg", UserMsgFragment.class, "消息", true);
        msg.put("isMsg", true);
        msg.put("checkLogin", true);
        msg.put("module", "msg");
        Map<String, Object> user = tab("tag_user", UserFragment.class, "我的", true);
        user.put("module", "user");
        tabs.add(home);
        tabs.add(plaza);
        tabs.add(msg);
        tabs.add(user);

        UiConfigService config = (UiConfigService) Router.getService("/ui/config");
        if (config != null) {
            config.remove("/main/tab");
            for (Map<String, Object> map : tabs) {
                config.put("/main/tab", map);
            }
        }

        tabLayout = new TabLayout(tabViewGroup.getContext());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        badges.clear();
        for (Map<String, Object> map : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText((String) map.get("title")));
        }
        tabViewGroup.removeAllViews();
        tabViewGroup.addView(tabLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabs.size(); i++) {
            View dot = new View(tabViewGroup.getContext());
            dot.setBackgroundColor(Color.RED);
            dot.setVisibility(View.GONE);
            int size = (int) (8 * tabViewGroup.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
            dot.setTag(i);
            tabViewGroup.addView(dot, lp);
            badges.add(dot);
        }
        tabViewGroup.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> placeBadges());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onSelected(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(tabLayout, tab.getPosition());
                }
            }
        });
        applyStyle();
    }

    private void placeBadges() {
        if (tabLayout == null) {
            return;
        }
        int count = tabs.size();
        int width = tabViewGroup.getWidth();
        for (View dot : badges) {
            int index = (Integer) dot.getTag();
            dot.setTranslationX(width * (index + 0.5F) / count + dot.getWidth());
            dot.setTranslationY(dot.getHeight());
            // The main screen hides and shows the tab layout alone (a call), which lays the bar out
            // again: a dot is drawn only with the tabs.
            dot.setAlpha(tabLayout.getVisibility() == View.VISIBLE ? 1F : 0F);
        }
    }

    private void onSelected(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        currentIndex = index;
        currentTag = (String) tabs.get(index).get("tag");
        if (tabClickListener != null && tabClickListener.onTabClick(tabLayout, index)) {
            return;
        }
        if (presenter != null) {
            presenter.dispatchFeedParams(tabs.get(index));
        }
        setDarkStyle(darkStyle && "tag_home".equals(currentTag));
    }

    /** Selects the tab at the index and shows its page, even when it is already selected. */
    public void selectTab(int index) {
        if (tabLayout == null || index < 0 || index >= tabs.size()) {
            return;
        }
        if (tabLayout.getSelectedTabPosition() == index) {
            onSelected(index);
        } else {
            tabLayout.selectTab(index, true);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public List<Map<String, Object>> getTabs() {
        return tabs;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Forgets the selected index, so the next route selects its tab again; the page in front keeps
     * its tag.
     */
    public void reset() {
        currentIndex = -1;
    }

    public void setOnTabClickListener(int flags, OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTabBadge(int which, boolean visible) {
        int index = which;
        if (which == BADGE_MSG) {
            index = indexOfTag("tag_msg");
        } else if (which == BADGE_USER) {
            index = indexOfTag("tag_user");
        } else if (which == BADGE_PLAZA) {
            index = indexOfTag("tag_plaza");
        }
        if (index >= 0 && index < badges.size()) {
            badges.get(index).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private int indexOfTag(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tag.equals(tabs.get(i).get("tag"))) {
                return i;
            }
        }
        return -1;
    }

    /** A notice pop may show while the bar is on screen and no pop is up. */
    public boolean canShowPop() {
        return tabViewGroup.isShown() && (pop == null || !pop.isShowing());
    }

    /** Shows the view just above the bar. */
    public void showPop(View view) {
        dismissPop();
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.showAtLocation(tabViewGroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, tabViewGroup.getHeight());
    }

    public void dismissPop() {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
            pop = null;
        }
    }

    /** Hides the bar while the feed's sheet is expanded; a dark bar over the first (video) page. */
    public void updateTabState(boolean sheetExpanded, boolean firstTab) {
        tabViewGroup.setVisibility(sheetExpanded ? View.GONE : View.VISIBLE);
        setDarkStyle(firstTab && "tag_home".equals(currentTag));
    }

    public void setDarkStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
        applyStyle();
    }

    private void applyStyle() {
        if (tabLayout == null) {
            return;
        }
        tabViewGroup.setBackgroundColor(darkStyle ? Color.BLACK : Color.WHITE);
        tabLayout.setTabTextColors(darkStyle ? 0x99FFFFFF : 0xFF858585, darkStyle ? Color.WHITE : 0xFF1F1F1F);
        tabLayout.setSelectedTabIndicatorColor(darkStyle ? Color.WHITE : 0xFF1F1F1F);
    }
}
