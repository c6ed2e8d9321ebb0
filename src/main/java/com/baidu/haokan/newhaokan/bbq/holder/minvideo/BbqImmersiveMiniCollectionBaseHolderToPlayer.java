/*
 * Provides an abstract feed card, a RelativeLayout that shows one mini-video collection entry: a
 * subclass supplies the layout, and construction inflates it, looks up the author, subscribe,
 * cover and video views, then binds them from a VideoDBEntity. One onClick routes taps to the
 * author page, the subscribe toggle or the immersive detail screen. Subscribing shows a loading
 * animation, calls SubscribeModel asynchronously, and on success or failure restores the button
 * from the entity through resetSubscribeState. The card also serves the player (canHandle,
 * get2AddPlayerView) and KPI callbacks (onStart2, onEnd). Every method first asks the static $ic
 * hook and runs its own body only when the hook is null or returns null.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public abstract class BbqImmersiveMiniCollectionBaseHolderToPlayer extends RelativeLayout implements View.OnClickListener, PlayerViewProvider, KpiCallback {
    /**
     * Shared by all instances; while it is null every method runs its normal body.
     */
    public static Interceptable $ic = null;
    public transient FieldHolder $fh;
    public AuthorAnimHeadView authorHeadView;
    public TextView authorNick;
    public Context context;
    public LottieAnimationView subscribeLoadingView;
    public HkBaseVideoView videoPlayer;
    public SubscribeButton subscribeButton;
    public LottieAnimationView collectionEntryView;
    public ImmersiveVideoView immersiveVideoView;
    public ImageView thumbImage;
    /**
     * Stays null after the two AttributeSet constructors until updateEntity supplies one;
     * bindEntity binds nothing while it or its vEntity is null.
     */
    public VideoDBEntity dbEntity;

    /**
     * Called from init during the superclass constructor, before subclass field initializers run,
     * so an implementation must not depend on subclass instance fields.
     */
    public abstract int getLayoutId();

    public BbqImmersiveMiniCollectionBaseHolderToPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BbqImmersiveMiniCollectionBaseHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The entity is stored before init so that bindEntity, called at the end of init, can already
     * bind it.
     */
    public BbqImmersiveMiniCollectionBaseHolderToPlayer(Context context, VideoDBEntity dbEntity) {
        super(context);
        this.dbEntity = dbEntity;
        init(context);
    }

    /**
     * The view lookups must come before bindEntity, which writes into them; the inflated layout
     * must contain every id looked up here, because refreshContext and setAnimation are called on
     * the results without null checks.
     */
    private void init(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65549, this, context) == null) {
            this.context = context;
            // attachToRoot is true, so the inflated root becomes a child of this card rather than
            // being returned for manual adding.
            LayoutInflater.from(context).inflate(getLayoutId(), (ViewGroup) this, true);
            this.authorHeadView = (AuthorAnimHeadView) findViewById(R.id.author_head_view);
            this.authorHeadView.refreshContext();
            this.authorNick = (TextView) findViewById(R.id.author_nick);
            this.subscribeButton = (SubscribeButton) findViewById(R.id.feed_subscribe_button);
            this.subscribeLoadingView = (LottieAnimationView) findViewById(R.id.subscribe_loading_view);
            this.subscribeLoadingView.setAnimation("feed_subscribe_loading.json");
            this.collectionEntryView = (LottieAnimationView) findViewById(R.id.collection_entry_lottie_text);
            this.immersiveVideoView = (ImmersiveVideoView) findViewById(R.id.video_view);
            this.thumbImage = (ImageView) findViewById(R.id.video_thumb);
            // The collection entry animation starts on every construction, whether or not an
            // entity is bound.
            this.collectionEntryView.playAnimation();
            bindEntity();
        }
    }

    public ImmersiveVideoView getVideoView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048584, this)) == null) ? this.immersiveVideoView : (ImmersiveVideoView) invokeV.objValue;
    }

    /**
     * The author is bound whenever an entity is present, but the cover only while the video view
     * is not playing, because setupCover makes the thumbnail visible and would otherwise cover a
     * running video.
     */
    private void bindEntity() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65545, this) == null) {
            if (this.dbEntity != null && this.dbEntity.vEntity != null) {
                bindAuthor(this.dbEntity.vEntity);
                if (this.immersiveVideoView != null && !this.immersiveVideoView.isInPlaybackState()) {
                    setupCover();
                }
            }
        }
    }

    /**
     * A null entity or one without vEntity is ignored, leaving the previous entity and UI as they
     * were.
     */
    public void updateEntity(VideoDBEntity dbEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, dbEntity) == null) {
            if (dbEntity != null && dbEntity.vEntity != null) {
                this.dbEntity = dbEntity;
                bindEntity();
            }
        }
    }

    /**
     * The cached size is applied only when layout params exist and both cached dimensions are
     * positive; on the first card both are 0, so the XML size stays and the post below fills the
     * cache, e.g. with 720x1280, for every later card.
     */
    private void setupCover() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65548, this) == null) {
            ViewGroup.LayoutParams coverParams = this.thumbImage.getLayoutParams();
            if (!(coverParams == null || IndexImmersiveMode.getCachedWidthB() <= 0 || IndexImmersiveMode.getCachedHeightB() <= 0)) {
                coverParams.width = IndexImmersiveMode.getCachedWidthB();
                coverParams.height = IndexImmersiveMode.getCachedHeightB();
                this.thumbImage.setLayoutParams(coverParams);
            }
            // Once laid out, store the measured cover size and cache it if nothing is cached yet
            this.thumbImage.post(new Runnable() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // java.lang.Runnable
                public void run() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                        // Posting delays this until after layout, so the measured sizes are final;
                        // they are written into the entity's cover fields on every bind.
                        BbqImmersiveMiniCollectionBaseHolderToPlayer.this.dbEntity.vEntity.coverWidth = BbqImmersiveMiniCollectionBaseHolderToPlayer.this.thumbImage.getMeasuredWidth();
                        BbqImmersiveMiniCollectionBaseHolderToPlayer.this.dbEntity.vEntity.coverHight = BbqImmersiveMiniCollectionBaseHolderToPlayer.this.thumbImage.getMeasuredHeight();
                        // The cache is written only when both cached values are non-positive, so
                        // the first measured size wins and later cards never overwrite it.
                        if (IndexImmersiveMode.getCachedWidthB() <= 0 && IndexImmersiveMode.getCachedHeightB() <= 0) {
                            IndexImmersiveMode.setCachedSizeB(BbqImmersiveMiniCollectionBaseHolderToPlayer.this.thumbImage.getMeasuredWidth(), BbqImmersiveMiniCollectionBaseHolderToPlayer.this.thumbImage.getMeasuredHeight());
                        }
                    }
                }
            });
            this.thumbImage.setVisibility(View.VISIBLE);
            loadCoverImage();
        }
    }

    private void loadCoverImage() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65547, this) == null) {
            if (this.dbEntity != null) {
                // The small cover URL is derived from vEntity, and the entity, its mItemPosition
                // and this view are passed along to the loader.
                ImageLoaderUtil.displayFeedMiniVideoBgImage(getContext(), ImageLoaderUtil.getFeedSmallCover(this.dbEntity.vEntity, false), this.thumbImage, this.dbEntity, this, this.dbEntity.mItemPosition);
                return;
            }
        }
    }

    /**
     * Uses the platform constants 0 (VISIBLE) and 4 (INVISIBLE); hiding keeps the thumbnail's
     * layout space so the card does not resize. It does nothing before the thumbnail view exists.
     */
    public void setThumbVisible(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048586, this, show) == null) {
            if (this.thumbImage != null) {
                this.thumbImage.setVisibility(show ? 0 : 4);
            }
        }
    }

    /**
     * Live authors get the animated live head and non-live ones the icon with vTag. Click
     * listeners are attached only here, so a card built without an entity has no click handling
     * until updateEntity binds one.
     */
    private void bindAuthor(VideoEntity video) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65544, this, video) == null) {
            if (video.isLiving) {
                this.authorHeadView.setLiveAuthorWithAnim(video.author_icon, "");
            } else {
                this.authorHeadView.setAuthorInfo(video.author_icon, video.vTag, "");
            }
            this.authorHeadView.setBorderBg(R.drawable.author_image_border_1);
            this.authorHeadView.setInlineBorderVisible(0);
            this.authorNick.setText(video.author);
            if (video.isSubcribe) {
                this.subscribeButton.setChecked(true);
            } else {
                this.subscribeButton.setChecked(false);
            }
            bindClickListeners();
        }
    }

    private void sendPortraitLog(String operateType, boolean islive) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65539, this, operateType, islive) == null) {
            try {
                // The live flag is encoded as "1" or "0" for the log.
                String isLive = islive ? "1" : "0";
                KPILog.sendFeedPortraitLog(operateType, "mv_model", this.dbEntity.vEntity.author, this.dbEntity.vid, this.dbEntity.tag, isLive);
            } catch (Exception e) {
            }
        }
    }

    private void bindClickListeners() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            this.authorHeadView.setOnClickListener(this);
            this.authorNick.setOnClickListener(this);
            this.subscribeButton.setOnClickListener(this);
            // The whole card is registered too, so a tap outside the author and subscribe views
            // reaches the default branch and opens the detail page.
            setOnClickListener(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, v) == null) {
            // Author views open the author page unless young mode is on, in which case only a
            // toast is shown; the subscribe button toggles; any other id, including the card
            // itself, opens the detail page.
            switch (v.getId()) {
                case R.id.author_head_view:
                case R.id.author_nick:
                case R.id.rel_author_info:
                    if (isYoungMode()) {
                        MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                        return;
                    } else {
                        openAuthorPage();
                        return;
                    }
                case R.id.feed_subscribe_button:
                    toggleSubscribe();
                    return;
                default:
                    openVideoDetail();
                    return;
            }
        }
    }

    private boolean isYoungMode() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65543, this)) == null) ? YoungModeManager.getInstance().isYoungMode() : invokeV.booleanValue;
    }

    /**
     * Nothing happens without an entity and vEntity; the live flag is read before navigating and
     * then sent with the click log.
     */
    private void openAuthorPage() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65540, this) == null) {
            if (this.dbEntity != null && this.dbEntity.vEntity != null) {
                boolean islive = this.dbEntity.vEntity.isLiving;
                UgcActivity.startUgcActivity(this.context, this.dbEntity.vEntity.appid, "index", "1");
                sendPortraitLog("click", islive);
            }
        }
    }

    /**
     * When offline, only a toast is shown and neither the entity nor the button changes.
     */
    private void toggleSubscribe() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65550, this) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.player_error_toast);
                return;
            }
            // Unless AutoPlayHelper.isAutoPlayTypeFiveOrSix() is true, the button is hidden and
            // the loading view shown; the animation is started in either case.
            if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
                this.subscribeButton.setVisibility(View.INVISIBLE);
                this.subscribeLoadingView.setVisibility(View.VISIBLE);
            }
            this.subscribeLoadingView.playAnimation();
            // The target state is the inverse of the current one, captured as final so the
            // callback stores exactly what was requested: isSubcribe false gives subscribe true,
            // and onSuccess then sets isSubcribe to true.
            final boolean subscribe = !this.dbEntity.vEntity.isSubcribe;
            AppVideoEntity appVideoEntity = new AppVideoEntity();
            // The requested follow state travels in the autoPlay field of the request entity.
            appVideoEntity.autoPlay = subscribe;
            appVideoEntity.looping = false;
            appVideoEntity.appId = this.dbEntity.vEntity.appid;
            appVideoEntity.vid = this.dbEntity.vEntity.vid;
            appVideoEntity.muted = true;
            SubscribeModel.operateSubscribe(this.context, appVideoEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onSuccess() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048577, this) == null) {
                        // The entity is updated before resetSubscribeState because that method
                        // reads isSubcribe to set the button's checked state.
                        BbqImmersiveMiniCollectionBaseHolderToPlayer.this.dbEntity.vEntity.isSubcribe = subscribe;
                        BbqImmersiveMiniCollectionBaseHolderToPlayer.this.resetSubscribeState();
                        FollowClickStats.getInstance().sendFollowClickMvModel(BbqImmersiveMiniCollectionBaseHolderToPlayer.this.dbEntity, BbqImmersiveMiniCollectionBaseHolderToPlayer.this.dbEntity.vEntity);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048576, this, msg) == null) {
                        // The entity is left unchanged, so resetting shows the button in its state
                        // from before the tap.
                        BbqImmersiveMiniCollectionBaseHolderToPlayer.this.resetSubscribeState();
                    }
                }
            });
        }
    }

    /**
     * The loading view is set GONE and the button is shown again with its checked state taken from
     * the entity, undoing the UI changes made in toggleSubscribe.
     */
    private void resetSubscribeState() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65542, this) == null) {
            this.subscribeLoadingView.cancelAnimation();
            this.subscribeLoadingView.setVisibility(View.GONE);
            this.subscribeButton.setChecked(this.dbEntity.vEntity.isSubcribe);
            this.subscribeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the reference the host passes in.
     */
    public void setVideoView(HkBaseVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, videoView) == null) {
            this.videoPlayer = videoView;
        }
    }

    /**
     * True only when the entity has a non-empty vid equal to the argument; e.g. vid "a1" against
     * "a1" gives true, while a null entity, an empty vid or a null argument gives false.
     */
    @Override
    public boolean canHandle(String vid) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeL = interceptable.invokeL(1048580, this, vid)) == null) ? (this.dbEntity == null || TextUtils.isEmpty(this.dbEntity.vid) || !this.dbEntity.vid.equals(vid)) ? false : true : invokeL.booleanValue;
    }

    /**
     * Public entry to the same reset the subscribe callbacks use, so a host can restore the button
     * from the entity.
     */
    public void resetSubscribeUi() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            resetSubscribeState();
        }
    }

    public void openVideoDetail() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // The click log is sent before navigation, using the entity's tab and tag.
            KPILog.sendClickLog("mv_model", "", this.dbEntity.mTab, this.dbEntity.tag);
            // The static id is set before the activity is started so it is already in place when
            // the detail screen starts.
            VideoDetailImmersiveActivity.currentFeedVideoId = this.dbEntity.vid;
            VideoDetailImmersiveActivity.startVideoDetailActivity(this.context, "from_feed_small_video_collection", "", this.dbEntity);
        }
    }

    @Override
    public void onStart2() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Reports the card's tab and tag to IndexFeedLogic as a rendered page.
            IndexFeedLogic.getInstance().onPageRendered(this.dbEntity.mTab, this.dbEntity.tag);
        }
    }

    @Override
    public void onEnd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Tells IndexFeedLogic to release its flow entity when the tracked period ends.
            IndexFeedLogic.getInstance().releaseFlowEntity();
        }
    }

    @Override
    public View get2AddPlayerView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The card itself is handed to the player as the view to add it to.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048582, this)) == null) ? this : (View) invokeV.objValue;
    }
}
