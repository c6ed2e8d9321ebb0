/*
 * A FrameLayout that holds at most one card of each kind. bindData creates a card the first time
 * its page kind is bound and keeps it as a child, and show() makes the chosen card visible and
 * hides the other. Listener setters store the listener so a card made later gets it, and also pass
 * it straight to a card that already exists. bindData and hideView write display state into the
 * entity: the goods entry's isShowing flag and currentShowIndex.
 */
package com.baidu.haokan.widget.shorttolong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.fc.sdk.Als;

/**
 * Shows the goods card of a short video's goods entry: in the feed (page VIDEO_LIST) the immersive
 * card, elsewhere the plain one. Statistics and clicks go to the listeners set here.
 */
public class EGoodsSwitchView extends FrameLayout {
    public EGoodsSingleView singleView;
    public EGoodsSingleViewForImmersiveFeed immersiveView;
    public IEGoodsStatisticsListener statisticsListener;
    /**
     * actionListener goes only to the plain card; immersiveClickListener goes only to the
     * immersive card.
     */
    public EGoodsSingleView.ActionListener actionListener;
    public EGoodsSingleViewForImmersiveFeed.ClickListener immersiveClickListener;
    public ShortToLongEntity entity;

    public EGoodsSwitchView(Context context) {
        this(context, null);
    }

    public EGoodsSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EGoodsSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGoodsStatisticsListener(IEGoodsStatisticsListener listener) {
        statisticsListener = listener;
        if (singleView != null) {
            singleView.setStatisticsListener(listener);
        }
        if (immersiveView != null) {
            immersiveView.setStatisticsListener(listener);
        }
    }

    public void setShortToLongClickListener(EGoodsSingleView.ActionListener listener) {
        actionListener = listener;
        if (singleView != null) {
            singleView.setClickListener(listener);
        }
    }

    public void setImmersiveFeedShortToLongClickListener(EGoodsSingleViewForImmersiveFeed.ClickListener listener) {
        immersiveClickListener = listener;
        if (immersiveView != null) {
            immersiveView.setClickListener(listener);
        }
    }

    /**
     * Shows the entity's current entry on the card that fits the page.
     */
    public void bindData(ShortToLongEntity entity, String page) {
        this.entity = entity;
        // entity is stored first, so hideView resets this entity's state; a null entity or missing
        // data hides the whole view.
        ShortDataEntity data = entity == null ? null : entity.getShortToLongData();
        if (data == null) {
            hideView();
            return;
        }
        // An index already set is kept. A negative one becomes the entry's index in
        // shortDataEntities, which is -1 if the entry is not in it.
        if (entity.currentShowIndex < 0) {
            entity.currentShowIndex = entity.shortDataEntities.indexOf(data);
        }
        if (data.egoodsInfoEntity != null) {
            data.egoodsInfoEntity.isShowing = true;
        }
        // Compared by string value with the page, so a null page takes the plain card.
        if (Als.Page.VIDEO_LIST.value.equals(page)) {
            if (immersiveView == null) {
                immersiveView = new EGoodsSingleViewForImmersiveFeed(getContext());
                // The new card gets the listeners stored before it existed.
                immersiveView.setStatisticsListener(statisticsListener);
                immersiveView.setClickListener(immersiveClickListener);
                addView(immersiveView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            show(immersiveView);
            immersiveView.bind(data, page);
        } else {
            if (singleView == null) {
                singleView = new EGoodsSingleView(getContext());
                singleView.setStatisticsListener(statisticsListener);
                singleView.setClickListener(actionListener);
                addView(singleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            show(singleView);
            singleView.bindData(data, page);
        }
        setVisibility(View.VISIBLE);
    }

    private void show(View card) {
        // Hides every other child, so only the card just chosen stays visible.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == card ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the card; the entry shown is no longer showing.
     */
    public void hideView() {
        if (entity != null) {
            ShortDataEntity data = entity.getShortToLongData();
            if (data != null && data.egoodsInfoEntity != null) {
                data.egoodsInfoEntity.isShowing = false;
            }
            // Resets the index to -1 so the next bindData recomputes it.
            entity.currentShowIndex = -1;
        }
        setVisibility(View.GONE);
    }

    /**
     * Only the plain card is told to apply the skin.
     */
    public void applySkin() {
        if (singleView != null) {
            singleView.applySkin();
        }
    }
}
