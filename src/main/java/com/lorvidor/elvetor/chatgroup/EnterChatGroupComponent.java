/*
 * Shows a chat-group invitation popup over the feed and plays the group's topic audio from it. A
 * ChatGroupEnterEvent, received through the EventBus registration made in onCreate, starts
 * enterChatRoom, which fetches a ChatRoom off the main thread. When the room is to be shown, the
 * guide view is inflated once from a ViewStub and filled with the admin, topic text, up to five
 * avatars and the topic duration. Tapping the card toggles playback on the shared AudioPlayer
 * while a one-second tick counts the remaining seconds down. Confirm opens ChatGroupActivity; the
 * backdrop and close icon hide the popup and report the close to the server.
 */
package com.lorvidor.elvetor.chatgroup;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.graphics.Rect;
import android.os.Handler;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.GuideCloseEvent;
import com.lorvidor.elvetor.activity.ChatGroupEnterEvent;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.activity.feed_component.FeedComponent;
import com.lorvidor.elvetor.activity.feed_component.FeedView;
import com.lorvidor.elvetor.chatgroup.log.GroupBannerRequestFail;
import com.lorvidor.elvetor.chatgroup.log.GroupChatPrepare;
import com.lorvidor.elvetor.chatgroup.log.GroupChatRequest;
import com.lorvidor.elvetor.chatgroup.log.GroupPopUpAppear;
import com.lorvidor.elvetor.chatgroup.log.GroupPopUpClk;
import com.lorvidor.elvetor.chatgroup.log.GroupPopUpClose;
import com.lorvidor.elvetor.chatgroup.log.Group_pop_up_audio_pause;
import com.lorvidor.elvetor.chatgroup.log.Group_pop_up_audio_play;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatRoom;
import com.lorvidor.elvetor.chatgroup.view.AuthorAdapter;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.pip.api.DismissGroupApi;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.ui.feed.FeedVideoManager;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.eventbus.AudioPauseEvent;
import com.zalretor.record.event.RecordStateEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterChatGroupComponent implements FeedComponent {

    /**
     * Created with the no-argument constructor, so it runs tasks on the thread that builds this
     * component; it holds the delayed two-second task from showChatGroupGuideDialog, which
     * enterChatRoom and onDestroy clear.
     */
    private final Handler handler = new Handler();
    /**
     * Subscription of the in-flight ChatRoom fetch; a new fetch replaces it and doDispose cancels
     * it.
     */
    private Disposable disposable;
    // view
    private View guideView;
    private TextView tvConfirm;
    private VoiceStatusView voiceStatusView;
    private TextView tvXgroupDur;
    private RecyclerView rvHeader;
    private AuthorAdapter adapter;
    /**
     * Subscription of the countdown interval; startTick disposes any earlier one first, so at most
     * one tick runs at a time.
     */
    private Disposable tick;
    /**
     * Remaining whole seconds of topic audio, recomputed on each tick and reset to 0 by stopVoice.
     */
    private int mDuration;
    /**
     * Supplies the root view holding the guide stub and the Context for the adapter and for
     * launching ChatGroupActivity.
     */
    private FeedFragment feedFragment;

    /**
     *
     * @deprecated use {@link #EnterChatGroupComponent(FeedFragment)} instead
     */
    @Deprecated
    public EnterChatGroupComponent(@IdRes int contentViewId, MainFeedActivity activity) {
        createView();
    }

    public EnterChatGroupComponent(FeedFragment fragment) {
        createView();
        feedFragment = fragment;
    }

    /**
     *
     * @deprecated use {@link #EnterChatGroupComponent(FeedFragment)} instead
     */
    @Deprecated
    public EnterChatGroupComponent(MainFeedActivity activity) {
        createView();
    }

    private void createView() {
    }

    /**
     * Must run after guideView is inflated; showChatGroupGuideDialog calls it once, right after
     * the first inflation.
     */
    private void init() {
        rvHeader = guideView.findViewById(R.id.rvHeader);
        adapter = new AuthorAdapter(feedFragment.getContext());
        // Horizontal and reversed, so item 0 sits at the right end and later avatars extend to the
        // left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvHeader.getContext(),
                LinearLayoutManager.HORIZONTAL, true);
        rvHeader.setLayoutManager(layoutManager);
        rvHeader.setNestedScrollingEnabled(false);
        rvHeader.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first avatar keeps the default zero offset, so the row does not overhang its
                // own edge.
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                }

                // avatars overlap: shift each one after the first by 15.8 of 20dp
                outRect.right = (int) (outRect.right - DensityUtil
                        .dip2px(rvHeader.getContext(), 20f) * 15.8 / 20.0);
            }
        });
        rvHeader.setAdapter(adapter);
    }

    @Override
    public void onCreate(View contentView, FeedView feedView) {
        // EventBus throws when the same subscriber registers twice, so a repeated onCreate only
        // registers the first time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBarPageShow() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Stopping audio and cancelling the fetch here means a response that arrives while paused
        // never opens the popup.
        AudioPlayer.get().stop();
        doDispose();
    }

    /**
     * Nulls the field only after disposing, so repeated calls are harmless.
     */
    private void doDispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onBarPageHide() {

    }

    @Override
    public void onEmptyViewShow() {
    }

    @Override
    public void onEmptyViewHide() {

    }

    @Override
    public void onLeftDrawerOpen() {

    }

    @Override
    public void onLeftDrawerClose() {
    }

    /**
     * Called on the main thread from the fetch's onNext; it lazily builds the view and then
     * rebinds every listener and field to the given group data.
     */
    private void showChatGroupGuideDialog(ChatGroup.GroupInfosBean data) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Two seconds after showing, audio pause is broadcast only if the popup is still
                // visible; the recording-state event is posted either way.
                if (guideView != null && guideView.getVisibility() == View.VISIBLE) {  //guideView 显示
                    EventBus.getDefault().post(new AudioPauseEvent());
                }
                EventBus.getDefault().post(new RecordStateEvent(false));
            }
        }, 2 * 1000);

        // A ViewStub can be inflated only once, because it removes itself from the hierarchy, so
        // the inflated guideView is kept and reused on later shows.
        if (guideView == null) {
            ViewStub viewStub = feedFragment.getRootView().findViewById(R.id.stub_chat_group_guide);
            guideView = viewStub.inflate();
            // Raised above its siblings so the popup draws over the feed.
            guideView.bringToFront();
            tvConfirm = guideView.findViewById(R.id.tv_confirm);
            voiceStatusView = guideView.findViewById(R.id.voice_status);
            init();
        }
        // Listeners are reassigned on every show so their closures hold the latest group data
        // instead of an older one.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vid stays 0 when there is no current video or the lookup throws; the same
                // fallback is used in every handler here.
                long vid = 0;
                try {
                    vid = getCurrentVideoData().getVid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.get().report(new GroupPopUpClose(data.getGroup_id(), vid + ""));
                dismissGuideView(data.getGroup_id());
                EventBus.getDefault().post(new RecordStateEvent(false));
                EventBus.getDefault().post(new GuideCloseEvent());
            }
        });
        guideView.findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(data);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long vid = 0;
                try {
                    vid = getCurrentVideoData().getVid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.get().report(new GroupPopUpClk(data.getGroup_id(), vid + "", data.getImpr_id() + ""));
                // Opens the group chat with the audio source tag, then hides the popup and reports
                // the close just like the close buttons.
                ChatGroupActivity.start(feedFragment.getContext(), data.getGroup_id(), EMConstant.GroupChatSource.audio);
                dismissGuideView(data.getGroup_id());
            }
        });

        // Resets the voice indicator to idle for the newly shown group.
        voiceStatusView.setState(false);
        guideView.findViewById(R.id.guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(data);
            }
        });
        tvXgroupDur = guideView.findViewById(R.id.tv_xgroup_dur);
        // Shows the full topic length in seconds followed by a double-quote mark, for example 30
        // becomes 30".
        tvXgroupDur.setText(data.getTopic().getDuration() + "\"");
        AuthorLayout layoutAvatar = guideView.findViewById(R.id.layout_avatar);
        ChatUserBean admin = data.getGroup_admin();
        layoutAvatar.loadIcon(guideView.getContext(), admin.getUser_icon(),
                R.drawable.default_avatar_default);
        layoutAvatar.updateCertification(0, true, 0);

        ((TextView) guideView.findViewById(R.id.tv_name)).setText(admin.getNick_name() + "：");
        ((TextView) guideView.findViewById(R.id.tv_desc))
                .setText(String.format("%s人在线热聊中", data.getTotal_user_cnt()));
        ((TextView) guideView.findViewById(R.id.tv_msg)).setText(data.getTopic().getText());

        // Keeps at most the first five users: eight users become the first five, three stay three;
        // the trimmed list also replaces the one stored in data.
        List<ChatUserBean> users = new ArrayList<>();
        if (!data.getUsers().isEmpty()) {
            for (int i = 0;i < Math.min(data.getUsers().size(), 5);i++) {
                users.add(data.getUsers().get(i));
            }
        }
        data.setUsers(users);
        adapter.setData(data.getUsers());

        // The cast assumes the inflated view sits in a RelativeLayout; CENTER_IN_PARENT centres
        // the card in it.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) guideView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        guideView.setLayoutParams(layoutParams);
        guideView.setVisibility(View.VISIBLE);
        // The close icon behaves the same as tapping the backdrop: log, hide, notify the server
        // and broadcast the close events.
        guideView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long vid = 0;
                try {
                    vid = getCurrentVideoData().getVid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.get().report(new GroupPopUpClose(data.getGroup_id(), vid + ""));
                dismissGuideView(data.getGroup_id());
                EventBus.getDefault().post(new RecordStateEvent(false));
                EventBus.getDefault().post(new GuideCloseEvent());
            }
        });

    }

    /**
     * The playing state is read before stopVoice resets playback. If the player was
     * not playing, autoPlay starts the topic audio and a play event is logged; otherwise a pause
     * event is logged. Any exception here is swallowed.
     */
    private void toggle(ChatGroup.GroupInfosBean data) {
        long vid = 0;
        try {
            vid = getCurrentVideoData().getVid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boolean playing = AudioPlayer.get().isPlaying();
            // Called in both branches, so a replay starts from the beginning: autoPlay stops the
            // player and plays the topic audio anew.
            stopVoice(data);
            if (!playing) {
                autoPlay(data);
                EventTracker.get().report(new Group_pop_up_audio_play(data.getGroup_id(), "" + vid));
            } else {
                EventTracker.get().report(new Group_pop_up_audio_pause(data.getGroup_id(), "" + vid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the popup first, so it closes locally whether or not the server call succeeds.
     */
    private void dismissGuideView(String groupId) {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("group_id", groupId);
            // Sends {"group_id": groupId} to the close endpoint; the response and any error are
            // ignored and the subscription is not kept.
            Speedy.get().appendObservalApi(DismissGroupApi.class).closeGroupPopUp(object.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RealRsp<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RealRsp<Object> data) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field after disposing, so startTick and stopVoice can call it repeatedly.
     */
    private void stopTick() {
        if (tick != null && !tick.isDisposed()) {
            tick.dispose();
            tick = null;
        }
    }

    /**
     * The interval first emits after one second and then every second, with each value handled on
     * the main thread.
     */
    private void startTick(ChatGroup.GroupInfosBean data) {
        stopTick();
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is saved as it arrives, so stopTick can cancel it
                        // later.
                        tick = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        // Ticks while audio is paused are skipped, leaving the last value on
                        // screen.
                        if (!AudioPlayer.get().isPlaying()) {
                            return;
                        }
                        // Worked example: a 30 s topic at position 12,400 ms gives 30000 - 12400 =
                        // 17600 ms, and integer division shows 17; a position past the end would
                        // be negative and is clamped to 0.
                        int milli = data.getTopic().getDuration() * 1000;
                        mDuration = milli - AudioPlayer.get().getCurrentPosition();
                        mDuration = mDuration / 1000;
                        if (mDuration < 0) {
                            mDuration = 0;
                        }
                        tvXgroupDur.setText(mDuration + "");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops the countdown, shows the full duration again, stops the indicator animation and pauses
     * playback; any exception is printed and ignored.
     */
    public void stopVoice(ChatGroup.GroupInfosBean data) {
        try {
            mDuration = 0;
            stopTick();
            tvXgroupDur.setText(data.getTopic().getDuration() + "");
            voiceStatusView.stopAnim(false);
            AudioPlayer.get().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops earlier playback, starts the countdown, broadcasts the recording-state event, then
     * plays the topic audio. The listener animates the indicator on play and resets through
     * stopVoice on error or completion.
     */
    public void autoPlay(ChatGroup.GroupInfosBean data) {
        final ChatGroup.GroupInfosBean groupData = data;
        AudioPlayer.get().stop();
        startTick(data);
        EventBus.getDefault().post(new RecordStateEvent(false));
        AudioPlayer.get()
                .play(data.getTopic().getAudio(), new PlayerListener() {
                    @Override
                    public void onBuffer() {

                    }

                    @Override
                    public void onPlay() {
                        // The indicator animates only once playback actually begins, not when play
                        // is requested.
                        voiceStatusView.startAnim(false);
                    }

                    @Override
                    public void onSeekComplete(long positionMs) {

                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {

                    }

                    @Override
                    public boolean onError() {
                        stopVoice(groupData);
                        return false;
                    }

                    @Override
                    public void onComplete() {
                        stopVoice(groupData);
                    }

                    @Override
                    public void onRelease() {
                        // Only the animation stops on release; the countdown text is left as it
                        // is.
                        voiceStatusView.stopAnim(false);
                    }

                    @Override
                    public void onDuration(int duration) {

                    }
                });
    }

    @Override
    public void onScrollAlpha(float alpha) {
    }

    @Override
    public void onHorizontalScrollAlpha(float alpha) {
    }

    @Override
    public void onVideoChange(VideoData data, boolean isBuffer) {
    }


    /**
     * Cancels a pending fetch, drops the delayed two-second task so it cannot post events later,
     * and stops receiving enter events.
     */
    @Override
    public void onDestroy() {
        doDispose();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callers wrap getVid() in try/catch and fall back to 0 if this lookup or its result fails.
     */
    private VideoData getCurrentVideoData() {
        return FeedVideoManager.get().getCurrentVideo();
    }

    /**
     * Logs the request start and clears any delayed task left by an earlier popup before fetching
     * again.
     */
    public void enterChatRoom() {
        EventTracker.get().report(new GroupChatRequest("start"));
        handler.removeCallbacksAndMessages(null);
        ChatManager.get().fetch("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose( () -> {
                    EventTracker.get().report(new GroupChatPrepare("NO", "dispose"));
                })
                .subscribe(new Observer<ChatRoom>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancels any earlier fetch before keeping this one, so only the latest
                        // response can open the popup.
                        doDispose();
                        disposable = d;
                    }

                    @Override
                    public void onNext(ChatRoom data) {
                        long vid = 0;
                        try {
                            vid = getCurrentVideoData().getVid();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventTracker.get().report(new GroupChatRequest("end"));
                        // When the room is marked not to show, only a deactive event is logged and
                        // no view is touched.
                        if (!data.isShow()) {
                            EventTracker.get().report(new GroupChatPrepare("YES", "deactive"));
                        } else {
                            try {
                                showChatGroupGuideDialog(data.getChatGroup().getGroup_infos());
                                EventTracker.get().report(new GroupPopUpAppear(data.getChatGroup().getGroup_infos().getGroup_id(),
                                        vid + "", data.getChatGroup().getGroup_infos().getImpr_id()));
                            } catch (Exception e) {
                                // Any failure while building the popup, such as missing nested
                                // group data, is logged with its message instead of escaping
                                // onNext.
                                EventTracker.get().report(new GroupChatPrepare("NO", "failed " + e.getMessage()));
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is reported three ways: request end, not-prepared with
                        // the message, and a banner-request failure.
                        EventTracker.get().report(new GroupChatRequest("end"));
                        EventTracker.get().report(new GroupChatPrepare("NO", "failed " + e.getMessage()));
                        EventTracker.get().report(new GroupBannerRequestFail(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Delivered on the main thread, so enterChatRoom can use the handler and set up the
     * subscription there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startChatGroupEnter(ChatGroupEnterEvent event) {
        enterChatRoom();
    }
}
