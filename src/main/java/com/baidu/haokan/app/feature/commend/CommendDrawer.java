/*
 * Implements a side drawer of recommended videos for the fullscreen player, slid horizontally by
 * animating the translationX of its RecyclerView. bindVideo asks RelatedVideoManager for related
 * videos; onLoaded stores the list and the bound video on the UI thread, and showForVideo later
 * reveals the entry button only when the playing video matches that bound video. Touches on the
 * cover button open the drawer and touches on the switch button close it, and open or close either
 * animate or jump, with every translation step fed through applyTranslation to update alphas and
 * notify the CommendListener. setContentView attaches the drawer to a host view group, and
 * bindVideo and onLoaded rely on that host being set.
 */
package com.baidu.haokan.app.feature.commend;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.recyclerview.BaseItemView;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * 全屏视频的推荐抽屉控件
 */
public class CommendDrawer extends BaseItemView implements
        Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener, View.OnTouchListener, VideoDetailLoader.VideoDetailLoadListener, RelatedVideoManager.RelatedVideoCallback, BaseRecyclerViewAdapter.OnItemSelectListener {

    private static final int ANIMATION_TIME_THRESHOLD = 200;

    private static final int ANIMATION_MAX_DURATION = 200;

    public ViewGroup mContentView;

    public View drawerContainer;

    public View drawerHandle;

    /**
     * Logical target state, set at the start of open and close before any animation runs, so it
     * can say closed while the drawer is still sliding shut.
     */
    public boolean mClose = true;

    public boolean dragging;

    /**
     * Offset that pushes the list off screen; open is 0, and this also becomes translationRange,
     * the divisor for durations and the open fraction.
     */
    public int closedTranslationX;

    public int openTranslationX;

    public int translationRange;

    public int drawerWidthLarge;

    public int drawerWidthSmall;

    public int animDuration = ANIMATION_MAX_DURATION;

    public CommendListener listener;

    public List<VideoEntity> commendList;

    public RecyclerView commendRecyclerView;

    public View recyclerViewBg;

    public RecommendAdapter commendAdapter;

    public ItemClickListener itemClickListener;

    public VideoEntity boundVideo;

    public HkVideoPlayer videoPlayer;

    /**
     * Created lazily by whichever of open or close runs first and then shared by both, so starting
     * one direction cancels a running animation in the other.
     */
    public ValueAnimator translateAnimator;

    public VideoEntity mVideoEntity;

    public ImageView switchBtn;

    public ImageView switchBtnBg;

    public View coverMask;

    /**
     * Reused Glide request for the entry cover, with 7dp rounded corners and a 300ms cross-fade.
     */
    public RequestBuilder<Bitmap> coverRequest;

    public LinearLayoutManager mLayoutManager;

    public SpacesItemDecoration itemSpacing;


    public CommendDrawer(Context context) {
        super(context);

        // Widths in pixels derived from dp values; for example 174dp is 348px at density 2.
        drawerWidthLarge = DisplayUtils.dip2px(context, 174f);
        drawerWidthSmall = DisplayUtils.dip2px(context, 152f);

        itemSpacing =
                new SpacesItemDecoration(DisplayUtils.dip2px(context, 13.5f), 0, DisplayUtils.dip2px(context, 15f), 0, DisplayUtils.dip2px(context, 10.5f));
        openTranslationX = 0;
        // Computed once from the context given here; setContentView resets translationRange back
        // to this value when attaching to a new host.
        closedTranslationX = computeTranslationRange(context);
        translationRange = closedTranslationX;
        setView(LayoutInflater.from(mContext).inflate(R.layout.video_fullscreen_commend, null));
        // Called before the child views are looked up; it only hides the root view, since the
        // drawer starts closed and no close is triggered.
        hide();

        switchBtn = (ImageView) findViewById(R.id.switch_btn);
        switchBtnBg = (ImageView) findViewById(R.id.iv_switch_btn_bg);
        coverMask = findViewById(R.id.cover_mask);
        switchBtn.setOnTouchListener(this);
        switchBtnBg.setOnTouchListener(this);
        drawerHandle = findViewById(R.id.video_commend_drawer_handle);
        commendRecyclerView = (RecyclerView) findViewById(R.id.video_commend_rv);
        recyclerViewBg = findViewById(R.id.video_comment_rv_bg);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        commendAdapter = new RecommendAdapter(mContext, null);
        commendRecyclerView.addItemDecoration(itemSpacing);
        commendRecyclerView.setLayoutManager(mLayoutManager);
        commendRecyclerView.setAdapter(commendAdapter);
        commendAdapter.setOnItemSelectListener(this);

        // The list itself is what slides, so every translation and fraction below reads and writes
        // this view.
        drawerContainer = commendRecyclerView;

        coverRequest = HaokanGlide.with(mContext)
                .asBitmap()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2pix(mContext, 7))))
                .transition(new BitmapTransitionOptions().crossFade(300));

        commendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the RecyclerView idle state, so a side-slip event is logged each time
                // a scroll of the cards settles.
                if (newState == 0) {
                    RelateLogger.logSideslipCardClick(mVideoEntity);
                }

            }
        });

        // Needs drawerContainer assigned above, because close reads its translation; it places the
        // list at the closed offset with no animation, and no listener is set yet.
        close(false);
    }


    @Override
    public View createView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_btn_bg:
            case R.id.switch_btn:
                toggle();

                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A DOWN on the switch button while closed returns false, so that button gets no further
        // events from that gesture; all other events are consumed by returning true.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.switch_btn) {
                    if (isClosed()) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // On the cover button, a MOVE or UP while closed opens the drawer, so a small drag
                // also counts; the switch button closes only on UP.
                if (v.getId() == R.id.iv_switch_btn_bg) {
                    if (isClosed()) {
                        open(true);
                        RelateLogger.logGuideClick("1", boundVideo);
                    }
                } else if (v.getId() == R.id.switch_btn && event.getAction() == MotionEvent.ACTION_UP) {
                    close(true);
                    RelateLogger.logGuideClick("0", boundVideo);
                }
                break;
        }
        return true;
    }

    /**
     * 切换抽屉状态
     */
    public void toggle() {
        if (isOpened()) {
            close(true);
        } else {
            open(true);
        }
    }

    /**
     * @return 抽屉是否打开
     */
    public boolean isOpened() {
        return !mClose;
    }

    /**
     * @return 抽屉是否闭合
     */
    public boolean isClosed() {
        return mClose;
    }

    /**
     * @return 抽屉是否在滑动中
     */
    public boolean isDragging() {
        return dragging;
    }

    /**
     * 打开当前抽屉内容
     */
    public void open(boolean animated) {
        dragging = false;
        mClose = false;

        // The state flags above are updated even when this returns early, so a second call still
        // marks the drawer open.
        if ((int) drawerContainer.getTranslationX() == openTranslationX) {
            return;
        }

        if (switchBtn != null) {
            switchBtn.setImageResource(R.drawable.fullscreen_commend_close_btn);
        }

        if (translateAnimator == null) {
            translateAnimator = new ValueAnimator();
            translateAnimator.addUpdateListener(this);
            translateAnimator.addListener(this);
        } else if (translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }

        if (animated) {
            int curent = (int) drawerContainer.getTranslationX();
            // Scales the duration by the distance left; with translationRange 2400 and the list at
            // 1200, this gives 1200 * 200 / 2400 = 100ms.
            int duration = Math.abs(openTranslationX - curent) * ANIMATION_TIME_THRESHOLD / translationRange;

            translateAnimator.setIntValues(curent, openTranslationX);
            translateAnimator.setDuration(duration);
            translateAnimator.setTarget(drawerContainer);
            translateAnimator.start();
        } else {
            // The jump path reports onOpened right away, while the animated path reports it from
            // onAnimationEnd.
            applyTranslation(openTranslationX);
            if (listener != null) {
                listener.onOpened(this);
            }
        }

        drawerHandle.setVisibility(View.INVISIBLE);
        hideCover();
        // The adapter gets the latest loaded list each time the drawer actually moves open,
        // replacing whatever onVideoDetailLoaded set before.
        commendAdapter.setData(commendList);
    }

    public void hide() {
        if (getView() == null) {
            return;
        }
        getView().setVisibility(View.GONE);
        // Hiding an open drawer also slides it closed, so it is back in the closed state the next
        // time it is shown.
        if (isOpened())
            close(true);
    }

    /**
     * 视频与已加载推荐对应时显示抽屉入口
     */
    public void showForVideo(VideoEntity videoEntity) {
        // Shows the entry only when the video's vid matches the video that the loaded
        // recommendations belong to; otherwise nothing changes.
        if (getView() != null && videoEntity != null && boundVideo != null && TextUtils.equals(videoEntity.vid, boundVideo.vid)) {
            getView().setVisibility(View.VISIBLE);
            showCover();
            // The flag lives on the entity, so the guide display is logged once per entity even if
            // it is shown again.
            if (!videoEntity.hasRecommendGateShowed) {
                videoEntity.hasRecommendGateShowed = true;
                RelateLogger.logGuideDisplay();

            }

        }
    }

    private void showCover() {
        if (switchBtnBg != null) {
            switchBtnBg.setVisibility(View.VISIBLE);
            coverMask.setVisibility(View.VISIBLE);
            // Reads boundVideo, which the vid check in showForVideo guarantees is non-null on that
            // path.
            coverRequest
                    .load(boundVideo.cover_src)
                    .into(switchBtnBg);
        }

    }

    private void hideCover() {
        if (switchBtnBg != null) {
            switchBtnBg.setVisibility(View.GONE);
            coverMask.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭当前抽屉内容
     */
    public void close(boolean animated) {
        dragging = false;
        mClose = true;

        // Compares the float translation directly, unlike open, which truncates to int first.
        if (drawerContainer.getTranslationX() == closedTranslationX) {
            return;
        }

        if (translateAnimator == null) {
            translateAnimator = new ObjectAnimator();
            translateAnimator.addUpdateListener(this);
            translateAnimator.addListener(this);
        } else if (translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }

        if (animated) {
            int current = (int) drawerContainer.getTranslationX();
            int duration = Math.abs(closedTranslationX - current) * ANIMATION_TIME_THRESHOLD / translationRange;

            translateAnimator.setIntValues(current, closedTranslationX);
            translateAnimator.setDuration(duration);
            translateAnimator.setTarget(drawerContainer);
            translateAnimator.start();
        } else {
            applyTranslation(closedTranslationX);
            if (listener != null) {
                listener.onClosed(this);
            }
        }

        // Unlike open, the cover is not shown again here; it comes back only through showForVideo.
        drawerHandle.setVisibility(View.VISIBLE);
    }

    public void setContentView(ViewGroup group) {
        if (mContentView != group) {
            if (mView != null) {
                // Closes without animation before the view moves to a new parent, so an animator
                // never drives a detached view.
                close(false);

                // detach view from its previous parent
                ViewParent parent = mView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mView);
                }
            }

            this.mContentView = group;

            if (mContentView == null) {
                if (listener != null) {
                    listener.onDetached(this);
                }

                // Detaching clears the bound entity and the context, so later bindVideo or
                // onLoaded calls stop before touching the old host.
                mVideoEntity = null;
                mContext = null;

                return;
            }

            mContext = mContentView.getContext();

            mContentView.addView(getView());
            if (listener != null) {
                listener.onAttached(this);
            }
            // Restores the divisor used for durations and the open fraction after a host change.
            translationRange = closedTranslationX;
        }
    }

    public View getDrawerHandle() {
        return drawerHandle;
    }

    /**
     * @return 抽屉开合程度
     */
    public float getOpenFraction() {
        float trans = closedTranslationX - openTranslationX;
        // Fraction is 1 when open and 0 when closed; with a closed offset of 2400 and a
        // translation of 600, 1 - 600/2400 = 0.75.
        return 1f - drawerContainer.getTranslationX() / trans;
    }

    public void bindVideo(VideoEntity video) {
        mVideoEntity = video;

        if (mVideoEntity == null) {
            return;
        }
        // Related videos are requested only when not in big-screen mode, for normal videos, and,
        // inside HomeActivity, only on the index tab.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            return;
        }
        if (!VideoTypeUtils.isNormalVideo(mVideoEntity)) {
            return;
        }

        if (mContext instanceof HomeActivity && !((HomeActivity) mContext).isInIndexTab()) {
            return;
        }

        VideoDetailLoader.VideoKeyType type;
        String key;
        if (!TextUtils.isEmpty(mVideoEntity.url)) {
            type = VideoDetailLoader.VideoKeyType.URL_KEY;
            key = mVideoEntity.url;
        } else if (!TextUtils.isEmpty(mVideoEntity.locId)) {
            type = VideoDetailLoader.VideoKeyType.LOC_URL;
            key = mVideoEntity.locId;
        }

        // Results arrive in onLoaded(List, VideoEntity) with this drawer as the callback, and
        // "fullscreen" and "detail" are passed as request labels.
        RelatedVideoManager.getInstance().requestRelated(mVideoEntity.vid, mVideoEntity.title, "fullscreen", "detail", mVideoEntity.contentTag, this);
        // Moves the list back to the first card for the new video.
        commendRecyclerView.scrollToPosition(0);
    }

    public void unBind() {
        // Unregisters only from VideoDetailLoader; the related-video request made in bindVideo is
        // not cancelled here.
        VideoDetailLoader.unregister(this);
    }

    /**
     * Single path for every position change, both animated frames and jumps, so progress, shadow
     * and alpha always follow the translation.
     */
    private void applyTranslation(float translation) {
        drawerContainer.setTranslationX(translation);
        float fraction = getOpenFraction();

        if (listener != null) {
            listener.onProgress(this, fraction);
        }
        RecommendViewHolder.setShadowAlpha(commendRecyclerView, fraction);
        recyclerViewBg.setAlpha(fraction);
        // Because the alphas equal the open fraction, the list and its background are fully
        // transparent when closed.
        commendRecyclerView.setAlpha(fraction);
    }

    @Override
    public void onFailed(String errorMsg) {

    }

    @Override
    public void onLoaded(final List<VideoEntity> videoEntities, final VideoEntity boundVideo) {
        if (videoEntities == null) {
            onFailed(null);
            return;
        }
        // Without a host view there is nothing to post to, so the result is dropped and the stored
        // list and bound video keep their old values.
        if (mContentView == null) {
            return;
        }
        // Posting moves the field updates onto the view's UI thread, where showForVideo and open
        // read them.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                commendList = videoEntities;
                // Qualified with the outer class because the parameter of the same name shadows
                // the field.
                CommendDrawer.this.boundVideo = boundVideo;
                if (listener != null) {
                    listener.onCommendsLoaded();
                }
            }
        });
    }

    @Override
    public void onLoaded(Object o) {
        onVideoDetailLoaded((VideoDetailModel) o);
    }

    public void onVideoDetailLoaded(final VideoDetailModel detailModel) {
        if (detailModel == null) {
            onFailed(null);
        } else {
            if (mVideoEntity != null) {
                if (detailModel.detailEntity != null && detailModel.detailEntity.shareInfo != null) {
                    mVideoEntity.shareInfo = detailModel.detailEntity.shareInfo;
                }
                if (detailModel.detailEntity != null && detailModel.detailEntity.videoInfo != null) {
                    VideoEntity model = detailModel.detailEntity.videoInfo;
                    // appid and author are copied only when appid is non-empty, while the three
                    // size fields are always overwritten from the detail.
                    if (!TextUtils.isEmpty(model.appid)) {
                        mVideoEntity.appid = model.appid;
                        mVideoEntity.author = model.author;
                    }
                    mVideoEntity.sdSize = model.sdSize;
                    mVideoEntity.hdSize = model.hdSize;
                    mVideoEntity.scSize = model.scSize;
                }
            }

            if (mContentView == null) {
                // With no host, the adapter is updated directly on the calling thread instead of
                // being posted.
                commendAdapter.setData(detailModel.cachedVideos);
                return;
            }

            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    commendAdapter.setData(detailModel.cachedVideos);
                }
            });
        }
    }

    @Override
    public boolean onItemClick2(View view, int pos) {
        onItemSelected((VideoEntity) commendAdapter.getItem(pos));
        return true;
    }

    private void onItemSelected(VideoEntity entity) {
        // Closes with animation, reports the chosen video, then hides the root view, which is
        // already closed so hide starts no second close.
        close(true);

        if (itemClickListener != null) {
            itemClickListener.onVideoClick(entity);
        }
        hide();
    }

    public VideoEntity getVideoAt(int position) {
        // Positions outside the adapter range give null instead of throwing.
        if (position < 0 || position >= commendAdapter.getItemCount()) {
            return null;
        } else {
            return (VideoEntity) commendAdapter.getItem(position);
        }
    }

    @Override
    public void onItemSelected(View view, int pos) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is given int values, so the animated value is boxed as an Integer.
        applyTranslation((int) animation.getAnimatedValue());
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Android's ValueAnimator.cancel also calls onAnimationEnd, so a close cancelled by open
     * arrives here with mClose false and a translation short of open, and no onOpened is sent.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (listener != null) {
            int trans = (int) drawerContainer.getTranslationX();
            if (mClose) {
                listener.onClosed(this);

                // The switch icon goes back to the open image only when a listener is set, since
                // this whole block is skipped without one.
                if (switchBtn != null) {
                    switchBtn.setImageResource(R.drawable.fullscreen_commend_open_btn);
                }

            } else if (trans == openTranslationX) {
                listener.onOpened(this);

            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public boolean isShowing() {
        // True only when the host is visible, the drawer's view is still a direct child of that
        // host, and the view itself is visible.
        return mContentView != null
                && mContentView.getVisibility() == View.VISIBLE
                && getView().getParent() == mContentView
                && getView().getVisibility() == View.VISIBLE;
    }

    public interface ItemClickListener {
        void onVideoClick(VideoEntity entity);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setListener(CommendListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayer(HkVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Falls back to screen size only when the context is not an Activity or has no window.
     */
    private int computeTranslationRange(Context context) {
        if (context == null) {
            return 0;
        }

        // At construction the decor view may not be laid out yet, in which case this returns 0
        // rather than a measured size.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                return Math.max(window.getDecorView().getHeight(), window.getDecorView().getWidth());
            }
        }

        // The height value goes into w and the width into h, but only the larger of the two is
        // used, so the swap does not change the result.
        int w = PlayerScreenUtils.getScreenHeight(context);
        int h = PlayerScreenUtils.getScreenWidth(context);
        // 1.5 倍屏幕长边
        return Math.max(h, w) * 3 / 2;
    }

    /**
     * Callbacks for translation progress (0 closed, 1 open), finished open and close, attaching to
     * and detaching from a host, and loaded recommendations, which arrive on the UI thread through
     * the post in onLoaded.
     */
    public interface CommendListener {
        void onProgress(CommendDrawer drawer, float fraction);

        void onOpened(CommendDrawer drawer);

        void onClosed(CommendDrawer drawer);

        void onAttached(CommendDrawer drawer);

        void onDetached(CommendDrawer drawer);

        void onCommendsLoaded();
    }
}
