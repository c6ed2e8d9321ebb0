/*
 * An abstract feed item view that shows a video's author avatar, nickname, follow button and a
 * collection-entry animation, and gives the player this view to attach to. Construction inflates
 * the subclass's layout, finds the child views and binds the entity passed in. The attribute-set
 * constructors leave entity null, so nothing is bound and no click listeners are set. A tap on the
 * avatar or nickname opens the author page unless young mode is on. A tap on the follow button
 * sends a subscribe toggle, and its callback updates the stored state and puts the button back in
 * view. canHandle tells the player whether a script names this item's video.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

public abstract class ImmersiveMiniCollectionBaseHolderToPlayer extends RelativeLayout implements
        View.OnClickListener, PlayerViewProvider {

    public Context context;

    public HkBaseVideoView videoView;

    public VideoDBEntity entity;

    public AuthorAnimHeadView authorHeadView;

    public TextView authorNick;

    public SubscribeButton subscribeButton;

    //订阅请求loading
    public LottieAnimationView subscribeLoadingView;

    public LottieAnimationView collectionEntryView;

    /**
     * The returned layout must contain author_head_view, author_nick, feed_subscribe_button,
     * subscribe_loading_view and collection_entry_lottie_text, since init uses each one without a
     * null check. It is called from this class's constructor, before any subclass constructor body
     * runs, so it must not depend on subclass fields.
     */
    public abstract int getLayoutId();

    public ImmersiveMiniCollectionBaseHolderToPlayer(Context context,
            VideoDBEntity entity) {
        super(context);
        // Set before init so that bindCurrentEntity can see it.
        this.entity = entity;
        init(context);
    }

    public ImmersiveMiniCollectionBaseHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveMiniCollectionBaseHolderToPlayer(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot true the result is this view itself, so the lookups below search the
        // children it now holds.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        authorHeadView = view.findViewById(R.id.author_head_view);
        authorHeadView.refreshContext();
        authorNick = view.findViewById(R.id.author_nick);
        subscribeButton = view.findViewById(R.id.feed_subscribe_button);
        subscribeLoadingView = view.findViewById(R.id.subscribe_loading_view);
        // This only loads the animation; it plays once a subscribe request starts.
        subscribeLoadingView.setAnimation("feed_subscribe_loading.json");
        collectionEntryView = view.findViewById(R.id.collection_entry_lottie_text);
        // Plays from construction until stopEntryAnimation cancels it.
        collectionEntryView.playAnimation();

        bindCurrentEntity();
    }

    private void bindCurrentEntity() {
        if (entity != null && entity.vEntity != null) {
            bindEntity(entity.vEntity);
        }
    }

    private void bindEntity(VideoEntity videoEntity) {
        // Live authors get the animated avatar; others get the icon with its tag.
        if (videoEntity.isLiving) {
            authorHeadView.setLiveAuthorWithAnim(videoEntity.author_icon, "");
        } else {
            authorHeadView.setAuthorInfo(videoEntity.author_icon, videoEntity.vTag, "");
        }
        authorHeadView.setBorderBg(R.drawable.author_image_border_1);
        authorHeadView.setInlineBorderVisible(View.VISIBLE);

        authorNick.setText(videoEntity.author);

        if (videoEntity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }
        // Listeners are set only here, so a holder without a bound entity ignores taps.
        bindClickListeners();
    }

    private void sendFeedLog(String act,boolean isLiving){
        // Any exception, such as from a null entity, is swallowed so that logging cannot interrupt
        // the click.
        try {
            String mvisLiving = isLiving?"1":"0";
            KPILog.sendFeedPortraitLog(act, "mv_model", entity.vEntity.author,  entity.vid,entity.tag,mvisLiving);
        } catch (Exception e) {}
    }

    private void bindClickListeners() {
        authorHeadView.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.rel_author_info:
                // In young mode a toast replaces the author page, and nothing is logged.
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;

            case R.id.feed_subscribe_button:
                toggleSubscribe();
                break;

            default:
                break;
        }
    }

    private boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    private void openAuthorPage() {
        if (entity != null && entity.vEntity != null) {
            boolean isLiving = entity.vEntity.isLiving;
            UgcActivity.startUgcActivity(context, entity.vEntity.appid, "index", "1");
            sendFeedLog("click",isLiving);
        }
    }

    private void toggleSubscribe() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        // With auto-play type five or six the button stays visible while the loader plays;
        // otherwise the loader is shown in the button's place.
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
        }

        subscribeLoadingView.playAnimation();

        // Computed before the request so that the callback stores the state that was asked for.
        // For example, a followed author (true) gets an unfollow request, and autoPlay carries
        // false.
        final boolean newSubscribeState = !entity.vEntity.isSubcribe;

        AppVideoEntity appVideoEntity = new AppVideoEntity();
        appVideoEntity.autoPlay = newSubscribeState;
        appVideoEntity.muted = false;
        appVideoEntity.looping = true;
        appVideoEntity.appId = entity.vEntity.appid;
        appVideoEntity.vid = entity.vEntity.vid;

        SubscribeModel.operateSubscribe(context, appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        // The state changes only on success; on failure resetSubscribeState shows
                        // the button with its old value.
                        entity.vEntity.isSubcribe = newSubscribeState;

                        onSubscribeFinished(ImmersiveMiniCollectionBaseHolderToPlayer.this);

                        FollowClickStats.getInstance().sendFollowClickMvModel(entity, entity.vEntity);
                    }

                    @Override
                    public void onFailed(String msg) {
                        onSubscribeFinished(ImmersiveMiniCollectionBaseHolderToPlayer.this);
                    }
                });
    }

    /**
     * Ends the loading phase in either outcome and makes the button match the stored subscribe
     * flag.
     */
    private void resetSubscribeState() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);

        subscribeButton.setChecked(entity.vEntity.isSubcribe);
        subscribeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the anonymous callback reset the holder it was created for.
     */
    public static void onSubscribeFinished(ImmersiveMiniCollectionBaseHolderToPlayer self) {
        self.resetSubscribeState();
    }

    public void setVideoView(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * True only when the script equals a non-empty vid. For example, vid "abc" with script "abc"
     * gives true, while a null entity or empty vid gives false.
     */
    @Override
    public boolean canHandle(String script) {
        return entity != null && !TextUtils.isEmpty(entity.vid) && entity.vid.equals(script);
    }

    public void restoreSubscribeState() {
        resetSubscribeState();
    }

    /**
     * Logs the click, then opens the immersive detail page. It needs a non-null entity.
     */
    public void onCollectionClick() {
        KPILog.sendClickLog("mv_model", "", entity.mTab, entity.tag);
        VideoDetailImmersiveActivity.startVideoDetailActivity(context,
                "from_feed_small_video_collection", "", entity);
    }

    public void stopEntryAnimation() {
        if (collectionEntryView != null) {
            collectionEntryView.cancelAnimation();
        }
    }

    @Override
    public View get2AddPlayerView() {
        return this;
    }

}
