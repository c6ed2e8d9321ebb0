/*
 * Adds a voice-comment list panel to the speaker header view that Laba provides, and keeps the
 * panel's rows in step with the player. The header's avatar and count button toggle the panel.
 * showAudioList builds the panel once, from a ViewStub, then fades it in; hideAudioList fades it
 * out and can also end and pause the current clip. Player callbacks and overrides of the base
 * play/pause hooks restyle the playing row through its view holder, and chocControl's playing
 * position, item and offset are shared with the base class. While a clip plays, an RxJava interval
 * counts its remaining seconds down in the row every 500 ms.
 */
package com.zalretor.android.chocliz.laba;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.lorvidor.elvetor.util.NumberUtils;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.ListUtil;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.zalretor.android.chocliz.ijk.FakeChoclizPlayer;
import com.zalretor.android.chocliz.ijk.IFakeCallback;
import com.zalretor.android.chocliz.laba.audiolist.AudioListAdapter;
import com.zalretor.android.chocliz.laba.audiolist.AudioListView;
import com.zalretor.android.chocliz.log.AuthorClick;
import com.zalretor.android.chocliz.log.LayerHide;
import com.zalretor.android.chocliz.log.LayerShow;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.chocliz.view.AudioPlayCallback;
import com.zalretor.android.chocliz.view.ChoclizAdapter;
import com.zalretor.android.chocliz.view.ChoclizFragment;
import com.zalretor.android.chocliz.view.ChoclizRender;
import com.zalretor.android.chocliz.view.LabaTouchDelegate;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.view.ReportPopWindow;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.utils.UserIdUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class Laba_C extends Laba {

    private AudioListView mAudioListView;
    /**
     * 180dp in pixels, computed once when the class loads, using the application context rather
     * than any view's context.
     */
    private final static int WINDOW_HEIGHT = DensityUtils.dp2px(AppContextHolder.getContext(), 180.0F);
    /**
     * Last count passed to setAudioCount. hideAudioList reuses it to rebuild the count label, and
     * initAudioList hands it to a newly built panel.
     */
    private int audioCount;
    private View bgCircle;
    private View bgCircle2;
    /**
     * Loop animation for bgCircle. startCircleAnim replaces it each time it runs; stopCircleAnim
     * needs the reference to cancel it.
     */
    private Animation circleAnim;

    public Laba_C(Context context) {
        super(context);
    }

    public Laba_C(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Laba_C(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void resumeChocliz(@NonNull Chocliz chocliz) {
        super.resumeChocliz(chocliz);
        // Restyles the row at the shared playing position after the base class resumes.
        // playingItemActive also starts the countdown ticker.
        playingItemActive(chocControl.playingPosition);
    }

    @Override
    public void pauseChocliz(@NonNull Chocliz chocliz) {
        super.pauseChocliz(chocliz);
        pauseItem(chocControl.playingPosition);
        // The countdown is stopped here as well as in the onPause callback, so remaining time
        // stops updating as soon as the pause is requested.
        stopUpdateTime();
    }

    @Override
    protected void pauseAudio(Chocliz chocliz) {
        // A null clip is ignored, so neither the base pause nor the row restyle runs.
        if (chocliz == null) {
            return;
        }
        super.pauseAudio(chocliz);
        pauseItem(chocControl.playingPosition);
    }

    @Override
    protected void playAudio(int position, String source) {
        // Order matters: the old row is restored while chocControl.playingPosition still points at
        // it. Only then is the new row highlighted (which may move playingPosition), reply mode is
        // cleared, and the base class starts playback.
        resumeOriginalItem(false, chocControl.playingPosition);
        playingItemActive(position);
        videoFragment.onReplyAudio(null, false);
        super.playAudio(position, source);
    }

    private void adjustSmoothPosition(int position, int[] dest) {
        // Scrolls the panel toward position. When dest is non-null, dest[0] receives a value whose
        // sign onItemClick reads as the direction of travel.
        mAudioListView.adjustSmoothPosition(position, dest);
    }

    //跳转到用户的主页
    private void gotoProfile(final long uid, final int livAlive) {
        // Posts a click event for logging first. It then asks the author-info API (JSON body with
        // the uid) and opens the profile with the uid from the reply. A failed request is ignored,
        // and no profile opens when the view is not attached to an Activity or the reply has no
        // data.
        AuthorClick click = new AuthorClick(videoData.getCategoryId(), uid, livAlive);
        EventBus2.getDefault().post(click);
        String json = new Gson().toJson(new AuthorInfoReq(uid));
        Pip pip = MainApplication.getInstance().getPip();
        pip.request(pip.getApi().getAuthorInfo(json), new RspCall<RealRsp<AuthorInfoRsp>>(AuthorInfoRsp.class) {
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onReturn(RealRsp<AuthorInfoRsp> rsp) {
                if (getActivity() != null && rsp.data != null) {
                    UserProfileActivity.start(getActivity(), rsp.data.getUid());
                }
            }
        });
    }

    private Activity getActivity() {
        // Casts the view's context, so this view must be inflated with an Activity context or the
        // cast throws ClassCastException.
        return (Activity) getContext();
    }

    //选中
    private void playingItemActive(int playingPosition) {
        // Returns early without a panel or for a negative position. Otherwise it starts the ticker
        // and closes any report popup even when the row is off screen.
        if (mAudioListView == null) return;
        if (playingPosition < 0) return;
        startCountDown();
        dismissReportPop();
        Chocliz item = mAudioListView.getItemByPosition(playingPosition);
        RecyclerView.ViewHolder viewHolder = mAudioListView.findViewHolderForAdapterPosition(playingPosition);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. So
        // playingPosition and playingChocliz are only updated, and the item only marked read, when
        // the row is visible.
        if (viewHolder instanceof ChoclizAdapter.ChoclizItemHolder) {
            ChoclizAdapter.ChoclizItemHolder holder = (ChoclizAdapter.ChoclizItemHolder) viewHolder;
            chocControl.playingPosition = playingPosition;
            chocControl.playingChocliz = item;

            item.unread_flag = 1;
            holder.waveView.setVisibility(VISIBLE);
            holder.waveView.playAnimation();
            holder.bubble_line.setVisibility(GONE);
            holder.unreadFlag.setVisibility(GONE);
            holder.bubble_monitor.setImageResource(com.zalretor.city.R.drawable.voice_pause);
            holder.maskBg.setBackgroundResource(com.lorvidor.elvetor.R.drawable.chocliz_audio_item_gray_bg);
            holder.bubbleBg.setBackgroundResource(com.lorvidor.elvetor.R.drawable.bg_chocliz_bubble);
            holder.audioTime.setTextColor(0xFFFFFFFF);

            ChoclizRender.renderMenuRect(holder, item);
            ChoclizRender.renderUserRect(holder, item, true);
        }
    }

    /**
     * Shared between the worker thread running the interval and the main thread. It is volatile so
     * a clear from either side is seen by the ticker's takeUntil test.
     */
    private volatile boolean updateTime = false;
    private Disposable countDownDisposable;

    private void startCountDown() {
        // The flag also guards against starting a second ticker while one is already running.
        if (!updateTime) {
            updateTime = true;
            creatCount().flatMap(new Function<Long, ObservableSource<Integer>>() {
                @Override
                public ObservableSource<Integer> apply(Long i) throws Exception {
                    int currentPosition = FakeChoclizPlayer.get().getCurrentPosition();
                    // The player reports milliseconds; dividing by 1000 gives whole seconds, so
                    // 4500 ms becomes 4, to compare with duration in seconds.
                    currentPosition = currentPosition / 1000;
                    Chocliz playing = chocControl.playingChocliz;
                    // Clearing the flag here does not drop this tick. takeUntil sits upstream, so
                    // the stream ends on the next tick: with duration 10, the tick at second 10 is
                    // still delivered, then the stream completes.
                    if (playing == null || currentPosition >= playing.duration) {
                        updateTime = false;
                    }
                    return Observable.just(currentPosition);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {

                Disposable disposable;

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                    // The subscription is kept in a field so that stopUpdateTime, called from
                    // outside, can dispose it.
                    countDownDisposable = d;
                }

                @Override
                public void onNext(Integer integer) {
                    // The current item is read again on the main thread because it may have
                    // changed while the tick was being computed.
                    Chocliz playing = chocControl.playingChocliz;
                    if (playing != null) {
                        updateChoclizTime(playing, integer);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An error or completion disposes the subscription and clears the flag, so the
                    // next startCountDown call can build a fresh ticker.
                    disposable.dispose();
                    e.printStackTrace();
                    updateTime = false;
                }

                @Override
                public void onComplete() {
                    disposable.dispose();
                    updateTime = false;
                }
            });
        }
    }

    private void stopUpdateTime() {
        // Clearing the flag alone would end the stream on its next tick, up to 500 ms later.
        // Disposing stops it at once.
        updateTime = false;
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    private Observable<Long> creatCount() {
        // First tick after 500 ms, then every 500 ms, on the shared count-down executor. takeUntil
        // passes along the first tick that finds updateTime false and then completes.
        return Observable.interval(500L, 500L, TimeUnit.MILLISECONDS, Schedulers.from(LabaExecutor.getCountDownExecutor()))
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return !updateTime;
                    }
                });
    }

    @Override
    public void updateChoclizTime(@NonNull Chocliz chocliz, int playingCurrentPosition) {
        if (mAudioListView == null) return;
        // Updates only for the clip that is playing (or when none is recorded), and only while
        // playState is 1. Ticks that arrive after a pause or a switch to another clip are dropped.
        if (chocControl.playingChocliz == null || chocControl.playingChocliz.equals(chocliz)) {
            if (playState.get() != 1) return;
        } else {
            return;
        }
        chocControl.playingCurrentPosition = playingCurrentPosition;
        // Remaining seconds is duration minus position minus one, clamped to 0..duration. Duration
        // 10 at second 3 shows 6; at second 12 the result, -3, becomes 0; a position of -5 gives
        // 14, which is capped to 10.
        int remain = chocliz.duration - playingCurrentPosition - 1;

        if (remain < 0) {
            remain = 0;
        } else if (remain > chocliz.duration) {
            remain = chocliz.duration;
        }

        RecyclerView.ViewHolder viewHolder = mAudioListView.findViewHolderForAdapterPosition(chocControl.playingPosition);
        if (viewHolder instanceof ChoclizAdapter.ChoclizItemHolder) {
            ChoclizAdapter.ChoclizItemHolder holder = (ChoclizAdapter.ChoclizItemHolder) viewHolder;
            // Written into the row of the shared playing position, followed by a double quote,
            // e.g. 6". Nothing changes when that row is off screen.
            holder.audioTime.setText(remain + "\"");
        }
    }

    private void pauseItem(int pausedPosition) {
        if (mAudioListView == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = mAudioListView.findViewHolderForAdapterPosition(pausedPosition);
        if (viewHolder instanceof ChoclizAdapter.ChoclizItemHolder) {
            ChoclizAdapter.ChoclizItemHolder pausedHolder = (ChoclizAdapter.ChoclizItemHolder) viewHolder;
            // Only the wave and the play/pause icon are swapped back. The highlight background and
            // menu set by playingItemActive remain until resumeOriginalItem runs.
            pausedHolder.waveView.cancelAnimation();
            pausedHolder.waveView.setVisibility(GONE);
            pausedHolder.bubble_monitor.setImageResource(com.lorvidor.elvetor.R.drawable.voice_play_blue);
            pausedHolder.bubble_line.setVisibility(VISIBLE);
        }
    }

    private void resumeOriginalItem(boolean playing, int position) {
        if (mAudioListView == null) {
            return;
        }
        // The guard checks the shared playing position, not the position argument. Nothing is
        // restored when no clip has been played yet (position below zero).
        if (chocControl.playingPosition < 0) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = mAudioListView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof ChoclizAdapter.ChoclizItemHolder) {
            ChoclizAdapter.ChoclizItemHolder pausedHolder = (ChoclizAdapter.ChoclizItemHolder) viewHolder;
            Chocliz item = mAudioListView.getItemByPosition(position);
            ChoclizRender.renderUserRect(pausedHolder, item, false);
            ChoclizRender.renderAudioRect(pausedHolder, item, playing);
            ChoclizRender.dismissMenuRect(pausedHolder, item);
            // Unlike pauseItem, this also resets the user, audio and menu areas and the mask
            // background, bringing the row back to its idle look.
            pausedHolder.maskBg.setBackgroundResource(com.lorvidor.elvetor.R.drawable.chocliz_audio_item_deepgray_bg);
        }
    }


    @Override
    public void onDestroy() {
        if (choclizTouchDelegate != null) {
            // Releases the shared touch delegate. The panel and its rows are left as they are.
            choclizTouchDelegate.onClear();
        }
    }

    private LabaTouchDelegate choclizTouchDelegate;

    private void attachTargetView(View targetView) {
        // The delegate is made once, from the hit rect of the first target. Later calls only
        // re-install it on the feed pager and point it at the given target.
        if (choclizTouchDelegate == null) {
            Rect delegateArea = new Rect();
            targetView.getHitRect(delegateArea);
            choclizTouchDelegate = new LabaTouchDelegate(delegateArea, targetView, this);
        }
        getActivity().findViewById(com.lorvidor.elvetor.R.id.feed_recycler_pager).setTouchDelegate(choclizTouchDelegate);
        choclizTouchDelegate.attachTargetView(targetView);
    }

    @Override
    protected void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
        String text;
        // Counts above 9999 go through NumberUtils.formatUnit with divisor 10000.0 and 1, then get
        // the unit suffix. 1 to 9999 show as plain digits, e.g. 9999 becomes "9999". Zero and
        // negative counts show "0".
        if (audioCount > 9999) {
            text = NumberUtils.formatUnit(audioCount, 10000.0, 1) + "万";
        } else if (audioCount > 0) {
            text = audioCount + "";
        } else {
            text = "0";
        }
        voiceCount.setText(text);
        if (mAudioListView != null) {
            // The panel gets the raw number, not the formatted text.
            mAudioListView.setAudioCount(audioCount);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        userIconIv.setOnClickListener(internalListener);
        bgCircle = findViewById(com.lorvidor.elvetor.R.id.bg_circle);
        bgCircle2 = findViewById(com.lorvidor.elvetor.R.id.bg_circle_2);
    }

    @Override
    protected void initAudioData(ChoclizBox audios, VideoData videoData,
                                 AudioPlayCallback audioPlayCallback) {
        super.initAudioData(audios, videoData, audioPlayCallback);
        voiceCount.setOnClickListener(internalListener);
        // Clears the base class's click and long-click handlers on playStatus. changePlayStatus
        // and resetDefaultHeader also keep it hidden.
        playStatus.setOnClickListener(null);
        playStatus.setOnLongClickListener(null);
    }

    @Override
    protected void changePlayStatus(boolean show) {
        super.changePlayStatus(show);
        // Whatever the base class did, playStatus is hidden after every status change.
        playStatus.setVisibility(GONE);
    }

    @Override
    protected void resetDefaultHeader() {
        super.resetDefaultHeader();
        voiceCount.setVisibility(VISIBLE);
        voiceCount.setText("0");
        userIconIv.setImageResource(com.lorvidor.elvetor.R.drawable.img_user);
        playStatus.setVisibility(GONE);
    }

    @Override
    public void onShow(String source) {
        super.onShow(source);
        // The touch delegate is re-attached only for a valid source and when the panel has already
        // been built.
        if (!StringCheckUtil.isValid(source) || mAudioListView == null) {
            return;
        }
        attachTargetView(mAudioListView);
    }

    @Override
    public void onHide(String source) {
        if (StringCheckUtil.isValid(source)) {
            // The panel reset is posted so it runs on a later main-loop pass. The counter reset
            // and the panel hide (which pauses the current clip) happen at once, before the base
            // class handles the hide.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAudioListView != null) {
                        mAudioListView.reset();
                    }
                }
            });
            voiceCount.setVisibility(VISIBLE);
            voiceCount.setText("0");
            hideAudioList(true, "other");
        }
        super.onHide(source);
    }

    private void logLayerHide(String reason) {
        EventBus2.getDefault().post(new LayerHide(reason, videoData));
    }

    private View.OnClickListener internalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The outer click listener is only told about the click when the panel is not showing
            // and playState is not 1.
            if (clickListener != null && (mAudioListView == null || mAudioListView.getVisibility() != VISIBLE)) {
                if (playState.get() != 1) {
                    clickListener.onClick(v);
                }
            }

            // An empty list puts the default avatar back, and the panel is not toggled.
            if (ListUtil.isEmpty(mChoclizList)) {
                userIconIv.setImageResource(com.lorvidor.elvetor.R.drawable.img_user);
            }

            if (!ListUtil.isEmpty(mChoclizList)) {
                // Toggles the panel. Hiding from here passes false, so playback is not paused;
                // opening posts a layer-show event before the panel appears.
                if (mAudioListView != null && mAudioListView.getVisibility() == VISIBLE) {
                    hideAudioList(false, "hide");
                } else {
                    LayerShow layerShow = new LayerShow(null, Laba_C.this.videoData);
                    EventBus2.getDefault().post(layerShow);
                    showAudioList();
                }
            }
        }
    };

    @Override
    public void removeFeedAudio() {
        if (mAudioListView != null) {
            // The row is removed from the panel before the base class removes the item from its
            // own list. The avatar reset afterwards checks the list after that removal.
            int position = getCurrentPlayingItem();
            mAudioListView.removeAudio(position);
        }
        super.removeFeedAudio();
        if (ListUtil.isEmpty(mChoclizList)) {
            userIconIv.setImageResource(com.lorvidor.elvetor.R.drawable.img_user);
        }
    }

    @Override
    public void appendData(@NonNull ChoclizBox choclizBox) {
        super.appendData(choclizBox);
        if (mAudioListView != null) {
            // New comments go into both the base list and the panel, when the panel exists.
            mAudioListView.appendAudio(choclizBox.comments);
        }
    }

    @Override
    public void insertChocliz(@NonNull final Chocliz chocliz, final boolean uploadSuccess) {
        if (mAudioListView != null) {
            // A new clip goes in just after the playing row. When an upload succeeds for the clip
            // that is already playing, that row's data is replaced instead of adding a duplicate.
            if (uploadSuccess) {
                if (!chocliz.equals(chocControl.playingChocliz)) {
                    int position = chocControl.playingPosition + 1;
                    mAudioListView.insertAudio(chocliz, position);
                } else {
                    mAudioListView.updateData(chocControl.playingPosition, chocliz);
                }
            } else {
                int position = chocControl.playingPosition + 1;
                mAudioListView.insertAudio(chocliz, position);
            }
        }
        // The base insert is posted, so it runs after the panel has changed and on a later
        // main-loop pass.
        post(new Runnable() {
            @Override
            public void run() {
                Laba_C.super.insertChocliz(chocliz, uploadSuccess);
            }
        });
    }

    @Override
    public void fireNext(Chocliz selectedAudio) {
        // The old row is restored before the base class moves to the next clip, while
        // playingPosition still names the old row.
        resumeOriginalItem(false, chocControl.playingPosition);
        super.fireNext(selectedAudio);
        // For a position other than 0, the row is highlighted and scrolled into view. For position
        // 0, no row is highlighted: row 0 and the last row are both restored to their idle look.
        if (mAudioListView != null && chocControl.playingPosition != 0) {
            playingItemActive(chocControl.playingPosition);
            adjustSmoothPosition(chocControl.playingPosition, null);
        } else if (mAudioListView != null && chocControl.playingPosition == 0) {
            resumeOriginalItem(false, 0);
            resumeOriginalItem(false, mAudioListView.getItemCount() - 1);
        }
    }


    private void initAudioList() {
        // The panel is a ViewStub in the parent layout, inflated once. It is placed above this
        // view, and a negative 30dp bottom margin makes it overlap the header.
        mAudioListView = (AudioListView) ((ViewStub) (((ViewGroup) getParent()).findViewById(com.lorvidor.elvetor.R.id.laba_audio_list))).inflate();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAudioListView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, getId());
        layoutParams.bottomMargin = -DensityUtils.dp2px(AppContextHolder.getContext(), 30.0F);
        adjustAudioListPadding(mAudioListView);
        mAudioListView.initView(audioListCallback, videoData, audioCount);
        mAudioListView.findViewById(com.zalretor.city.R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides the panel with fire set, so the playing clip is ended and
                // paused as well.
                hideAudioList(true, "close");
            }
        });
        // The panel starts with the list already loaded, then gets the touch delegate.
        mAudioListView.appendAudio(mChoclizList);
        attachTargetView(mAudioListView);
    }

    private void adjustAudioListPadding(View audioListView) {
        NavigationBarHelper.getInstance().getNavigationBarHeight(audioListView.getContext());
    }

    public void showAudioList() {
        if (mAudioListView == null) {
            initAudioList();
        }
        TransitionSet set = new TransitionSet()
                .addTransition(new Fade())
                .addTransition(new ChangeBounds())
                .setInterpolator(new LinearOutSlowInInterpolator())
                .addTarget(mAudioListView);

        // The transition must begin before the visibility change so that Fade and ChangeBounds can
        // animate it.
        TransitionManager.beginDelayedTransition(((ViewGroup) getParent()), set);
        mAudioListView.scrollTo(chocControl.playingPosition);
        mAudioListView.setVisibility(VISIBLE);
        // Posted so that, once the panel is visible and scrolled, the playing row's holder has
        // been laid out. That row is then shown as paused when playState is 2 and as active
        // otherwise.
        post(new Runnable() {
            @Override
            public void run() {
                if (playState.get() != 2) {
                    playingItemActive(chocControl.playingPosition);
                } else {
                    pauseItem(chocControl.playingPosition);
                }
            }
        });
        // Turns the count button into the panel's collapse control: new icon, dim text, label and
        // background. The circle loop stops and the circle background turns yellow.
        voiceCount.setCompoundDrawablesWithIntrinsicBounds(0, com.lorvidor.elvetor.R.drawable.icon_packup, 0, 0);
        voiceCount.setTextColor(0x5F000000);
        voiceCount.setText("收起");
        voiceCount.setBackgroundResource(com.lorvidor.elvetor.R.drawable.chocliz_text_bg_c);
        stopCircleAnim();
        changeBgCircle(com.lorvidor.elvetor.R.drawable.chocliz_icon_bg_yellow_circle);
    }

    private AudioListAdapter.AudioListCallback audioListCallback = new AudioListAdapter.AudioListCallback() {
        @Override
        public void onUserClick(int parentId, @NonNull Chocliz audio) {
            // A click on the author's avatar opens that author's profile; any other clicked view
            // opens the profile of the user being replied to.
            if (parentId == com.lorvidor.elvetor.R.id.choc_user_icon) {
                gotoProfile(audio.uid, audio.is_alived);

            } else {
                gotoProfile(audio.reply_to_uid, audio.reply_to_is_alived);
            }
        }

        @Override
        public void onLongClick(int id, @NonNull Chocliz audio, int position) {
            // Applies only to comments not by the current user. Any open report popup is closed,
            // and a new one is anchored to the pressed row while the Activity is not finishing.
            if (!UserIdUtil.isSelf(audio.uid) && audio != null) {
                dismissReportPop();
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    reportWindow = new ReportPopWindow(getActivity());
                    RecyclerView.ViewHolder viewHolder
                            = mAudioListView.findViewHolderForAdapterPosition(position);
                    reportWindow.showWindow(viewHolder.itemView, audio.comment_id, 1, 15);
                }
            }
        }

        @Override
        public void onItemClick(@NonNull View currentView, int position, @NonNull Chocliz selected) {
            // Clicks are ignored while the panel scrolls. A click near the end may trigger loading
            // of more items first.
            if (mAudioListView.isScrolling()) {
                return;
            }
            if (canLoadMore(position)) {
                presenter.loadMore();
            }
            if (position == chocControl.playingPosition) {
                // A click on the playing row: states 1 and 8 pause it, state 0 starts playback
                // afresh, and any other state resumes it, logs a play and restyles the row.
                if (playState.get() == 1 || playState.get() == 8) {
                    pauseChocliz(selected);
                } else if (playState.get() == 0) {
                    playAudio(position, "clk_start");
                } else {
                    resumeChocliz(selected);
                    sendAudioPlay(selected, getSource(), "clk_start", position);
                    playingItemActive(position);
                }
            } else {
                int[] dest = new int[1];
                adjustSmoothPosition(position, dest);
                String source;
                // The scroll direction names the switch: a positive dest[0] logs "clk_next", zero
                // or negative logs "clk_pre". Before the new clip plays, the old clip is reported
                // finished with its start offset and then paused.
                if (dest[0] > 0) {
                    source = "clk_next";
                } else {
                    source = "clk_pre";
                }
                sendAudioPlay(selected, getSource(), source, position);
                readyAudioOver(chocControl.playingChocliz, source, chocControl.playingCurrentStartPosition, chocControl.playingPosition);
                pauseChocliz(selected);
                playAudio(position, source);
            }
        }

        @Override
        public void onReplyClick(Chocliz selectAudio) {
            // The first reply tap pauses the clip and enters reply mode for it. A tap while
            // already replying calls onReplyAudio with false instead.
            if (!videoFragment.isReplyStatus()) {
                pauseChocliz(selectAudio);
                videoFragment.onReplyAudio(selectAudio, true);
            } else {
                videoFragment.onReplyAudio(selectAudio, false);
            }
        }

        @Override
        public void loadMore() {
        }
    };


    private void hideAudioList(boolean fire, String reason) {
        // Does nothing when the panel was never built or is already hidden, so repeated hide calls
        // log only one layer-hide event.
        if (mAudioListView == null || mAudioListView.getVisibility() != VISIBLE) {
            return;
        }
        logLayerHide(reason);
        TransitionSet set = new TransitionSet()
                .addTransition(new Fade())
                .addTransition(new ChangeBounds())
                .setInterpolator(new LinearOutSlowInInterpolator())
                .addTarget(mAudioListView);
        TransitionManager.beginDelayedTransition(((ViewGroup) getParent()), set);
        // With fire, the playing row is restored, the clip is reported finished with reason
        // "layer_miss_pause", and playback pauses.
        if (fire) {
            resumeOriginalItem(false, chocControl.playingPosition);
            readyAudioOver(chocControl.playingChocliz, "layer_miss_pause", chocControl.playingCurrentStartPosition, chocControl.playingPosition);
            pauseChocliz(chocControl.playingChocliz);
        }
        mAudioListView.setVisibility(GONE);
        voiceCount.setCompoundDrawablesWithIntrinsicBounds(0, com.lorvidor.elvetor.R.drawable.icon_voice_b, 0, 0);
        // setAudioCount replaces the collapse label with the formatted count again.
        setAudioCount(audioCount);
        voiceCount.setTextColor(getContext().getResources().getColor(com.zalretor.city.R.color.white));
        voiceCount.setBackgroundResource(com.lorvidor.elvetor.R.drawable.chocliz_text_bg_b);
        videoFragment.onReplyAudio(null, false);
        changeBgCircle(com.lorvidor.elvetor.R.drawable.chocliz_icon_bg_white_circle);
        // Called after the panel is set to GONE, so the override below passes on the real playing
        // state instead of forcing false.
        audioAnim(1 == playState.get());
    }

    @Override
    protected IFakeCallback getIFakeCallback() {
        return internalIFakeCallback;
    }

    @Override
    protected void onAudioPlay() {

    }

    @Override
    public boolean isDialogVisible() {
        return null != wrapper && wrapper.isShowing();
    }

    /**
     * Passes every player event on to mIFakeCallback, when it is set. On play it starts the
     * countdown, on pause it stops it, and on completion it first restores the playing row.
     */
    private IFakeCallback internalIFakeCallback = new IFakeCallback() {
        @Override
        public void onError(Chocliz audio) {
            if (mIFakeCallback != null) {
                mIFakeCallback.onError(audio);
            }
        }

        @Override
        public void onPlayComplete(Chocliz audio) {
            resumeOriginalItem(false, chocControl.playingPosition);
            if (mIFakeCallback != null) {
                mIFakeCallback.onPlayComplete(audio);
            }
        }

        @Override
        public void onPrepared(Chocliz audio) {
            if (mIFakeCallback != null) {
                mIFakeCallback.onPrepared(audio);
            }
        }

        @Override
        public void onPlay(Chocliz audio) {
            if (mIFakeCallback != null) {
                mIFakeCallback.onPlay(audio);
            }
            startCountDown();
        }

        @Override
        public void onPause(Chocliz audio) {
            if (mIFakeCallback != null) {
                mIFakeCallback.onPause(audio);
            }
            stopUpdateTime();
        }
    };

    @Override
    public void hitTarget(int x, int y, boolean canHit) {
        // Touches are ignored while the record popup is showing. Otherwise the panel gets the
        // first chance to consume the point.
        View view = ((View) getParent()).findViewById(com.lorvidor.elvetor.R.id.record_pop_view);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!mAudioListView.hitTarget(x, y, canHit)) {
            Rect rect = new Rect();
            mAudioListView.getGlobalVisibleRect(rect);
            Activity activity = (Activity) getContext();
            // Points outside both the panel's and the record view's global visible rects close the
            // panel with fire set, which also pauses playback.
            if (!rect.contains(x, y)) {
                Rect recordRect = new Rect();
                recordView.getGlobalVisibleRect(recordRect);
                if (!recordRect.contains(x, y)) {
                    hideAudioList(true, "other");
                }
            }
        }
    }

    private void startCircleAnim() {
        circleAnim = AnimationUtils.loadAnimation(AppContextHolder.getContext(), com.lorvidor.elvetor.R.anim.audio_circle);
        circleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the same animation when it ends, so it loops with no limit until
                // stopCircleAnim runs.
                bgCircle.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bgCircle.startAnimation(circleAnim);
    }

    private void stopCircleAnim() {
        if (circleAnim != null) {
            // Animation.cancel reports an end to its listener, so the listener must be removed
            // first; otherwise onAnimationEnd would restart the loop.
            circleAnim.setAnimationListener(null);
            circleAnim.cancel();
        }
    }

    @Override
    protected void audioAnim(boolean playing) {
        // While the panel is visible (not GONE), the base animation is always told the clip is not
        // playing.
        if (mAudioListView != null && mAudioListView.getVisibility() != GONE) {
            super.audioAnim(false);
        } else {
            super.audioAnim(playing);
        }
    }

    @Override
    public boolean autoPlayWhenPlayCount(int count) {
        boolean cont = super.autoPlayWhenPlayCount(count);
        if (cont) {
            // The circle loop starts only when the base class decides to keep auto-playing.
            startCircleAnim();
        }
        return cont;
    }

    @Override
    protected void loadUserIcon(String url) {
        // Loads the avatar with the default author image as placeholder and error image, a 300
        // cross-fade and a circle crop.
        ImageLoader2.with(MainApplication.getInstance()).load(url)
                .placeholder(com.zalretor.gift.R.drawable.v8_author_avatar_default).error
                (com.zalretor.gift.R.drawable.v8_author_avatar_default).transition(DrawableTransitionOptions.with(new ChoclizFragment.ChozlizDrawableCrossFadeFactory.Builder(300).build
                ())).circleCrop().into(userIconIv);
    }

    public boolean isAudioListVisible() {
        return null != mAudioListView && mAudioListView.getVisibility() == VISIBLE;
    }

    private void changeBgCircle(int bg) {
        // Both circle views always share the same background.
        bgCircle.setBackgroundResource(bg);
        bgCircle2.setBackgroundResource(bg);
    }

    @Override
    public boolean prepareOrPlaying() {
        // States 1 and 8 count as preparing or playing, the same pair that pauses a clip on a
        // click of the playing row.
        return playState.get() == 1 || playState.get() == 8;
    }
}
