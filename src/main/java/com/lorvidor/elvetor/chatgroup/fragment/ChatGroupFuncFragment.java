/*
 * Runs the function layer stacked over a group chat screen. It hosts the chat list child fragment.
 * Depending on the group's multimedia list, it fills one header container with either an admin
 * header or an embedded sing arena fragment. The admin header holds the admin profile, a flower
 * count and rank strip, a playable topic voice clip, and red packet and notice banners. initData
 * must run first: it reads the group info from the arguments, and isShowAdminRoom and
 * isSupportSingArena then gate most public methods on that info. The topic clip plays through the
 * shared AudioPlayer singleton and, on completion or outside the admin room, playback is handed to
 * the chat list's own maybeAutoPlay; EventBus delivers lyric, voice-stop and thumb events between
 * onCreateView and onDestroyView.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.ChatGroupFragment;
import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.ChatGroupFragment;
import com.lorvidor.elvetor.chatgroup.ChatGroupNoticeDialog;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.ChatManagerActivity;
import com.lorvidor.elvetor.chatgroup.adapter.ChatAdapter;
import com.lorvidor.elvetor.chatgroup.adapter.FlowerRankAdapter;
import com.lorvidor.elvetor.chatgroup.log.GroupManage;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.chatgroup.model.RankData;
import com.lorvidor.elvetor.chatgroup.model.RedPacketBanner;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.singarena.SingArenaFragment;
import com.lorvidor.elvetor.chatgroup.view.ChatGroupLayout;
import com.lorvidor.elvetor.chatgroup.view.ChatTitleBarCallBack;
import com.lorvidor.elvetor.chatgroup.view.RankAuthorView;
import com.lorvidor.elvetor.chatgroup.view.RedPacketBannerMarqueeView;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.api.FollowApi;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.view.VoiceNewView;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.libs.glide.ImageLoader2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeakHandler.WeakHandlerCallback so that mHandler, built with this fragment, routes
 * delayed messages into handleWeakMessage: what 1000 after a settling scroll, and
 * MSG_HIDE_RED_PACKET_BANNER when a banner's display window ends.
 */
public class ChatGroupFuncFragment extends BaseFragment implements WeakHandler.WeakHandlerCallback {

    /**
     * Value looked for in the group's multimedia list; isSupportSingArena is true only when the
     * list contains it.
     */
    public static final int MULTIMEDIA_TYPE_SING_ARENA = 1;
    /**
     * Must differ from the scroll message 1000, since handleWeakMessage switches on what and both
     * handleRedPacketMsg and onStart remove messages by what.
     */
    private static final int MSG_HIDE_RED_PACKET_BANNER = 10011;

    /**
     * Lets initSingArenaFragment find a sing arena fragment the child fragment manager already
     * holds, for example after recreation, instead of adding a second one.
     */
    private static final String SING_ARENA_FRAGMENT_TAG = "chat_group_sing_arena_fragment_tag";

    /**
     * Argument keys read in initData: a serialized GroupInfosBean, the string used as the
     * ChatManager room key, and the flag for showing the admin header.
     */
    public static final String VIDEO_ENTITY = "VIDEO_ENTITY";
    public static final String VIDEO_DATA = "VIDEO_DATA";
    public static final String ADMIN_SHOW = "ADMIN_SHOW";
    /**
     * Preference file and key prefix for the last closed notice banner; the stored key is the
     * prefix followed by the group id, so each group keeps its own saved id.
     */
    private final String SP_NAME_CHAT_GROUP = "sp_chat_group";
    private final String SP_KEY_NOTICE = "notice";
    private Disposable tick;
    private ImageView ivCloseRank;
    private ImageView flowerRankEntrance;
    private LottieAnimationView mThumbView;
    private RelativeLayout rlFlowerRank;
    private InputMethodManager mInputMethodManager;
    private TextView mTvPanelFlower;
    private View llRank;
    private View mHeadView;
    /**
     * Remaining seconds of the topic clip, recomputed in onDuration and reset to 0 by
     * stopTitleVoice.
     */
    private int mDuration;
    private VoiceNewView voiceView;
    /**
     * Chat list child fragment supplied through setFragment; initData attaches it to ll_xgroup_bg
     * and autoPlay hands playback to its maybeAutoPlay.
     */
    private ChatListCellFragment fragment;
    private View lyric;
    private LottieAnimationView lottie;
    private RecyclerView rvRank;
    private FlowerRankAdapter rankAdapter;
    private View gotoBottom;
    private View llReply;
    private RankAuthorView rankAvatar;
    private TextView tvReplyBtn;
    private LinearLayout llSingArenaWaiting;
    private TextView tvWaitingTip;
    private TextView tvWaitingRank;
    private RecyclerView rvChatGroup;
    /**
     * True while the topic clip counts as playing; toggle reads it to choose between starting and
     * stopping.
     */
    private boolean isAdminPlaying = false;
    /**
     * Created with this fragment as callback, so every message sent through it ends in
     * handleWeakMessage.
     */
    private Handler mHandler = new WeakHandler(this);
    private RelativeLayout rlRedPacketBanner;
    private RedPacketBannerMarqueeView mvBannerInfo;
    private ImageView ivCloseBanner;
    private RelativeLayout rlNoticeBanner;
    private ImageView ivCloseNoticeBanner;
    private TextView tvNoticeContent;
    /**
     * Supplies the chat input height that the thumb animation uses to stay clear of the input
     * area; onEvent(ThumbEvent) reads it with no null check, so it has to be set before such an
     * event arrives.
     */
    private IChatInputView mIChatInputView;
    private RelativeLayout mRlFunHeader;
    private SingArenaFragment singArenaFragment;
    private TextView tvOnline;
    /**
     * Gives access to the chat proxy for the lyric panel, the chat list component, sharing and
     * back handling; initSingArenaFragment also hands it to the sing arena fragment.
     */
    private ChatProxyProvider chatProxyProvider;
    private boolean isResume;

