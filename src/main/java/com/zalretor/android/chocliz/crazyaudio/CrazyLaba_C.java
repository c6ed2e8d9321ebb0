/*
 * Keeps a CrazyAudioListView in step with the audio playback that CrazyLaba drives, as a
 * list-based variant of it. Row events from the adapter arrive through audioListCallback and
 * become play, pause, resume, reply, profile and report actions. The overridden playback hooks
 * then restyle the affected row through its view holder. All of them read and write the shared
 * chocControl fields (playingPosition, playingChocliz) and playState. While updateTime is set, a
 * countdown stream polls the player every 500 ms and writes the remaining seconds into the playing
 * row. mAudioListView is assigned only in initAudioList, which only setRecordView calls, so the
 * null checks guard calls that come before it.
 */
package com.zalretor.android.chocliz.crazyaudio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.zalretor.android.chocliz.ijk.FakeChoclizPlayer;
import com.zalretor.android.chocliz.ijk.IFakeCallback;
import com.zalretor.android.chocliz.laba.LabaExecutor;
import com.zalretor.android.chocliz.log.AuthorClick;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.chocliz.view.CrazyLabaTouchDelegate;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.comment.view.ReportPopWindow;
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

public class CrazyLaba_C extends CrazyLaba {

    private CrazyAudioListView mAudioListView;
    /**
     * Cached so that initAudioList can hand the count to the list when setAudioCount runs before
     * the list exists.
     */
    private int audioCount;

    public CrazyLaba_C(Context paramContext) {
        super(paramContext);
    }

