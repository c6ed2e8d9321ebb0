/*
 * Shows one template card: a TemplatePreviewPage player placed in the card's player container,
 * plus the title, tips, author, head icon and up to three tags read from a VlogItem. The
 * constructor finds all the views and builds the player, so binding can run right after. Each bind
 * sends a show log the first time an item is seen and rewires the icon and author clicks to the
 * holder's OnCardClickListener. The hosting code drives playback through start, play, pause, reset
 * and release, each forwarded to the player, and release also drops the click listener.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

/**
 * the card content holder
 */

public class TemplateCardHolder extends BaseViewHolder {

    public FrameLayout rootContainer;
    public CardView rootCard;

    public FrameLayout playerContainer;
    public TemplatePreviewPage videoPlayer;

    public TextView titleView;
    /**
     * Fixed at three slots in initViews; tags beyond the third in an item's list are not shown.
     */
    public TextView[] tagViews;
    public TextView tipsView;
    public ImageView headIcon;
    public TextView authorView;

    /**
     * Taken from the item view, so the player and the image loader use the view's own context.
     */
    public Context mContext;

    /**
     * Read when a click happens, not at bind time, so a listener set after binding still gets
     * clicks, and release turning it null silences them.
     */
    public OnCardClickListener cardClickListener;

    public String tab;

    @Override
    public void onBind(int position, Object data) {
        bindData(position, (VlogItem) data);
    }

    public TemplateCardHolder(View itemView, String tab) {
        super(itemView);
        this.tab = tab;

        mContext = itemView.getContext();
        initViews();
    }

    public void bindData(final int position, final VlogItem item) {
        if (item == null) {
            return;
        }

        // The logShowed flag lives on the item, so the show log goes out once per item even when
        // the holder is rebound or recycled. Indexes are one-based: the card at adapter position 0
        // is logged as index 1.
        if (!item.statistics.logShowed) {
            item.statistics.postindex = position + 1;
            item.statistics.index = position + 1;
            item.statistics.tab = tab;
            item.tab = tab;
            item.statistics.tag = "";
            item.statistics.logShowed = true;
            item.statistics.videoType = "video";
            // Without a template, the vid, duration and tplName statistics keep whatever values
            // they already had.
            if (item.template != null) {
                item.statistics.vid = item.template.vid;
                item.statistics.duration = String.valueOf(item.template.duration);
                item.statistics.tplName = item.template.tplName;
            }

            KPILog.sendShowLog(item.statistics);
        }

        videoPlayer.bind(item);

        // An empty title, tip or author text clears its view. An empty icon leaves whatever the
        // view already shows from an earlier bind.
        if (!TextUtils.isEmpty(item.title))
            titleView.setText(item.title);
        else
            titleView.setText("");

        if (!TextUtils.isEmpty(item.tips)) {
            tipsView.setText(item.tips);
        } else {
            tipsView.setText("");
        }

        if (item.entry != null) {
            if (!TextUtils.isEmpty(item.entry.text))
                authorView.setText(item.entry.text);
            else
                authorView.setText("");

            if (!TextUtils.isEmpty(item.entry.icon)) {
                ImageLoaderUtil.displayCircleImage(mContext, item.entry.icon, headIcon);
            }
        } else {
            authorView.setText("");
        }

        // With a tag list, slots past its size are hidden; two tags show slots 0 and 1 and hide
        // slot 2, and a null entry shows as an empty tag. A null list leaves all three slots as
        // the previous bind set them.
        for (int i = 0; i < this.tagViews.length; i++) {
            if (item.tagList != null) {
                if (i < item.tagList.size()) {
                    String name = item.tagList.get(i);
                    tagViews[i].setText(name == null ? "" : name);
                    tagViews[i].setVisibility(View.VISIBLE);
                } else {
                    tagViews[i].setText("");
                    tagViews[i].setVisibility(View.GONE);
                }
            }
        }

        // Both listeners are rebuilt on every bind so they carry this bind's item and position.
        // The head icon and the author text report the same card click, passing the whole item
        // view.
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardClickListener != null) {
                    cardClickListener.onCardClick(itemView, item, position);
                }
            }
        });

        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardClickListener != null) {
                    cardClickListener.onCardClick(itemView, item, position);
                }
            }
        });
    }

    private void initViews() {
        rootContainer = (FrameLayout) findView(R.id.root_container);

        rootCard = (CardView) findView(R.id.root_card);
        // Runs once: the listener removes itself before reading the card's visible area, and
        // returning true lets the draw go on.
        rootCard.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootCard.getViewTreeObserver().removeOnPreDrawListener(this);

                Rect windowRect = new Rect();
                if (rootCard != null) {
                    rootCard.getGlobalVisibleRect(windowRect);
                }
                return true;
            }
        });

        playerContainer = (FrameLayout) findView(R.id.layout_player);
        // Uses the same one-shot pattern for the player container.
        playerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                playerContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                Rect windowRect = new Rect();
                if (playerContainer != null) {
                    playerContainer.getGlobalVisibleRect(windowRect);
                }

                return true;
            }
        });

        titleView = (TextView) findView(R.id.tv_name);

        tagViews = new TextView[3];
        tagViews[0] = (TextView) findView(R.id.tv_tag1);
        tagViews[1] = (TextView) findView(R.id.tv_tag2);
        tagViews[2] = (TextView) findView(R.id.tv_tag3);

        tipsView = (TextView) findView(R.id.tv_tips);

        headIcon = (ImageView) findView(R.id.iv_head);
        authorView = (TextView) findView(R.id.tv_template_author);

        // The player view is added once here and reused across binds; bind only feeds it a new
        // item.
        videoPlayer = new TemplatePreviewPage(mContext);
        playerContainer.addView(videoPlayer.getView());
    }

    /**
     * Drops the click listener before releasing the player, so a click that arrives after release
     * is ignored.
     */
    public void release() {
        cardClickListener = null;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    public void reset() {
        if (videoPlayer != null) {
            videoPlayer.resetView();
        }
    }

    public void start() {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    public void play() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void setCardClickListener(OnCardClickListener l) {
        this.cardClickListener = l;
    }

    /**
     * Receives the whole card view, the bound item and its adapter position.
     */
    public static interface OnCardClickListener {

        public void onCardClick(View view, VlogItem entity, int position);
    }


}
