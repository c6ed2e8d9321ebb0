/*
 * Binds one recommended-author card in a subscription feed: an author header with a follow button,
 * plus up to two video tiles taken from a SubscribeRecVideoEntity. The constructor looks up each
 * child view and sends its clicks to this holder's onClick. onBind then caches the author and the
 * first two videos in fields and fills the views. Click handlers read those cached fields to open
 * the author page or live room, open a video, or flip the follow state through SubscribeModel,
 * logging KPI clicks along the way. Clicks only act after onBind has run, because each handler
 * returns or does nothing while its cached field is null.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecVideoEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class SubscribeRecVideoHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Last bound item; its mTab and tag go into the live-room URL built in openAuthorPage.
     */
    public SubscribeRecVideoEntity recEntity;

    public AuthorInfoEntity authorInfo;
    /**
     * First and second entries of the bound video list, or null when the list is shorter; the left
     * and right tiles and their click cases read these.
     */
    public VideoDBEntity videoOne;
    public VideoDBEntity videoTwo;

    public AuthorAnimHeadView authorHeadView;
    public TextView nickText;
    public TextView msgText;
    public TextView fansCountText;
    public TextView videoCountText;
    public SubscribeButton subscribeButton;

    public View leftVideoView;
    public MyImageView coverOne;
    public TextView playCountOne;
    public TextView playTimeOne;
    public TextView messageOne;

    public View rightVideoView;
    public MyImageView coverTwo;
    public TextView playCountTwo;
    public TextView playTimeTwo;
    public TextView messageTwo;

    public SubscribeRecVideoHolder(Context context, View view) {
        super(context, view);
        initRoot(view);
    }

    private void initRoot(View mRoot) {
        this.mRoot = mRoot;

        authorHeadView = (AuthorAnimHeadView) mRoot.findViewById(R.id.author_image);
        authorHeadView.refreshContext();
        nickText = (TextView) mRoot.findViewById(R.id.author_nick);
        msgText = (TextView) mRoot.findViewById(R.id.author_msg);
        fansCountText = (TextView) mRoot.findViewById(R.id.author_fans_count);
        videoCountText = (TextView) mRoot.findViewById(R.id.author_video_count);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.subscribe_button);
        subscribeButton.setStyle(15);

        leftVideoView = mRoot.findViewById(R.id.video_left);
        coverOne = (MyImageView) mRoot.findViewById(R.id.video_cover_one);
        playCountOne = (TextView) mRoot.findViewById(R.id.video_play_count_one);
        playTimeOne = (TextView) mRoot.findViewById(R.id.video_play_time_one);
        messageOne = (TextView) mRoot.findViewById(R.id.video_message_one);

        rightVideoView = mRoot.findViewById(R.id.video_right);
        coverTwo = (MyImageView) mRoot.findViewById(R.id.video_cover_two);
        playCountTwo = (TextView) mRoot.findViewById(R.id.video_play_count_two);
        playTimeTwo = (TextView) mRoot.findViewById(R.id.video_play_time_two);
        messageTwo = (TextView) mRoot.findViewById(R.id.video_message_two);

        setListener();

        // Tagging the root with the holder lets code that only has the row view get back to this
        // holder.
        mRoot.setTag(this);
    }

    /**
     * Every clickable view routes to onClick, which dispatches on the view id: the four header
     * text views share one case, while the avatar, each tile and the follow button have their own.
     */
    private void setListener() {
        authorHeadView.setOnClickListener(this);
        nickText.setOnClickListener(this);
        msgText.setOnClickListener(this);
        fansCountText.setOnClickListener(this);
        videoCountText.setOnClickListener(this);

        leftVideoView.setOnClickListener(this);
        rightVideoView.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
    }

    @Override
    public void onBind(Object object, int position) {
        if (!(object instanceof SubscribeRecVideoEntity)) {
            return;
        }
        SubscribeRecVideoEntity entity = (SubscribeRecVideoEntity) object;
        if (entity == null) {
            return;
        }

        recEntity = entity;

        authorInfo = entity.authorInfoEntity;
        ArrayList<VideoDBEntity> infoList = entity.videoInfoList;
        // Only the first two entries are used, so a list of three or more still shows two tiles. A
        // null or empty list clears both fields, so a rebound holder does not keep the previous
        // item's videos.
        if (infoList != null && infoList.size() > 0) {
            if (infoList.size() == 1) {
                videoOne = infoList.get(0);
                videoTwo = null;
            } else {
                videoOne = infoList.get(0);
                videoTwo = infoList.get(1);
            }
        } else {
            videoOne = null;
            videoTwo = null;
        }

        // When the item has no author, the header views are left untouched and keep whatever an
        // earlier bind set.
        if (authorInfo != null) {
            authorHeadView.setAuthorWithVTag(
                    authorInfo.avatar,
                    authorInfo.vip,
                    authorInfo.isLiving);
            nickText.setText(authorInfo.name);
            msgText.setText(authorInfo.sign);
            fansCountText.setText(authorInfo.fansCntText);
            videoCountText.setText(authorInfo.videoCntText);
            subscribeButton.setChecked(authorInfo.isSubscribe);
        }

        if (videoOne != null && videoOne.vEntity != null) {
            coverOne.setVisibility(View.VISIBLE);
            // The cover loads through Glide into the image view, using the shared subscribe feed
            // options.
            HaokanGlide.with(mContext).load(videoOne.vEntity.cover_src)
                    .apply(ImageLoaderUtil.subscribeFeedOptions).into(coverOne);
            setTextOrHide(messageOne, videoOne.vEntity.title);
            setTextOrHide(playCountOne, videoOne.vEntity.playcntText);
            setTextOrHide(playTimeOne, videoOne.vEntity.durationText);
        } else {
            // A missing video hides the cover, and the empty strings hide all three text views.
            // The tile container itself stays visible and clickable, but its click case finds the
            // null field and does nothing.
            coverOne.setVisibility(View.GONE);
            setTextOrHide(messageOne, "");
            setTextOrHide(playCountOne, "");
            setTextOrHide(playTimeOne, "");
        }
        if (videoTwo != null && videoTwo.vEntity != null) {
            coverTwo.setVisibility(View.VISIBLE);
            HaokanGlide.with(mContext).load(videoTwo.vEntity.cover_src)
                    .apply(ImageLoaderUtil.subscribeFeedOptions).into(coverTwo);
            setTextOrHide(messageTwo, videoTwo.vEntity.title);
            setTextOrHide(playCountTwo, videoTwo.vEntity.playcntText);
            setTextOrHide(playTimeTwo, videoTwo.vEntity.durationText);
        } else {
            coverTwo.setVisibility(View.GONE);
            setTextOrHide(messageTwo, "");
            setTextOrHide(playCountTwo, "");
            setTextOrHide(playTimeTwo, "");
        }

        // Bind the feed time log only once per video
        if (videoOne != null && videoOne.mFte != null && !videoOne.mFte.logShowed) {
            FeedTimeLog.get().bind(videoOne.mTab, videoOne.tag, videoOne.mFte);
            // The flag is stored on the video entity rather than on the holder, so binding the
            // same entity again later, in this or another holder, skips the bind.
            videoOne.mFte.logShowed = true;
        }
        if (videoTwo != null && videoTwo.mFte != null && !videoTwo.mFte.logShowed) {
            FeedTimeLog.get().bind(videoTwo.mTab, videoTwo.tag, videoTwo.mFte);
            videoTwo.mFte.logShowed = true;
        }
    }

    /**
     * Null or empty text hides the view entirely instead of leaving a blank line. Non-empty text
     * makes it visible again, which matters because a previous bind may have hidden the view.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_image:
                // The avatar logs its click even when openAuthorPage returns early. logAuthorClick
                // has its own null guard, so nothing is sent without an author.
                openAuthorPage();

                logAuthorClick();

                break;
            case R.id.author_nick:
            case R.id.author_msg:
            case R.id.author_fans_count:
            case R.id.author_video_count:
                // Unlike the avatar case, a missing author returns here before any log is sent.
                if (authorInfo == null) {
                    return;
                }
                UgcActivity.startUgcActivity(mContext, authorInfo.thirdId, "index");

                logAuthorClick();

                break;
            case R.id.video_left:
                // Both the null entity and a null vEntity make the tile click a no-op, matching
                // the hidden cover from onBind.
                if (videoOne != null && videoOne.vEntity != null) {
                    VideoDetailImmersiveActivity.startVideoDetailActivity(mContext,
                            "from_follow_tab",
                            videoOne.vEntity.appid, videoOne);
                }

                break;
            case R.id.video_right:
                if (videoTwo != null && videoTwo.vEntity != null) {
                    VideoDetailImmersiveActivity.startVideoDetailActivity(mContext,
                            "from_follow_tab",
                            videoTwo.vEntity.appid, videoTwo);
                }

                break;
            case R.id.subscribe_button:
                toggleSubscribe();

                break;
            default:
                break;
        }
    }

    // A living author opens the live room, otherwise the author page
    private void openAuthorPage() {
        if (authorInfo == null) {
            return;
        }
        if (authorInfo.isLiving && !TextUtils.isEmpty(authorInfo.roomId)) {
            // The live URL's source comes from the first video's feed-time entry, falls back to
            // the second video's, and stays empty when neither has one.
            String source = "";
            if (videoOne != null && videoOne.mFte != null) {
                source = videoOne.mFte.source;
            } else if (videoTwo != null && videoTwo.mFte != null) {
                source = videoTwo.mFte.source;
            }
            String url = LiveSchemeHelper.buildBaseLiveUrl(
                    authorInfo.liveScheme, recEntity.mTab, recEntity.tag, source);
            SchemeBuilder builder = new SchemeBuilder(url);
            builder.handle(mContext);
        } else {
            UgcActivity.startUgcActivity(mContext, authorInfo.thirdId, "index");
        }
    }

    private void toggleSubscribe() {
        if (authorInfo == null) {
            return;
        }
        // The request entity's autoPlay carries the target state, the inverse of the current
        // isSubscribe; the callback later passes it back as toSubscribe. For example, with
        // isSubscribe true, autoPlay becomes false, meaning unfollow.
        AppVideoEntity entity = new AppVideoEntity();
        entity.autoPlay = authorInfo.isSubscribe ? false : true;
        entity.looping = true;
        entity.appId = authorInfo.thirdId;
        entity.playUrl = authorInfo.avatar;
        entity.authorName = authorInfo.name;
        entity.duration = authorInfo.vip;
        entity.muted = false;

        // The click is logged before the request, while isSubscribe still holds the old state, so
        // the log type names the requested action.
        logSubscribeClick();

        SubscribeModel.operateSubscribe(mContext, entity, SubscribeModel.SubscribeOperateModel.EntrySource.RECOMMEND_AUTHOR,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        onSubscribeOperationFinished(true, entity.autoPlay);
                    }

                    @Override
                    public void onFailed(String msg) {
                        onSubscribeOperationFinished(false, entity.autoPlay);
                    }

                    // On success the target state is stored on authorInfo. In either case the
                    // button is then set from the stored state, so after a failed request it shows
                    // the state from before the click.
                    private void onSubscribeOperationFinished(boolean isSuccess, boolean toSubscribe) {
                        if (subscribeButton == null) {
                            return;
                        }
                        if (isSuccess && authorInfo != null) {
                            authorInfo.isSubscribe = toSubscribe;
                        }
                        subscribeButton.setChecked(authorInfo != null && authorInfo.isSubscribe);
                    }
                });
    }

    /**
     * Sends an author click with the author id as the only extra field, tagged with the same fixed
     * page and area names that logSubscribeClick uses.
     */
    private void logAuthorClick() {
        if (authorInfo == null) {
            return;
        }
        List ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry("author_id", authorInfo.thirdId));
        KPILog.sendClickLog("author", "",
                "index", "myfollowed",
                "watch_zone", "", "", ext);
    }

    private void logSubscribeClick() {
        if (authorInfo == null) {
            return;
        }
        List ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry("author_id", authorInfo.thirdId));
        // Both the type and its paired display value come from the pre-request state: true yields
        // cancel_follow, false yields follow. If the request then succeeds, isSubscribe flips to
        // match the logged action.
        String type = authorInfo.isSubscribe ? "cancel_follow" : "follow";
        String value = authorInfo.isSubscribe ? "取消关注" : "关注";
        KPILog.sendClickLog(type, value,
                "index", "myfollowed",
                "watch_zone", "", "", ext);
    }

}
