/*
 * Shows a video author's avatar, nickname and verification tag on the immersive page, and handles
 * taps on them. Clicks read the entity stored by setData, and they do nothing while it is null.
 * Tapping the avatar or the name opens the author page, or shows a toast in young mode, and then
 * reports the click on a background thread. The subscribe button sends a follow or unfollow
 * request through SubscribeModel and redraws the avatar from the callback. The isSubcribe flag on
 * the entity's vEntity is the state that setData, the request and refreshSubscribeState all read.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.view.ImmersiveAuthorAnimHeadView;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.player.f.PlayerLog;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

/**
 * @Description: 沉浸页作者部分的view
 */
public class ImmersiveAuthorLayout extends RelativeLayout implements View.OnClickListener {
    public ImmersiveAuthorAnimHeadView authorHeadView;
    public TextView authorNameView;
    public ImageView vTagView;

    /**
     * Holds the last entity passed to setData. It is null before the first call, and
     * openAuthorPage and toggleSubscribe return early in that case.
     */
    public VideoDBEntity entity;

    public ImmersiveAuthorLayout(Context context) {
        this(context, null);
    }

    public ImmersiveAuthorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveAuthorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the children directly to it, so the
        // findViewById lookups below have to come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_author_header_content, this);
        authorHeadView = findViewById(R.id.author_head_view);
        authorNameView = findViewById(R.id.author_nick);
        vTagView = findViewById(R.id.vTag_imageView);

        // A radius of 10 with zero offset spreads the shadow evenly around the nickname text.
        authorNameView.setShadowLayer(10f, 0f, 0f, getContext().getResources().getColor(R.color.translucent_background));

        authorHeadView.setOnClickListener(this);
        authorNameView.setOnClickListener(this);
        // The head view may return no subscribe button, so a listener is attached only when one
        // exists.
        if (authorHeadView.getSubscribeButton() != null) {
            authorHeadView.getSubscribeButton().setOnClickListener(this);
        }
    }

    public void setData(VideoDBEntity entity) {
        this.entity = entity;
        VideoEntity vIntro = entity.vEntity;
        authorHeadView.setAuthorInfo(vIntro.author_icon, vIntro.isSubcribe, vIntro.isLiving);
        authorNameView.setText(vIntro.author);
        // Visibility is set in both branches, so rebinding a reused view to another author resets
        // the button either way.
        if (vIntro.isSubcribe) {
            authorHeadView.setSubscribeVisibility(View.GONE);
        } else {
            authorHeadView.setSubscribeVisibility(View.VISIBLE);
        }
        ViewUtils.choseImageForAuthorVTag(vIntro.vTag, vTagView, ViewUtils.IconDimen.SIZE_16);
    }

    @Override
    public void onClick(View v) {
        // The head, info-row and nickname ids share one branch. In young mode only a toast
        // appears; the author page is not opened and no report is sent.
        switch (v.getId()) {
            case R.id.author_head_view:
            case R.id.rel_author_info:
            case R.id.author_nick:
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                } else {
                    openAuthorPage();
                }
                break;
            case R.id.immersive_subscribe_button:
                toggleSubscribe(entity);
                break;
        }
    }

    /**
     * 打开作者页
     */
    private void openAuthorPage() {
        if (entity != null && entity.vEntity != null) {
            // The living flag is read before the page opens, so the report uses the value from the
            // moment of the tap.
            boolean isLiving = entity.vEntity.isLiving;
            UgcActivity.startUgcActivity(getContext(), entity.vEntity.appid,"index","1");
            reportClick("click", isLiving);
        }
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    /**
     * 订阅
     */
    private void toggleSubscribe(final VideoDBEntity entity) {
        // A null entity or no network returns before any UI change, so the button keeps its
        // current look.
        if (entity == null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }
        //订阅动画
        authorHeadView.setSubscribeVisibility(View.GONE);
        authorHeadView.showSubscribeAnim();
        // The target state is the inverse of the current flag. For example, isSubcribe false gives
        // true, which means a subscribe request.
        final boolean shouldSubscribe = !entity.vEntity.isSubcribe;
        //参数bean
        AppVideoEntity appVideoEntity = new AppVideoEntity();
        appVideoEntity.autoPlay = shouldSubscribe;
        appVideoEntity.looping = true;
        appVideoEntity.appId = entity.vEntity.appid;
        appVideoEntity.vid = entity.vEntity.vid;
        appVideoEntity.playUrl = entity.vEntity.author_icon;
        appVideoEntity.authorName = entity.vEntity.author;
        appVideoEntity.muted = true;
        appVideoEntity.enabled = false;
        SubscribeModel.subscribe(getContext(), appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        // The flag is stored on the shared entity before the redraw, so later
                        // setData or refresh calls see the new state; the follow stats are sent
                        // afterwards.
                        entity.vEntity.isSubcribe = shouldSubscribe;
                        refreshSubscribeState(entity);
                        FollowClickStats statsInstance = FollowClickStats.getInstance();
                        statsInstance.sendFollowClickMv(entity, entity.vEntity);
                    }

                    @Override
                    public void onFailed(String errorInfo) {
                        // On failure the flag is not changed, so the status is redrawn from its
                        // previous value.
                        refreshSubscribeState(entity);
                    }
                });
    }

    /**
     * 刷新订阅状态
     *
     * @param entity 视频实体Bean，承载作者信息
     */
    public void refreshSubscribeState(VideoDBEntity entity) {
        // Expects a non-null entity with a non-null vEntity.
        authorHeadView.setSubscribeStatus(entity.vEntity.isSubcribe);
    }

    /**
     * 点击统计
     */
    public void reportClick(final String s, final boolean isLiving) {
        // The log is sent on a ThreadManager thread. It reads the entity captured at call time, so a
        // later setData does not change what is reported. Any exception is swallowed so that reporting
        // cannot crash.
        final VideoDBEntity reportEntity = entity;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // The living flag is sent as "1" or "0", and fid comes from the entity's vid.
                    String living = isLiving ? "1" : "0";
                    String author = reportEntity.vEntity.author;
                    String fid = reportEntity.vid;
                    String tag = reportEntity.tag;
                    KPILog.sendFeedPortraitLog(s, "mv", author, fid, tag, living);
                } catch (Exception e) {
                    PlayerLog.debug("", "");
                }
            }
        });
    }
}
