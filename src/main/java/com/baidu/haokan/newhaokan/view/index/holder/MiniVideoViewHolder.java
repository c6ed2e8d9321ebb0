/*
 * Shows two mini videos side by side in one feed row, with item 0 on the left and item 1 on the
 * right. onBind fills in titles, author names and icons, and play counts. It sizes both tiles from
 * the left item's poster ratio, loads the covers, and sends one show log per video the first time
 * the entity is bound. onClick sends a tile tap, after a one-second debounce, to DetailActivity
 * with a bundle and the tile's on-screen bounds for the opening animation. An author tap is logged
 * and opens the author page through UgcActivity. The entity saved by onBind is what the click
 * handlers read later.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiniVideoViewHolder extends BaseViewHolder implements View.OnClickListener {

    public View mRootView;
    public RelativeLayout leftRoot;
    public RelativeLayout rightRoot;
    public ImageView leftCover;
    public ImageView rightCover;
    public TextView leftTitle;
    public TextView rightTitle;
    public LinearLayout leftAuthor;
    public LinearLayout rightAuthor;
    public ImageView leftAuthorIcon;
    public ImageView rightAuthorIcon;
    public TextView leftAuthorName;
    public TextView rightAuthorName;
    public LinearLayout leftLook;
    public LinearLayout rightLook;
    public TextView leftLookCount;
    public TextView rightLookCount;

    /**
     * Set on every bind. Binding reads videoItems at index 0 and 1, so it expects at least two
     * items.
     */
    public MiniVideoListEntity entity;
    /**
     * Passed to CoverImageLoader with each cover load.
     */
    public KpiCallback statsLogger;

    /**
     * All four click targets go through onClick, which tells them apart by view id.
     */
    public MiniVideoViewHolder(Context context, View root) {
        super(context, root);
        mContext = context;
        mRoot = root;
        mRootView = mRoot.findViewById(R.id.ll_root);
        leftRoot = (RelativeLayout) mRoot.findViewById(R.id.feed_tab_mini_video_root_left);
        rightRoot = (RelativeLayout) mRoot.findViewById(R.id.feed_tab_mini_video_root_right);

        leftCover = (ImageView) mRoot.findViewById(R.id.index_feed_item_cover_left);
        rightCover = (ImageView) mRoot.findViewById(R.id.index_feed_item_cover_right);

        leftTitle = (TextView) mRoot.findViewById(R.id.video_title_left);
        rightTitle = (TextView) mRoot.findViewById(R.id.video_title_right);

        leftAuthor = (LinearLayout) mRoot.findViewById(R.id.index_bottom_author_left);
        rightAuthor = (LinearLayout) mRoot.findViewById(R.id.index_bottom_author_right);

        leftAuthorIcon = (ImageView) mRoot.findViewById(R.id.ugc_author_header_icon_left);
        rightAuthorIcon = (ImageView) mRoot.findViewById(R.id.ugc_author_header_icon_right);

        leftAuthorName = (TextView) mRoot.findViewById(R.id.index_author_name_left);
        rightAuthorName = (TextView) mRoot.findViewById(R.id.index_author_name_right);

        leftLook = (LinearLayout) mRoot.findViewById(R.id.index_look_linear_left);
        rightLook = (LinearLayout) mRoot.findViewById(R.id.index_look_linear_right);

        leftLookCount = (TextView) mRoot.findViewById(R.id.index_look_count_left);
        rightLookCount = (TextView) mRoot.findViewById(R.id.index_look_count_right);

        leftRoot.setOnClickListener(this);
        rightRoot.setOnClickListener(this);
        leftAuthor.setOnClickListener(this);
        rightAuthor.setOnClickListener(this);

        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int position) {
        // Null data skips all content binding, but the skin background is still applied.
        entity = (MiniVideoListEntity) data;
        if (entity != null) {
            // Stored so the show log, the cover loads and the item logs can report a 1-based
            // position.
            entity.mItemPosition = position;
            if (null != entity.videoItems.get(0).title) {
                leftTitle.setVisibility(View.VISIBLE);
                leftTitle.setText(entity.videoItems.get(0).title);
            } else {
                leftTitle.setVisibility(View.GONE);
            }

            if (null != entity.videoItems.get(1).title) {
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(entity.videoItems.get(1).title);
            } else {
                rightTitle.setVisibility(View.GONE);
            }

            // An empty string rather than leaving the text means a recycled holder does not keep
            // the previous author's name.
            if (null != entity.videoItems.get(0).authorEntity.name) {
                leftAuthorName.setText(entity.videoItems.get(0).authorEntity.name);
            } else {
                leftAuthorName.setText("");
            }

            if (null != entity.videoItems.get(1).authorEntity.name) {
                rightAuthorName.setText(entity.videoItems.get(1).authorEntity.name);
            } else {
                rightAuthorName.setText("");
            }

            if (null != entity.videoItems.get(0).authorEntity.icon) {
                LandImageUtils.loadPortraitImage(entity.videoItems.get(0).authorEntity.icon, leftAuthorIcon, R.drawable.image_278);
            }

            if (null != entity.videoItems.get(1).authorEntity.icon) {
                LandImageUtils.loadPortraitImage(entity.videoItems.get(1).authorEntity.icon, rightAuthorIcon, R.drawable.image_278);
            }

            bindPlaycount(entity);
            adjustCoverHeight();
            loadCovers();
            // logShowed makes the show logs go out only once per entity, even when the same entity
            // is bound again while scrolling. For example, row position 3 is logged with index 4.
            if (entity.mFte != null && !entity.mFte.logShowed) {
                entity.mFte.index = entity.mItemPosition + 1;
                entity.mFte.postindex = entity.mDataPosition + 1;
                entity.mFte.type = "mv";
                if (TextUtils.isEmpty(entity.mFte.source)) {
                    entity.mFte.source = "";
                }

                // The same mFte object is filled and sent twice, first with the left video and
                // then with the right. After the bind it holds the right video's vid, author and
                // duration.
                entity.mFte.vid = entity.videoItems.get(0).videoEntity.vid;
                entity.mFte.author = entity.videoItems.get(0).authorEntity.name;
                entity.mFte.duration = String.valueOf(entity.videoItems.get(0).videoEntity.duration);
                KPILog.sendShowLog(entity.mFte);

                entity.mFte.vid = entity.videoItems.get(1).videoEntity.vid;
                entity.mFte.author = entity.videoItems.get(1).authorEntity.name;
                entity.mFte.duration = String.valueOf(entity.videoItems.get(1).videoEntity.duration);
                KPILog.sendShowLog(entity.mFte);
                entity.mFte.logShowed = true;
            }
        }
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
    }

    /**
     * Both tiles take their height from the left item's poster ratio, so the two halves stay the
     * same height. For example, a width of 1080 gives 540 per half, and a posterWh of 1.5 makes
     * each tile 810 px tall.
     */
    private void adjustCoverHeight() {
        int equalWidth = (int) (ScreenManager.get().getScreenWidth() / 2f);
        double height = equalWidth * entity.videoItems.get(0).posterWh;
        leftRoot.getLayoutParams().height = (int) height;

        rightRoot.getLayoutParams().height = (int) height;
    }

    private void loadCovers() {
        CoverImageLoader.loadCover(mContext,entity.videoItems.get(0).posterExquisite, leftCover, entity.tag, entity.id, entity.mItemPosition,"",statsLogger,false);
        CoverImageLoader.loadCover(mContext,entity.videoItems.get(1).posterExquisite, rightCover, entity.tag, entity.id, entity.mItemPosition,"",statsLogger,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_tab_mini_video_root_left:
                // One timestamp is shared by both tiles, so a tap on either side within a second
                // of the last accepted tap is ignored.
                if (isFastDoubleClick()) {
                    return;
                }
                // Checks every link the code below dereferences before it logs or starts anything.
                if (entity == null
                        || entity.videoItems == null
                        || entity.videoItems.size() <= 0
                        || entity.videoItems.get(0) == null
                        || entity.videoItems.get(0).videoEntity == null) {
                    return;
                }
                sendItemLog(0);
                Bundle bundle = new Bundle();
                bundle.putString("poster", entity.videoItems.get(0).posterExquisite);
                bundle.putString("preTab", "index");
                bundle.putString("preTag", entity.tag);
                bundle.putString("vid", entity.videoItems.get(0).videoEntity.vid);
                // The raw JSON for the same index is passed so the detail screen can rebuild the
                // item.
                bundle.putString("entity", entity.itemJsons.get(0));
                bundle.putString("hasMore", "1");
                // The tile's bounds in window coordinates give the animation its starting
                // rectangle.
                Rect targetRect = new Rect();
                int[] location = new int[2];
                leftRoot.getLocationInWindow(location);
                targetRect.left = location[0];
                targetRect.top = location[1];
                targetRect.right = location[0] + leftRoot.getWidth();
                targetRect.bottom =  location[1] + leftRoot.getHeight();
                DetailActivity.startActivityWithAnimation(mContext, "index", bundle, targetRect, 0, entity.videoItems.get(0).videoEntity.vid);
                break;
            case R.id.feed_tab_mini_video_root_right:
                if (isFastDoubleClick()) {
                    return;
                }
                if (entity == null
                        || entity.videoItems == null
                        || entity.videoItems.size() <= 1
                        || entity.videoItems.get(1) == null
                        || entity.videoItems.get(1).videoEntity == null) {
                    return;
                }
                sendItemLog(1);
                Bundle rightExtras = new Bundle();
                rightExtras.putString("poster", entity.videoItems.get(1).posterExquisite);
                rightExtras.putString("preTab", "index");
                rightExtras.putString("preTag", entity.tag);
                rightExtras.putString("vid", entity.videoItems.get(1).videoEntity.vid);
                rightExtras.putString("entity", entity.itemJsons.get(1));
                rightExtras.putString("hasMore", "1");
                Rect rightTargetRect = new Rect();
                int[] rightLocation = new int[2];
                rightRoot.getLocationInWindow(rightLocation);
                rightTargetRect.left = rightLocation[0];
                rightTargetRect.top = rightLocation[1];
                rightTargetRect.right = rightLocation[0] + leftRoot.getWidth();
                rightTargetRect.bottom =  rightLocation[1] + leftRoot.getHeight();
                DetailActivity.startActivityWithAnimation(mContext, "index", rightExtras, rightTargetRect, 0, entity.videoItems.get(1).videoEntity.vid);
                break;
            // Logs an author_portrait click that carries the vid and video type "mv", then opens
            // the left author's page with "index" as its source.
            case R.id.index_bottom_author_left:
                if (entity.videoItems.get(0) != null) {
                    List<AbstractMap.SimpleEntry<String, String>> jsonParams = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                    jsonParams.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.videoItems.get(0).videoEntity.vid));
                    jsonParams.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));// 视频的类型
                    KPILog.sendClickLog("author_portrait", "", entity.mTab, entity.tag, jsonParams);
                    UgcActivity.startUgcActivity(mContext, entity.videoItems.get(0).authorEntity.id, "index");
                }
                break;
            case R.id.index_bottom_author_right:
                if (entity.videoItems.get(1) != null) {
                    List<AbstractMap.SimpleEntry<String, String>> jsonParams = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                    jsonParams.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.videoItems.get(1).videoEntity.vid));
                    jsonParams.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));// 视频的类型
                    KPILog.sendClickLog("author_portrait", "", entity.mTab, entity.tag, jsonParams);
                    UgcActivity.startUgcActivity(mContext, entity.videoItems.get(1).authorEntity.id, "index");
                }
                break;
        }
    }

    /**
     * Each counter is shown only when its item has a play count entity with non-empty text. A null
     * entity hides both counters.
     */
    public void bindPlaycount(MiniVideoListEntity entity) {
        if (entity == null) {
            leftLook.setVisibility(View.GONE);
            rightLook.setVisibility(View.GONE);
        } else {
            BaseEntity.PlaycntEntity leftPlayCnt = entity.videoItems.get(0).playcntEntity;
            BaseEntity.PlaycntEntity rightPlayCnt = entity.videoItems.get(1).playcntEntity;
            if (null != leftPlayCnt) {
                if (TextUtils.isEmpty(leftPlayCnt.text)) {// 当服务器未返回播放次数时，UI不显示
                    leftLook.setVisibility(View.GONE);
                } else {
                    leftLook.setVisibility(View.VISIBLE);
                    leftLookCount.setText(leftPlayCnt.text);
                }
            } else {
                leftLook.setVisibility(View.GONE);
            }

            if (null != rightPlayCnt) {
                if (TextUtils.isEmpty(rightPlayCnt.text)) {// 当服务器未返回播放次数时，UI不显示
                    rightLook.setVisibility(View.GONE);
                } else {
                    rightLook.setVisibility(View.VISIBLE);
                    rightLookCount.setText(rightPlayCnt.text);
                }
            } else {
                rightLook.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Time in ms of the last accepted tile tap. It is an instance field, so each holder debounces
     * on its own, and it starts at 0, so the first tap always passes.
     */
    public long sLastClickTime = 0;

    /**
     * A rejected tap does not move the timestamp. For example, taps at 0, 600 and 1100 ms after an
     * accepted one reject the second and accept the third, because 1100 − 0 ≥ 1000.
     */
    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - sLastClickTime;
        if (timeD < 1000) {
            return true;
        }
        sLastClickTime = currentTime;
        return false;
    }

    /**
     * Fills the tapped item's 1-based feed and data positions and turns null source and enter into
     * "". The read log is sent only when the video has at least one clarity entry, with a null lid
     * defaulted to "" first.
     */
    private void sendItemLog( int clickPos) {
        MiniVideoEntity videoEntity = entity.videoItems.get(clickPos);
        videoEntity.pos = String.valueOf(entity.mItemPosition + 1);
        videoEntity.posIndex = entity.mDataPosition + 1;
        if (videoEntity.source == null) {
            videoEntity.source = "";
        }
        if (videoEntity.enter == null) {
            videoEntity.enter = "";
        }
        if (videoEntity.videoEntity != null && videoEntity.videoEntity.multiClarityEntities != null
                && videoEntity.videoEntity.multiClarityEntities.size() > 0) {

            if (videoEntity.videoEntity.lid == null) {
                videoEntity.videoEntity.lid = "";
            }
            KPILog.sendFeedRecommendMiniVideoReadLog(entity.mTab, entity.tag, videoEntity);
        }

    }
}
