/*
 * Shows a video author's avatar, nickname and follow button as one row inflated from
 * author_info_view. setInfo binds a VideoEntity. Avatar and nickname clicks open the author page,
 * while the button toggles the follow state; onClick ignores all three when clicks are intercepted
 * or young mode is on. toggleSubscribe sends a follow or unfollow request through SubscribeModel.
 * On the result it updates the entity and button and hands a tip, plus the avatar and tag on
 * follow, to the AuthorInfoListener. openAuthorPage and toggleSubscribe both read mVideoEntity, so
 * setInfo has to run before clicks are handled.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

public class VideoAuthorInfoView extends LinearLayout implements View.OnClickListener {
    public AuthorAnimHeadView mAuthorHead;
    public TextView mNickText;
    public SubscribeButton mSubscribeButton;

    /**
     * Entity from the last non-null setInfo; a successful follow toggle writes the new isSubcribe
     * back into it.
     */
    public VideoEntity mVideoEntity;
    /**
     * When true, onClick drops clicks on every child.
     */
    public boolean mInterceptClick = false;

    /**
     * Optional; every callback checks for null before using it.
     */
    public AuthorInfoListener mListener;


    public VideoAuthorInfoView(Context context) {
        super(context);
        init(context);
    }

    public VideoAuthorInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoAuthorInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * inflate attaches the layout to this view. bindViews must come before initView because
     * initView sets listeners on the views it finds.
     */
    private void init(Context context) {
        View root = View.inflate(context, R.layout.author_info_view, this);
        bindViews(root);
        initView();
    }

    private void bindViews(View root) {
        mAuthorHead = (AuthorAnimHeadView) root.findViewById(R.id.avator_tip_video_view);
        mNickText = (TextView) root.findViewById(R.id.nick_tip_video_view);
        mSubscribeButton = (SubscribeButton) root.findViewById(R.id.subscribe_button_tip_video_view);
    }

    public void setNicktMaxEms(int ems) {
        mNickText.setMaxEms(ems);
    }

    private void initView() {
        mAuthorHead.setOnClickListener(this);
        mNickText.setOnClickListener(this);
        mSubscribeButton.setOnClickListener(this);
    }

    public void setInterceptClick(boolean intercept) {
        mInterceptClick = intercept;
    }

    /**
     * A null entity is ignored and the previous one stays bound. The follow button is hidden when
     * isMe == 1 and hidden again in young mode. The avatar is only updated when author_icon is
     * non-empty, so the previous avatar can stay on screen.
     */
    public void setInfo(VideoEntity videoEntity) {
        if (videoEntity == null) {
            return;
        }
        mVideoEntity = videoEntity;
        boolean isMe = (videoEntity.isMe == 1);
        mSubscribeButton.setVisibility(isMe ? View.GONE : View.VISIBLE);
        mNickText.setText(videoEntity.author);
        mSubscribeButton.setChecked(videoEntity.isSubcribe);
        boolean isAuthorLiving = mVideoEntity.isLiving;
        if (mAuthorHead != null) {
            if (!TextUtils.isEmpty(videoEntity.author_icon)) {
                mAuthorHead.setAuthorWithVTag(videoEntity.author_icon, videoEntity.vTag, isAuthorLiving);
            }
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            mSubscribeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mInterceptClick) {
            return;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }
        // The ids match those looked up in bindViews.
        switch (v.getId()) {
            case R.id.avator_tip_video_view:
                openAuthorPage(true);
                break;
            case R.id.nick_tip_video_view:
                openAuthorPage(false);
                break;
            case R.id.subscribe_button_tip_video_view:
                toggleSubscribe();
                break;
        }
    }

    /**
     * Avatar and nickname open the same page with source "full_screen"; clickAvator only tells
     * them apart in the click statistic.
     */
    private void openAuthorPage(final boolean clickAvator) {
        if (mVideoEntity == null) {
            return;
        }
        final String from = "full_screen";
        UgcActivity.startUgcActivity(getContext(), mVideoEntity.appid, from);
        VideoStatistics.sendAuthorClick(mVideoEntity.vid, clickAvator);
    }

    /**
     * isSubscribe is captured before the request. autoPlay = !isSubscribe marks the call as a
     * follow (true) or cancel (false), and onFailed later reads it to pick its tip.
     */
    private void toggleSubscribe() {
        final boolean isSubscribe = mVideoEntity.isSubcribe;
        final AppVideoEntity appVideoEntity = new AppVideoEntity();
        appVideoEntity.autoPlay = !isSubscribe;
        appVideoEntity.looping = true;
        appVideoEntity.appId = mVideoEntity.appid;
        appVideoEntity.vid = mVideoEntity.vid;
        appVideoEntity.playUrl = mVideoEntity.author_icon;
        appVideoEntity.authorName = mVideoEntity.author;
        appVideoEntity.duration = mVideoEntity.vTag;
        appVideoEntity.muted = true;
        appVideoEntity.looping = false;
        appVideoEntity.visible = false;

        // All tips are resolved before the asynchronous request, so the callbacks only use these
        // strings.
        final String cancelSuccessTip = getContext().getString(R.string.cancel_follow_success_tips);
        final String followFailTip = getContext().getString(R.string.land_follow_fail_tips);
        final String cancelFailTip = getContext().getString(R.string.cancel_follow_fail_tips);
        final String followSuccessTip = getContext().getString(R.string.land_follow_success_tips);
        final String followSuccessExtraTip = getContext().getString(R.string.follow_success_extra_tips);
        SubscribeModel.subscribe(getContext(), appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.VIDEO_FULL_SCREEN, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                // Entity and button change only after the request succeeds, both to the opposite
                // of the captured state.
                mVideoEntity.isSubcribe = !isSubscribe;
                mSubscribeButton.setChecked(!isSubscribe);
                VideoStatistics.sendFollowClick(mVideoEntity);

                String tip;
                if (mVideoEntity.isSubcribe) {
                    // 头像和标签的数据复用了appVideoEntity中的playUrl和duration字段
                    if (TextUtils.isEmpty(appVideoEntity.authorName)) {
                        tip = followSuccessTip;
                        if (mListener != null) {
                            // An empty icon and tag 0 tell the listener there is no author info to
                            // show with the tip.
                            mListener.onAuthorInfoChanged("", 0, tip);
                        }
                    } else {
                        String authorName = appVideoEntity.authorName;
                        // Names longer than 7 characters are cut. For example, "ABCDEFGHIJ"
                        // becomes "ABCDEFG..." before the extra tip text is appended.
                        if (authorName.length() > 7) {
                            authorName = authorName.substring(0, 7) + "...";
                        }
                        tip = authorName + followSuccessExtraTip;
                        if (mListener != null) {
                            mListener.onAuthorInfoChanged(appVideoEntity.playUrl, appVideoEntity.duration, tip);
                        }
                    }
                } else {
                    tip = cancelSuccessTip;
                    if (mListener != null) {
                        mListener.onAuthorInfoChanged("", 0, tip);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Resyncs the button with the entity's state, which a failure leaves unchanged.
                mSubscribeButton.setChecked(mVideoEntity.isSubcribe);
                if (mListener != null) {
                    String tip = appVideoEntity.autoPlay ? followFailTip : cancelFailTip;
                    mListener.onSubscribeFailed(tip);
                }
            }
        });
    }

    public void setVideoAuthorInfoListener(AuthorInfoListener listener) {
        mListener = listener;
    }

    /**
     * Receives subscription results. onAuthorInfoChanged gets the avatar URL, tag and tip after a
     * success; onSubscribeFailed gets only a tip.
     */
    public interface AuthorInfoListener {
        void onAuthorInfoChanged(String iconUrl, int duration, String tip);

        void onSubscribeFailed(String tip);
    }

}
