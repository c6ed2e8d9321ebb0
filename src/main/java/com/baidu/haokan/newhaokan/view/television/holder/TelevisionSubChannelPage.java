/*
 * Stacks two horizontal lists that share one channel list: a paged list of live covers above a
 * strip of channel buttons. setDataSource hands both adapters the same list, so index i is the
 * same channel in each. A button click only scrolls the cover list. When a swipe or scroll settles
 * on a new page, selectChannel runs, which marks the button, scrolls the strip, reports to the
 * listener and posts event 21002. currentPos holds the shown index and is what getCurrentTvShow
 * and getCurrentChildView read.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;
import com.baidu.haokan.app.feature.index.entity.TelevisionEntity;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.newhaokan.view.television.uiutils.ChannelLayoutManger;
import com.baidu.haokan.newhaokan.view.television.uiutils.ScrollCallback;
import com.baidu.haokan.newhaokan.view.television.uiutils.SnapPageScrollListener;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * One tab's page of the television row: the live covers of its TV channels, one per snap page, above
 * the strip of channel buttons. The page in view is the current channel: its cover gets the live video
 * (event 21002), the listener hears each page change and a button click scrolls to its channel.
 */
public class TelevisionSubChannelPage extends LinearLayout {

    public RecyclerView liveRecycler;
    public RecyclerView channelRecycler;
    public TelevisionSubLiveAdapter liveAdapter;
    public TelevisionSubChannelAdapter channelAdapter;
    public TelevisionEntity dataSource;
    public ScrollCallback itemClickListener;
    public String mPageTag;
    public int pagePos;
    public int currentPos;

