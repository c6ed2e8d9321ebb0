/*
 * Shows a collapsible list of video-chat rooms over a feed. Tapping a room goes through login if
 * needed, then camera, audio and storage permissions, before asking ChatListPresenter to connect.
 * initViews builds the views and asks the presenter to load chats, and the presenter answers
 * through the ChatListView methods. A LoginStateManager, created lazily by showChatView or
 * restoreChatView, reports chat events through ChatCallback; those events either insert or scroll
 * to videos in the parent FeedFragment or are passed on to the host activity when it is a
 * FourFeedActivity. The EventBus subscription lasts from onViewCreated to onDestroyView, and the
 * chat manager is destroyed in onDestroy.
 */
package com.lorvidor.elvetor.ui.feed.feedviewchat.listview;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.VideoChatAdapter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.eventbus.ChatListRefreshEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedConnectReq;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.ui.feed.ColumnIndexMapper;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.ui.feed.feedviewchat.ChatRoomState;
import com.lorvidor.elvetor.ui.feed.feedviewchat.LoginStateManager;
import com.lorvidor.elvetor.ui.feed.feedviewchat.ChatGuideManager;
import com.lorvidor.elvetor.ui.feed.feedviewchat.animation.ChatExpandAnimator;
import com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp.ChatListPresenter;
import com.lorvidor.elvetor.ui.feed.feedviewchat.listview.mvp.ChatListView;
import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.FeedMqttPlainData;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.VideoGetMsg;
import com.lorvidor.elvetor.ui.feed.feedviewchat.rtc.FeedRtcSurfaceView;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.view.XRecyclerView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.live.base.AppInitializer;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.permission.PermissionUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedViewChatListFragment extends BaseFragment
        implements LoginStateManager.ChatCallback, ChatListView {

    static {
        // A static initializer runs once, when the class is loaded, before any instance exists.
        AppInitializer.init();
    }

    /**
     * Set together with roomId by onMqttMessage; startRtcCall does nothing until both have been
     * stored.
     */
    private FeedMqttPlainData mqttData;
    private String roomId;
    /**
     * Assigned at the end of initViews only when the parent fragment is a FeedFragment; while it
     * is null, every video-list callback below does nothing.
     */
    private FeedFragment feedFragment;
    private VideoChatAdapter chatAdapter;
    private XRecyclerView recyclerView;
    private LinearLayout expandLayout;
    private TextView refreshText;
    private LinearLayout collapseLayout;
    private ImageView showMoreButton;
    /**
     * Created on first use by ensureChatManager and set back to null in onDestroy, so each null
     * check below skips work when no chat view has been shown.
     */
    private LoginStateManager chatManager;
    private int chatIndex = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_chat_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createChatListPresenter();
    }

    @Override
    public void initData() {
        super.initData();
    }

    protected ChatListPresenter createChatListPresenter() {
        return new ChatListPresenter();
    }

    public static FeedViewChatListFragment newInstance() {
        return new FeedViewChatListFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
        EventBus.getDefault().register(this);
        if (ChatGuideManager.getInstance().shouldShowGuide()) {
            // Handler() binds to the calling thread's looper, and onViewCreated runs on the main
            // thread, so the guide is shown there about 3000 ms later.
            new Handler().postDelayed(FeedViewChatListFragment::showChatGuide, 3000);
        }
    }

    private static void showChatGuide() {
        ChatGuideManager.getInstance().show(null, null);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_chat_video_list);

        // The list is capped at the screen height minus 485 dp. For example, if 485 dp comes to
        // 1455 px on a 2000 px screen, the cap is 545 px. When the result is zero or negative, no
        // cap is set.
        int heightPx = DensityUtils.getScreenHeight(getActivity()) - DensityUtils.dpToPx(getActivity(), 485);
        if (heightPx > 0) {
            recyclerView.setMaxHeight(heightPx);
        }

        refreshText = rootView.findViewById(R.id.feed_chat_list_refresh);
        showMoreButton = rootView.findViewById(R.id.feed_chat_list_show_more);
        showMoreButton.setOnClickListener(this::onCloseClick);
        expandLayout = rootView.findViewById(R.id.ll_video_chat_list_expand);
        collapseLayout = rootView.findViewById(R.id.ll_video_chat_list_collapse);
        FragmentActivity activity = getActivity();
        // The expand click is wired only when the fragment has an activity, because onExpandClick
        // passes that activity on to runOnUiThread.
        if (activity != null) {
            collapseLayout.setOnClickListener((view -> onExpandClick(activity, view)));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        chatAdapter = new VideoChatAdapter(getActivity());
        // The lambda captures the activity read above, which may be null; onChatItemClick then
        // skips the login check and goes straight to the permission request.
        chatAdapter.setListener((position, chat) -> {
            onChatItemClick(activity, position, chat);
        });

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.video_chat_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter and expandLayout are both ready before loadChats runs, so a showChatList
        // reply from the presenter has them in place.
        recyclerView.setAdapter(chatAdapter);

        ((ChatListPresenter) mPresenter).loadChats();

        // The chat view opens at once only when the parent FeedFragment reports that chat is
        // enabled; otherwise it waits for a later showChatView or restoreChatView call.
        Fragment fragment = getParentFragment();
        if (fragment instanceof FeedFragment && ((FeedFragment) fragment).isChatEnabled()) {
            showChatView();
        }

        fragment = getParentFragment();
        if (fragment instanceof FeedFragment) {
            feedFragment = (FeedFragment) fragment;
        }
    }

    private void onCloseClick(View v) {
        StatisticsReporter.report("normal", "2312", "line_close", null, null, null);
        EventLogger.getInstance().logEvent("line_close");
        // Animates for 300 ms from the expanded layout to the collapsed one; onExpandClick runs
        // the reverse animation.
        ChatExpandAnimator.getInstance().collapse(300, expandLayout, collapseLayout);
    }

    private void onExpandClick(FragmentActivity activity, View v) {
        // The end callback hides the collapse bar through runOnUiThread, which runs the hide at
        // once on the main thread or posts it there from any other thread.
        ChatExpandAnimator.getInstance()
                .setOnExpandEnd(() -> expandOnUiThread(activity))
                .expand(300, expandLayout, collapseLayout);
    }

    private void expandOnUiThread(FragmentActivity activity) {
        activity.runOnUiThread(this::hideCollapseLayout);
    }

    private void hideCollapseLayout() {
        collapseLayout.setVisibility(View.GONE);
    }

    /**
     * Reports the click to both loggers first. If the activity is known and no account is logged
     * in, it opens login and continues only from onLoginSuccess; otherwise it requests permissions
     * directly.
     */
    private void onChatItemClick(FragmentActivity activity, int pos, VideoChat chat) {
        StatisticsReporter.report("normal", "2311", "line_start_clk", "feed", null, StatisticsReporter.buildParams(chat.getVid()));
        EventLogger.getInstance().logEvent("line_start_clk", "feed", StatisticsReporter.buildIdParams(chat.getVid()));

        if (activity != null && !AccountUtils.isLoggedIn(activity)) {
            LoginManager2.getInstance()
                    .login(EMConstant.LoginPageSource.notice.toString())
                    .setCallback(new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            requestPermissionAndConnect(chat);
                        }
                    });
        } else {
            requestPermissionAndConnect(chat);
        }
    }

    @Override
    public void showChatList(List<VideoChat> list) {
        // This static flag mirrors visibility: false while the list is shown, set back to true by
        // hideChatList.
        ChatRoomState.hidden = false;

        if (rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
        }
        chatAdapter.setData(list);
        if (expandLayout.getVisibility() == View.GONE) {
            expandLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideChatList() {
        rootView.setVisibility(View.GONE);
        ChatRoomState.hidden = true;
    }

    @Override
    public void updateUserInfo(FeedGetUserInfoRsp rsp) {
        if (chatManager != null) {
            chatManager.updateUserInfo(rsp);
        }
    }

    /**
     * Ignored when there is no feed or the list is null or empty. With pull, the index is read
     * before the videos are appended, then the feed scrolls one past it (current 4 scrolls to 5).
     * Without pull, the videos are inserted at position 1.
     */
    @Override
    public void onVideoListLoaded(List<VideoData> videos, boolean pull) {
        if (feedFragment != null && videos != null && videos.size() > 0) {
            if (pull) {

                int currentIndex = ColumnIndexMapper.getInstance().getCurrentIndex() + 1;

                feedFragment.addVideos(videos);
                feedFragment.scrollToPosition(currentIndex);

            } else {
                feedFragment.addVideosAt(videos, 1);
            }
        }
    }

    /**
     * An index of -1 means no slot was found and nothing happens. The single video is wrapped in a
     * list for insertVideosAt, and problem is passed on to smoothScrollTo.
     */
    public void insertVideo(int index, VideoData videoData, boolean problem) {
        if (feedFragment != null && videoData != null && index != -1) {
            List<VideoData> videos = new ArrayList<>();
            videos.add(videoData);
            feedFragment.insertVideosAt(index, videos);
            feedFragment.smoothScrollTo(index, problem);
        }
    }

    public void pauseChat() {
        if (chatManager != null) {
            chatManager.pause();
        }
    }

    public void resumeChat() {
        if (chatManager != null) {
            chatManager.resume();
        }
    }

    public void showChatView() {
        ensureChatManager();
        if (chatManager != null) {
            chatManager.show();
        }
    }

    /**
     * Builds the manager only once, with this fragment's context and fragment manager, and
     * registers this fragment as its callback; showChatView and restoreChatView both reuse it.
     */
    private void ensureChatManager() {
        if (chatManager == null) {
            chatManager = new LoginStateManager(getContext(), getFragmentManager());
            chatManager.setCallback(this);
        }
    }

    public void restoreChatView() {
        ensureChatManager();
        if (chatManager != null) {
            chatManager.show();
        }
    }

    /**
     * The manager is stopped only if it exists, but the presenter's chat session is stopped on
     * every call.
     */
    public void stopChat() {
        if (chatManager != null) {
            chatManager.stop();
        }
        ((ChatListPresenter) mPresenter).stopChatSession();
    }

    /**
     * Destroys the manager and clears the field, so a later showChatView would build a fresh one.
     */
    @Override
    public void onDestroy() {
        if (chatManager != null) {
            chatManager.destroy();
            chatManager = null;
        }
        super.onDestroy();
    }

    /**
     * Balances the register call in onViewCreated, which runs on every view creation, so the
     * subscription follows the view's lifetime.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Returns null when the fragment is not hosted in a FeedFragment; otherwise the parent creates
     * the RTC view or reuses an existing one.
     */
    @Override
    public FeedRtcSurfaceView getRtcSurfaceView() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof FeedFragment) {
            return ((FeedFragment) fragment).getOrCreateRtcView();
        }
        return null;
    }

    public void releaseChat() {
        if (chatManager != null) {
            chatManager.release();
        }
    }

    @Override
    public void onAskTogether(FeedGetUserInfoRsp userInfoRsp, FeedAskTogetherRsp askTogetherRsp) {
        FragmentActivity activity = getActivity();

        // This callback, like the others below that read getActivity, is dropped unless the host
        // is a FourFeedActivity.
        if (activity instanceof FourFeedActivity) {
            ((FourFeedActivity) activity).onUserInfoRsp(userInfoRsp, askTogetherRsp);
        }
    }

    @Override
    public void onChatClosed() {
        FragmentActivity activity = getActivity();

        if (activity instanceof FourFeedActivity) {
            ((FourFeedActivity) activity).refreshIndexFeed();
        }
    }

    @Override
    public void onChatStart() {

    }

    /**
     * Stores the message and room so startRtcCall can later use the sender's user id and udid.
     */
    @Override
    public void onMqttMessage(FeedMqttPlainData feedMqttPlainData, String roomId, int status) {
        this.mqttData = feedMqttPlainData;
        this.roomId = roomId;

        FragmentActivity activity = getActivity();
        if (activity instanceof FourFeedActivity) {
            ((FourFeedActivity) activity).onMqttPlainData(feedMqttPlainData, roomId, status);
        }
    }

    @Override
    public void onChatEnded() {
        FragmentActivity activity = getActivity();

        if (activity instanceof FourFeedActivity) {
            ((FourFeedActivity) activity).onIndexFeedEmpty();
        }
    }

    /**
     * Clears pending subscriptions so only the newest status check can act. The index and video
     * are captured now. When the check emits, the returned video is inserted after the current one
     * unless the current video already has vid, and the current video is then marked active. For
     * example, at index 3 showing vid 10, accepting vid 12 inserts at 4.
     */
    @Override
    public void onAcceptVideo(long vid) {
        if (feedFragment != null) {
            getDisposableManager().clear();

            int currentIndex = ColumnIndexMapper.getInstance().getCurrentIndex();
            VideoData currentData = FeedDataStore.getInstance().getVideo(currentIndex);

            addDisposable(((ChatListPresenter) mPresenter)
                    .checkVideoStatus(vid, currentData)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object object) throws Exception {
                            handleVideo((VideoData) object);
                        }

                        public void handleVideo(VideoData object) throws Exception {
                            if (!isSameVideo(vid, currentData)) {
                                insertVideo(currentIndex + 1, object, false);
                            }
                            feedFragment.setCurrentVideoActive(true);
                        }
                    }));
        }
    }

    /**
     * Works like onAcceptVideo, including the insert after the current index unless the current
     * video already has vid, but ends by releasing the current video instead of activating it.
     */
    @Override
    public void onRejectVideo(long vid) {
        if (feedFragment != null) {
            getDisposableManager().clear();

            int currentIndex = ColumnIndexMapper.getInstance().getCurrentIndex();
            VideoData currentData = FeedDataStore.getInstance().getVideo(currentIndex);

            addDisposable(((ChatListPresenter) mPresenter)
                    .checkVideoStatus(vid, currentData)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object object) throws Exception {
                            handleVideo((VideoData) object);
                        }

                        public void handleVideo(VideoData object) throws Exception {
                            if (!isSameVideo(vid, currentData)) {
                                insertVideo(currentIndex + 1, object, false);
                            }
                            feedFragment.releaseCurrentVideo();
                        }
                    }));
        }
    }

    /**
     * Checks the slot after the current one: at index 3 it looks at 4. If slot 4 already holds
     * vid, the feed scrolls there; otherwise the emitted video is inserted at 4.
     */
    @Override
    public void onNextVideo(long vid) {
        if (feedFragment != null) {
            getDisposableManager().clear();

            int currentIndex = ColumnIndexMapper.getInstance().getCurrentIndex() + 1;
            VideoData currentData = FeedDataStore.getInstance().getVideo(currentIndex);

            addDisposable(((ChatListPresenter) mPresenter)
                    .checkVideoStatus(vid, currentData)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object object) throws Exception {
                            handleVideo((VideoData) object);
                        }

                        public void handleVideo(VideoData object) throws Exception {
                            if (isSameVideo(vid, currentData)) {
                                feedFragment.scrollToPosition(currentIndex);
                            } else {
                                insertVideo(currentIndex, object, false);
                            }
                        }
                    }));

        }
    }

    /**
     * The previous slot is clamped at 0, so at index 0 it checks slot 0 itself. On a match the
     * feed scrolls there. Otherwise the video is inserted at the current index, read again when
     * the check emits, with problem set to true.
     */
    @Override
    public void onPreviousVideo(long vid) {
        if (feedFragment != null) {
            getDisposableManager().clear();

            int currentIndex = Math.max(ColumnIndexMapper.getInstance().getCurrentIndex() - 1, 0);
            VideoData currentData = FeedDataStore.getInstance().getVideo(currentIndex);

            addDisposable(((ChatListPresenter) mPresenter)
                    .checkVideoStatus(vid, currentData)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object object) throws Exception {
                            handleVideo((VideoData) object);
                        }

                        public void handleVideo(VideoData object) throws Exception {
                            if (isSameVideo(vid, currentData)) {
                                feedFragment.scrollToPosition(currentIndex);
                            } else {
                                insertVideo(
                                        ColumnIndexMapper.getInstance().getCurrentIndex(),
                                        object,
                                        true
                                );
                            }
                        }
                    }));
        }
    }

    @Override
    public void onVideoGetMsg(VideoGetMsg msg) {
        ((ChatListPresenter) mPresenter).handleVideoGetMsg(msg);
    }

    /**
     * A null video never matches, so the callbacks above fall through to inserting.
     */
    public boolean isSameVideo(long vid, VideoData videoData) {
        return videoData != null && vid == videoData.getVid();
    }

    @Override
    public void onToast(String content) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FourFeedActivity) {
            ((FourFeedActivity) activity).onIndexTabChanged(content);
        }
    }

    @Override
    public void onConnectReq(FeedConnectReq connectReq) {
        ((ChatListPresenter) mPresenter).handleConnectReq(connectReq);
    }

    /**
     * connectChat runs only from the grant callback; the result callback is empty. The remaining
     * arguments give the popup source and the dialog texts shown to the user.
     */
    private void requestPermissionAndConnect(VideoChat videoChat) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        new PermissionUtil().requestPermissions(getActivity(), () -> connectChat(videoChat), FeedViewChatListFragment::onPermissionResult,
                PermissionUtil.PERMISSION_POP_ENUM.ugc_camera_flow.toString() , "现在就开始连线", "开启以下权限，进行视频连线",
                "没有相关权限，无法进行视频连线", false, permissions);
    }

    private static void onPermissionResult(int num) {
    }

    /**
     * Connects with the chat's own vid and room id, not the room stored by onMqttMessage.
     */
    private void connectChat(VideoChat videoChat) {
        ((ChatListPresenter) mPresenter).requestConnect(videoChat.getVid(), videoChat.getRoomId());
    }

    /**
     * EventBus delivers this on the main thread, and only while the view is registered between
     * onViewCreated and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ChatListRefreshEvent event) {
        ((ChatListPresenter) mPresenter).refreshChatList();
    }

    /**
     * Does nothing until onMqttMessage has stored data and a non-empty room id. The remote side is
     * identified by the stored sender's user id and udid, and uid, createRoom, remoteVersion and
     * videos are passed through unchanged.
     */
    public void startRtcCall(long uid, boolean createRoom, int remoteVersion, List<VideoData> videos) {
        if (mqttData != null && !TextUtils.isEmpty(roomId)) {
            ((ChatListPresenter) mPresenter).startRtc(roomId, mqttData.getFrom_user_info().getUser_id(), mqttData.getFrom_user_info().getUdid(), uid, createRoom, remoteVersion, videos);
        }
    }
}
