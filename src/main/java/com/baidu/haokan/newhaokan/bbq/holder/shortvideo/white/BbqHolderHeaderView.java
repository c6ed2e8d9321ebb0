/*
 * Draws the header area of one item in an immersive short-video feed: author avatar and nickname,
 * a subscribe button, the title with an optional atlas hint, and like, comment and more/share
 * controls. bind() stores a VideoDBEntity and its BbqShortVideoHolder, then fills the views from
 * the entity and wires the like listener. Most later methods read dbEntity without a null check,
 * so bind must run first. Click handlers change fields on the shared entity, such as isSubcribe,
 * isLike, likeNum, isGuideSubscribe and isPlaying, and send logs. Two timed popups are driven by
 * Runnables posted on the title or the popup text and removed when they are hidden: an atlas guide
 * bubble started by scheduleAtlasGuide, and a subscribe guide started from onPlayProgress.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.comment.feature.immersive.CommentKpiLogger;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.bbq.controller.ImmersiveCommentController;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.index.uiutils.FullscreenSwitchManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.SubscribeGuideManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.TipConfigProvider;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasPageInfo;
import com.baidu.haokan.newhaokan.view.videoatlas.fragment.VideoAtlasHalfScreenFragment;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.spswitch.utils.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class BbqHolderHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set to true when the atlas guide is posted and reset by hideAtlasGuide. It makes
     * scheduleAtlasGuide return at once, so the guide is never posted twice. If the task later
     * returns early, the flag stays true until hideAtlasGuide runs.
     */
    public boolean atlasGuideShown = false;

    /**
     * Kept as one instance so that hideSubscribeGuide can remove exactly the callback that
     * showSubscribeGuide posted with the auto-disappear delay.
     */
    public Runnable hideSubscribeGuideTask = new Runnable() {
        @Override
        public void run() {
            hideSubscribeGuide();
        }
    };

    /**
     * Runs after the configured delay. It builds a bubble from pop_atlas_guide, places it next to
     * the title's expand hint using screen coordinates, and adds it as a child of this layout.
     */
    public Runnable atlasGuideTask = new Runnable() {

        @Override
        public void run() {
            try {
                // The hint position must be a two-element [x, y] array in screen coordinates.
                // Otherwise nothing is shown, and atlasGuideShown stays true.
                int[] location = titleView.getHintLocation();
                if (location == null || location.length != 2) {
                    return;
                }
                atlasGuideView = LayoutInflater.from(mContext).inflate(R.layout.pop_atlas_guide, null);
                TextView textView = atlasGuideView.findViewById(R.id.tv_atlas_guide_pop);
                textView.setText(TipConfigProvider.getTipConfig().getText());
                // A hint whose x lies within 80dp of the left edge gets the _left background; any
                // other hint gets the _right background.
                boolean isLeft = location[0] <= DisplayUtils.dip2pix(mContext, 80);
                textView.setBackgroundResource(isLeft ? R.drawable.bg_pop_atlas_guide_left : R.drawable.bg_pop_atlas_guide_right);
                // dbEntity is read when the click happens, not when the bubble was built, so the
                // atlas opened belongs to whatever entity is bound at that moment. The checks stop
                // a missing or empty list from throwing.
                atlasGuideView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideAtlasGuide();
                        if (dbEntity.vEntity.atlasList != null && !dbEntity.vEntity.atlasList.isEmpty() && dbEntity.vEntity.atlasList.get(0) != null) {
                            openAtlas(dbEntity.vEntity.atlasList.get(0));
                        }
                    }
                });
                // This is the horizontal shift subtracted from the hint x. A left bubble shifts by
                // a fixed 28dp. A right bubble is first measured without constraints and shifts by
                // its width minus 28dp. For example, a width of 300px at density 3 (28dp = 84px)
                // gives a shift of 216px, so the bubble extends left of the hint.
                int widthHintMore = 0;
                if (isLeft) {
                    widthHintMore = DisplayUtils.dip2px(mContext, 28);
                } else {
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    atlasGuideView.measure(w, h);
                    widthHintMore = atlasGuideView.getMeasuredWidth() - DisplayUtils.dip2px(mContext, 28);
                }
                // Only the second measureText is halved, so the result is the width of the first
                // character plus half the second: the x offset of the middle of the hint's second
                // character. For example, two 40px characters give 80 − 20 = 60. This needs a hint
                // of at least two characters, which scheduleAtlasGuide checks.
                int widthHint = (int) (titleView.getPaint().measureText(titleView.getExpandHint().substring(0, 2))
                        - titleView.getPaint().measureText(titleView.getExpandHint().substring(1, 2)) / 2);
                int xLoc = location[0] + widthHint - widthHintMore;
                LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int[] locWindow = new int[2];
                // This view's own screen position turns the hint's screen y into a top margin
                // inside this layout. For example, a hint at y=900 and this view at y=600 give a
                // margin of 300. A screen y of 0 is replaced with 40dp.
                getLocationOnScreen(locWindow);
                if (locWindow[1] == 0) {
                    locWindow[1] = DisplayUtils.dip2px(mContext, 40);
                }
                rllp.setMargins(xLoc, location[1] - locWindow[1], 0, 0);
                atlasGuideView.setLayoutParams(rllp);
                addView(atlasGuideView, rllp);
                // The bubble removes itself after 5000 ms. The persisted flag makes
                // scheduleAtlasGuide skip the guide for every later item.
                titleView.postDelayed(hideAtlasGuideTask, 5000);
                ImmersiveGuideSettings.setAtlasGuideShowed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Held as a field so hideAtlasGuide can cancel the pending auto-hide posted on titleView.
     */
    public Runnable hideAtlasGuideTask = new Runnable() {
        @Override
        public void run() {
            hideAtlasGuide();
        }
    };

    /**
     * Non-null only between the time atlasGuideTask builds the bubble and hideAtlasGuide removes
     * it. scheduleAtlasGuide checks its parent to avoid stacking a second bubble.
     */
    public View atlasGuideView;
    /**
     * All three constructors differ only in the superclass call and then share init for inflation
     * and listener setup.
     */
    public BbqHolderHeaderView(Context context) {
        super(context);
        init(context);
    }

    public BbqHolderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BbqHolderHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Context mContext;
    public RelativeLayout authorInfoLayout;
    public AuthorAnimHeadView authorHeadView;
    public TextView authorNick;
    public SubscribeButton subscribeButton;
    public ViewStub subscribePopStub;
    public Animation subscribeGuideAnim;
    public LottieAnimationView subscribeLoadingView;

    public VideoTitleView titleView;
    public TextView subscribePopTv;
    public TextView bellowTitleTag;
    public TextView bellowTitlePlaycount;
    public MyImageView bellowFullscreenBtn;
    public LinearLayout contentViewHolder;
    /**
     * The entity set by the last bind call. Handlers and Runnables read it when they run, so after
     * a rebind they act on the new entity.
     */
    public VideoDBEntity dbEntity;
    public BbqShortVideoHolder shortVideoHolder;
    /**
     * The adapter position passed to bind. scheduleAtlasGuide reads it to skip the first item when
     * the install flag is set.
     */
    public int position;

    public LinearLayout likeLayout;
    public LikeButton likeButton;
    public TextView likeTv;

    public LinearLayout commentLayout;
    public TextView commentTv;

    public LinearLayout moreLayout;
    public View moreImg;


    /**
     * Left uninflated by init. inflateWeixinAnim inflates it lazily into weixinLoadingView the
     * first time the share animation is needed.
     */
    public ViewStub weixinLoadingStub;
    public LottieAnimationView weixinLoadingView;

    /**
     * Holds the controller from the most recent showCommentDialog call, so dismissCommentDialog
     * can close it. Each new call replaces it.
     */
    public ImmersiveCommentController commentDialog;

    /**
     * Inflates the layout with attachToRoot set to true, so every findViewById below searches this
     * view's own children. Views are looked up once here and reused across binds.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.immersive_short_holder_header_white, this, true);
        authorInfoLayout = findViewById(R.id.author_info_layout);
        authorHeadView = findViewById(R.id.author_head_view);
        authorHeadView.refreshContext();
        bellowTitleTag = findViewById(R.id.bellow_title_tag);
        authorNick = findViewById(R.id.author_nick);
        subscribeButton = findViewById(R.id.feed_subscribe_button);
        subscribePopStub = findViewById(R.id.vs_subscribe_pop);
        subscribeLoadingView = findViewById(R.id.subscribe_loading_view);
        subscribeLoadingView.setAnimation("feed_subscribe_loading.json");

        // The title id comes from com.sdk.R rather than the app's R. The text size and line
        // spacing set here apply to every bind.
        titleView = findViewById(com.sdk.R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 2), 1.0f);
        bellowTitlePlaycount = findViewById(R.id.bellow_title_playcount);
        bellowFullscreenBtn = findViewById(R.id.bellow_fullscreen_btn);
        contentViewHolder = findViewById(R.id.content_view_holder);
        likeLayout = findViewById(R.id.like_layout);
        likeButton = findViewById(R.id.like_btn);
        likeButton.setUnlikeImage(R.drawable.unlike_immersive_v4_5_white);
        likeButton.setLikeImage(R.drawable.like_immersive_v4);
        likeTv = findViewById(R.id.like_tv);
        commentLayout = findViewById(R.id.comment_layout);
        commentTv = findViewById(R.id.comment_tv);
        commentTv.setText(R.string.feed_comment_button_text);
        moreLayout = findViewById(R.id.more_layout);
        moreImg = findViewById(R.id.more_img);
        weixinLoadingStub = findViewById(R.id.weixin_loading_view_stub);
        // Listeners are registered only after every view reference above has been assigned.
        setListener();
    }

    private void setListener() {
        subscribeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        bellowFullscreenBtn.setOnClickListener(this);
        // Because init runs before any inflation, weixinLoadingView is still null at this point,
        // so inflateWeixinAnim registers this listener on the view when it creates it.
        if (weixinLoadingView != null) {
            weixinLoadingView.setOnClickListener(this);
        }
    }

    /**
     * The order matters: dbEntity must be set before bindEntity, setLikeListener and setTitleText,
     * because refreshWeixinAnim, the like handlers and the title logic all read the field rather
     * than a parameter.
     */
    public void bind(VideoDBEntity vEntity, int position, BbqShortVideoHolder holder) {
        dbEntity = vEntity;
        shortVideoHolder = holder;
        this.position = position;
        // Stores the entity on the comment text under tag_index_comment_click. commentTv is also
        // passed to ImmersiveCommentController.
        commentTv.setTag(R.id.tag_index_comment_click, dbEntity);
        bindEntity(dbEntity.vEntity);
        setLikeListener();
        setTitleText(titleView);
        // bind only ever hides the subscribe button, in young mode or when the holder is selected
        // and the author is already subscribed. The button becomes visible again only through
        // refreshSubscribeState.
        if (isYoungMode() || (holder.isSelected() && dbEntity.vEntity.isSubcribe)) {
            if (subscribeButton != null) {
                subscribeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the first atlas entry exists and has both a non-empty tag and a non-empty
     * tagId. A null or empty list, or a null first element, gives false.
     */
    private boolean hasAtlasHint() {
        return dbEntity != null && dbEntity.vEntity != null
                && dbEntity.vEntity.atlasList != null
                && !dbEntity.vEntity.atlasList.isEmpty()
                && dbEntity.vEntity.atlasList.get(0) != null
                && !TextUtils.isEmpty(dbEntity.vEntity.atlasList.get(0).tag)
                && !TextUtils.isEmpty(dbEntity.vEntity.atlasList.get(0).tagId);
    }

    /**
     * With an atlas hint, the first entry's tag becomes the title's expand hint, and clicks on the
     * text or the toggle open that atlas. Without one, the hint and text-click listener are
     * cleared so a recycled view keeps nothing from the previous entity. The text, the below-title
     * row and the content margin are then set in either case.
     */
    public void setTitleText(VideoTitleView tvTitle) {
        if (tvTitle != null && dbEntity != null && dbEntity.vEntity != null) {
            if (hasAtlasHint()) {
                List<AtlasPageInfo> atlasList = dbEntity.vEntity.atlasList;
                tvTitle.setIsCustomHintShow(true);
                tvTitle.setExpandHint(atlasList.get(0).tag);
                tvTitle.setCurrState(2);
                tvTitle.setEllipsisHint("...");
                tvTitle.setIconMarginLeft(DisplayUtils.dip2px(mContext, 8));
                tvTitle.setIconMarginRight(DisplayUtils.dip2px(mContext, 4));
                // This listener captures the atlasList of the entity bound at this moment, unlike
                // the bubble's click handler, which reads dbEntity later.
                tvTitle.setOnTextClickListener(new FoldableTextView.TextClickListener() {
                    @Override
                    public void onTextAreaClick(View v) {
                        openAtlas(atlasList.get(0));
                    }

                    @Override
                    public void onToggleClick(View v) {
                        openAtlas(atlasList.get(0));
                    }

                    @Override
                    public void onUrlClick(String url) {

                    }
                });
            } else {
                tvTitle.setIsCustomHintShow(false);
                tvTitle.setExpandHint("");
                tvTitle.setOnTextClickListener(null);
            }
            // A non-empty display-type text is drawn as a label before the title using white,
            // color_ff4141 and a 20dp size. Otherwise the plain title is shown in color_000000.
            String videoDisplayTypeText = dbEntity.vEntity.videoDisplayTypeText;
            if (!TextUtils.isEmpty(videoDisplayTypeText)) {
                tvTitle.setTitleWithLabel(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white)
                        , mContext.getResources().getColor(R.color.color_ff4141)
                        , videoDisplayTypeText
                        , dbEntity.vEntity.title
                        , UIUtils.dp2px(mContext, 20)
                        , mContext.getResources().getColor(R.color.color_ff4141));
            } else {
                tvTitle.setText(dbEntity.vEntity.title);
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
            }
            // The tag row is hidden on every bind, whatever the entity holds.
            bellowTitleTag.setVisibility(GONE);
            // When the fullscreen switch is on, the fullscreen button replaces the play count.
            // When it is off, the play count shows with the suffix 次播放 (for example "12" becomes
            // "12次播放"), or is hidden if the text is empty.
            if (FullscreenSwitchManager.getInstance().getFullscreenSwitch()) {
                bellowTitlePlaycount.setVisibility(GONE);
                bellowFullscreenBtn.setVisibility(VISIBLE);
            } else {
                bellowFullscreenBtn.setVisibility(GONE);
                String playcount = dbEntity.vEntity.playcntText;
                if (!TextUtils.isEmpty(playcount)) {
                    bellowTitlePlaycount.setVisibility(VISIBLE);
                    bellowTitlePlaycount.setText(playcount + "次播放");
                } else {
                    bellowTitlePlaycount.setVisibility(GONE);
                }
            }
            // getLineCount is 0 before the TextView has a layout, so an unmeasured title takes the
            // 55dp branch. attach() repeats this check later so one-line titles get 76.7dp once
            // laid out.
            if (tvTitle.getLineCount() == 1) {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) contentViewHolder.getLayoutParams();
                layoutParams.topMargin = DisplayUtils.dip2px(mContext, 76.7f);
                contentViewHolder.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) contentViewHolder.getLayoutParams();
                layoutParams.topMargin = DisplayUtils.dip2px(mContext, 55);
                contentViewHolder.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Posts the atlas guide only when the title shows a custom hint of at least two characters,
     * since atlasGuideTask takes substring(0, 2). The entity must have an atlas hint, no bubble
     * may already be attached, the item must not be position 0 in install-flag mode, and the guide
     * must never have been marked as seen.
     */
    public void scheduleAtlasGuide() {
        if (atlasGuideShown) {
            return;
        }
        if (titleView.isCustomHintShow()
                && !TextUtils.isEmpty(titleView.getExpandHint()) && titleView.getExpandHint().length() >= 2) {
            if (!hasAtlasHint()) {
                return;
            }
            if (atlasGuideView != null && atlasGuideView.getParent() != null) {
                return;
            }
            if (IndexImmersiveMode.isImmersiveInstallFlag() && position == 0) {
                return;
            }
            if (ImmersiveGuideSettings.getAtlasGuideShowed()) {
                //check user has read guide before
                return;
            }
            // The flag is set before posting so repeated calls return at the first check. The
            // delay is the configured show time in seconds times 1000; for example, 3 gives 3000
            // ms.
            atlasGuideShown = true;
            titleView.postDelayed(atlasGuideTask, TipConfigProvider.getTipConfig().getShowTime() * 1000);
        }
    }

    /**
     * isFastDoubleClick drops rapid repeat taps. Opening the atlas also removes the bubble,
     * cancels pending guide tasks and marks the guide as seen, so it will not appear again.
     */
    private void openAtlas(AtlasPageInfo atlasPageInfo) {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        VideoAtlasHalfScreenFragment.newInstance(dbEntity.mTab, dbEntity.tag, dbEntity.vEntity.vid, atlasPageInfo.tagId, atlasPageInfo.tag, atlasPageInfo.type).show(mContext);
        hideAtlasGuide();
        ImmersiveGuideSettings.setAtlasGuideShowed(true);
        CommentKpiLogger.sendRealVocClick(dbEntity.vEntity, dbEntity.mTab, dbEntity.tag);
    }

    /**
     * Safe to call repeatedly. It removes the bubble only if it is attached, always clears
     * atlasGuideShown, and cancels both the pending show and the auto-hide, so a scheduled guide
     * cannot appear after a hide.
     */
    public void hideAtlasGuide() {
        if (atlasGuideView != null && atlasGuideView.getParent() != null) {
            removeView(atlasGuideView);
            atlasGuideView = null;
        }
        atlasGuideShown = false;
        titleView.removeCallbacks(atlasGuideTask);
        titleView.removeCallbacks(hideAtlasGuideTask);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so several ids can share one action: the avatar and nickname both
        // open the author page, and the more and loading ids both open the share popup.
        switch (v.getId()) {
            case R.id.feed_subscribe_button:
                toggleSubscribe();
                break;
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.rel_author_info:
                // Young mode blocks navigation to the author page and shows a toast instead.
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                } else {
                    openAuthorPage();
                }
                break;

            case R.id.comment_layout:
                showCommentDialog(false);
                break;
            case R.id.more_layout:
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                showMoreShare();
                break;
            case R.id.immersive_subscribe_button:
                toggleSubscribe();
                break;

            case R.id.share_tv:
                showMoreShare();
                break;
            // The fullscreen button forwards to the holder's onShareClick with the clicked view,
            // and does nothing when no holder is bound.
            case R.id.bellow_fullscreen_btn:
                if (shortVideoHolder != null) {
                    shortVideoHolder.onShareClick(v);
                }
                break;
        }
    }

    /**
     * Each call creates a new controller from the current entity, holder and commentTv, and
     * replaces the stored reference, which dismissCommentDialog later uses.
     */
    public void showCommentDialog(boolean isAutoShowKeyboard) {
        commentDialog = new ImmersiveCommentController(mContext, isAutoShowKeyboard, dbEntity, shortVideoHolder, commentTv);
    }

    /**
     * Hides the subscribe guide first, even when offline. The target state is the opposite of the
     * entity's current isSubcribe, but the entity is updated only on success. Both callbacks call
     * refreshSubscribeState, so after a failure the button shows the unchanged state again.
     */
    private void toggleSubscribe() {
        hideSubscribeGuide();
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }
        // Unless autoplay type is five or six, the button is swapped for the loading animation.
        // The animation is started in every case.
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(INVISIBLE);
            subscribeLoadingView.setVisibility(VISIBLE);
        }
        subscribeLoadingView.playAnimation();
        final boolean subscribe = !dbEntity.vEntity.isSubcribe;
        // The request carries its data in AppVideoEntity fields: autoPlay holds the desired
        // subscribe state, appId and vid identify the author and video, and playUrl holds the
        // author icon.
        AppVideoEntity subscribeEntity = new AppVideoEntity();
        subscribeEntity.autoPlay = subscribe;
        subscribeEntity.looping = true;
        subscribeEntity.appId = dbEntity.vEntity.appid;
        subscribeEntity.vid = dbEntity.vEntity.vid;
        subscribeEntity.authorName = dbEntity.vEntity.author;
        subscribeEntity.playUrl = dbEntity.vEntity.author_icon;
        subscribeEntity.muted = true;
        SubscribeModel.subscribe(mContext, subscribeEntity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {

            @Override
            public void onSuccess() {
                dbEntity.vEntity.isSubcribe = subscribe;
                refreshSubscribeState();
                FollowClickStats.getInstance().sendFollowClickWithEntry(dbEntity, dbEntity.vEntity);
            }

            @Override
            public void onFailed(String msg) {
                refreshSubscribeState();
            }
        });
    }

    /**
     * A live author, meaning isLiving with a roomId above 0, opens the live room through a built
     * scheme URL. Anyone else opens UgcActivity. The portrait click log is sent in both cases; the
     * source defaults to "" when mFte is null.
     */
    public void openAuthorPage() {
        if (dbEntity == null || dbEntity.vEntity == null) {
            return;
        }
        boolean isLiving = dbEntity.vEntity.isLiving;
        long LiveRoomId = dbEntity.vEntity.roomId;
        if (isLiving && LiveRoomId > 0) {
            String tab = dbEntity.mTab;
            String tag = dbEntity.tag;
            String src = dbEntity.mFte != null ? dbEntity.mFte.source : "";
            String configid = String.valueOf(dbEntity.vEntity.mixLiveType);
            String schme = dbEntity.vEntity.liveScheme;
            SchemeBuilder sbd = new SchemeBuilder(LiveSchemeHelper.buildHomeLiveUrl(String.valueOf(LiveRoomId), tab, tag, src, configid, schme));
            sbd.handle(mContext);
        } else {
            UgcActivity.startUgcActivity(mContext, dbEntity.vEntity.appid, "index", dbEntity.vEntity.vid, dbEntity.vEntity.type);
        }
        KPILog.sendFeedPortraitLog("click", "video", dbEntity.vEntity.author, dbEntity.vid, dbEntity.tag, "0");
    }

    /**
     * The click location of moreLayout is recorded before the holder check, so it is stored even
     * when no popup can be shown. While the popup is open, next-tips are reset with false and
     * isInterceptNextTipShow is true; the hide callback reverses both.
     */
    private void showMoreShare() {
        int[] location = new int[2];
        moreLayout.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().recordClickLocation(location[0], location[1]);
        if (shortVideoHolder == null) {
            return;
        }
        shortVideoHolder.resetNextTips(false);
        ShareManager.show(mContext, shortVideoHolder.rootLayout, dbEntity.vEntity.shareInfo,
                dbEntity.vEntity,
                "feed", "feed", ShareMorePopupView.MODE_LIVE_SHARE, "more_zone", new ShareMorePopupView.PopupCallback() {
                    @Override
                    public void hide() {
                        dbEntity.vEntity.isInterceptNextTipShow = false;
                        if (shortVideoHolder != null) {
                            shortVideoHolder.resetNextTips(true);
                        }
                    }

                    @Override
                    public void onMenuAction(int item) {
                        // Forwards the selected menu item to the holder as a video-progress value.
                        shortVideoHolder.setVideoProgress(item);
                    }

                    @Override
                    public void onShowTip(int visibility, String subscribeTipText) {
                        shortVideoHolder.setControllerState(visibility, subscribeTipText);
                    }
                }, null, false, false, false, null);
        dbEntity.vEntity.isInterceptNextTipShow = true;
        KPILog.sendShareVideoClickLog("feed_more", dbEntity.mTab, dbEntity.tag, dbEntity.vid, mContext.getString(R.string.more), "", null, null, dbEntity.vEntity.refreshTimeStampMs, false, dbEntity.vEntity.videoStatisticsEntity.relate);
    }

    /**
     * Stops and hides the loading animation, then shows the subscribe button checked to match the
     * entity's current isSubcribe value.
     */
    private void refreshSubscribeState() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(dbEntity.vEntity.isSubcribe);
        subscribeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Registered again on every bind. Both handlers change the entity and the text at once,
     * without waiting for LikeManager, and the failure callbacks leave that local state as it is.
     * Each handler ends by syncing the like state through IndexFeedLogic.
     */
    private void setLikeListener() {
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLike(LikeButton button) {
                LikeEntity entity = new LikeEntity();
                entity.setUrl(dbEntity.vEntity.url);
                entity.setTitle(dbEntity.vEntity.title);
                entity.setAuthor(dbEntity.vEntity.author);
                entity.setCoversrc(dbEntity.vEntity.cover_src);
                entity.setReadnum(dbEntity.vEntity.read_num);
                entity.setDuration(dbEntity.vEntity.duration);
                entity.setVid(dbEntity.vEntity.vid);
                entity.setBs(dbEntity.vEntity.bs);
                entity.setPlayCntText(dbEntity.vEntity.playcntText);
                LikeManager.getInstance(mContext).like(mContext, entity, dbEntity.vEntity, new LikeManager.LikeCallback() {

                    @Override
                    public void onSuccess() {
                        KPILog.sendLikeLogImmersive(dbEntity.vEntity.videoStatisticsEntity.tab, dbEntity.vEntity.contentTag,
                                dbEntity.vEntity.vid, dbEntity.vEntity.url, "video", "inc_zone",
                                dbEntity.vEntity.itemPosition, dbEntity.vEntity.refreshTimeStampMs, dbEntity.vEntity.videoStatisticsEntity.relate, dbEntity.vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // The local state is updated right after the request is sent, so the count and red
                // text appear immediately. A like count of 41 becomes 42 and is shown through
                // formatCount.
                dbEntity.vEntity.isLike = true;
                dbEntity.vEntity.likeNum++;
                likeTv.setText(CoverImageLoader.formatCount(dbEntity.vEntity.likeNum));
                likeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
                PreferenceUtils2.putBoolean("feed_praise", true);
                KPILog.sendClickLog("like", UrlUtils.encodeUrl(dbEntity.vEntity.url), dbEntity.mTab, dbEntity.tag);
                // 同步到其他界面
                IndexFeedLogic.getInstance().syncVideoLikeState(dbEntity);
            }

            @Override
            public void onUnlike(LikeButton button) {
                dbEntity.vEntity.isLike = false;
                // The decrement is clamped at zero. For example, 0 becomes −1 and then 0, and the
                // text falls back to feed_praise_button_text.
                dbEntity.vEntity.likeNum--;
                if (dbEntity.vEntity.likeNum < 0) {
                    dbEntity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(mContext).unlike(mContext, dbEntity.vEntity, new LikeManager.LikeCallback() {

                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLogImmersive(dbEntity.vEntity.videoStatisticsEntity.tab,
                                dbEntity.vEntity.contentTag, dbEntity.vEntity.vid, dbEntity.vEntity.url, "video", "inc_zone",
                                dbEntity.vEntity.itemPosition, dbEntity.vEntity.refreshTimeStampMs, dbEntity.vEntity.videoStatisticsEntity.relate, dbEntity.vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {

                    }

                });
                if (dbEntity.vEntity.likeNum <= 0) {
                    likeTv.setText(R.string.feed_praise_button_text);
                } else {
                    likeTv.setText(CoverImageLoader.formatCount(dbEntity.vEntity.likeNum));
                }
                likeTv.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(dbEntity.vEntity.url), dbEntity.mTab, dbEntity.tag);
                // 同步到其他界面
                IndexFeedLogic.getInstance().syncVideoLikeState(dbEntity);
            }
        });
    }

    /**
     * Fills the views from the entity: avatar and nickname; a like button whose praise id prefix
     * is the vid plus "praise"; like text; comment text, where a count below 1 shows
     * land_comment_button_text; and the subscribe check. It ends by aligning the share animation
     * with the entity's isPlaying flag.
     */
    private void bindEntity(VideoEntity videoEntity) {
        authorHeadView.setAuthorInfo(videoEntity.author_icon, videoEntity.vTag, "");
        authorHeadView.setBorderBg(R.drawable.author_image_border_1);
        authorHeadView.setInlineBorderVisible(View.VISIBLE);
        authorNick.setText(videoEntity.author);
        likeButton.setPraiseSource("haokan_feed");
        likeButton.setPrefixForPraiseId(videoEntity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(videoEntity.isLike);
        if (videoEntity.likeNum <= 0) {
            likeTv.setText(R.string.feed_praise_button_text);
        } else {
            likeTv.setText(CoverImageLoader.formatCount(videoEntity.likeNum));
        }
        if (videoEntity.isLike) {
            likeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        } else {
            likeTv.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        }
        if (videoEntity.commentCnt < 1) {
            commentTv.setText(R.string.land_comment_button_text);
        } else {
            commentTv.setText(CoverImageLoader.formatCount(videoEntity.commentCnt));
        }
        if (videoEntity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }
        refreshWeixinAnim();
    }

    /**
     * Shows the guide once position passes the duration times the configured play rate times 1000;
     * for example, duration "20" gives 20000 × rate. The duration must parse as a long, or
     * Long.parseLong throws. The guide needs a config with tips text, a bound entity and
     * isGuideSubscribe equal to 1.
     */
    public void onPlayProgress(long position) {
        if (SubscribeGuideManager.getInstance().getGuideConfig() != null
                && !TextUtils.isEmpty(SubscribeGuideManager.getInstance().getGuideConfig().getTipsText())
                && dbEntity != null
                && (dbEntity.vEntity.isGuideSubscribe == 1)
                && position > Long.parseLong(dbEntity.vEntity.duration) * SubscribeGuideManager.getInstance().getGuideConfig().getPlayRate() * 1000) {
            if (subscribeButton != null) {
                int[] lSubscribeLocation = new int[2];
                subscribeButton.getLocationOnScreen(lSubscribeLocation);
                // Space left to the right of the button: screen width minus the button's left x
                // minus its width. For example, 1080 − 800 − 150 = 130px, which is less than 135dp
                // (405px at density 3), so the method returns. isGuideSubscribe stays 1, and the
                // check runs again on the next progress call.
                int screenEdgeSpace = PlayerScreenUtils.getScreenWidth(mContext) - lSubscribeLocation[0] - subscribeButton.getMeasuredWidth();
                if (screenEdgeSpace < DisplayUtils.dip2pix(Application.get(), 135)) {
                    return;
                }
            }
            // If the manager does not allow showing, isGuideSubscribe drops to 0. That fails the
            // == 1 test, so this entity is not checked again.
            if (SubscribeGuideManager.getInstance().isShow()) {
                showSubscribeGuide();
            } else {
                dbEntity.vEntity.isGuideSubscribe = 0;
            }
        }
    }

    /**
     * Setting isGuideSubscribe to −1 first stops onPlayProgress from triggering again. The stub
     * still has a parent only before its first inflate, so the popup text view, its animation and
     * its click listener are created once and then reused.
     */
    private void showSubscribeGuide() {
        if (dbEntity != null) {
            dbEntity.vEntity.isGuideSubscribe = -1;
        }
        if (subscribePopStub != null && subscribePopStub.getParent() != null) {
            subscribePopStub.inflate();
            subscribePopTv = findViewById(R.id.tv_subscribe_pop);
            subscribeGuideAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_subscribe_guide);
            subscribePopTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSubscribe();
                }
            });
        }
        if (subscribePopTv != null) {
            subscribePopTv.setVisibility(VISIBLE);
            subscribePopTv.setText(SubscribeGuideManager.getInstance().getGuideConfig().getTipsText());
            subscribePopTv.startAnimation(subscribeGuideAnim);
            subscribePopTv.setAnimation(subscribeGuideAnim);
            // The popup hides itself after the configured seconds times 1000. The manager's daily
            // and total show counts are incremented only when the text view exists.
            subscribePopTv.postDelayed(hideSubscribeGuideTask, SubscribeGuideManager.getInstance().getGuideConfig().getAutoDisappearTime() * 1000);
            SubscribeGuideManager.getInstance().incrementDayShowCount();
            SubscribeGuideManager.getInstance().incrementTotalShowCount();
        }
    }

    /**
     * Always marks the entity with −2, even if no popup is showing. It hides the popup and cancels
     * its pending hide only when the popup is visible, so it is safe to call from toggleSubscribe
     * and from the timed task.
     */
    public void hideSubscribeGuide() {
        if (dbEntity != null) {
            dbEntity.vEntity.isGuideSubscribe = -2;
        }
        if (subscribePopTv != null && subscribePopTv.getVisibility() == View.VISIBLE) {
            if (subscribeGuideAnim != null) {
                subscribeGuideAnim.cancel();
            }
            subscribePopTv.setVisibility(View.GONE);
            subscribePopTv.removeCallbacks(hideSubscribeGuideTask);
        }
    }

    public boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    /**
     * Whether the bound video is a paid column video.
     */
    public boolean isPayColumn() {
        // A null entity or video gives false. Only a tplName equal to "pay_column_video" counts.
        // playWeixinAnim uses this check to skip the share animation.
        if (dbEntity == null) {
            return false;
        }
        if (dbEntity.vEntity == null) {
            return false;
        }
        String tplName = dbEntity.vEntity.tplName;
        return !TextUtils.isEmpty(tplName) && "pay_column_video".equals(tplName);
    }

    public LikeButton getLikeButton() {
        return likeButton;
    }

    public TextView getLikeTextView() {
        return likeTv;
    }

    /**
     * Does nothing when showCommentDialog has never created a controller.
     */
    public void dismissCommentDialog(boolean animate) {
        if (commentDialog != null) {
            commentDialog.dismissDialog();
        }
    }

    /**
     * Applies the same line-count rule as setTitleText: 76.7dp for a one-line title, otherwise
     * 55dp. Calling it after layout uses the real line count instead of 0.
     */
    public void attach() {
        if (titleView.getLineCount() == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) contentViewHolder.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dip2px(mContext, 76.7f);
            contentViewHolder.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) contentViewHolder.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dip2px(mContext, 55);
            contentViewHolder.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called from bindEntity. The animation resumes only if the entity is marked as playing and
     * the view is visible. Any other case goes through stopWeixinAnim, which also clears isPlaying
     * on the entity. Before inflation it does nothing.
     */
    private void refreshWeixinAnim() {
        if (weixinLoadingView != null) {
            if (dbEntity.vEntity.isPlaying && weixinLoadingView.getVisibility() == VISIBLE) {
                weixinLoadingView.resumeAnimation();
            } else {
                stopWeixinAnim();
            }
        }
    }

    /**
     * Restores the static more icon and clears isPlaying, so a later playWeixinAnim can start
     * again. It does nothing before the view has been inflated.
     */
    public void stopWeixinAnim() {
        if (weixinLoadingView != null) {
            weixinLoadingView.cancelAnimation();
            weixinLoadingView.setVisibility(GONE);
            moreImg.setVisibility(VISIBLE);
            dbEntity.vEntity.isPlaying = false;
        }
    }

    /**
     * Share show and hide both start or stop the animation only while the isShareShowAnimation
     * preference is on.
     */
    public void onShareShow() {
        if (Preference.isShareShowAnimation()) {
            playWeixinAnim();
        }
    }

    public void onShareHide() {
        if (Preference.isShareShowAnimation()) {
            stopWeixinAnim();
        }
    }

    /**
     * Pay-column videos never play the animation. isPlaying lives on the entity, so a video
     * already marked as playing is not restarted, even after a rebind. Playback always starts from
     * progress 0, with the more icon hidden.
     */
    public void playWeixinAnim() {
        if (isPayColumn()) {
            return;
        }
        // 已经在播放了
        if (dbEntity.vEntity.isPlaying) {
            return;
        }
        inflateWeixinAnim();
        if (weixinLoadingView != null) {
            moreImg.setVisibility(GONE);
            weixinLoadingView.setVisibility(VISIBLE);
            weixinLoadingView.setProgress(0f);
            weixinLoadingView.playAnimation();
            dbEntity.vEntity.isPlaying = true;
        }
    }

    /**
     * The null check makes inflation happen at most once, since a ViewStub loses its parent after
     * inflating. The inflated view gets this click listener here because setListener ran before it
     * existed.
     */
    private void inflateWeixinAnim() {
        if (weixinLoadingView == null) {
            weixinLoadingView = (LottieAnimationView) weixinLoadingStub.inflate();
            weixinLoadingView.setAnimation("feed_more_weixin_loading_autoplay_white.json");
            weixinLoadingView.setOnClickListener(this);
        }
    }


}