    public CrazyLaba_C(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CrazyLaba_C(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Receives every row event from the adapter and turns it into playback or navigation calls on
     * this view.
     */
    private CrazyAudioListAdapter.AudioListCallback audioListCallback = new CrazyAudioListAdapter.AudioListCallback() {
        @Override
        public void onItemClick(@NonNull View view, int adapterPosition, @NonNull Chocliz chocliz) {
            // Clicks that land while the list is still scrolling are dropped, so a moving row
            // cannot start playback.
            if (CrazyLaba_C.this.mAudioListView.isScrolling()) {
                return;
            }
            // Each click checks whether the clicked position is near enough to the end to fetch
            // the next page, so loading happens here and not in loadMore.
            if (canLoadMore(adapterPosition)) {
                presenter.loadMore();
            }

            // On the row that is already playing, state 1 or 8 pauses, state 0 starts playback
            // afresh, and any other state resumes, reports a play event and restyles the row.
            if (adapterPosition == CrazyLaba_C.this.chocControl.playingPosition) {
                /* 如果播放的是同一条 */
                if (playState.get() == 1 || playState.get() == 8) {
                    pauseAudio(chocliz);
                } else if (playState.get() == 0) {
                    playAudio(adapterPosition, "clk_start");
                } else {
                    resumeChocliz(chocliz);
                    sendAudioPlay(chocliz, getSource(), "clk_start", adapterPosition);
                    playingItemActive(adapterPosition);
                }
            } else {
                /* 播放其他条 */
                int[] offset = new int[1];
                // The list scrolls toward the new row and writes a direction into offset[0]. For
                // example 120 gives "clk_start", while 0 or -40 gives "clk_pre".
                adjustSmoothPosition(adapterPosition,offset);
                String isNext = offset[0] > 0 ? "clk_start" : "clk_pre";
                // Reports the end of the old item while chocControl still describes it; playAudio
                // below overwrites playingPosition through playingItemActive, so this call must
                // come first.
                readyAudioOver(chocControl.playingChocliz,isNext, chocControl.playingCurrentStartPosition,chocControl.playingPosition);
                // The override below also resets the row at chocControl.playingPosition, which is
                // still the old row, and it stops the countdown.
                pauseChocliz(chocliz);
                playAudio(adapterPosition, isNext);
            }

        }

        @Override
        public void onReplyClick(Chocliz chocliz) {
            // Works as a toggle: when reply mode is already on it is turned off, otherwise
            // playback pauses first and reply mode opens for this item.
            if (videoFragment.isReplyStatus()) {
                videoFragment.onReplyAudio(chocliz, false);
            } else {
                pauseChocliz(chocliz);
                videoFragment.onReplyAudio(chocliz, true);
            }
        }

        @Override
        public void onUserClick(int viewId, @NonNull Chocliz chocliz) {
            // The avatar view opens the item's author, and any other user view opens the author
            // being replied to.
            if (viewId == R.id.choc_user_icon) {
                gotoProfile(chocliz.uid, chocliz.is_alived);
            } else {
                gotoProfile(chocliz.reply_to_uid, chocliz.reply_to_is_alived);
            }
        }

        // Left empty; paging is triggered from onItemClick through canLoadMore.
        @Override
        public void loadMore() {

        }

        /**
         * 长按举报
         */
        @Override
        public void onLongClick(int viewId, @NonNull Chocliz chocliz, int viewPosition) {
            // The user's own items cannot be reported, and any open report popup is closed first
            // so only one is shown.
            if (chocliz != null && !UserIdUtil.isSelf(chocliz.uid)) {
                dismissReportPop();
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    reportWindow = new ReportPopWindow(getActivity());
                    RecyclerView.ViewHolder holder = mAudioListView.findViewHolderForAdapterPosition(viewPosition);
                    // The popup is anchored to the long-pressed row's item view, found again from
                    // its adapter position.
                    reportWindow.showWindow(holder.itemView, chocliz.comment_id, 1, 15);
                }
            }
        }
    };

    @Override
    public void resumeChocliz(@NonNull Chocliz chocliz) {
        // Restyles the playing row only after the base class has resumed the player.
        super.resumeChocliz(chocliz);
        playingItemActive(chocControl.playingPosition);
    }

    @Override
    public void pauseChocliz(@NonNull Chocliz chocliz) {
        // Besides pausing the player, this stops the playing row's animation and ends the
        // countdown stream.
        super.pauseChocliz(chocliz);
        pauseItem(chocControl.playingPosition);
        stopUpdateTime();
    }

    @Override
    protected void pauseAudio(Chocliz chocliz) {
        // A null item is ignored, so neither the player nor the row is touched.
        if(chocliz == null) {return;}
        super.pauseAudio(chocliz);
        pauseItem(chocControl.playingPosition);
    }

    /**
     * Here seconds holds the adapter position of the row to play, which is how onItemClick passes
     * it.
     */
    @Override
    protected void playAudio(int seconds, String from) {
        // The previous row is restored first; playingItemActive then overwrites
        // chocControl.playingPosition with the new row.
        resumeOriginalItem(false, chocControl.playingPosition);
        playingItemActive(seconds);

        // Starting a new item always closes reply mode.
        videoFragment.onReplyAudio(null, false);
        super.playAudio(seconds, from);
    }

    private void adjustSmoothPosition(int newPosition, int[] offsetArray) {
        mAudioListView.adjustSmoothPosition(newPosition,offsetArray);
    }

    /**
     * Posts the click event, then fetches the author's info and opens the profile with the uid
     * from the response; errors are ignored.
     */
    private void gotoProfile(long uid, int alive) {
        AuthorClick click = new AuthorClick(videoData.getCategoryId(), uid, alive);
        EventBus2.getInstance().post(click);
        // 点击头像进入目标用户个人页
        String reqStr = new Gson().toJson(new AuthorInfoReq(uid));
        Pip pip = MainApplication.getInstance().getPip();
        pip.enqueue(pip.getApi().getAuthorInfo(reqStr), new RspCall<RealRsp<AuthorInfoRsp>>(AuthorInfoRsp.class) {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onReturn(RealRsp<AuthorInfoRsp> rsp) {
                // The screen may be gone or the response may be empty by the time the reply
                // arrives, so the profile opens only when both are present.
                if(CrazyLaba_C.this.getActivity() != null &&  rsp.data != null) {
                    UserProfileActivity.start(CrazyLaba_C.this.getActivity(), rsp.data.getUid());
                }
            }
        });
    }

    /**
     * The view must be created with an Activity context, or this cast throws ClassCastException.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * Negative positions are ignored. The countdown starts even when the row is off-screen, but
     * chocControl is updated only when its holder is bound.
     */
    private void playingItemActive(int newPlayingPosition) {
        if(mAudioListView == null) {return ;}
        if (newPlayingPosition < 0) {return;}
        startCountDown();
        dismissReportPop();
        Chocliz playChocliz = mAudioListView.getItemByPosition(newPlayingPosition);

        RecyclerView.ViewHolder holder = mAudioListView.findViewHolderForAdapterPosition(newPlayingPosition);
        if(holder instanceof CrazyAudioListAdapter.ChoclizItemHolder){
        CrazyAudioListAdapter.ChoclizItemHolder holder1 = (CrazyAudioListAdapter.ChoclizItemHolder) holder;

            chocControl.playingPosition = newPlayingPosition;
            chocControl.playingChocliz = playChocliz;
            // Marks the item as heard and hides its unread dot.
            playChocliz.unread_flag = 1;
            holder1.unreadFlag.setVisibility(View.GONE);
            // A record limit of 3 uses the plain animation and 4 uses the _right variant; any
            // other value leaves the icon as it was.
            if (CloudConfig.getRecordLimit() == 3){
                holder1.bubble_monitor.setImageResource(R.drawable.crazy_audio_play_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder1.bubble_monitor.getDrawable();
                animationDrawable.start();
            } else if (CloudConfig.getRecordLimit() == 4) {
                holder1.bubble_monitor.setImageResource(R.drawable.crazy_audio_play_anim_right);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder1.bubble_monitor.getDrawable();
                animationDrawable.start();
            }

            if (CloudConfig.getRecordLimit() == 3) {
                holder1.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble);
            } else if (CloudConfig.getRecordLimit() == 4) {
                holder1.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble_right);
            }

            // Shows the playing row's menu area and switches its user area to the active style.
            CrazyAudioRender.renderMenuRect(holder1, playChocliz);
            CrazyAudioRender.renderUserRect(holder1, playChocliz, true);

        }

    }

