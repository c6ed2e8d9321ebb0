/*
 * Adapts live channels for a pager of Act pages, with the channel count, titles and page objects
 * all coming from the LiveChannelManager. Each page built by the base class is cached in pageActs
 * by position, so later calls can reach it by index for selection, refresh, scroll-to-top and feed
 * updates. updateSubscribeState walks that cache and edits matching live feed items in place, then
 * asks the owning channel page to redraw. Because getItemPosition returns POSITION_NONE, any pager
 * data-set change rebuilds every page, and clearPages drops both caches.
 */
package com.baidu.haokan.newhaokan.view.live.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.ActPagerAdapter;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.live.LiveChannelManager;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveChannelAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveActPagerAdapter extends ActPagerAdapter {

    /**
     * Pages currently instantiated, keyed by pager position; filled in instantiateItem and pruned
     * in destroyItem.
     */
    public Map<Integer, Act> pageActs;
    public LiveChannelManager pageProvider;
    public Activity mActivity;

    public LiveActPagerAdapter(Activity activity, GroupAct groupAct, LiveChannelManager provider) {
        super(groupAct);
        this.pageProvider = provider;
        mActivity = activity;
        pageActs = new HashMap<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page at position 1 is never destroyed by the pager and stays in pageActs.
        if (position == 1) {
            return;
        }
        if (pageActs != null) {
            pageActs.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageProvider.getChannelTitle2(position);
    }

    @Override
    public Act createAct(int position) {
        return pageProvider != null ? pageProvider.createActAt(position) : null;
    }

    @Override
    public int getCount() {
        return pageProvider.getChannelCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the page after the base class builds or reuses it, so getActAt can find it
        // later.
        Act act = (Act) super.instantiateItem(container, position);
        if (pageActs != null) {
            pageActs.put(position, act);
        }
        return act;
    }

    /**
     * Empties the provider's cache and this adapter's page map, so no stale page is handed back
     * afterwards.
     */
    public void clearPages() {
        if (pageProvider != null) {
            pageProvider.clearCache();
        }
        if (pageActs != null) {
            pageActs.clear();
        }
    }

    public void onPageSelected(int position) {
        if (getActAt(position) != null) {
            IndexBaseAct act = getActAt(position);
            act.onPageSelected();
            // Channel pages are also reset to their first inner tab whenever they are selected.
            if (act != null && act instanceof LiveChannelAct) {
                act.onTabIndexChanged(0);
            }
        }
        // Selecting any page hides the home screen's video view when the host is a HomeActivity.
        if (mActivity != null && mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).hideVideoView();
        }
    }

    public IndexBaseAct getActAt(int position) {
        IndexBaseAct act = null;
        // A cached page that is not an IndexBaseAct makes the cast throw, and the catch turns that
        // into null, as does an empty slot.
        try {
            act = (IndexBaseAct) pageActs.get(position);
        } catch (Exception e) {

        }
        return act;
    }

    public int getPageIndex(String category) {
        return pageProvider.indexOfSubtag(category);
    }

    public void refreshPage(int position, RefreshStatus status) {
        if (getActAt(position) != null) {
            getActAt(position).refreshData(false, "", status);
        }
    }

    /**
     * Only scrolls a channel page back to its top; other page types and empty positions are
     * ignored.
     */
    public void refreshLiveChannel(int position, int refreshTimes) {
        if (getActAt(position) != null) {
            IndexBaseAct act = getActAt(position);
            if (act instanceof LiveChannelAct) {
                ((LiveChannelAct) act).scrollToTop();
            }
        }
    }

    public void updateSubscribeState(TabParamBuilder tabParams, SubscribeEventHelper.SubscribeEvent subscribeEvent, SubscribeEventHelper h) {
        // The tab parameter's payload is cast to FeedVideoInfo; it is only used when no subscribe
        // event is given.
        FeedVideoInfo info = tabParams != null ? (FeedVideoInfo) tabParams.obj : null;
        if (pageActs.size() <= 0) {
            return;
        }
        for (int index : pageActs.keySet()) {
            IndexBaseAct act = getActAt(index);
            LiveChannelAct channelAct = null;
            if (act instanceof LiveChannelAct)
                channelAct = (LiveChannelAct) act;
            if (channelAct == null) {
                continue;
            }

            ArrayList<FeedEntity> entries = channelAct.getFeedItems();
            if (entries == null || entries.isEmpty()) continue;
            for (FeedEntity item : entries) {
                if (!(item instanceof LiveFeedEntity)) continue;
                LiveFeedEntity pInfo = (LiveFeedEntity) item;
                // With a subscribe event, items match on appId; only the first match on each page
                // is updated before moving to the next page.
                if (subscribeEvent != null) {
                    if (!TextUtils.isEmpty(subscribeEvent.appId) && subscribeEvent.appId.equals(pInfo.vEntity.appid)) {
                        pInfo.vEntity.isSubcribe = subscribeEvent.subscribed;
                        channelAct.notifyData();
                        break;
                    }
                } else {
                    // Without an event, an item matches if its url equals the info url or its
                    // appid equals the info vid; empty values never match.
                    if (info != null && ((!TextUtils.isEmpty(info.getUrl()) && info.getUrl().equals(pInfo.vEntity.url))
                            || (!TextUtils.isEmpty(info.getVid()) && info.getVid().equals(pInfo.vEntity.appid)))) {
                        applyFeedAction(info.getType(), pInfo.vEntity, channelAct, info);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Action types: 1 and 2 add or remove a comment, 3 and 4 like or unlike, 5 copies counts and
     * like state from info. For example a commentCnt of 0 with type 2 becomes -1 and is clamped
     * back to 0. Any other type changes nothing but still redraws the page.
     */
    private void applyFeedAction(int actionType, VideoEntity video, LiveChannelAct act, FeedVideoInfo info) {
        switch (actionType) {
            case 1:
                video.commentCnt += 1;
                break;
            case 2:
                video.commentCnt -= 1;
                if (video.commentCnt < 0) {
                    video.commentCnt = 0;
                }
                break;
            case 3:
                video.likeNum += 1;
                video.isLike = true;
                video.hasLikeStatus = true;
                break;
            case 4:
                video.likeNum -= 1;
                if (video.likeNum < 0) {
                    video.likeNum = 0;
                }
                video.isLike = false;
                video.hasLikeStatus = true;
                break;
            case 5:
                video.commentCnt = info.getCommentCount();
                video.likeNum = info.getLikeCount();
                video.isLike = info.isLike();
                video.hasLikeStatus = true;
                break;
            default:
                break;
        }
        act.notifyData();
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager every page is out of date, so notifyDataSetChanged destroys and
        // recreates all pages.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Saves no pager state, so nothing is restored after recreation.
        return null;
    }
}
