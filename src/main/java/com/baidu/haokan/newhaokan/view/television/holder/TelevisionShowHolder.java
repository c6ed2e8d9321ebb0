/*
 * Drives a block with a tab strip above a pager of sub-channel pages that cannot be swiped. onBind
 * rebuilds the adapter only when the hash of the bound object changes, restores the last tapped
 * tab from preferences, then sets up the tabs and skin colors. Tab taps and sub-page position
 * changes come back through the numbered callback classes, which reach this holder's state through
 * the static accessors. Tab display logs are sent after a post and on each tab-strip scroll; each
 * tab entity is marked so it is logged once.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedTelevisionEntity;
import com.baidu.haokan.app.feature.index.entity.TelevisionEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionPrefs;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionState;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionUtils;
import com.baidu.haokan.newhaokan.view.television.widget.TabView;
import com.baidu.haokan.newhaokan.view.television.widget.TelevisonShowViewPager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TelevisionShowHolder extends BaseViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TabView tabView;
    public TelevisonShowViewPager viewPager;
    public TelevisionSubChannelPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab in the feed entity's list; the callbacks also read it to detect
     * tab switches and to pick the sub-channel list.
     */
    public int tabIndex;
    /**
     * Hash of the last bound data object, starting at 0; it decides whether the adapter and the
     * selection must be rebuilt.
     */
    public int lastDataHash;
    public View mRootView;
    public View lineView;
    public String mPageTag;

    // 供回调类访问的静态方法
    public static int setTabIndex(TelevisionShowHolder holder, int tabIndex) {
        holder.tabIndex = tabIndex;
        return tabIndex;
    }

    public static Context getContext(TelevisionShowHolder holder) {
        return holder.mContext;
    }

    public static void reportVisibleTabs(TelevisionShowHolder holder, FeedTelevisionEntity entity) {
        holder.checkTabExposure(entity);
    }

    public static Context getHostContext(TelevisionShowHolder holder) {
        return holder.mContext;
    }

    public static int getTabIndex(TelevisionShowHolder holder) {
        return holder.tabIndex;
    }

    public static TelevisionSubChannelPagerAdapter getAdapter(TelevisionShowHolder holder) {
        return holder.pagerAdapter;
    }

    public static String getPageTag(TelevisionShowHolder holder) {
        return holder.mPageTag;
    }

    public TelevisionShowHolder(Context context, View root, String pageTag) {
        super(context, root);
        this.mPageTag = pageTag;
        this.mRoot = root;
        mRootView = this.mRoot.findViewById(R.id.tv_root);
        tabView = this.mRoot.findViewById(R.id.tv_channel_tabs);
        viewPager = this.mRoot.findViewById(R.id.tv_viewpager);
        lineView = this.mRoot.findViewById(R.id.view_line);

        viewPager.setScrollble(false);
        // The tap listener is set once here, while setupTabs sets a new scroll listener on each
        // bind.
        tabView.setOnTabClickListener(new TelevisionShowHolder$1(this));

        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int score) {
        // Titan 热修复拦截
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048578, this, data, score) != null) {
            return;
        }
        super.onBind(data, score);
        if (!(data instanceof FeedTelevisionEntity)) {
            return;
        }
        FeedTelevisionEntity channelEntity = (FeedTelevisionEntity) data;
        // An empty tab list leaves the views as they were after the previous bind.
        if (channelEntity == null || channelEntity.televisionEntities.size() <= 0) {
            return;
        }

        // A single tab hides the strip; for example, one entity gives GONE, while two or more give
        // VISIBLE.
        if (channelEntity.televisionEntities.size() <= 1) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }
        // If the data hash is unchanged, the existing adapter and pages are kept. On the first
        // bind (adapter still null) or for a different object, a new adapter is built with a
        // scroll callback that captures this entity.
        if (pagerAdapter == null || lastDataHash != data.hashCode()) {
            pagerAdapter = new TelevisionSubChannelPagerAdapter(mContext, channelEntity.televisionEntities, mPageTag,
                    new TelevisionShowHolder$2(this, channelEntity));
            viewPager.setAdapter(pagerAdapter);
            tabView.setViewPager(viewPager);
        }

        // The selection is restored only when the data changed, and this must happen before the
        // hash is updated; rebinding the same object keeps the user's current tab.
        if (lastDataHash != data.hashCode()) {
            restoreSelectedTab(channelEntity);
        }
        lastDataHash = data.hashCode();

        // setupTabs reads tabIndex, so it has to run after restoreSelectedTab has set it.
        setupTabs(channelEntity);

        applySkin();
    }

    private void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65542, this) != null) {
            return;
        }
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        if (this.tabView != null) {
            tabView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, lineView, R.color.color_li1);
    }

    /**
     * If a tab name is saved, the first entity whose tvTabName equals it is selected, with 0 as
     * the fallback when none match; if no name is saved, the current tabIndex is kept. An index
     * that is in range is passed to the shared TelevisionState and to the pager; otherwise it is
     * reset to 0. For example, a saved name matching entity 2 of 4 selects page 2, and a leftover
     * index 5 with 3 tabs becomes 0.
     */
    private void restoreSelectedTab(FeedTelevisionEntity tabEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65539, this, tabEntity) != null) {
            return;
        }
        if (tabEntity == null) {
            return;
        }
        boolean isNeedDefault = true;
        String lastTabId = TelevisionPrefs.getLastPressTabId();
        if (!TextUtils.isEmpty(lastTabId)) {
            for (int i = 0; i < tabEntity.televisionEntities.size(); i++) {
                TelevisionEntity entity = tabEntity.televisionEntities.get(i);
                if (entity != null) {
                    if (TextUtils.equals(entity.tvTabName, lastTabId)) {
                        tabIndex = i;
                        isNeedDefault = false;
                        break;
                    }
                }
            }
            if (isNeedDefault) {
                tabIndex = 0;
            }
        }
        if (tabIndex >= 0 && tabIndex < tabEntity.televisionEntities.size()) {
            TelevisionState.getInstance().setSelectedIndex(tabIndex);
            viewPager.setCurrentItem(tabIndex);
        } else {
            // The pager is not moved in this branch, so it stays on the page it was already
            // showing.
            tabIndex = 0;
        }
    }

    private void setupTabs(FeedTelevisionEntity tabEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65544, this, tabEntity) != null) {
            return;
        }
        if (tabEntity == null) {
            return;
        }

        // tabIndex must lie inside the list here; for a non-null entity, its tabId is passed to
        // TelevisionUtils as the channel name.
        TelevisionEntity entity = tabEntity.televisionEntities.get(tabIndex);
        if (entity != null) {
            TelevisionUtils.setChannelName(entity.tabId);
        }

        // The exposure check is posted, not called directly, so it runs on a later pass of the UI
        // queue after this bind returns.
        tabView.post(new TelevisionShowHolder$3(this, tabEntity));

        tabView.setOnScrollChangeListener(new TelevisionShowHolder$4(this, tabEntity));

        // isShowBtn is stored on the entity, so the button display log is sent once per entity
        // object, not once per bind.
        if (!tabEntity.isShowBtn) {
            KPILog.sendDisplayLog("", "program_list_btn", "index", mPageTag, null);
            tabEntity.isShowBtn = true;
        }

    }

    /**
     * Treats the tab view's first child as the row of tab views and pairs the i-th child with the
     * i-th entity. Each child with a visible on-screen rectangle whose entity is not yet marked
     * gets a display log and is then marked. For example, with children 0 to 3 visible and tab 1
     * already shown, logs go out for 0, 2 and 3.
     */
    private void checkTabExposure(FeedTelevisionEntity tabEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65546, this, tabEntity) != null) {
            return;
        }
        if (tabView == null || tabEntity == null) {
            return;
        }
        if (tabView.getChildCount() <= 0) {
            return;
        }

        ViewGroup container = (ViewGroup) tabView.getChildAt(0);
        if (container == null) {
            return;
        }
        Rect rect = new Rect();

        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view == null) {
                continue;
            }

            boolean isVisible = view.getGlobalVisibleRect(rect);
            if (!isVisible) {
                continue;
            }

            // Children beyond the end of the entity list are skipped.
            if (i >= tabEntity.televisionEntities.size()) {
                continue;
            }
            TelevisionEntity tabItem = tabEntity.televisionEntities.get(i);
            if (tabItem == null || tabItem.isTabShow) {
                continue;
            }

            sendTabClassifyLog(tabItem);
            tabItem.isTabShow = true;
        }

    }

    private void sendTabClassifyLog(TelevisionEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65540, this, entity) != null) {
            return;
        }
        if (entity == null) {
            return;
        }
        // If building the JSON payload fails, the error is printed and no log is sent, yet the
        // caller still marks the tab as shown.
        try {
            JSONObject jsonSource = new JSONObject();
            jsonSource.put("name", entity.tvTabName);
            KPILog.sendDisplayLog("", "classify_label", "index", mPageTag, jsonSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TelevisionSubChannelPage getCurrentPage() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (TelevisionSubChannelPage) result.objValue;
            }
        }
        // Pages are looked up by tag, so each page view must carry its position as an Integer tag;
        // a missing tag or a page of another type gives null.
        View currentView = viewPager.findViewWithTag(viewPager.getCurrentItem());
        if (currentView != null && currentView instanceof TelevisionSubChannelPage) {
            return (TelevisionSubChannelPage) currentView;
        } else {
            return null;
        }
    }

    /**
     * Posts the current sub-page's show on the default EventBus as a TabParamBuilder of type
     * 21001. Nothing is posted if there is no current page, if that page has no current child
     * view, or if its show is null.
     */
    public void postCurrentTvShow() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        TelevisionSubChannelPage subPage = getCurrentPage();
        if (subPage != null) {
            if (subPage.getCurrentChildView() != null) {
                if (subPage.getCurrentTvShow() != null) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(21001).setObj(subPage.getCurrentTvShow()));
                }
            }
        }
    }
}
