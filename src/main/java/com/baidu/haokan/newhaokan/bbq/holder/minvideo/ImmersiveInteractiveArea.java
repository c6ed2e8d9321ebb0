/*
 * Shows the like, comment and share controls over a mini-video and keeps them in step with the
 * bound VideoDBEntity. setData stores the entity and its ImmersiveMiniVideoHolder and installs the
 * like listener; the click handlers and that listener read these two fields, so setData must run
 * before any tap. bindData only repaints the labels and like state. Liking updates the entity and
 * labels at once, sends the request through LikeManager, and queues KPI logs on ThreadManager.
 * Opening the comment dialog or the share popup turns off auto-play-next on the holder, and
 * closing either one turns it back on.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.comment.feature.immersive.ImmersiveCommentListDialog;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频交互操作区域（点赞、评论、更多）
 */
public class ImmersiveInteractiveArea extends LinearLayout implements View.OnClickListener {

    public LikeButton likeButton;
    /**
     * Created on the first openComments call and reused afterwards, so its dismiss and count
     * listeners are attached only once.
     */
    public ImmersiveCommentListDialog commentDialog;
    public LinearLayout likeLayout;
    public LinearLayout commentLayout;
    public LinearLayout moreLayout;
    public TextView shareTv;
    public TextView likeTv;
    public TextView commentTv;

    /**
     * Assigned only by setData; bindData repaints from its argument and leaves this field and
     * miniVideoHolder as they were.
     */
    public VideoDBEntity videoData;
    public ImmersiveMiniVideoHolder miniVideoHolder;

    public ImmersiveInteractiveArea(Context context) {
        this(context, null);
    }

