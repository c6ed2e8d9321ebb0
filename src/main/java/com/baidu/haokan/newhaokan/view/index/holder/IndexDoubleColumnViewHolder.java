/*
 * Binds one feed row that shows two videos side by side, index 0 on the left and 1 on the right.
 * The constructor looks up the same set of views in each half and wires click listeners; onBind
 * then fills titles, authors, icons and labels, switches each half between normal and
 * "uninterested" appearance, sizes and loads the covers, and sends show logs once per entity. Item
 * and author taps pass canClickItem, whose one-second double-click guard is shared by all
 * instances. revokeUninterested clears an item's flag and rebinds the stored entity.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.DoubleColumnEntity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the two item layouts itself; the other clickable views get separate listener
 * objects.
 */
public class IndexDoubleColumnViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Each left/right field pair is the same view id looked up inside the left and the right item
     * layout.
     */
    public RelativeLayout leftItemLayout;
    public RelativeLayout rightItemLayout;

    public ImageView leftCover;
    public ImageView rightCover;
    public TextView leftLabel;
    public TextView rightLabel;
    public TextView leftTitle;
    public TextView rightTitle;
    public PlayCountAndTimeView leftPlayInfo;
    public PlayCountAndTimeView rightPlayInfo;
    public ImageView leftAuthorIcon;
    public ImageView rightAuthorIcon;
    public ImageView leftVipIcon;
    public ImageView rightVipIcon;
    public TextView leftAuthorName;
    public TextView rightAuthorName;
    public ImageView leftMoreButton;
    public ImageView rightMoreButton;
    public ImageView leftUninterestedBg;
    public ImageView rightUninterestedBg;
    public LinearLayout leftUninterestedLayout;
    public LinearLayout rightUninterestedLayout;
    public TextView leftRevokeText;
    public TextView rightRevokeText;


    /**
     * Last data passed to onBind; it is assigned even when onBind then rejects it for having fewer
     * than two items, so the click paths check it again.
     */
    public DoubleColumnEntity entity;

    /**
     * Passed unchanged to CoverImageLoader for both covers.
     */
    public KpiCallback loadCallback;
    /**
     * Channel key used to ask IndexFeedLogic whether the feed is double-column and whether its
     * first row is one.
     */
    public String channel;

    /**
     * Static, so one timestamp is shared by every instance: a guarded click in any double-column
     * row blocks guarded clicks in all of them for one second.
     */
    public static long sLastClickTime;//防二次点击

    //供监听器类访问的静态方法
    public static ImageView getLeftMoreButton(IndexDoubleColumnViewHolder holder) {
        return holder.leftMoreButton;
    }

    public static void showShareMenu(IndexDoubleColumnViewHolder holder, View view, int index) {
        holder.shareItem(view, index);
    }

    public static boolean isItemClickable(IndexDoubleColumnViewHolder holder, int index) {
        return holder.canClickItem(index);
    }

    public static void openAuthorPage(IndexDoubleColumnViewHolder holder, int index) {
        holder.openAuthor(index);
    }

    /**
     * Besides answering, this records the click time whenever it returns false.
     */
    public static boolean checkFastDoubleClick(IndexDoubleColumnViewHolder holder) {
        return holder.isFastDoubleClick();
    }

    /** Takes back the "uninterested" mark of item index (0 left, 1 right) and shows the row again. */
    public static void revokeUninterested(IndexDoubleColumnViewHolder holder, int index) {
        if (holder.entity == null || holder.entity.datas == null || holder.entity.datas.length <= index
                || holder.entity.datas[index] == null) {
            return;
        }
        holder.entity.datas[index].uninterested = false;
        // Rebinding with the stored row position restores full alpha, the cover and the play info;
        // the show log is not sent again because logShowed is already set.
        holder.onBind(holder.entity, holder.entity.mItemPosition);
    }

    /**
     * The views must be found before bindClickListeners, which attaches listeners to them.
     */
    public IndexDoubleColumnViewHolder(final Context _context, View _root, String _channel) {
        super(_context, _root);
        mContext = _context;
        mRoot = _root;
        channel = _channel;
        leftItemLayout = (RelativeLayout) mRoot.findViewById(R.id.index_double_column_layout_item_left);
        rightItemLayout = (RelativeLayout) mRoot.findViewById(R.id.index_double_column_layout_item_right);
        leftCover = (ImageView) leftItemLayout.findViewById(R.id.index_feed_item_cover);
        rightCover = (ImageView) rightItemLayout.findViewById(R.id.index_feed_item_cover);
        leftLabel = (TextView) leftItemLayout.findViewById(R.id.tv_label);
        rightLabel = (TextView) rightItemLayout.findViewById(R.id.tv_label);
        leftTitle = (TextView) leftItemLayout.findViewById(R.id.tv_title);
        rightTitle = (TextView) rightItemLayout.findViewById(R.id.tv_title);
        leftPlayInfo = (PlayCountAndTimeView) leftItemLayout.findViewById(R.id.video_info_parent);
        rightPlayInfo = (PlayCountAndTimeView) rightItemLayout.findViewById(R.id.video_info_parent);
        leftAuthorIcon = (ImageView) leftItemLayout.findViewById(R.id.ugc_author_header_icon);
        rightAuthorIcon = (ImageView) rightItemLayout.findViewById(R.id.ugc_author_header_icon);
        leftVipIcon = (ImageView) leftItemLayout.findViewById(R.id.iv_author_vip);
        rightVipIcon = (ImageView) rightItemLayout.findViewById(R.id.iv_author_vip);
        leftAuthorName = (TextView) leftItemLayout.findViewById(R.id.author_name);
        rightAuthorName = (TextView) rightItemLayout.findViewById(R.id.author_name);
        leftMoreButton = (ImageView) leftItemLayout.findViewById(R.id.more_img);
        rightMoreButton = (ImageView) rightItemLayout.findViewById(R.id.more_img);
        leftUninterestedBg = (ImageView) leftItemLayout.findViewById(R.id.iv_uninterested_bg);
        rightUninterestedBg = (ImageView) rightItemLayout.findViewById(R.id.iv_uninterested_bg);
        leftUninterestedLayout = (LinearLayout) leftItemLayout.findViewById(R.id.ll_uninterested_layout);
        rightUninterestedLayout = (LinearLayout) rightItemLayout.findViewById(R.id.ll_uninterested_layout);
        leftRevokeText = (TextView) leftItemLayout.findViewById(R.id.tv_revoke_uninterested);
        rightRevokeText = (TextView) rightItemLayout.findViewById(R.id.tv_revoke_uninterested);

        bindClickListeners();
        // Tagging the root with the holder lets code that only has the view get back to it.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int itemPosition) {
        // Any other data type leaves the views as they were last bound.
        if (!(data instanceof DoubleColumnEntity)) {
            return;
        }
        this.entity = (DoubleColumnEntity) data;
        // Both halves must be present; a row with only one item is not drawn.
        if (this.entity == null || this.entity.datas == null || this.entity.datas.length < 2 || this.entity.datas[0] == null || this.entity.datas[1] == null) {
            return;
        }
        // The row position is stored on the entity so adjustCoverHeight and revokeUninterested can
        // reuse it.
        this.entity.mItemPosition = itemPosition;

        leftTitle.setText(this.entity.datas[0].title);
        rightTitle.setText(this.entity.datas[1].title);
        leftAuthorName.setText(this.entity.datas[0].author);
        rightAuthorName.setText(this.entity.datas[1].author);

        // A null icon URL shows the default portrait, so a recycled view never keeps the previous
        // row's image.
        if (this.entity.datas[0].author_icon != null) {
            LandImageUtils.loadPortraitImage(this.entity.datas[0].author_icon, leftAuthorIcon, R.drawable.image_251);
        } else {
            leftAuthorIcon.setImageResource(R.drawable.image_251);
        }
        ViewUtils.choseImageForAuthorVTag(this.entity.datas[0].vTag, leftVipIcon, ViewUtils.IconDimen.SIZE_10);
        if (this.entity.datas[1].author_icon != null) {
            LandImageUtils.loadPortraitImage(this.entity.datas[1].author_icon, rightAuthorIcon, R.drawable.image_251);
        } else {
            rightAuthorIcon.setImageResource(R.drawable.image_251);
        }
        ViewUtils.choseImageForAuthorVTag(this.entity.datas[1].vTag, rightVipIcon, ViewUtils.IconDimen.SIZE_10);

        // The label is hidden for uninterested items even when text exists; INVISIBLE keeps its
        // space in the layout.
        if (!TextUtils.isEmpty(this.entity.datas[0].videoDisplayTypeText) && !this.entity.datas[0].uninterested) {
            leftLabel.setVisibility(View.VISIBLE);
            leftLabel.setText(this.entity.datas[0].videoDisplayTypeText);
        } else {
            leftLabel.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(this.entity.datas[1].videoDisplayTypeText) && !this.entity.datas[1].uninterested) {
            rightLabel.setVisibility(View.VISIBLE);
            rightLabel.setText(this.entity.datas[1].videoDisplayTypeText);
        } else {
            rightLabel.setVisibility(View.INVISIBLE);
        }
        // Must run after mItemPosition is set, because the top margin depends on it.
        adjustCoverHeight();

        // Each branch sets every alpha and visibility, since a reused holder may still show the
        // other state.
        if (this.entity.datas[0].uninterested) {
            //如果被点了"不感兴趣"按钮，调整UI
            leftTitle.setAlpha(0.2f);
            leftAuthorName.setAlpha(0.4f);
            leftAuthorIcon.setAlpha(0.4f);
            leftVipIcon.setAlpha(0.4f);
            leftMoreButton.setAlpha(0.4f);
            leftPlayInfo.setVisibility(View.INVISIBLE);
            leftCover.setVisibility(View.INVISIBLE);
            leftUninterestedLayout.setVisibility(View.VISIBLE);
            leftUninterestedBg.setVisibility(View.VISIBLE);
        } else {
            leftTitle.setAlpha(1.0f);
            leftAuthorName.setAlpha(1.0f);
            leftAuthorIcon.setAlpha(1.0f);
            leftVipIcon.setAlpha(1.0f);
            leftMoreButton.setAlpha(1.0f);
            leftPlayInfo.setVisibility(View.VISIBLE);
            leftCover.setVisibility(View.VISIBLE);
            // Only the first line of play info is kept, filled with play count and duration below.
            leftPlayInfo.setLineTwoVisibility(View.GONE);
            leftUninterestedLayout.setVisibility(View.INVISIBLE);
            leftUninterestedBg.setVisibility(View.INVISIBLE);
            leftPlayInfo.setPlayCount(this.entity.datas[0].playcntText);
            leftPlayInfo.setTime(this.entity.datas[0].durationText);
        }

        if (this.entity.datas[1].uninterested) {
            //如果被点了"不感兴趣"按钮，调整UI
            rightTitle.setAlpha(0.2f);
            rightAuthorName.setAlpha(0.4f);
            rightAuthorIcon.setAlpha(0.4f);
            rightVipIcon.setAlpha(0.4f);
            rightMoreButton.setAlpha(0.4f);
            rightPlayInfo.setVisibility(View.INVISIBLE);
            rightCover.setVisibility(View.INVISIBLE);
            rightUninterestedLayout.setVisibility(View.VISIBLE);
            rightUninterestedBg.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setAlpha(1.0f);
            rightAuthorName.setAlpha(1.0f);
            rightAuthorIcon.setAlpha(1.0f);
            rightVipIcon.setAlpha(1.0f);
            rightMoreButton.setAlpha(1.0f);
            rightPlayInfo.setVisibility(View.VISIBLE);
            rightCover.setVisibility(View.VISIBLE);
            rightPlayInfo.setLineTwoVisibility(View.GONE);
            rightUninterestedLayout.setVisibility(View.INVISIBLE);
            rightUninterestedBg.setVisibility(View.INVISIBLE);
            rightPlayInfo.setPlayCount(this.entity.datas[1].playcntText);
            rightPlayInfo.setTime(this.entity.datas[1].durationText);
        }

        // Runs after the visibility switch; an uninterested item loads its image into the
        // background view, which is the one shown then.
        loadCovers();


        // Tab and tag are copied onto the row's tracker and both items' trackers before the
        // logShowed check, so they are refreshed on every bind.
        this.entity.mFte.tab = this.entity.mTab;
        this.entity.mFte.tag = this.entity.tag;
        this.entity.datas[0].mFte.tab = this.entity.mTab;
        this.entity.datas[0].mFte.tag = this.entity.tag;
        this.entity.datas[1].mFte.tab = this.entity.mTab;
        this.entity.datas[1].mFte.tag = this.entity.tag;
        this.entity.mFte.isFeedDoubleColumn = true;

        // logShowed makes the show logs go out once per entity rather than on every rebind.
        if (this.entity == null || this.entity.mFte == null || this.entity.mFte.logShowed)
            return;

        this.entity.mFte.videoType = "video";
        // Positions are logged 1-based: row position 3 and data position 5 are sent as 4 and 6.
        this.entity.mFte.index = this.entity.mItemPosition + 1;
        this.entity.mFte.postindex = this.entity.mDataPosition + 1;
        this.entity.mFte.type = "index";
        if (TextUtils.isEmpty(this.entity.mFte.source)) {
            this.entity.mFte.source = "";
        }
        // One tracker serves both items: vid, author and duration are overwritten between the two
        // sendShowLog calls, so the left item is sent first, then the right, and the tracker keeps
        // the right item's values afterwards.
        this.entity.mFte.vid = this.entity.datas[0].vid;
        this.entity.mFte.author = this.entity.datas[0].author;
        this.entity.mFte.duration = String.valueOf(this.entity.datas[0].duration);
        KPILog.sendShowLog(this.entity.mFte);
        this.entity.mFte.vid = this.entity.datas[1].vid;
        this.entity.mFte.author = this.entity.datas[1].author;
        this.entity.mFte.duration = String.valueOf(this.entity.datas[1].duration);
        KPILog.sendShowLog(this.entity.mFte);
        this.entity.mFte.logShowed = true;
    }

    private void adjustCoverHeight() {
        // Both covers share the screen width less 31dp of spacing. Example: a 1080 px screen where
        // 31dp is 93 px gives (1080 - 93) / 2 = 493.5, cast to 493, and a 16:9 height of 493 * 9 /
        // 16 = 277.3, cast to 277.
        int coverWidth = (int) ((ScreenManager.get().getScreenWidth() - UIUtils.dip2px(mContext, 31)) / 2F);
        int coverHeight = (int) (coverWidth * 9F / 16F);

        leftCover.getLayoutParams().height = coverHeight;
        rightCover.getLayoutParams().height = coverHeight;

        //feed流中第一个为双列时，调整与上方间距
        int itemTopMargin = 0;
        // Only row 0 gets the 7dp top margin, and only when the channel's first row is
        // double-column; every other bind resets it to 0. The item layouts' parent must use
        // LinearLayout.LayoutParams or the casts below throw.
        if (entity.mItemPosition == 0 && IndexFeedLogic.getInstance().firstIsDoubleColumn(channel)) {
            itemTopMargin = UIUtils.dip2px(mContext, 7);
        }
        ((LinearLayout.LayoutParams) leftItemLayout.getLayoutParams()).topMargin = itemTopMargin;
        ((LinearLayout.LayoutParams) rightItemLayout.getLayoutParams()).topMargin = itemTopMargin;
    }

    private void loadCovers() {
        // The uninterested flag is passed to the loader and also picks the target: the background
        // image for uninterested items, the cover view otherwise.
        CoverImageLoader.loadCoverWithBlur(mContext, entity.datas[0].cover_src,
                entity.datas[0].uninterested ? leftUninterestedBg : leftCover, entity.datas[0].uninterested,
                entity.tag, entity.datas[0].vid, entity.mItemPosition, loadCallback, false);
        CoverImageLoader.loadCoverWithBlur(mContext, entity.datas[1].cover_src,
                entity.datas[1].uninterested ? rightUninterestedBg : rightCover, entity.datas[1].uninterested,
                entity.tag, entity.datas[1].vid, entity.mItemPosition, loadCallback, false);
        // The uninterested panel log is sent on every bind that finds the item uninterested, with
        // no once-only flag.
        if (entity.datas[0].uninterested) {
            sendUninterestedLog(0);
        }
        if (entity.datas[1].uninterested) {
            sendUninterestedLog(1);
        }
    }

    /**
     * $1 and $3 open the left author page (index 0) and $2 the right one (index 1); the two item
     * layouts use this holder's own onClick.
     */
    private void bindClickListeners() {
        leftItemLayout.setOnClickListener(this);
        rightItemLayout.setOnClickListener(this);

        leftAuthorIcon.setOnClickListener(new IndexDoubleColumnViewHolder$1(this));
        rightAuthorIcon.setOnClickListener(new IndexDoubleColumnViewHolder$2(this));
        leftAuthorName.setOnClickListener(new IndexDoubleColumnViewHolder$3(this));
        rightAuthorName.setOnClickListener(new IndexDoubleColumnViewHolder$4(this));

        leftMoreButton.setOnClickListener(new IndexDoubleColumnViewHolder$5(this));
        rightMoreButton.setOnClickListener(new IndexDoubleColumnViewHolder$6(this));

        leftRevokeText.setOnClickListener(new IndexDoubleColumnViewHolder$7(this));
        rightRevokeText.setOnClickListener(new IndexDoubleColumnViewHolder$8(this));
    }

    @Override
    public void onClick(View v) {
        // Only the two item layout ids are handled; any other view routed here is ignored.
        switch (v.getId()) {
            case R.id.index_double_column_layout_item_left: {
                // False for a missing or uninterested item and within one second of the last
                // guarded click.
                if (!canClickItem(0))
                    return;
                String cmd = entity.datas[0].cmd;
                // A non-empty cmd is handled as a scheme; otherwise the video detail page opens by
                // vid with this row's tab and tag. The read log is sent in both cases.
                if (!TextUtils.isEmpty(cmd)) {
                    new SchemeBuilder(cmd).handle(mContext);
                } else {
                    VideoDetailActivity.startVideoDetailActicityFromDoubleFeed(mContext, null, entity.datas[0].vid, entity.mTab, entity.tag, true);
                }
                //点击上报
                ReadLog.get().sendReadLog(entity.datas[0]);
                break;
            }
            case R.id.index_double_column_layout_item_right: {
                if (!canClickItem(1))
                    return;
                String cmd = entity.datas[1].cmd;
                if (!TextUtils.isEmpty(cmd)) {
                    new SchemeBuilder(cmd).handle(mContext);
                } else {
                    VideoDetailActivity.startVideoDetailActicityFromDoubleFeed(mContext, null, entity.datas[1].vid, entity.mTab, entity.tag, true);
                }
                //点击上报
                ReadLog.get().sendReadLog(entity.datas[1]);
                break;
            }
        }
    }

    //判断每个Item是否可以点击
    private boolean canClickItem(int index) {
        // The checks short-circuit in order: isFastDoubleClick, which records the time when it
        // passes, is reached only for an existing item, and the uninterested check comes after it,
        // so tapping an uninterested item still starts a new one-second window.
        return entity != null && entity.datas != null && entity.datas.length > index && entity.datas[index] != null && !isFastDoubleClick() && !entity.datas[index].uninterested;
    }

    private boolean isFastDoubleClick() {//防二次点击
        // Example: a pass at 5000 ms stores 5000; a click at 5600 (600 ms later) is rejected
        // without updating the time; one at 6100 (1100 ms) passes and stores 6100.
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (timeD < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    //左右item, index 0 or 1
    private void openAuthor(int index) {
        // Only datas[index] is checked here, not entity or the array length; the shown listeners
        // call isItemClickable first.
        if (entity.datas[index] != null) {
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<>("vid", entity.datas[index].vid));
            params.add(new AbstractMap.SimpleEntry<>("author", entity.datas[index].author));
            params.add(new AbstractMap.SimpleEntry<>("is_double", "1"));
            // type is "1" for a living item and "0" otherwise.
            params.add(new AbstractMap.SimpleEntry<>("type", !entity.datas[index].isLiving ? "0" : "1"));
            KPILog.sendClickLog("author", "", entity.mTab, entity.tag, params);

            // The author page opens by the item's appid, after the click log has been sent.
            UgcActivity.startUgcActivity(mContext, entity.datas[index].appid, "index");
        }
    }

    /**
     * The click position is recorded in window coordinates before the share panel opens. Nothing
     * happens when the tapped half has no item.
     */
    private void shareItem(View v, int index) {
        if (entity == null || entity.datas == null || entity.datas.length <= index || entity.datas[index] == null) {
            return;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().recordClickLocation(location[0], location[1]);

        // The listener built from this holder and index is passed to ShareManager as the last
        // argument; the share-click log is sent right after the panel is requested.
        int mode = ShareMorePopupView.MODE_SHARE_VIDEO;
        ShareManager.show(mContext, null, entity.datas[index].shareInfo,
                entity.datas[index], "feed", "", mode, "more_zone", null, new IndexDoubleColumnViewHolder$9(this, index));
        KPILog.sendShareVideoClickLog("feed_more", entity.mTab, entity.tag, entity.datas[index].vid, mContext.getString(R.string.more),
                "", null, null, entity.datas[index].refreshTimeStampMs, true);
    }

    //上报"不感兴趣"面板展示
    private void sendUninterestedLog(int index) {
        // A JSONException is only printed; the display log is still sent with whatever fields were
        // put before it.
        JSONObject extension = new JSONObject();
        try {
            extension.put("vid", entity.datas[index].vid);
            // is_double comes from the channel's feed setting, not from this holder.
            extension.put("is_double", IndexFeedLogic.getInstance().isDoubleColumn(channel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("uninterested_panel", entity.mTab, entity.tag, extension);
    }

}