    public RecyclerView getRvChatGroup() {
        return rvChatGroup;
    }

    /**
     * Implemented by the host that owns the chat input bar; the returned height is subtracted from
     * the screen height in onEvent(ThumbEvent).
     */
    public interface IChatInputView {
        int getChatInputViewHeight();
    }

    public void setIChatInputView(IChatInputView iChatInputView) {
        mIChatInputView = iChatInputView;
    }

    /**
     * Public entry to stopTitleVoice, also reached from toggle and from the player's error and
     * completion callbacks.
     */
    public void stopVoice() {
        stopTitleVoice();
    }

    /**
     * Does nothing unless the admin room is shown. Otherwise it clears the playing flag and
     * remaining time, and stops the shared player. It then resets the voice view to the full topic
     * duration, read from ChatManager's shared group info rather than this fragment's groupInfos.
     * Any exception, such as a missing topic, is printed and swallowed.
     */
    private void stopTitleVoice() {
        try {
            if (!isShowAdminRoom()) {
                return;
            }
            isAdminPlaying = false;
            mDuration = 0;
            ChatGroup.GroupInfosBean groupInfosBean1 = ChatManager.get().getSharedGroupInfo();
            AudioPlayer.getInstance().stop();
            if (voiceView != null) {
                voiceView.stop2();
                voiceView.setDuration(groupInfosBean1.getTopic().getDuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChatProxyProvider(ChatProxyProvider chatProxyProvider) {
        this.chatProxyProvider = chatProxyProvider;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_chat_group;
    }

    public void setScroll(boolean b){

    }
    public void stop(){

    }

    /**
     * The isRegistered check is needed because onCreateView can run again for the same instance
     * after onDestroyView, and EventBus throws on a second registration of the same subscriber.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.i("xgroup", android.os.Process.myPid() +
                " fun onDestroyView start " + hashCode() + " - " + getId());
        super.onDestroyView();
        // Paired with the registration in onCreateView, so clickLyric and both onEvent methods
        // receive nothing once the view is gone.
        EventBus.getDefault().unregister(this);
        Log.i("xgroup", android.os.Process.myPid() +
                " fun onDestroyView end " + hashCode() + " - " + getId());
    }

    /**
     * isAdminBoard takes part in both isShowAdminRoom and isSupportSingArena; isShowAdmin comes
     * from the ADMIN_SHOW argument and sets the admin header's visibility.
     */
    boolean isAdminBoard = true;
    private String videoData;
    boolean isShowAdmin = true;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        Log.i("xgroup", android.os.Process.myPid() +
                " fun initData start " + hashCode() + " - " + getId());
        super.initData();
        // Needs arguments carrying VIDEO_ENTITY, VIDEO_DATA and ADMIN_SHOW. They are read before
        // any view work because isSupportSingArena, initAdminView, renderPanel and autoPlay all
        // read groupInfos or chatGroup.
        groupInfos = (ChatGroup.GroupInfosBean)
            getArguments().getSerializable(VIDEO_ENTITY);
        chatGroup.setGroup_infos(groupInfos);
        videoData = getArguments().getString(VIDEO_DATA);
        isShowAdmin = getArguments().getBoolean(ADMIN_SHOW);

        mRlFunHeader = (RelativeLayout) rootView.findViewById(R.id.rl_func_header);
        mThumbView = rootView.findViewById(R.id.lottie_thumb);
        flowerRankEntrance = rootView.findViewById(R.id.iv_flower_rank);
        rlFlowerRank = rootView.findViewById(R.id.rl_flower_rank);
        ivCloseRank = rootView.findViewById(R.id.iv_close_rank);
        lyric = rootView.findViewById(R.id.iv_goto_lyric);
        // Clicking the lyric entrance opens the lyric panel through the proxy with an empty
        // source; without a provider the click does nothing.
        lyric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatProxyProvider!=null) {
                    chatProxyProvider.getProxy().popLyricPanel(null,true,"",null);
                }
            }
        });
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof ChatAdapter.OnSendListener) {
            ChatAdapter.OnSendListener listener = (ChatAdapter.OnSendListener) parentActivity;
        }
        llReply = rootView.findViewById(R.id.ll_reply_bg);
        rankAvatar = rootView.findViewById(R.id.reply_avatar);
        tvReplyBtn = rootView.findViewById(R.id.tv_reply_button);
        gotoBottom = rootView.findViewById(R.id.iv_goto_bottom);
        gotoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged with group_id "0" when the room lookup by videoData fails,
                // then the parent's chat list is scrolled to its end.
                HashMap<String, Object> info = new HashMap<>();
                String groupId = "0";
                try {
                    groupId = ChatManager.get().getChatRoom(videoData).getChatGroup().
                            getGroup_infos().getGroup_id();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                info.put("group_id", groupId);
                EventLogger.getInstance().log("click_bottom_button", "", info);

                Fragment fragment = getParentFragment();
                if (fragment instanceof ChatGroupFragment) {
                    try {
                        ((ChatGroupFragment) fragment).getChatListComponent().scrollBottom();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The scroll listener is attached only when setFragment supplied a chat list fragment
        // before initData.
        if (fragment != null) {
            fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if(!isAdded() || rootView == null)
                        return;
                    // Every scroll state change hides the thumb animation.
                    hideThumbAnimation();
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // When scrolling stops, unread replies take priority: the reply bar is
                        // shown, and only when there are none is the go-to-bottom button
                        // evaluated.
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (getParentFragment() instanceof ChatGroupFragment) {
                                List<ChatGroupMsg> list =
                                        ((ChatGroupFragment) getParentFragment()).unreadReplyMsg();
                                if (list.size() > 0) {
                                    showReply(list);
                                } else {
                                    dissmissReply();
                                    showGoToBottom(recyclerView, true);
                                }
                            }

                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            // Removing before sending keeps a single pending message 1000; each
                            // fling restarts the delay, which is AppConfig2.getScrollDelay()
                            // seconds converted to milliseconds.
                            mHandler.removeMessages(1000);
                            mHandler.sendEmptyMessageDelayed(1000,
                                    AppConfig2.getScrollDelay() * 1000);

                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:

                            break;
                    }
                }
            });
        }
        // Tagging with the class name lets a recreated parent find the existing child instead of
        // adding another; commitNow attaches it synchronously, before the header branch below
        // runs.
        String tag = ChatListCellFragment.class.getName();
        if (getChildFragmentManager().findFragmentByTag(tag) == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.ll_xgroup_bg, fragment, tag)
                    .commitNowAllowingStateLoss();
        }
        llSingArenaWaiting = rootView.findViewById(R.id.ll_sing_arena_waiting);
        tvWaitingTip = rootView.findViewById(R.id.tv_waiting_tip);
        tvWaitingRank = rootView.findViewById(R.id.tv_waiting_rank);
        // A multimedia list containing MULTIMEDIA_TYPE_SING_ARENA gets the sing arena header and a
        // dark opaque status bar. Every other group gets the admin header with a transparent
        // status bar. A non-empty list without that value still takes the admin branch while
        // isShowAdminRoom is false, so renderPanel, the banners and topic playback stay inactive
        // there. The host activity must be a BaseMVPActivity for these casts.
        if (!isSupportSingArena()) {
            ((BaseMVPActivity) getActivity()).setStatusBarTransparent(true);
            initAdminView();
        } else {
            ((BaseMVPActivity) getActivity()).setStatusBarTransparent(false);
            ((BaseMVPActivity) getActivity()).setStatusBarColor(getResources().getColor(R.color.color_0B0021));
            initSingArenaFragment();
        }
        Log.i("xgroup", android.os.Process.myPid() +
                " fun initData end " + hashCode() + " - " + getId());
    }

    /**
     * The null check covers calls made before initData has found the button.
     */
    public void setBottomViewVisible(boolean visible) {
        if (gotoBottom != null) {
            gotoBottom.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Worked example: with 20 messages the button shows when the last visible position is 0 to 13
     * (13 < 20 − 6) and hides from 14 on. With fewer than 6 messages it never shows. Any failure,
     * such as a parent that is not a ChatGroupFragment, hides the button.
     */
    public void showGoToBottom(RecyclerView recyclerView, boolean show) {
        // 只有当消息列表不少于6条，且最后可见的item距离底部超过6条时，才显示回到底部
        try {
            if (show) {
                List<ChatGroupMsg> list = ((ChatGroupFragment) getParentFragment()).getChatListComponent().dumpMessageList();
                boolean bShow = false;
                if (list.size() >= 6) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (position >= 0 && position < list.size() - 6) {
                        bShow = true;
                    }
                }
                gotoBottom.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
            } else {
                gotoBottom.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (gotoBottom != null) {
                gotoBottom.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns 0 when no sing arena fragment exists, as in admin room groups.
     */
    public int getSingArenaSeesionId() {
        if (singArenaFragment != null) {
            return singArenaFragment.getSingArenaSeesionId();
        }
        return 0;
    }

    /**
     * EventBus subscriber that opens the lyric panel with the event's source as origin; a null
     * event or missing provider is ignored.
     */
    @Subscribe
    public void clickLyric(ChatGroupPopLyricEvent event) {
        if(chatProxyProvider != null && event != null) {
            chatProxyProvider.getProxy().popLyricPanel(null, true, event.getSource(), null);
        }
    }

    /**
     * Reuses the fragment held in the field or, failing that, one found by tag. Only when neither
     * exists is a new one created with chatGroup as its "group_info" argument and added into the
     * header container. The provider and waiting callback are set on every call, so a reused
     * fragment gets them too. commitAllowingStateLoss lets the transaction go through even after
     * state has been saved.
     */
    private void initSingArenaFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (singArenaFragment == null) {
            Fragment existFragment = getChildFragmentManager().findFragmentByTag(SING_ARENA_FRAGMENT_TAG);
            if (existFragment == null) {
                existFragment = new SingArenaFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("group_info", chatGroup);
                existFragment.setArguments(bundle);
                ft.add(R.id.rl_func_header, existFragment, SING_ARENA_FRAGMENT_TAG);
            } else {
                ft.show(existFragment);
            }
            singArenaFragment = (SingArenaFragment) existFragment;
        } else {
            ft.show(singArenaFragment);
        }
        singArenaFragment.setChatProxyProvider(chatProxyProvider);
        singArenaFragment.setCallback(new SingArenaFragment.CallBack() {
            @Override
            public void updateSingArenaWaitingInfo(String[] tips) {
                updateWaitingInfo(tips);
            }
        });
        ft.commitAllowingStateLoss();
        lyricVisible(!isSingArenaFighting());
    }

    /**
     * tips[0] is the waiting tip and tips[1] the rank line; a null or shorter array hides the
     * whole block. The rank line is shown or hidden on its own, but an empty tip hides the
     * container, so with {"", "3rd"} the rank text is set inside a hidden block.
     */
    private void updateWaitingInfo(String[] tips) {
        if (tips == null || tips.length < 2) {
            llSingArenaWaiting.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(tips[1])) {
            tvWaitingRank.setText(tips[1]);
            tvWaitingRank.setVisibility(View.VISIBLE);
        } else {
            tvWaitingRank.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tips[0])) {
            tvWaitingTip.setText(tips[0]);
            llSingArenaWaiting.setVisibility(View.VISIBLE);
        } else {
            llSingArenaWaiting.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the sing arena fragment; the update is dropped when there is none.
     */
    public void updateMatchingGap(SingArenaInfo singArenaInfo) {
        if (singArenaFragment != null) {
            singArenaFragment.updateMatchingGap(singArenaInfo);
        }
    }

    /**
     * Returns false without a sing arena fragment; the two matching queries below behave the same
     * way.
     */
    public boolean isSingArenaFighting() {
        if (singArenaFragment != null) {
            return singArenaFragment.isSingArenaFighting();
        }
        return false;
    }

    /**
     * 判断会话 id 是否与当前的一致
     */
    public boolean isCurrentSingArenaMatching(String sessionId) {
        if (singArenaFragment != null) {
            return singArenaFragment.isCurrentSingArenaMatching(sessionId);
        }
        return false;
    }

    public boolean isSingArenaMatching() {
        if (singArenaFragment != null) {
            return singArenaFragment.isSingArenaMatching();
        }
        return false;
    }

    /**
     * Replaces the rank strip's data; calls are dropped before initAdminView creates the adapter,
     * and in sing arena groups.
     */
    public void flushRank(List<RankData> rank) {
        if (rankAdapter != null) {
            rankAdapter.setData(rank);
        }
    }

    /**
     * An empty list hides the reply bar and returns. Otherwise the go-to-bottom button is hidden
     * so the two never show together. The bar counts the messages and shows the first one's
     * avatar. The click handler captures this list: it scrolls to and marks read the last message,
     * so every click acts on that message until showReply is called with a new list.
     */
    public void showReply(final List<ChatGroupMsg> chatMessages) {
        if (chatMessages.isEmpty()) {
            llReply.setVisibility(View.GONE);
            return;
        } else {
            gotoBottom.setVisibility(View.INVISIBLE);
        }

        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof ChatGroupFragment) {
                    if (chatMessages.size() > 0) {
                        ChatGroupFragment fragment = (ChatGroupFragment) getParentFragment();
                        ChatGroupMsg msg = chatMessages.get(chatMessages.size() - 1);
                        try {
                            ((ChatGroupFragment) getParentFragment()).getChatListComponent().scrollToMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fragment.readReply(msg);
                        HashMap<String, Object> info = new HashMap<>();
                        // The group_id logged here is videoData, the ChatManager room key.
                        info.put("group_id", videoData);
                        EventLogger.getInstance().log("group_reply_bottom_clk", "", info);
                    }
                }
            }
        });
        llReply.setVisibility(View.VISIBLE);

        tvReplyBtn.setText(chatMessages.size() + "人回复了你");
        rankAvatar.getAuthorView().loadIcon(rankAvatar.getContext(),
                chatMessages.get(0).getFromAvatar(),
                R.drawable.v8_author_avatar_default);

    }

    public void dissmissReply() {
        llReply.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Drops the pending scroll message 1000. A scheduled red packet banner hide is kept.
        mHandler.removeMessages(1000);
    }

    /**
     * Starts as an empty ChatGroup; initData stores the argument's group info in it and render
     * replaces it whole.
     */
    private ChatGroup chatGroup = new ChatGroup();

    /**
     * The first tap marks playback as running, calls inactive on the chat list component and plays
     * the topic clip of the room found by videoData; the next tap goes through stopVoice.
     * Exceptions, for example from a null provider or a missing room, are printed and leave the
     * flag as already set.
     */
    private void toggle() {
        try {
            if (!isAdminPlaying) {
                isAdminPlaying = true;
                if (chatProxyProvider.getProxy().getChatListComponent() != null) {
                    chatProxyProvider.getProxy().getChatListComponent().inactive();
                }
                autoPlay(ChatManager.get().getChatRoom(videoData).getChatGroup().getGroup_infos(), true, true);
            } else {
                stopVoice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts of 10000 and above are shown in units of ten thousand with one decimal. Example:
     * 123456 / 100 is 1234 by integer division, / 100.0 gives 12.34, and "#.0" formats it as
     * "12.3" followed by the unit sign. Below 10000 the plain number is shown. Calls are dropped
     * until initAdminView finds the text view.
     */
    public void setAdminFlowerNum(long count) {
        if (mTvPanelFlower != null) {
            String result = count + "";
            if (count >= 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                result = decimalFormat.format(count / 100 / 100.0) + "万";
            }
            mTvPanelFlower.setText(result);
        }
    }

    public void lyricVisible(boolean b) {
        lyric.setVisibility(View.GONE);
    }

    /**
     * Does nothing before the view exists. The event icon's request listener shows the flower rank
     * box only once the image loads and hides it on failure; returning false lets the image
     * library still put the bitmap into the entrance view.
     */
    public void render(ChatGroup chatGroup) {
        if (rootView == null)
            return;
        if (chatGroup != null && chatGroup.getEvent_icon() != null) {
            if(!getActivity().isFinishing()) {
                ImageLoader2.with(getActivity()).asBitmap()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Bitmap> target, boolean isFirstResource) {
                            rlFlowerRank.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model,
                                                       Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            rlFlowerRank.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .load(chatGroup.getEvent_icon().getIcon_url())
                    .into(flowerRankEntrance);
            }
        }
        // Inside these listeners chatGroup is the parameter, not the field, so each click uses the
        // group from the render call that installed it.
        flowerRankEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatGroup != null && chatGroup.getEvent_icon() != null) {
                    CampaignActivity.startCampaign(chatGroup.getEvent_icon().getEvent_url(),
                            null);
                }
            }
        });
        ivCloseRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlFlowerRank.setVisibility(View.GONE);
            }
        });
        // Replacing groupInfos changes what isShowAdminRoom and isSupportSingArena return for
        // later calls; the header already built in initData is not rebuilt here.
        this.chatGroup = chatGroup;
        groupInfos = chatGroup.getGroup_infos();
    }

    /**
     * Inflates the admin header into the shared header container and wires it up. It reads
     * chatGroup's group info, which initData filled from the arguments, so it must run after that;
     * the final autoPlay call starts the topic clip as soon as the header is ready.
     */
    private void initAdminView() {
        View.inflate(getActivity(), R.layout.view_item_chat_admin, mRlFunHeader);
        isAdminBoard = true;

        ChatGroupLayout chatHeaderLayout = rootView.findViewById(R.id.chat_header_layout);
        // The header shows the topic text, falling back to the group classification text when the
        // topic text is empty.
        chatHeaderLayout.setUserData(chatGroup.getGroup_infos().getTotal_user_cnt(),
                TextUtils.isEmpty(chatGroup.getGroup_infos().getTopic().getText()) ?
                        chatGroup.getGroup_infos().getGroup_classify().getText() : chatGroup.getGroup_infos().getTopic().getText(),
                chatGroup.getGroup_infos().getGroup_admin().getUser_icon());
        // The share entry is visible only for group level 2; the second flag is true only while
        // the stored is_click_group_share value is "0", and share() writes "1".
        chatHeaderLayout.setShareVisibility(chatGroup.getGroup_infos().getGroup_level() == 2,
                "0".equals(ActivityHelper.getString(getActivity(), "is_click_group_share")));
        chatHeaderLayout.setChatTitleBarCallBack(new InternalUICallback());

        lottie = rootView.findViewById(R.id.lav_xgroup_loading);

        // Besides being hidden by the ADMIN_SHOW argument, this view is the vertical reference for
        // placing the thumb animation.
        mHeadView = rootView.findViewById(R.id.rl_xgroup_admin_con);
        mHeadView.setVisibility(isShowAdmin ?
                View.VISIBLE : View.GONE);
        mTvPanelFlower = rootView.findViewById(
                R.id.tv_panel_flower);
        llRank = rootView.findViewById(R.id.ll_rank);
        // Opens the flower board page with the group id appended. A URL without "?" gets
        // "?group_id=…", and one that already has a query gets "&group_id=…". Nothing happens when
        // there is no board or its URL is empty.
        llRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatGroup != null &&
                        chatGroup.getFlower_board() != null &&
                        !TextUtils.isEmpty(chatGroup.getFlower_board().getEvent_url())) {

                    String url = chatGroup.getFlower_board().getEvent_url();
                    StringBuilder urlbulder = new StringBuilder(url);
                    if (url.contains("?")) {
                        urlbulder.append("&");
                    } else {
                        urlbulder.append("?");
                    }
                    urlbulder.append("group_id=" + chatGroup.getGroup_infos().getGroup_id());

                    CampaignActivity.startCampaignWithFrom(urlbulder.toString(), EMConstant.LoginPageSource.group_chat,
                            "");
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("group_id", chatGroup.getGroup_infos().getGroup_id());
                    EventLogger.getInstance().log("group_widget_clk", "", extra);
                }
            }
        });
        rvRank = rootView.findViewById(R.id.rv_rank);
        // Releases on the rank strip are forwarded as a click on llRank, so the strip acts as part
        // of the rank entry; returning false still lets the RecyclerView handle the touch.
        rvRank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    llRank.performClick();
                }
                return false;
            }
        });
        rankAdapter = new FlowerRankAdapter();
        // Horizontal layout with scrolling switched off, so the user cannot scroll the strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvRank.setLayoutManager(layoutManager);
        rvRank.setAdapter(rankAdapter);
        // Negative offsets pull items together so the avatars overlap: the first item moves 9 dp
        // left, each later one 25 dp, and every item loses 8 dp at top and bottom.
        rvRank.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = outRect.left -
                            DensityUtils.dpToPx(getContext(), 9);

                } else {
                    outRect.left = outRect.left
                            - DensityUtils.dpToPx(getContext(), 25);
                }
                outRect.top = outRect.top
                        - DensityUtils.dpToPx(getContext(), 8);
                outRect.bottom = outRect.bottom
                        - DensityUtils.dpToPx(getContext(), 8);
            }
        });
        rvRank.setNestedScrollingEnabled(false);

        tvOnline = rootView.findViewById(R.id.tv_online);
        // A missing admin in the group info is printed and leaves the online label as inflated.
        try {
            setAdminOnline(chatGroup.getGroup_infos().getGroup_admin().getIs_alived());
        } catch (Exception e) {
            e.printStackTrace();
        }

        voiceView = rootView.findViewById(R.id.voice_view_admin);
        voiceView.setIconRes(R.drawable.mms_icon_bubble_trumpet_left_white,
                R.drawable.crazy_audio_play_anim_chat_white);
        voiceView.setTimeColor(R.color.white, R.color.white);
        voiceView.setBg(R.drawable.bg_chat_group_myself_msg);
        voiceView.setReversal(false);
        // Tap to start or stop the topic clip.
        voiceView.setOnClickListener(view -> {
            toggle();//点击播放
        });


        /*
         * 红包横幅
         */
        rlRedPacketBanner = rootView.findViewById(R.id.rl_red_packet_banner);
        mvBannerInfo = rootView.findViewById(R.id.mv_banner_info);
        ivCloseBanner = rootView.findViewById(R.id.iv_close);
        // Closing by hand hides the banner and stops its marquee; any scheduled hide message stays
        // queued.
        ivCloseBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRedPacketBanner();
            }
        });

        /*
         * 公告横幅
         */
        rlNoticeBanner = rootView.findViewById(R.id.rl_notice_banner);
        ivCloseNoticeBanner = rootView.findViewById(R.id.iv_notice_close);
        tvNoticeContent = rootView.findViewById(R.id.tv_notice_content);

        // renderPanel and the autoPlay below read groupInfos, set in initData from the
        // VIDEO_ENTITY argument.
        renderPanel();
        /*
         * 播放话题的语音
         */
        autoPlay(groupInfos, true, true);
    }


    /**
     * The passed flag is overridden to 1 when the logged-in user's id equals the admin's uid, so
     * an admin viewing their own group sees the label. Only 1 shows it; any other value hides it.
     * A failed lookup keeps the passed value.
     */
    private void setAdminOnline(int is_alived) {
        try {
            String authorId = "" + chatGroup.getGroup_infos().getGroup_admin().getUid();
            if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp()) &&
                    TextUtils.equals(AccountUtils.getUserId(AppManger.getInstance().getApp()), authorId)) {
                is_alived = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is_alived == 1) {
            tvOnline.setText(AppManger.getInstance().getApp().getString(R.string.is_online));
            tvOnline.setVisibility(View.VISIBLE);
        } else {
            tvOnline.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped outside the admin room. Sends {"user_id": authorId} through FollowApi.addInfo on an
     * IO thread, gets the result on the main thread and passes its online flag to setAdminOnline.
     * A null response or null data is ignored, as are errors. The subscription is handed to
     * addDisposable.
     */
    private void refreshAdminData(String authorId) {
        if (!isShowAdminRoom()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Speedy.get().appendObservalApi(FollowApi.class)
                .addInfo(object.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<RealRsp<AuthorInfoRsp>>() {
                    @Override
                    public void accept(RealRsp<AuthorInfoRsp> rsp) {
                        if (rsp == null || rsp.data == null) return;
                        setAdminOnline(rsp.data.getIs_alived());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 渲染公头数据
     */
    public void renderPanel() {
        // Skipped outside the admin room; fills name, city, avatar, flower count and clip duration
        // from groupInfos. The flower count and duration lookups are wrapped in try blocks; the
        // name, city and avatar lines are not.
        if (!isShowAdminRoom()) {
            return;
        }
        try {
            setAdminFlowerNum(groupInfos.getGroup_admin().getAdmin_flower_count());
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvName = rootView.findViewById(R.id.tv_xpop_text);
        tvName.setText(groupInfos.getGroup_admin().getNick_name());
        TextView tvCity = rootView.findViewById(R.id.xgroup_audio_tv_location);
        tvCity.setText(groupInfos.getGroup_admin().getCity());

        AuthorLayout avatarView = rootView.findViewById(R.id.xgavatar);
        avatarView.loadIcon(getContext(), groupInfos.getGroup_admin().getUser_icon(),
                R.drawable.v8_author_avatar_default);
        avatarView.updateCertification(0, false, 0);
        try {
            voiceView.setDuration(groupInfos.getTopic().getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Avatar taps are logged and open the admin's user dialog through the parent's chat proxy,
        // only when the parent is a ChatGroupFragment.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof ChatGroupFragment) {
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("group_id", groupInfos.getGroup_id());
                    info.put("to_uid", groupInfos.getGroup_admin().getUser_id());
                    EventLogger.getInstance().log("group_avatar_clk", "admin", info);
                    ((ChatGroupFragment) getParentFragment()).getChatProxy().
                            showUserDialog("" + groupInfos.getGroup_admin().getUid());
                }
            }
        });
    }

    /**
     * Outside the admin room, or when needPlay is false, it hands over to the chat list's
     * maybeAutoPlay at once. A missing or finishing activity stops the call with nothing played.
     * Otherwise the shared player is reset and plays the topic audio, and the listener keeps the
     * voice view in step.
     */
    public void autoPlay(ChatGroup.GroupInfosBean groupInfos, boolean isCanAutoPlay, boolean needPlay) {
        if (!isShowAdminRoom()) {
            fragment.maybeAutoPlay();
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!needPlay) {
            fragment.maybeAutoPlay();
            return;
        }
        // Resetting first drops whatever the shared player was doing before the topic audio
        // starts.
        AudioPlayer.getInstance().reset();
        AudioPlayer.getInstance().play(groupInfos.getTopic().getAudio(),
                new PlayerListener() {
                    @Override
                    public void onPlay() {
                        try {
                            isAdminPlaying = true;
                            voiceView.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSeekComplete(long position) {

                    }

                    @Override
                    public void onBuffer() {

                    }

                    // A playback failure stops the clip the same way a second tap does, then
                    // returns false.
                    @Override
                    public boolean onError() {
                        try {
                            stopVoice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {

                    }

                    // Completion resets the voice view and then lets the chat list start its own
                    // auto-play.
                    @Override
                    public void onComplete() {
                        try {
                            stopVoice();
                            fragment.maybeAutoPlay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRelease() {

                    }

                    // Shows seconds left, not elapsed. The topic duration is taken as seconds and
                    // multiplied by 1000 to match getCurrentPosition. Example: a 60 s topic at
                    // position 15500 gives (60000 − 15500) / 1000 = 44 by integer division. A
                    // position past the end would go negative and is clamped to 0. Ticks are
                    // skipped while the player is not playing.
                    @Override
                    public void onDuration(int duration) {
                        if (!AudioPlayer.getInstance().isPlaying()) {
                            return;
                        }
                        int totalDuration = groupInfos.getTopic().getDuration() * 1000;
                        mDuration = (totalDuration - AudioPlayer.getInstance().getCurrentPosition()) / 1000;
                        if (mDuration < 0) {
                            mDuration = 0;
                        }
                        voiceView.setDuration(mDuration);
                    }
                });
    }

    /**
     * Any ChatGroupVoiceEvent stops the topic clip, subject to the same admin room check.
     */
    @Subscribe
    public void onEvent(ChatGroupVoiceEvent event) {
        stopTitleVoice();
    }

    public ChatGroupFuncFragment() {
    }

    /**
     * Starts as an empty bean; initData and render replace it.
     */
    ChatGroup.GroupInfosBean groupInfos = new ChatGroup.GroupInfosBean();

    /**
     * Runs on every scroll state change and assumes mThumbView was found in initData.
     */
    private void hideThumbAnimation() {
        mThumbView.setVisibility(View.GONE);
        mThumbView.cancelAnimation();
    }

    /**
     * Status 0 starts the watering animation near the touch point; other statuses do nothing. It
     * sits 6 dp left of event.x and 26 dp above event.y, with the top measured from mHeadView's
     * bottom edge in window coordinates. Touches within 58 dp of the chat input's top are
     * suppressed instead. With a 2000 px screen, a 300 px input and 3 px per dp, the input top is
     * 1700: y 1530 gives 1704 and is suppressed, while y 1500 plays. mHeadView is only found in
     * initAdminView.
     */
    @Subscribe
    public void onEvent(ThumbEvent event) {
        DebugLog.log("x=" + event.x + ",y=" + event.y + ",status=" + event.status);
        final LottieAnimationView avThumb = mThumbView;
        if (event.status == 0) {
            avThumb.setImageAssetsFolder("images");
            avThumb.setAnimation("ani_chat_watering_flowers.json");
            avThumb.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avThumb.getLayoutParams();
            params.leftMargin = event.x - AuthorLayout.dipToPx(AppContextHolder.get(), 6);
            int[] location = new int[2];
            mHeadView.getLocationInWindow(location);
            int y0 = location[1];
            y0 += mHeadView.getHeight();
            int x0 = location[0];
            x0 += mHeadView.getWidth();
            params.topMargin = event.y - y0 - AuthorLayout.dipToPx(AppContextHolder.get(), 26);
            float chatInputViewTop = ScreenUtils.getScreenHeight(AppContextHolder.get()) - mIChatInputView.getChatInputViewHeight();
            if (chatInputViewTop <= event.y + AuthorLayout.dipToPx(AppContextHolder.get(), 58)) {
                avThumb.setVisibility(View.GONE);
                return;
            }
            avThumb.setLayoutParams(params);
            // Clearing old listeners first keeps repeated thumb events from stacking end
            // callbacks; the new one cancels and hides the animation when it ends.
            avThumb.removeAllAnimatorListeners();
            avThumb.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (avThumb != null) {
                        avThumb.cancelAnimation();
                        avThumb.setVisibility(View.GONE);
                    }
                }
            });
            avThumb.playAnimation();
        }
    }

    /**
     * Message 1000 comes from a settling scroll and calls setScroll(true);
     * MSG_HIDE_RED_PACKET_BANNER closes the red packet banner when its time is up. Other what
     * values are ignored.
     */
    @Override
    public void handleWeakMessage(Message message) {
        switch (message.what) {
            case 1000:
                setScroll(true);
                break;
            case MSG_HIDE_RED_PACKET_BANNER:
                closeRedPacketBanner();
                break;
        }
    }

    /**
     * 处理红包横幅数据
     */
    public void handleRedPacketMsg(RedPacketBanner redPacketBanner) {
        // Skipped outside the admin room. The banner is hidden when there is no data, the items
        // are null or empty, or the end timestamp, in seconds, has passed.
        if (!isShowAdminRoom()) {
            return;
        }
        if (redPacketBanner == null ||
            redPacketBanner.getDisplay_end_timestamp() * 1000L < System.currentTimeMillis() ||
            redPacketBanner.getItems() == null ||
            redPacketBanner.getItems().isEmpty()) {
            rlRedPacketBanner.setVisibility(View.GONE);
        } else {
            // A banner that is already flipping is stopped before the new items restart the
            // marquee.
            if (rlRedPacketBanner.getVisibility() == View.VISIBLE && mvBannerInfo.isFlipping()) {
                closeRedPacketBanner();
            }
            mvBannerInfo.startWithList(redPacketBanner.getItems());
            rlRedPacketBanner.setVisibility(View.VISIBLE);
            // Dropping the earlier hide message means only the latest banner's end time applies;
            // an end 90 s ahead gives a delay of 90000 ms.
            mHandler.removeMessages(MSG_HIDE_RED_PACKET_BANNER);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_RED_PACKET_BANNER,
                    redPacketBanner.getDisplay_end_timestamp() * 1000L - System.currentTimeMillis());

            EventLogger.getInstance().log("group_red_packet_banner_show", "");
        }
    }

    /**
     * Skipped outside the admin room, and when the notice has no id or no content. The id loses
     * its "groupId_" prefix, must then parse as a number, and is compared with the id saved when
     * this group's banner was last closed. For group "42", a notice id "42_7" becomes 7 and is
     * shown only if the saved id is below 7.
     */
    public void handleNoticeBanner(final String groupId, final ChatRoomNoticeInfo noticeInfo) {
        if (!isShowAdminRoom()) {
            return;
        }
        if (noticeInfo == null || TextUtils.isEmpty(noticeInfo.getNotice_id()) ||
            TextUtils.isEmpty(noticeInfo.getNotice_content())) {
            return;
        }

        final String newNoticeId = noticeInfo.getNotice_id().replace(groupId + "_", "");
        long clickedNoticeId = Long.parseLong(
                ActivityHelper.getString(SP_NAME_CHAT_GROUP, SP_KEY_NOTICE + groupId));
        // 当前展示的 notice_id 已经点过了就不再展示
        if (Long.parseLong(newNoticeId) <= clickedNoticeId) {
            return;
        }
        tvNoticeContent.setText(noticeInfo.getNotice_content());
        // Closing hides the banner and saves this notice's id, so this notice and any with a lower
        // or equal id stay hidden for the group. Tapping the banner body opens the notice dialog
        // without saving anything.
        ivCloseNoticeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNoticeBanner.setVisibility(View.GONE);
                ActivityHelper.putString(SP_NAME_CHAT_GROUP, SP_KEY_NOTICE + groupId,
                        newNoticeId);
                EventLogger.getInstance().log("group_notice_banner_close");
            }
        });
        rlNoticeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatGroupNoticeDialog
                        .showNoticePop(getActivity(),
                                noticeInfo.getNotice_content(), "notice_banner");
            }
        });

        rlNoticeBanner.setVisibility(View.VISIBLE);
        EventLogger.getInstance().log("group_notice_banner_appear");
    }

    /**
     * Stops the marquee before hiding, so a hidden banner does not keep flipping; shared by the
     * close button and the timed hide message.
     */
    private void closeRedPacketBanner() {
        mvBannerInfo.stopFlipping();
        rlRedPacketBanner.setVisibility(View.GONE);
    }

    public static void main(String[] args) {

    }

    /**
     * Hides the loading animation found in initAdminView; lottie stays null in sing arena groups.
     */
    public void cancelLoading() {

        lottie.cancelAnimation();
        lottie.setVisibility(View.GONE);

    }

    /**
     * Receives the admin header's title bar actions; initAdminView installs it on the
     * ChatGroupLayout.
     */
    private class InternalUICallback implements ChatTitleBarCallBack {

        @Override
        public void chatUIInvisible() {
        }

        /**
         * Saves tips and opens the share panel through the proxy, then records
         * is_click_group_share as "1" so later headers get a false second share flag. Failures,
         * such as a null provider, are printed.
         */
        @Override
        public void share() {
            try {
                chatProxyProvider.getProxy().saveTips();
                chatProxyProvider.getProxy().showShare();
                ActivityHelper.putString(getActivity(), "is_click_group_share", "1");
                Map<String, Object> extra = new HashMap<>();
                extra.put("group_id", chatGroup.getGroup_infos().getGroup_id());
                EventLogger.getInstance().log("group_share_clk", "share", extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void chatUIVisible() {
        }

        /**
         * Each missing piece makes quit return before anything happens, so the activity is
         * finished only after the proxy has handled back.
         */
        @Override
        public void quit() {
            if (getActivity() == null) {
                return;
            }
            if (chatProxyProvider == null) {
                return;
            }
            if (chatProxyProvider.getProxy() == null) {
                return;
            }
            chatProxyProvider.getProxy().onBackPressed();

            getActivity().finish();
        }

        @Override
        public void headClick(String title) {
        }

        /**
         * Posts a GroupManage event for the group and copies this fragment's chat room config onto
         * the ChatManager room's group info. That room is found by group id here, not by
         * videoData. It then opens ChatManagerActivity with that room's info, so the activity sees
         * the same config.
         */
        @Override
        public void more() {
            try {
                EventBus2.getInstance().post(new GroupManage(chatGroup
                        .getGroup_infos()
                        .getGroup_id()));
                ChatManager.get()
                        .getChatRoom(chatGroup.getGroup_infos().getGroup_id())
                        .getChatGroup()
                        .getGroup_infos()
                        .setChatRoomConfig(chatGroup.getGroup_infos().getChatRoomConfig());
                ChatManagerActivity.start(getActivity(),
                        ChatManager.get()
                                .getChatRoom(chatGroup.getGroup_infos().getGroup_id())
                                .getChatGroup()
                                .getGroup_infos(),
                        0L,
                        0,
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ChatListCellFragment getFragment() {
        return fragment;
    }

    /**
     * Must be called before initData, which adds this fragment to the layout and attaches the
     * scroll listener.
     */
    public void setFragment(ChatListCellFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The admin room means a multimedia list that is null or empty.
     */
    private boolean isShowAdminRoom() {
        return isAdminBoard && (groupInfos.getMultimedia_list() == null || groupInfos.getMultimedia_list().isEmpty());
    }

    /**
     * True only when the multimedia list contains MULTIMEDIA_TYPE_SING_ARENA; a non-empty list
     * without it makes both this and isShowAdminRoom false.
     */
    public boolean isSupportSingArena() {
        return isAdminBoard && groupInfos.getMultimedia_list() != null && !groupInfos.getMultimedia_list().isEmpty() && groupInfos.getMultimedia_list().contains(MULTIMEDIA_TYPE_SING_ARENA);
    }

}