    public TelevisionSubChannelPage(Context context) {
        super(context);
        setOrientation(VERTICAL);

        liveRecycler = new RecyclerView(context);
        liveRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Measurement caching is off on both layout managers, so items are measured again on each
        // layout pass instead of reusing cached sizes.
        liveRecycler.getLayoutManager().setMeasurementCacheEnabled(false);
        liveAdapter = new TelevisionSubLiveAdapter(context);
        liveRecycler.setAdapter(liveAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(liveRecycler);
        SnapPageScrollListener pageListener = new SnapPageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                selectChannel(position);
            }
        };
        // The listener gets the same snap helper that was attached above, and it is set before the
        // listener is added, so it is in place for the first scroll event.
        pageListener.snapHelper = snapHelper;
        liveRecycler.addOnScrollListener(pageListener);
        addView(liveRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        channelRecycler = new RecyclerView(context);
        ChannelLayoutManger channelLayout = new ChannelLayoutManger(context);
        channelLayout.setMeasurementCacheEnabled(false);
        channelLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecycler.setLayoutManager(channelLayout);
        channelAdapter = new TelevisionSubChannelAdapter(context);
        channelAdapter.setItemClickListener(new WorksItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This only starts the scroll. The current channel changes when that scroll lands
                // on the page and onPageSelected fires, not here.
                liveRecycler.smoothScrollToPosition(position);
            }
        });
        channelRecycler.setAdapter(channelAdapter);
        addView(channelRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPageTag(String pageTag) {
        mPageTag = pageTag;
        channelAdapter.setPageTag(pageTag);
    }

    public void setOnItemClickListener(ScrollCallback listener) {
        itemClickListener = listener;
    }

    public void setPagePos(int pos) {
        pagePos = pos;
    }

    /** Shows the tab's channels, at the channel last chosen in this tab (else the first). */
    public void setDataSource(TelevisionEntity entity) {
        dataSource = entity;
        // A null entity gives both adapters an empty list, so both lists clear and start stays 0.
        ArrayList<SubTelevisionEntity> channels = entity != null ? entity.mSubTelevisionEntities : new ArrayList<SubTelevisionEntity>();
        liveAdapter.setData(channels);
        channelAdapter.setData(channels);
        int start = 0;
        if (entity != null) {
            // The last chosen id is stored per tab name. indexOf searches dataSource, which is why
            // dataSource is assigned above first. For example, a saved id matching the third entry
            // gives start 2, and an empty or unknown id leaves start at 0.
            String lastChannel = TelevisionPrefs.getChannelId(entity.tvTabName);
            int index = indexOf(lastChannel);
            if (index >= 0) {
                start = index;
            }
        }
        // The start is applied directly instead of through selectChannel, so loading data neither
        // calls the listener nor posts event 21002.
        currentPos = start;
        channelAdapter.selectTab(start);
        liveRecycler.scrollToPosition(start);
    }

    /** The page in view changed: its channel becomes the current one and gets the live video. */
    private void selectChannel(int position) {
        // A negative or out-of-range position returns with no change.
        if (position < 0 || position >= liveAdapter.getItemCount()) {
            return;
        }
        currentPos = position;
        channelAdapter.selectTab(position);
        channelRecycler.smoothScrollToPosition(position);
        if (itemClickListener != null) {
            // The page's own hashCode tells the listener which page reported, along with the new
            // index.
            itemClickListener.onPositionsChanged(hashCode(), position);
        }
        // The holder is null when that cover has not been laid out yet, and then no event is
        // posted for this change.
        RecyclerView.ViewHolder holder = liveRecycler.findViewHolderForAdapterPosition(position);
        SubTelevisionEntity entity = getCurrentTvShow();
        if (holder != null && entity != null) {
            EventBus.getDefault().post(new TabParamBuilder().setType(21002).setObj(entity).setObj1(holder));
        }
    }

    private int indexOf(String channelId) {
        if (dataSource == null || TextUtils.isEmpty(channelId)) {
            return -1;
        }
        // This is a linear scan for the first entry with an equal id. TextUtils.equals accepts
        // nulls, so an entry without an id never matches the non-empty id passed in.
        for (int i = 0; i < dataSource.mSubTelevisionEntities.size(); i++) {
            if (TextUtils.equals(channelId, dataSource.mSubTelevisionEntities.get(i).tvChannelId)) {
                return i;
            }
        }
        return -1;
    }

    /** The page shows the given channel: it becomes current (the entity in the list takes its program). */
    public void bindEntity(SubTelevisionEntity entity) {
        if (entity == null) {
            return;
        }
        int index = indexOf(entity.tvChannelId);
        if (index < 0) {
            return;
        }
        // The incoming data is copied into the page's own instance, unless it is that instance, so
        // the element handed to the adapters stays the same object.
        SubTelevisionEntity own = dataSource.mSubTelevisionEntities.get(index);
        if (own != entity) {
            own.updateData(entity);
        }
        // The list only moves when the index differs, so binding the current channel again does
        // not jump it. Like setDataSource, this skips selectChannel, so there is no listener call
        // or event.
        if (index != currentPos) {
            currentPos = index;
            channelAdapter.selectTab(index);
            liveRecycler.scrollToPosition(index);
        }
    }

    /** New program data for a channel of this page. */
    public void updateEntity(SubTelevisionEntity entity) {
        int index = entity != null ? indexOf(entity.tvChannelId) : -1;
        if (index < 0) {
            return;
        }
        SubTelevisionEntity own = dataSource.mSubTelevisionEntities.get(index);
        if (own != entity) {
            own.updateData(entity);
        }
        // Only that one cover rebinds; the button strip is not notified.
        liveAdapter.notifyItemChanged(index);
    }

    /** Redraws the covers and buttons. */
    public void refresh() {
        liveAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }

    /** The tab strip switches away from this page: its covers show again without the video. */
    public void onTabClicked() {
        refresh();
    }

    public View getCurrentChildView() {
        RecyclerView.LayoutManager manager = liveRecycler.getLayoutManager();
        // findViewByPosition returns null while the current cover is scrolled out of view or not
        // yet laid out.
        return manager != null ? manager.findViewByPosition(currentPos) : null;
    }

    public SubTelevisionEntity getCurrentTvShow() {
        // This returns null when there is no data or currentPos is outside the list, for example
        // currentPos 0 with an empty channel list.
        if (dataSource == null || currentPos < 0 || currentPos >= dataSource.mSubTelevisionEntities.size()) {
            return null;
        }
        return dataSource.mSubTelevisionEntities.get(currentPos);
    }
}
