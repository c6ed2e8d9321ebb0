/*
 * Builds a horizontal row of operation buttons for a video's detail page from the entity's
 * praiseHotInfoEntity list, and wires each button by its numeric id. bindData inflates one equally
 * weighted item per list entry and hands it to setupOperationItem, whose switch sets the icon and
 * the click, touch or like behaviour for ids 1 to 7. applyLikeOrCollect and setCollectStatus carry
 * out the like and collect actions, then post an EventBus message of type 10012 so other feeds can
 * update. The bound video, share entity, collect flag and an id-to-view map are shared state
 * across these methods, and applySkin later walks that map to reapply colours and icons.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.detail.comment.CommentTextHelper;
import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoInfoOperationEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VideoDetailInfoOperationView extends LinearLayout {
    /**
     * The video last bound with a non-empty operation list; every click, like and collect callback
     * reads and mutates this object, so it must be set before any item's listener fires.
     */
    public VideoEntity mVideoEntity;
    public ShareEntity mShareEntity;
    /**
     * Guards the appreciate display log so it is sent at most once per view instance, even if
     * bindData is called again for another video.
     */
    public boolean appreciateLogSent = false;
    public Context context;
    /**
     * Local collect state for the id 7 item; toggled before the network request and restored on
     * failure, so it can briefly disagree with mVideoEntity.videoIsCollect.
     */
    public boolean collected = false;
    /**
     * Maps operation id to its item view for applySkin. Entries are added on each bind and are not
     * removed by removeAllViews, so a later bind overwrites ids it shares with the earlier one.
     */
    public Map<Integer, View> operationViews = new HashMap<>();

    public VideoDetailInfoOperationView(Context context) {
        super(context);
        init(context);
    }

    public VideoDetailInfoOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoDetailInfoOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors; the stored context is later tested with instanceof to find
     * the hosting activity's video player.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        // 12dp of horizontal padding on both sides frames the whole row; items themselves only get
        // margins between them.
        setPadding(DisplayUtils.dip2px(context, 12), 0, DisplayUtils.dip2px(context, 12), 0);
    }

    /**
     * Rebuilds the row for a new video; the row stays GONE when there is no praiseHotInfoEntity or
     * its list is null or empty, and in those cases the previous mVideoEntity and mShareEntity are
     * kept.
     */
    public void bindData(VideoEntity entity, ShareEntity shareEntity) {
        // Clearing children and hiding first means a failed or empty bind never leaves stale
        // buttons from the previous video on screen.
        removeAllViews();
        setVisibility(GONE);
        if (entity.praiseHotInfoEntity == null) {
            return;
        }
        List<VideoInfoOperationEntity> list = entity.praiseHotInfoEntity.infoOperationEntityList;
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Stored before the loop because setupOperationItem reads mVideoEntity right away for ids
        // 4, 6 and 7, not only inside click listeners.
        mVideoEntity = entity;
        mShareEntity = shareEntity;
        for (int i = 0; i < list.size(); i++) {
            VideoInfoOperationEntity operationEntity = list.get(i);
            // Inflated with attachToRoot false so the layout params built below take effect when
            // the view is added.
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail_info_operation_item, this, false);

            // The tag carries the operation id so other code can tell items apart by their view
            // alone.
            itemView.setTag(operationEntity.getId());
            final ImageView imageOperationIcon = itemView.findViewById(R.id.video_detail_operation_icon);
            final MTextView imageOperationName =  itemView.findViewById(R.id.video_detail_operation_name);
            imageOperationName.setText(operationEntity.getTitle());
            SkinViewUtils.setTextColor2(context, imageOperationName, R.color.color_tx2);
            // Text is set from the entity title first, so cases 3, 4 and 7 can replace it with
            // their own label or count.
            setupOperationItem(operationEntity.getId(), itemView, imageOperationName, imageOperationIcon);
            operationViews.put(operationEntity.getId(), itemView);
            // Zero width plus weight 1 splits the row equally; for three items the first two get a
            // 6dp right margin and the last gets none, so no gap sits at the row's end.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            if (i != list.size() - 1) {
                params.rightMargin = DisplayUtils.dip2px(getContext(), 6f);
            }
            params.weight = 1;
            itemView.setLayoutParams(params);
            addView(itemView);
        }
    }

    /**
     * The id decides the icon and behaviour: 1 and 2 share the video, 3 downloads it, 4 likes it,
     * 5 and 6 open payment web pages, and 7 toggles collection. Any other id gets no icon and no
     * listener, and only keeps its title.
     */
    private void setupOperationItem(int id, final View view, final MTextView textView, final ImageView imageView) {
        switch (id) {
            case 1:
                //分享到微信
                imageView.setImageResource(R.drawable.detail_sharebar_weixin);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the share as coming from the detail page on the shared statistics
                        // object before the share call reads it.
                        mVideoEntity.videoStatisticsEntity.preTab = "detail";
                        ShareManager.shareToWeixin(v.getContext(), mShareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int code, String message) {
                                KPILog.sendShareResultLog(getContext().getString(R.string.sharetoweixinfriend), "detail", "recup", String.valueOf(code), mVideoEntity.vid, "inc_zone", "video");
                            }
                        });

                        // The click log is sent as soon as the share is launched, while the result
                        // log above waits for the share callback with its result code.
                        KPILog.sendShareVideoClickLog("shareto", mVideoEntity.videoStatisticsEntity.tab, "recup"
                                , mVideoEntity.vid, getContext().getString(R.string.sharetoweixinfriend), "inc_zone"
                                , null, mVideoEntity.videoType, mVideoEntity.refreshTimeStampMs);
                    }
                });
                break;
            case 2:
                //分享到微信朋友圈
                imageView.setImageResource(R.drawable.detail_sharebar_pengyouquan);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoEntity.videoStatisticsEntity.preTab = "detail";
                        ShareManager.shareToTimeLine(v.getContext(), mShareEntity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void onResult(int code, String message) {
                                KPILog.sendShareResultLog(getContext().getString(R.string.sharetoweixincicle), "detail", "recup", String.valueOf(code), mVideoEntity.vid, "inc_zone", "video");
                            }
                        });

                        KPILog.sendShareVideoClickLog("shareto", mVideoEntity.videoStatisticsEntity.tab, "recup"
                                , mVideoEntity.vid, getContext().getString(R.string.sharetoweixincicle), "inc_zone"
                                , null, mVideoEntity.videoType, mVideoEntity.refreshTimeStampMs);
                    }
                });
                break;
            case 6:
                //用户打赏
                if (!appreciateLogSent) {
                    appreciateLogSent = true;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("loc", "inc_zone");
                        object.put("vid", mVideoEntity.vid);
                        KPILog.sendDisplayLog("appreciate", "detail", null, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imageView.setImageResource(R.drawable.image_164);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KPILog.sendDetailKingKongClick("appreciate", UserEntity.get().isLogin(), mVideoEntity.vid);
                        // The URL is the stored prefix followed by "&vid=" and the video id, so
                        // the prefix is expected to already hold a query string.
                        final StringBuilder builder = new StringBuilder();
                        builder.append(Preference.getPraiseInfoJumpUrlPrefix());
                        builder.append("&vid=");
                        builder.append(mVideoEntity.vid);

                        // A logged-out user is sent to login first; the page opens only from
                        // onSuccess, so cancelling login does nothing.
                        if (!UserEntity.get().isLogin()) {
                            LoginManager.openMainLogin(getContext(), new ILoginListener() {
                                @Override
                                public void onSuccess() {
                                    // This flag is set on both the login and the direct path, just
                                    // before the payment page opens.
                                    Preference.setPraiseFromVideoDetail(true);
                                    PaymentCustomWebViewActivity.start(getContext(), builder.toString());
                                }

                                @Override
                                public void onCancel() {
                                    return;
                                }
                            });
                        } else {
                            Preference.setPraiseFromVideoDetail(true);
                            PaymentCustomWebViewActivity.start(getContext(), builder.toString());

                        }
                    }
                });
                break;
            case 5:
                //付费引导
                imageView.setImageResource(R.drawable.image_90);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KPILog.sendDetailKingKongClick("pay_promotion_btn", UserEntity.get().isLogin(), mVideoEntity.vid);
                        final StringBuilder builder = new StringBuilder();
                        builder.append(Preference.getPayPromotionUrl());
                        builder.append("&vid=");
                        builder.append(mVideoEntity.vid);

                        // Same login gate as the appreciate item, but this path sets no preference
                        // flag before opening the page.
                        if (!UserEntity.get().isLogin()) {
                            LoginManager.openMainLogin(getContext(), new ILoginListener() {
                                @Override
                                public void onSuccess() {
                                    PaymentCustomWebViewActivity.start(getContext(), builder.toString());
                                }

                                @Override
                                public void onCancel() {
                                    return;
                                }
                            });
                        } else {
                            PaymentCustomWebViewActivity.start(getContext(), builder.toString());
                        }
                    }
                });
                break;
            case 3:
                //缓存
                imageView.setImageResource(R.drawable.image_91);
                textView.setText(getContext().getResources().getString(R.string.download_start));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on a video that is already downloaded do nothing here, so no second
                        // download and no click log happen.
                        if (!DownloadHelper.isDownloaded(mVideoEntity.url, mVideoEntity.vid, "inc_zone", mVideoEntity.download_style, mVideoEntity.download_type + "")) {
                            String tab = mVideoEntity.videoStatisticsEntity.tab;
                            DownloadManager2.getInstance().download(mVideoEntity, "inc_zone", getContext(), null);
                            List<AbstractMap.SimpleEntry<String, String>> kvs = new ArrayList<>();
                            // An extra videotype pair is attached only when the tab counts as a
                            // detail page.
                            if (VideoDetailLauncher.isDetailPage(tab)) {
                                kvs.add(new AbstractMap.SimpleEntry<String, String>("videotype", "long_video"));
                            }
                            // The click log is skipped when there is no popup config or when its
                            // download type is 2.
                            if (PopupManager.getInstance().getPopConfig() != null && PopupManager.getInstance().getPopConfig().getDownloadType() != 2) {
                                KPILog.sendClickLog("vcache", getContext().getString(R.string.downloaded), tab, "", "inc_zone",
                                        mVideoEntity.vid, null, kvs);
                            }
                        }
                    }
                });
                break;
            case 4:
                //点赞
                imageView.setVisibility(View.GONE);
                final LikeButton praiseBtn = view.findViewById(R.id.video_detail_operation_like);
                praiseBtn.setVisibility(View.VISIBLE);
                LikeLinearLayout video_detail_operation_like_layout = view.findViewById(R.id.video_detail_operation_like_layout);
                video_detail_operation_like_layout.setVisibility(View.VISIBLE);
                // The praise id prefix is built from the video id, so each video gets its own like
                // identity.
                praiseBtn.setPrefixForPraiseId(mVideoEntity.vid + "praise");
                praiseBtn.setPraiseSource("haokan_feed");
                // Worked cases: likeNum 0 and isLike true shows 1, so the user's own like is
                // counted; likeNum 0 and not liked shows the fallback praise label; likeNum 25
                // shows 25.
                if (mVideoEntity.likeNum <= 0) {
                    if(mVideoEntity.isLike) {
                        CommentTextHelper.setLikeCountText(textView, 1);
                    } else {
                        CommentTextHelper.setLikeCountTextWithFallback(textView, 0, getContext().getResources().getString(R.string.land_praise_button_text));
                    }
                } else {
                    CommentTextHelper.setLikeCountText(textView, mVideoEntity.likeNum);
                }
                textView.setTextColor(getContext().getResources().getColor(R.color.color_ff666666));
                // The button's initial state comes from the entity, so rebinding the same video
                // restores it.
                praiseBtn.setLiked(mVideoEntity.isLike);
                CommentTextHelper.setTextColorDark(textView, mVideoEntity.isLike);
                // Both callbacks update the entity flag first, log, then adjust the count text
                // through applyLikeOrCollect and finally recolour the text.
                praiseBtn.setOnLikeListener(new LikeListener() {
                    @Override
                    public void onLiked(LikeButton likeButton) {
                        mVideoEntity.isLike = true;
                        String tab = mVideoEntity.videoStatisticsEntity.tab;
                        String videoType = VideoDetailLauncher.isDetailPage(tab) ? "long_video" : "video";
                        KPILog.sendLikeLog(tab, "", mVideoEntity.vid, mVideoEntity.url, videoType, "inc_zone", mVideoEntity.itemPosition, null);
                        applyLikeOrCollect(mVideoEntity, textView, true);
                        CommentTextHelper.setTextColorDark(textView, mVideoEntity.isLike);
                    }

                    @Override
                    public void onUnliked(LikeButton likeButton) {
                        mVideoEntity.isLike = false;
                        String tab = mVideoEntity.videoStatisticsEntity.tab;
                        String videoType = VideoDetailLauncher.isDetailPage(tab) ? "long_video" : "video";
                        KPILog.sendCancekLikeLog(tab, "", mVideoEntity.vid, mVideoEntity.url, videoType, "inc_zone", mVideoEntity.itemPosition, null);
                        applyLikeOrCollect(mVideoEntity, textView, false);
                        CommentTextHelper.setTextColorDark(textView, mVideoEntity.isLike);
                    }
                });

                // Every touch on the whole item goes to the LikeButton and is consumed, so tapping
                // anywhere on the item toggles the like.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        praiseBtn.onTouchEvent(event);
                        return true;
                    }
                });

                // Only a VideoDetailActivity or HomeActivity host provides the player; in other
                // hosts double-tap liking is not wired.
                HkVideoView hkVideoView = null;
                if (context instanceof VideoDetailActivity) {
                    hkVideoView = ((VideoDetailActivity)context).getHkVideoView();
                } else if (context instanceof HomeActivity) {
                    hkVideoView = ((HomeActivity)context).getHkVideoView();
                }
                if (hkVideoView != null) {
                    // This replaces whatever double-click listener the player had, so the most
                    // recently bound like item owns it.
                    hkVideoView.setOnDoubleClickListener(new HkVideoView.DoubleClickListener() {
                        @Override
                        public void onDoubleClick(VideoEntity videoEntity) {
                            // Double-tap only likes, never unlikes; a second double-tap on a liked
                            // video does nothing. The check reads the passed entity, while the
                            // updates go to mVideoEntity.
                            if (!videoEntity.isLike) {
                                mVideoEntity.isLike = true;
                                String tab = mVideoEntity.videoStatisticsEntity.tab;
                                String videoType = VideoDetailLauncher.isDetailPage(tab) ? "long_video" : "video";
                                KPILog.sendLikeLog(tab, "", mVideoEntity.vid, mVideoEntity.url, videoType, "inc_zone", mVideoEntity.itemPosition, null);
                                applyLikeOrCollect(mVideoEntity, textView, true);
                                CommentTextHelper.setTextColorDark(textView, mVideoEntity.isLike);
                                praiseBtn.setLiked(true);
                            }
                        }
                    });
                }

                // Overwrites the item view stored in bindData, so applySkin receives the
                // LikeButton for id 4 instead of the item.
                operationViews.put(4, praiseBtn);
                break;
            case 7:
                //收藏
                collected = mVideoEntity.videoIsCollect;
                setCollect(textView, imageView);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCollectStatus(mVideoEntity, textView, imageView);
                    }
                });
                break;

        }
    }

    /**
     * Records a like or unlike through LikeManager, broadcasts the change, then bumps the number
     * shown in the text view by one.
     */
    private void applyLikeOrCollect(VideoEntity videoEntity, MTextView videoLikeView, boolean isLike) {
        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
        feedVideoInfo.setUrl(videoEntity.url);
        feedVideoInfo.setVid(videoEntity.vid);
        if (isLike) {
            LikeEntity item = new LikeEntity();
            item.setUrl(videoEntity.url);
            item.setTitle(videoEntity.title);
            item.setAuthor(videoEntity.author);
            item.setCoversrc(videoEntity.cover_src);
            item.setReadnum(videoEntity.read_num);
            item.setDuration(videoEntity.duration);
            item.setPlayCntText(videoEntity.playcntText);
            item.setVid(videoEntity.vid);
            LikeManager.getInstance(getContext()).like(getContext(), item, videoEntity, null);
            // Type 3 marks a like and type 4 an unlike in the FeedVideoInfo sent to other feeds.
            feedVideoInfo.setType(3);
        } else {
            LikeManager.getInstance(getContext()).unlike(getContext(), videoEntity, null);
            feedVideoInfo.setType(4);
        }
        feedVideoInfo.setRefresh(false);
        // notify other feeds of the changed like state
        EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));

        // With empty text there is no count to adjust, so the number shown is left as is, after
        // the like has already been recorded.
        if (TextUtils.isEmpty(videoLikeView.getText())) {
            return;
        }
        // The count is read back from the displayed text; text that is not a plain integer, such
        // as the fallback praise label, leaves likeCount at 0, so a like then shows 1.
        int likeCount = 0;
        try {
            likeCount = Integer.parseInt(videoLikeView.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Worked example: text "12" becomes 13 on like and 11 on unlike; text "0" on unlike gives
        // -1, which is clamped below.
        if (isLike) {
            likeCount ++;
        } else {
            likeCount --;
        }
        // Negative counts are clamped to 0, which setPraiseCountText shows as the praise label
        // rather than a number.
        setPraiseCountText(likeCount > 0 ? likeCount : 0, videoLikeView);

    }

    /**
     * Zero or below shows the praise label; any positive count shows as digits. Both branches use
     * the same grey.
     */
    private void setPraiseCountText(int count, TextView praiseBtn) {
        if (count <= 0) {
            praiseBtn.setText(getContext().getResources().getString(R.string.land_praise_button_text));
            praiseBtn.setTextColor(getContext().getResources().getColor(R.color.color_ff666666));
        } else {
            praiseBtn.setText(String.valueOf(count));
            praiseBtn.setTextColor(getContext().getResources().getColor(R.color.color_ff666666));
        }
    }

    /**
     * Reflects only the collected field, not the entity, so callers must update that field first.
     */
    public void setCollect(MTextView textView, ImageView imageOperationIcon) {
        if (collected) {
            textView.setText(R.string.more_already_collection_text);
            imageOperationIcon.setImageResource(R.drawable.image_93);
        } else {
            textView.setText(R.string.more_collection_text);
            imageOperationIcon.setImageResource(R.drawable.image_92);
        }
    }

    /**
     * Toggles collection optimistically: the flag flips at once, but the label and icon change
     * only in a callback, on success or after a rollback on failure.
     */
    public void setCollectStatus(final VideoEntity videoEntity, final MTextView textView, final ImageView imageOperationIcon) {
        collected = !collected;
        // These are captured now so the callbacks act on and log the action the user asked for,
        // even if a later tap flips the shared flag before this request completes.
        final String collectKey = collected ? "collection" : "cancel_collection";
        final boolean requestedCollect = collected;

        // The callback captures this item's text and icon views, so each result updates the view
        // that was tapped.
        VideoCollector.collectVideo(context, videoEntity, collected, new FavoriteSync.SyncCallback() {
            @Override
            public void onSuccess() {
                // The UI is refreshed from the current collected field, while the toast, entity
                // flag and feed type all follow requestedCollect.
                setCollect(textView, imageOperationIcon);
                FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
                feedVideoInfo.setUrl(videoEntity.url);
                feedVideoInfo.setVid(videoEntity.vid);
                if (requestedCollect) {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_text));
                    videoEntity.videoIsCollect = true;
                    // Type 8 marks a collect and type 9 an uncollect for the broadcast below.
                    feedVideoInfo.setType(8);
                } else {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_text));
                    videoEntity.videoIsCollect = false;
                    feedVideoInfo.setType(9);
                }
                EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));

                KPILog.sendCollectionLog(collectKey, videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag,
                        videoEntity.vid, videoEntity.url, "video", "inc_zone", videoEntity.itemPosition);
            }

            @Override
            public void onFailure() {
                // Rolls the flag back to the opposite of what was requested, then redraws: a
                // failed collect returns to not collected, a failed uncollect returns to
                // collected.
                if (requestedCollect) {
                    collected = false;
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_fail_text));
                } else {
                    collected = true;
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_fail_text));
                }
                setCollect(textView, imageOperationIcon);
            }
        });
    }

    /**
     * Recolours the row background, then each recorded item; items added by earlier binds are also
     * refreshed because the map is never cleared.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(context, this, R.color.color_bg1);
        for (Map.Entry<Integer, View> entity : operationViews.entrySet()) {
            refreshItemSkin(entity.getKey(), entity.getValue());
        }
    }

    /**
     * Every item gets its text recolour; only ids 3, 5, 6 and 7 also have their icon reset, and
     * ids 1, 2 and 4 keep their current image.
     */
    private void refreshItemSkin(int id, View view) {
        if (view == null)
            return;

        final ImageView imageOperationIcon = view.findViewById(R.id.video_detail_operation_icon);
        final MTextView imageOperationName =  view.findViewById(R.id.video_detail_operation_name);
        SkinViewUtils.setTextColor2(context, imageOperationName, R.color.color_tx2);

        switch (id) {
            case 6:
                imageOperationIcon.setImageResource(R.drawable.image_164);
                break;
            case 5:
                imageOperationIcon.setImageResource(R.drawable.image_90);
                break;
            case 3:
                imageOperationIcon.setImageResource(R.drawable.image_91);
                break;
            case 7:
                // Re-reads the entity here, so skinning also resyncs the local collect flag with
                // the entity's stored state.
                collected = mVideoEntity.videoIsCollect;
                if (collected) {
                    imageOperationIcon.setImageResource(R.drawable.image_93);
                } else {
                    imageOperationIcon.setImageResource(R.drawable.image_92);
                }
                break;
        }
    }

}