    /**
     * Declared volatile because the countdown executor's thread reads it while the main thread
     * writes it.
     */
    private volatile boolean updateTime = false;
    private Disposable countDownDisposable;
    /**
     * The first tick comes after 500 ms. takeUntil passes on the first tick that finds updateTime
     * cleared and then completes, so one more update follows a stop.
     */
    private Observable<Long> creatCount() {
        return Observable.interval(500L, 500L, TimeUnit.MILLISECONDS, Schedulers.from(LabaExecutor.getCountDownExecutor()))
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return !updateTime;
                    }
                });
    }

    /**
     * The flag ensures that only one countdown stream runs at a time.
     */
    private void startCountDown() {
        if(!updateTime ) {
            updateTime = true;
            creatCount().flatMap(new Function<Long, ObservableSource<Integer>>() {
                @Override
                public ObservableSource<Integer> apply(Long aLong) throws Exception {
                    // Converts milliseconds to whole seconds, so 4500 ms becomes 4.
                    int time = FakeChoclizPlayer.get().getCurrentPosition() / 1_000;
                    // Once playback reaches the item's duration the flag is cleared, and the next
                    // tick completes the stream.
                    if (time >= chocControl.playingChocliz.duration) {
                        updateTime = false;
                    }
                    return Observable.just(Integer.valueOf(time));
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {

                        Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            // Kept in a field so that stopUpdateTime can end the stream from
                            // outside the observer.
                            countDownDisposable = d;
                        }

                        @Override
                        public void onNext(Integer integer) {
                            updateChoclizTime(chocControl.playingChocliz, integer);
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposable.dispose();
                            e.printStackTrace();
                            updateTime = false;
                        }

                        @Override
                        public void onComplete() {
                            disposable.dispose();
                            updateTime = false;
                        }
                    })
            ;
        }
    }

    /**
     * Clearing the flag alone would let one more tick through, so the stream is also disposed at
     * once.
     */
    private void stopUpdateTime() {
        updateTime = false;
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    @Override
    public void updateChoclizTime(@NonNull Chocliz chocliz, int currentPosition) {
        // Updates for an item other than the playing one, or for any playState other than 1, are
        // dropped.
        if(mAudioListView == null) {return;}
        if(chocControl.playingChocliz != null && !chocControl.playingChocliz.equals(chocliz)) {
            return ;
        }
        if(playState.get() != 1) { return ;}
        chocControl.playingCurrentPosition = currentPosition;

        // With a duration of 10 and position 3 this gives 6. Position 12 gives -3, which is
        // clamped to 0. Only a position below -1 can go above the duration.
        int remainTime = chocliz.duration - currentPosition - 1;
        if(remainTime < 0) {
            remainTime = 0;
        }else if(remainTime > chocliz.duration) {
            remainTime = chocliz.duration;
        }

        RecyclerView.ViewHolder holder = mAudioListView.findViewHolderForAdapterPosition(chocControl.playingPosition);
        if(holder instanceof CrazyAudioListAdapter.ChoclizItemHolder){
            CrazyAudioListAdapter.ChoclizItemHolder holder1 = (CrazyAudioListAdapter.ChoclizItemHolder) holder;
            // Shown as the number followed by a double quote, such as 6".
            holder1.audioTime.setText(remainTime + "\"");
        }

    }

    /**
     * Here seconds is the adapter position of the row to reset. The animation is stopped before
     * the static icon replaces it.
     */
    private void pauseItem(int seconds) {
        if(mAudioListView == null) {return;}
        RecyclerView.ViewHolder holder = mAudioListView.findViewHolderForAdapterPosition(seconds);
        if(holder instanceof CrazyAudioListAdapter.ChoclizItemHolder) {
            CrazyAudioListAdapter.ChoclizItemHolder viewHolder = (CrazyAudioListAdapter.ChoclizItemHolder) holder;

            Drawable drawable = viewHolder.bubble_monitor.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
            if (CloudConfig.getRecordLimit() == 3){
                viewHolder.bubble_monitor.setImageResource(R.drawable.cvoice_icon_feed_play_3);
            } else if (CloudConfig.getRecordLimit() == 4) {
                viewHolder.bubble_monitor.setImageResource(R.drawable.cvoice_icon_feed_play_3_right);
            }
        }
    }

    /**
     * Does nothing until some row has played; it then restores the given row's user, audio and
     * menu areas to their idle look.
     */
    private void resumeOriginalItem(boolean isAnimation,int adapterPosition) {
        if(mAudioListView == null) {return;}
        if(  chocControl.playingPosition >= 0) {
            RecyclerView.ViewHolder holder = mAudioListView.findViewHolderForAdapterPosition(adapterPosition);
            if(holder instanceof CrazyAudioListAdapter.ChoclizItemHolder){
                CrazyAudioListAdapter.ChoclizItemHolder viewHolder = (CrazyAudioListAdapter.ChoclizItemHolder) holder;
                Chocliz chocliz = mAudioListView.getItemByPosition(adapterPosition);
                CrazyAudioRender.renderUserRect(viewHolder, chocliz, false);
                CrazyAudioRender.renderAudioRect(viewHolder, chocliz, isAnimation);
                CrazyAudioRender.dismissMenuRect(viewHolder, chocliz);
            }

        }
    }

    @Override
    public void pauseCurrentAudio() {
        super.pauseCurrentAudio();
        pauseItem(chocControl.playingPosition);
    }

    /**
     * Releases only the touch delegate; the base class's onDestroy is not called.
     */
    @Override
    public void onDestroy() {
        if(choclizTouchDelegate != null) {
            choclizTouchDelegate.onClear();
        }
    }

    private CrazyLabaTouchDelegate choclizTouchDelegate;

    /**
     * The delegate is built once, from the hit rect of the first target; later calls reattach it
     * to the host view and retarget it.
     */
    private void attachTargetView(View targetView) {
        if(choclizTouchDelegate == null) {
            Rect rect = new Rect();
            targetView.getHitRect(rect);
            choclizTouchDelegate = new CrazyLabaTouchDelegate(rect, targetView, this);
        }
        getView().setTouchDelegate(choclizTouchDelegate);
        choclizTouchDelegate.attachTargetView(targetView);
    }

    /**
     * The host is the player view inside MyVideoActivity and the feed pager in any other activity.
     */
    private View getView() {
        if(getActivity() instanceof MyVideoActivity) {
            return ((MyVideoActivity) getActivity()).getPlayerView();
        }else {
            return getActivity().findViewById(R.id.feed_recycler_pager);
        }
    }

    /**
     * Touches are ignored while the record popup is visible, and all others go to the list's own
     * hit test.
     */
    @Override
    public void hitTarget(int raw, int raw2, boolean pressEvent) {
        View popView = ((View)getParent()).findViewById(R.id.record_pop_view);
        if(popView != null && popView .getVisibility() == View.VISIBLE) {return;}
        mAudioListView.hitTarget(raw, raw2, pressEvent );
    }

    @Override
    protected void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
        if(mAudioListView != null) {
            mAudioListView.setAudioCount(audioCount);
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void resetDefaultHeader() {
        super.resetDefaultHeader();
    }

    /**
     * A valid from resets the list and reattaches the touch delegate before the base class shows
     * the view, then refills the list afterwards if it is empty.
     */
    @Override
    public void onShow(String from) {
        if(StringCheckUtil.isValid(from)) {
            if(mAudioListView!= null){
                mAudioListView.reset();
            }
            attachTargetView(mAudioListView);
        }
        super.onShow(from);
        if(StringCheckUtil.isValid(from)) {
            addListHolder();
        }
    }

    @Override
    public void onHide(String from) {
        super.onHide(from);
    }

    /**
     * The playing row is removed from the list before the base class drops the item from its data.
     */
    @Override
    public void removeFeedAudio() {
        if(mAudioListView != null){
            int playPosition = getCurrentPlayingItem();
            mAudioListView.removeAudio(playPosition);
        }
        super.removeFeedAudio();
    }

    /**
     * The base class takes the new page first; the same comments are then appended to the list
     * view.
     */
    @Override
    public void appendData(@NonNull ChoclizBox choclizBox) {
        super.appendData(choclizBox);
        attachTargetView(mAudioListView);
        if (mAudioListView != null) {
            mAudioListView.appendAudio(choclizBox.comments);
        }
    }

    /**
     * A new item is placed just after the playing row, but a successful upload of the playing item
     * itself replaces that row.
     */
    @Override
    public void insertChocliz(@NonNull Chocliz chocliz, boolean isUploadSuccess) {
        if (mAudioListView != null) {
            if (isUploadSuccess) {
                if (!chocliz.equals(chocControl.playingChocliz)) {
                    int desPosition = chocControl.playingPosition + 1;
                    mAudioListView.insertAudio(chocliz, desPosition);
                } else {
                    mAudioListView.updateData(chocControl.playingPosition,chocliz);
                }
            } else {
                int desPosition = chocControl.playingPosition + 1;
                mAudioListView.insertAudio(chocliz, desPosition);
            }
        }

        // The base class handling is posted to run after the current main-thread work, once the
        // list change is already in place.
        post(new Runnable() {
            @Override
            public void run() {
                CrazyLaba_C.super.insertChocliz(chocliz, isUploadSuccess);
            }
        });
    }

    @Override
    public void fireNext(Chocliz playedChocliz) {
        // Captured before super.fireNext, which may move playingPosition to the next item.
        int currentPlayItem = chocControl.playingPosition;
        resumeOriginalItem(false, chocControl.playingPosition);
        super.fireNext(playedChocliz);
        // If the last item has just played or the position did not move, the list is reset to the
        // top only when the position is 1. Otherwise the new row is activated and scrolled into
        // view.
        if (currentPlayItem == mChoclizList.size() - 1 || currentPlayItem == chocControl.playingPosition) {
            /* 最后一条或未切换 */
            if (chocControl.playingPosition == 1) {
                resumeOriginalItem(false,1);
                resumeOriginalItem(false,(mAudioListView.getItemCount() - 1));
                mAudioListView.scrollTo(0);
                mAudioListView.hideAudioCount(false);
            }
        } else {
            playingItemActive( chocControl.playingPosition);
            adjustSmoothPosition(chocControl.playingPosition, null);
        }

    }

    private void initAudioList() {
        if(mAudioListView == null) {
            mAudioListView = (CrazyAudioListView) findViewById(R.id.audio_list);
            mAudioListView.initView(audioListCallback, videoData, audioCount);
            addListHolder();
        }
    }

    /**
     * The list is filled from mChoclizList only while it is empty, so repeated calls add no
     * duplicates.
     */
    private void addListHolder() {
        if(mAudioListView.getItemCount() == 0){
            mAudioListView.appendAudio(mChoclizList);
        }

    }

    private void adjustAudioListPadding(View view) {
        NavigationBarHelper.getInstance().getNavigationBarHeight(view.getContext());
    }

    @Override
    protected IFakeCallback getIFakeCallback() {
        return internalIFakeCallback;
    }

    /**
     * Forwards every player event to mIFakeCallback when one is set, and keeps the rows and the
     * countdown in step.
     */
    private IFakeCallback internalIFakeCallback = new IFakeCallback() {
        @Override
        public void onError(Chocliz chocliz) {
            if(mIFakeCallback != null) {
                mIFakeCallback.onError(chocliz);
            }
        }

        @Override
        public void onPlayComplete(Chocliz chocliz) {
            // The finished row is restored before the outer callback runs, because that callback
            // may start the next item.
            resumeOriginalItem(false, chocControl.playingPosition);
            if(mIFakeCallback != null) {
                mIFakeCallback.onPlayComplete(chocliz);
            }
        }

        @Override
        public void onPrepared(Chocliz playedChocliz) {
            if(mIFakeCallback != null) {
                mIFakeCallback.onPrepared(playedChocliz);
            }
        }

        @Override
        public void onPlay(Chocliz chocliz) {
            if(mIFakeCallback!= null) {
                mIFakeCallback.onPlay(chocliz);
            }
            // Starts the countdown and hides the item dot and the audio count once sound is
            // playing.
            startCountDown();
            mAudioListView.hideItemDot();
            mAudioListView.hideAudioCount(true);
        }

        @Override
        public void onPause(Chocliz chocliz) {
           if(mIFakeCallback != null) {
               mIFakeCallback.onPause(chocliz);
           }
           stopUpdateTime();
        }
    };

    @Override
    public void setRecordView(View recordView) {
       super.setRecordView(recordView);
       initAudioList();
    }

    /**
     * True only for playState 1 or 8, the same states that make a click on the playing row pause
     * it.
     */
    @Override
    public boolean prepareOrPlaying() {
        return playState.get() == 1 || playState.get() == 8;
    }

    @Override
    public boolean isDialogVisible() {
        return wrapper != null && wrapper.isShowing();
    }

    @Override
    public boolean autoPlayWhenPlayCount(int par) {
        // When the base class starts playback, the playing row is restyled as active as well.
        if(super.autoPlayWhenPlayCount(par)) {
            playingItemActive(chocControl.playingPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onAudioFail(Chocliz playedChocliz) {
        // Position 0 is skipped. A failed item whose extra is "temp" has its row removed before
        // the base class handles the failure.
        if(chocControl.playingPosition >= 1 && chocControl.playingPosition < mChoclizList.size()) {
            Chocliz chocliz = mChoclizList.get(chocControl.playingPosition);
            if(chocliz != null &&  TextUtils.equals("temp", chocliz.extra) ) {
                mAudioListView.removeAudio(chocControl.playingPosition);
            }
        }
        super.onAudioFail(playedChocliz);
    }

}