    public ImmersiveInteractiveArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once after the LinearLayout is built, with or
     * without XML attributes.
     */
    public ImmersiveInteractiveArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with this view as the attached root, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), R.layout.view_immersive_interactive_area, this);
        likeLayout = findViewById(R.id.like_layout);
        /**点赞层**/
        likeButton = findViewById(R.id.like_btn);
        likeTv = findViewById(R.id.like_tv);
        likeButton.setLikedDrawable(R.drawable.big_screen_like_mv, R.drawable.big_screen_unlike_mv);
        // Placeholder label until setData or bindData puts in the real count.
        likeTv.setText("赞");

        /**评论层**/
        commentLayout = findViewById(R.id.comment_layout);
        commentTv = findViewById(R.id.comment_tv);

        /**更多层**/
        moreLayout = findViewById(R.id.more_img);

        // A shadow with radius 10 and no offset outlines the labels so they stay readable over
        // video frames.
        likeTv.setShadowLayer(10, 0, 0, getContext().getResources().getColor(R.color.translucent_background));
        commentTv.setShadowLayer(10, 0, 0, getContext().getResources().getColor(R.color.translucent_background));

        shareTv = findViewById(R.id.share_tv);
        shareTv.setText("分享");

        // The like button is not registered here; it reports taps through the LikeListener that
        // setData installs.
        setupClickListeners();

    }

    private void setupClickListeners() {
        moreLayout.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    /**
     * Unlike bindData, a like count of zero is still shown through formatCount here rather than
     * replaced by the praise text.
     */
    public void setData(VideoDBEntity videoData, ImmersiveMiniVideoHolder miniVideoHolder) {
        this.videoData = videoData;
        this.miniVideoHolder = miniVideoHolder;

        likeButton.setLiked(videoData.vEntity.isLike);
        likeTv.setText(CoverImageLoader.formatCount(this.videoData.vEntity.likeNum));
        if (this.videoData.vEntity.isLike) {
            likeTv.setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
        } else {
            likeTv.setTextColor(getContext().getResources().getColor(R.color.color_ccffffff));
        }

        // Each call replaces the previous listener, and the new one reads the fields, so it acts
        // on whatever entity setData stored last.
        setupLikeListener();
    }

    /**
     * Refreshes the like and comment display from the given entity without storing it, and turns
     * on praise with a per-video id prefix, e.g. vid "123" gives "123praise".
     */
    public void bindData(VideoDBEntity ded) {
        VideoEntity vedata = ded.vEntity;

        likeButton.setPraiseSource("haokan_feed");
        likeButton.setPrefixForPraiseId(vedata.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(vedata.isLike);
        // A count of zero or less shows the praise string resource in place of a number.
        if (vedata.likeNum <= 0) {
            likeTv.setText(R.string.feed_praise_button_text);
        } else {
            likeTv.setText(CoverImageLoader.formatCount(vedata.likeNum));
        }
        if (vedata.isLike) {
            likeTv.setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
        } else {
            likeTv.setTextColor(getContext().getResources().getColor(R.color.color_ccffffff));
        }

        // With no comments the label reads "评论" instead of a count.
        if (vedata.commentCnt < 1) {
            commentTv.setText("评论");
        } else {
            commentTv.setText(CoverImageLoader.formatCount(vedata.commentCnt));
        }
    }

    /**
     * Both callbacks update the entity and the label at once, without waiting for LikeManager;
     * onFailure is empty, so a failed request leaves the local change in place.
     */
    private void setupLikeListener() {
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                // Copies the display fields of the current video into the record that LikeManager
                // receives.
                LikeEntity data = new LikeEntity();
                data.setUrl(videoData.vEntity.url);
                data.setTitle(videoData.vEntity.title);
                data.setAuthor(videoData.vEntity.author);
                data.setCoversrc(videoData.vEntity.cover_src);
                data.setReadnum(videoData.vEntity.read_num);
                data.setDuration(videoData.vEntity.duration);
                data.setVid(videoData.vEntity.vid);
                data.setBs(videoData.vEntity.bs);
                data.setPlayCntText(videoData.vEntity.playcntText);
                // The like request is sent before the local state changes, and the KPI log waits
                // for onSuccess.
                LikeManager.getInstance(getContext()).like(getContext(), data, videoData.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs off the UI thread with the entity captured when queued, so a
                        // rebind in between does not change what is logged.
                        final VideoDBEntity logData = videoData;
                        ThreadManager.getInstance().run(new Runnable() {
                            @Override
                            public void run() {
                                KPILog.sendLikeLogImmersive(logData.vEntity.videoStatisticsEntity.tab,
                                        logData.vEntity.contentTag, logData.vEntity.vid,
                                        logData.vEntity.url, "mv", "inc_zone", logData.vEntity.itemPosition, logData.vEntity.refreshTimeStampMs,
                                        logData.vEntity.videoStatisticsEntity.relate, logData.vEntity.videoStatisticsEntity.preTab);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // Optimistic update: e.g. likeNum 9 becomes 10, and the label switches to the
                // liked color right away.
                videoData.vEntity.isLike = true;
                videoData.vEntity.likeNum += 1;
                likeTv.setText(CoverImageLoader.formatCount(videoData.vEntity.likeNum));
                likeTv.setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                // Sets the shared "feed_praise" preference after any like.
                PreferenceUtils2.putBoolean("feed_praise", true);
                // The click log reads its fields on a worker thread, so it holds the entity as it
                // was when the tap happened.
                final VideoDBEntity logData = videoData;
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        KPILog.sendClickLog("like", UrlUtils.encodeUrl(logData.vEntity.url), logData.mTab, logData.tag);
                    }
                });
            }

            @Override
            public void onUnliked(LikeButton likeButton) {

                // The count is decremented and floored at zero, e.g. 0 becomes -1 and is reset to
                // 0, so the label never shows a negative number.
                videoData.vEntity.isLike = false;
                videoData.vEntity.likeNum -= 1;
                if (videoData.vEntity.likeNum < 0) {
                    videoData.vEntity.likeNum = 0;
                }
                // For unlike, unlike the like path, the request goes out after the entity has
                // already been changed.
                LikeManager.getInstance(getContext()).unlike(getContext(), videoData.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        final VideoDBEntity logData = videoData;
                        ThreadManager.getInstance().run(new Runnable() {
                            @Override
                            public void run() {
                                KPILog.sendCancekLikeLogImmersive(logData.vEntity.videoStatisticsEntity.tab,
                                        logData.vEntity.contentTag, logData.vEntity.vid,
                                        logData.vEntity.url, "mv", "inc_zone",
                                        logData.vEntity.itemPosition, logData.vEntity.refreshTimeStampMs,
                                        logData.vEntity.videoStatisticsEntity.relate, logData.vEntity.videoStatisticsEntity.preTab);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // A count back at zero shows the praise string, as bindData does.
                if (videoData.vEntity.likeNum <= 0) {
                    likeTv.setText(R.string.feed_praise_button_text);
                } else {
                    likeTv.setText(CoverImageLoader.formatCount(videoData.vEntity.likeNum));
                }
                likeTv.setTextColor(getContext().getResources().getColor(R.color.color_ccffffff));
                final VideoDBEntity logData = videoData;
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(logData.vEntity.url), logData.mTab, logData.tag);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The more icon and the share label lead to the same share menu; the comment area opens
        // the dialog as a non-entrance open.
        switch (v.getId()) {
            case R.id.comment_layout:
                openComments(v, false);
                break;
            case R.id.more_img:
            case R.id.share_tv:
                showShareMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Public so callers outside this view can open comments; isEntrance picks the "roll_comment"
     * action and adds a "type" entry to the click log, otherwise the action is "comment_icon".
     */
    public void openComments(View view, final boolean isEntrance) {

        // The flag is set on the entity before the dialog is shown, so showWithEntity receives it
        // already marked.
        videoData.vEntity.needScrollToComment = true;
        final VideoDBEntity logData = videoData;
        // Both the click log and the comment display log are built and sent off the UI thread from
        // the captured entity.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                List<AbstractMap.SimpleEntry<String, String>> append = new ArrayList<>(7);
                append.add(new AbstractMap.SimpleEntry("videotype", "mv"));
                append.add(new AbstractMap.SimpleEntry("vid", logData.vid));
                append.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(logData.vEntity.url)));
                append.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
                // pos comes from logData.mFte, while relate comes from vEntity.mFte.
                append.add(new AbstractMap.SimpleEntry("pos", String.valueOf(logData.mFte.index)));
                append.add(new AbstractMap.SimpleEntry("relate", logData.vEntity.mFte.relate));
                append.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", logData.vEntity.refreshTimeStampMs));
                if (isEntrance) {
                    append.add(new AbstractMap.SimpleEntry("type", "roll_comment"));
                }

                KPILog.sendRealClickLog("comment_click", "comment_icon_click", logData.mTab, logData.tag, append);

                String action = isEntrance ? "roll_comment" : "comment_icon";
                KPILog.sendCommentDisplayLog(logData.mTab, logData.tag, "mv", action, logData.vEntity.mFte.relate, logData.vEntity.refreshTimeStampMs);
            }
        });
        // Listeners are attached only when the dialog is first built; they read miniVideoHolder
        // and commentTv at callback time, so they follow a later setData.
        if (commentDialog == null) {
            commentDialog = new ImmersiveCommentListDialog();
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    miniVideoHolder.setAutoPlayNext(true);
                }
            });
            commentDialog.setCommentCountListener(new ScrollHolder.ScrollListener() {
                @Override
                public void onScrolled(int last, int total) {
                    // A reported count below 1 shows the landscape comment text and leaves the
                    // entity alone; any other count updates the label and the stored commentCnt.
                    if (last < 1) {
                        commentTv.setText(R.string.land_comment_button_text);
                    } else {
                        commentTv.setText(CoverImageLoader.formatCount(last));
                        setCommentCount(last);
                    }
                }
            });
        }
        // Auto-play-next is turned off before showing, and the dismiss listener above turns it
        // back on.
        miniVideoHolder.setAutoPlayNext(false);
        commentDialog.showWithEntity(getContext(), videoData.vEntity.url, videoData.vEntity.vid, videoData.vEntity);
    }

    /**
     * Does nothing if comments were never opened; dismissAllowingStateLoss lets this run after the
     * host has saved its state.
     */
    public void dismissCommentDialog() {
        if (this.commentDialog != null)
            this.commentDialog.dismissAllowingStateLoss();
    }

    /**
     * Ignores counts below 1 and a missing entity, and writes commentCnt only when the value
     * differs.
     */
    private void setCommentCount(int last) {
        if (last < 1) return;
        if (videoData != null) {
            if (videoData.vEntity != null) {
                if (videoData.vEntity.commentCnt != last) {
                    videoData.vEntity.commentCnt = last;
                }
            }
        }
    }

    /**
     * 显示原生分享
     */
    private void showShareMenu() {
        // The recorded click location is always that of the more icon, even when the tap came from
        // the share label.
        int[] ret = new int[2];
        moreLayout.getLocationInWindow(ret);
        FeedInteractionTracker.getInstance().recordClickLocation(ret[0], ret[1]);
        // Hides the home guides of type "mv" and "feed_collect" before the popup opens.
        hideHomeGuide("mv", "feed_collect");
        // The popup's hide callback turns auto-play-next back on; it is turned off right after
        // show returns, and both steps check that the holder is set.
        ShareManager.show(getContext(), null, videoData.vEntity.shareInfo, videoData.vEntity, "feed", "", ShareMorePopupView.MODE_LIVE_SHARE,
                "more_zone", new ShareMorePopupView.HideListener() {

                    @Override
                    public void hide() {
                        if (miniVideoHolder != null) {
                            miniVideoHolder.setAutoPlayNext(true);
                        }
                    }
                }, null, false, false, false, null);
        if(miniVideoHolder != null){
            miniVideoHolder.setAutoPlayNext(false);
        }
        // The share click log, like the others, is sent on a worker thread from the captured
        // entity.
        final VideoDBEntity logData = videoData;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                KPILog.sendShareVideoClickLog("feed_more", logData.mTab, logData.tag, logData.vid,
                        getContext().getString(R.string.more), "", null, logData.vEntity.videoType, logData.vEntity.refreshTimeStampMs, false);
            }
        });

    }

    /**
     * Acts only when the context is a HomeActivity and this view is attached to a parent.
     */
    private void hideHomeGuide(String... types) {
        if (getContext() != null) {
            Activity activity = (Activity) getContext();
            if (activity instanceof HomeActivity && getParent() != null) {
                ((HomeActivity) activity).hinddenHomeGuideForType(types);
            }
        }
    }

    /**
     * Give callers outside this view direct access to the like control and its label.
     */
    public LikeButton getLikeButton() {
        return likeButton;
    }

    public TextView getLikeTv() {
        return likeTv;
    }
}
