/*
 * Drives the header and overlay layer of a group chat screen, including the topic panel, the admin
 * online label, the flower rank strip, the red-packet banner, the reply bar, the "go to bottom"
 * button and the tap-to-water animation, and it hosts the chat list as a child fragment. The host
 * supplies the list fragment through setFragment and the input-height source through
 * setIChatInputView, and the fragment reads its room key from the VIDEO_DATA argument in initData.
 * Data arrives from outside through render, renderPanel, flushRank and handleRedPacketMsg, while
 * EventBus events stop the voice or play the thumb animation. A WeakHandler routes delayed
 * messages back into handleWeakMessage. Topic audio goes through the shared AudioPlayer singleton,
 * and its play, complete and error callbacks update the countdown label and the size of the play
 * button.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.adapter.ChatAdapter;
import com.lorvidor.elvetor.chatgroup.adapter.FlowerRankAdapter;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;
import com.lorvidor.elvetor.chatgroup.model.RankData;
import com.lorvidor.elvetor.chatgroup.model.RedPacketBanner;
import com.lorvidor.elvetor.chatgroup.view.RankAuthorView;
import com.lorvidor.elvetor.chatgroup.view.RedPacketBannerMarqueeView;
import com.lorvidor.elvetor.commonlib.AccountUtil;
import com.lorvidor.elvetor.commonlib.AppContextUtil;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.ConfigUtil;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.LogUtil;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.DeviceUtil;
import com.lorvidor.elvetor.view.VoiceStatusView;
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

public class ChatGroupFragment extends BaseFragment implements WeakHandler.MessageCallback {

    private RecyclerView rvChatGroup ;

    public RecyclerView getRvChatGroup() {
        return rvChatGroup;
    }

    /**
     * Handler message code for the scheduled banner hide; handleWeakMessage also handles a second
     * code, 1000, which is posted while the list is flinging.
     */
    private static final int MSG_HIDE_RED_PACKET_BANNER = 10011 ;
    /**
     * Argument key declared alongside VIDEO_DATA; only VIDEO_DATA is read in initData.
     */
    public static final String VIDEO_ENTITY = "VIDEO_ENTITY";
    /**
     * Argument key whose value becomes videoData, the key passed to ChatManager.getChatRoom and
     * the value sent as group_id by several tracking events.
     */
    public static final String VIDEO_DATA = "VIDEO_DATA";
    private LottieAnimationView mThumbView;
    private View mHeadView;
    private ImageView flowerRankEntrance;
    private RelativeLayout rlFlowerRank;
    private RecyclerView rvRank;
    private ImageView ivCloseRank;
    private RelativeLayout rlRedPacketBanner;
    private RedPacketBannerMarqueeView mvBannerInfo;
    private ImageView ivCloseBanner;
    private LottieAnimationView lottie;
    private View lyric;
    /**
     * Chat list child fragment; setFragment must be called before initData, which attaches the
     * scroll listener to it and adds it to the container.
     */
    private ChatListCellFragment fragment;

    public void stop() {
    }

    // 语音播放时长
    private int mDuration;

    /**
     * Shows the remaining seconds while audio plays and the full topic duration when it is
     * stopped.
     */
    private TextView tvXgroupDur;

    public void setScroll(boolean isNew) {

    }

    public interface IChatInputView {
        // 获取聊天输入view的高度。
        int getChatInputViewHeight();
    }

    /**
     * Set by the host; the ThumbEvent handler reads its height on every status 0 event, so it must
     * be set before such events arrive.
     */
    private IChatInputView mIChatInputView;

    public void setIChatInputView(IChatInputView inputView){
        mIChatInputView = inputView;
    }

    private InputMethodManager mInputMethodManager;

    private TextView tvOnline;
    private TextView mTvPanelFlower;
    private RankAuthorView rankAvatar;
    private View llReply;
    private TextView tvReplyBtn;
    /**
     * Holds this fragment as its callback, so every delayed message posted here ends up in
     * handleWeakMessage.
     */
    private Handler mHandler = new WeakHandler(this);
    private String videoData;
    private View llRank;
    private View gotoBottom;
    private FlowerRankAdapter rankAdapter;
    private VoiceStatusView voiceStatusView;

    public void stopVoice() {
        stopTitleVoice();
    }

    /**
     * Puts the play button back in its idle state: it stops the view's animation, restores the
     * label to the full duration taken from ChatManager's shared group info, stops the shared
     * player and shrinks the button to 30dp. The whole sequence sits in one try block, so a
     * failure at any step skips the steps after it.
     */
    private void stopTitleVoice(){
        try {
            mDuration = 0;
            ChatGroup.GroupInfosBean group_infos = ChatManager.get().getSharedGroupInfo();
            voiceStatusView.stopPlay(false);
            tvXgroupDur.setText(group_infos.getTopic().getDuration() + "");
            AudioPlayer.getInstance().stop();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceStatusView.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(getActivity(),30);
            layoutParams.height = DensityUtil.dp2px(getActivity(),30);
            voiceStatusView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_chat_group;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guard against registering twice if the view is created again while the previous
        // registration is still active, since EventBus rejects a duplicate register.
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
        // Matches the registration in onCreateView; events stop arriving once the view is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments() is not checked for null, so the fragment must be created with a bundle
        // that carries VIDEO_DATA.
        videoData = getArguments().getString(VIDEO_DATA);
        lottie = rootView.findViewById(R.id.lottie);

        mHeadView = rootView.findViewById(R.id.video_head_bar_layout);
        mThumbView = rootView.findViewById(R.id.thumb_view);
         tvXgroupDur = rootView.findViewById(R.id.tv_xgroup_dur);
        flowerRankEntrance = rootView.findViewById(R.id.iv_flower_event_entry);
        rlFlowerRank = rootView.findViewById(R.id.rl_flower_rank);
        ivCloseRank = rootView.findViewById(R.id.iv_close_icon) ;
        llRank = rootView.findViewById(R.id.ll_rank);
        rlRedPacketBanner = rootView.findViewById(R.id.rl_red_packet_banner);
        mvBannerInfo = rootView.findViewById(R.id.mv_banner_info);
        ivCloseBanner = rootView.findViewById(R.id.iv_close_red_packet);
        lyric = rootView.findViewById(R.id.tv_lyric);
        // The lyric panel opens only when the host context implements ChatProxyProvider; otherwise
        // the tap does nothing.
        lyric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object context = getContext();
                if(context instanceof  ChatProxyProvider){
                    ((ChatProxyProvider) context).getProxy().popLyricPanel(null,true,"",null);
                }
            }
        });
        ivCloseBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRedPacketBanner();
            }
        });
        FragmentActivity activity = getActivity();
        if (activity instanceof ChatAdapter.OnSendListener) {
            ChatAdapter.OnSendListener listener = (ChatAdapter.OnSendListener) activity;
        }
        voiceStatusView = rootView.findViewById(R.id.voice_status_view);
        // The icon and the duration row both call toggle, so tapping either one starts or stops
        // the topic audio.
        voiceStatusView.setOnClickListener(view -> toggle());
        rootView.findViewById(R.id.ll_xgroup_dur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        tvOnline = rootView.findViewById(R.id.tv_admin_online);
         llReply = rootView.findViewById(R.id.ll_reply);
         rankAvatar = rootView.findViewById(R.id.rav_avatar);
         tvReplyBtn = rootView.findViewById(R.id.tv_reply_btn);
         gotoBottom = rootView.findViewById(R.id.tv_goto_bottom);
        gotoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                String groupId;
                // If the room or group lookup fails at any level, the tracking event reports
                // group_id "0" instead of dropping the event.
                try {
                    groupId = ChatManager.get().getChatRoom(videoData).getChatGroup().getGroup_infos().getGroup_id();
                } catch (Exception e) {
                    groupId = "0";
                }
                map.put("group_id", groupId);
                EventTracker.getInstance().track("click_bottom_button", "", map);

                Object context = getContext();
                if(context instanceof ChatGroupActivity){
                    try {
                        ((ChatGroupActivity) context).getChatListComponent().scrollBottom();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        mTvPanelFlower = rootView.findViewById(R.id.tv_panel_flower);
        rvRank = rootView.findViewById(R.id.rv_rank);
        rankAdapter = new FlowerRankAdapter();
        // Turns off horizontal scrolling so the rank strip stays fixed and taps reach the touch
        // listener that render installs.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvRank.setLayoutManager(manager);
        rvRank.setAdapter(rankAdapter);
        // Negative offsets make the rank avatars overlap: the first item moves left by 14dp and
        // each later item by 29dp, and every item moves up by 14dp, so each avatar covers part of
        // the one before it.
        rvRank.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left -= DensityUtil.dp2px(getContext(), 14);
                } else {
                    outRect.left -= DensityUtil.dp2px(getContext(), 29);

                }
                outRect.top -= DensityUtil.dp2px(getContext(), 14);
            }
        });
        // Stops the rank strip from joining nested scrolling with its parents.
        rvRank.setNestedScrollingEnabled(false);

        //隐藏回复条button
        if(fragment!=null){
            fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    // The callback can fire after the fragment is detached, so the work runs only
                    // while the fragment is added and its view exists.
                    if(isAdded()&&rootView!=null){
                        // Any change of scroll state, including a drag starting, hides the
                        // watering animation so it does not stay pinned over content that is
                        // moving.
                        hideThumbAnimation();
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE: { //idle
                                Context context = getContext();
                                if (context instanceof ChatGroupActivity) {
                                    List<ChatMessage> unreadMsg = ((ChatGroupActivity) context).unreadReplyMsg();
                                    // Unread replies take priority: the reply bar is shown, and
                                    // showReply hides the go-to-bottom button. Only when no unread
                                    // replies remain is the button's visibility worked out from
                                    // the scroll position.
                                    if (unreadMsg.size() > 0) {
                                        showReply(unreadMsg);
                                    } else {
                                        dissmissReply();
                                        try {
                                            List<ChatMessage> chatMessages = ((ChatGroupActivity) context).getChatListComponent().dumpMessageList();
                                            int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                                            // The button appears when the last fully visible row
                                            // is more than six rows above the end of the message
                                            // list. Example: with 50 messages, index 40 is below
                                            // 44 and shows it, while index 44 hides it. An index
                                            // of -1, when no row is fully visible, also shows it.
                                            gotoBottom.setVisibility(index < (chatMessages.size() - 6) ? View.VISIBLE : View.INVISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            }
                            case RecyclerView.SCROLL_STATE_DRAGGING: { //drag

                                break;
                            }
                            case RecyclerView.SCROLL_STATE_SETTLING: { //fling
                                // Removing first leaves at most one pending message 1000, so each
                                // fling restarts the delay from ConfigUtil (in seconds, converted
                                // to milliseconds here).
                                mHandler.removeMessages(1000);
                                mHandler.sendEmptyMessageDelayed(1000, ConfigUtil.getScrollDelaySeconds(getActivity()) * 1000);
                                break;
                            }
                        }
                    }

                }
            });
        }
        String fragmentName = ChatListCellFragment.class.getName();
        // The tag lookup avoids adding a second copy if the child manager already holds the list
        // fragment. commitNowAllowingStateLoss runs the transaction at once and does not fail
        // after the state has been saved.
        if (getChildFragmentManager().findFragmentByTag(fragmentName) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_chat_container, fragment, fragmentName).commitNowAllowingStateLoss();
        }
    }

    public void flushRank(List<RankData> rankData) {
        // Passes the list straight to the adapter; the strip's layout and overlap come from the
        // setup in initData.
        rankAdapter.setData(rankData);
    }

    /**
     * The empty case only hides the bar and leaves the go-to-bottom button as it was.
     */
    public void showReply(List<ChatMessage> chatMessages) {
        if (chatMessages.isEmpty()) {
            llReply.setVisibility(View.GONE);
            return;
        }
        gotoBottom.setVisibility(View.INVISIBLE);
        llReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof ChatGroupActivity) {
                    // The click listener keeps the list passed to this call. A tap scrolls to its
                    // last message, marks that message read and tracks with videoData as the
                    // group_id.
                    if (chatMessages.size() > 0) {
                        ChatGroupActivity activity = ((ChatGroupActivity) context);
                        ChatMessage message = chatMessages.get(chatMessages.size() - 1);
                        Object context1 = getContext();
                        if(context1 instanceof ChatGroupActivity){
                            try {
                                ((ChatGroupActivity) context1).getChatListComponent().scrollToMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        activity.readReply(message);
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", videoData);
                        EventTracker.getInstance().track("group_reply_bottom_clk", "", map);
                    }
                }
            }
        });
        llReply.setVisibility(View.VISIBLE);
        // The count is the number of reply messages, and the avatar comes from the first one.
        tvReplyBtn.setText(chatMessages.size() + "人回复了你");
        rankAvatar.getAuthorView().loadAvatar(rankAvatar.getContext(), chatMessages.get(0).avatar, R.drawable.aurora_headicon_default);
    }

    public void dissmissReply() {
        llReply.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This drops the pending scroll message 1000. A scheduled banner hide is kept.
        mHandler.removeMessages(1000);
    }

    public static void main(String[] args) {
    }

    private void toggle() {
        try {
            // Whether to start playing is read before stopVoice, because stopVoice stops the
            // player and isPlaying would read false afterwards. A tap while idle starts playback;
            // a tap while playing leaves it stopped with the off icon at 30dp.
            boolean playing = !AudioPlayer.getInstance().isPlaying();
            stopVoice();
            if (playing) {
                // Passes true for the manual flag; autoPlay returns early for any call that is not
                // manual.
                autoPlay(ChatManager.get().getChatRoom(videoData).getChatGroup().getGroup_infos(), true, true);
            } else {
                voiceStatusView.setBackground(voiceStatusView.getResources().getDrawable(R.drawable.auto_play_off));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceStatusView.getLayoutParams();
                layoutParams.width = DensityUtil.dp2px(getActivity(),30);
                layoutParams.height = DensityUtil.dp2px(getActivity(),30);
                voiceStatusView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts from 10000 up are shown in units of 10000 with one decimal. The long division drops
     * the last two digits, then the result is divided by 100 and formatted with "#.0". Example:
     * 123456 becomes 1234, then 12.34, then "12.3". 10099 becomes "1.0". Smaller counts are
     * printed as they are.
     */
    public void setAdminFlowerNum(long number) {
        if(number >= 10000){
            DecimalFormat df = new DecimalFormat("#.0");
            double d = number/100;
            String s = df.format(d/100);
            mTvPanelFlower.setText(s+"万");
        }else{
            mTvPanelFlower.setText(number+"");
        }
    }


    public void lyricVisible(boolean visible) {
        if(visible){
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", videoData);
            EventTracker.getInstance().track("group_find_lyric_icon_show", "", map);
        }
        // INVISIBLE keeps the icon's layout space, so the views around it do not move when it is
        // hidden. The show event is tracked only when it becomes visible.
        lyric.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private Disposable tick;


    public void render(ChatGroup chatGroup) {

        // Returns before anything is stored when the view is not created yet, so the chatGroup
        // field keeps its previous value.
        if (rootView == null) {
            return;
        }
        // Listeners are set again on every render and keep this call's chatGroup, so a click
        // always works on the latest group passed in.
        llRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatGroup != null && chatGroup.getFlower_board() != null && !TextUtils.isEmpty(chatGroup.getFlower_board().getEvent_url())) {
                    String url = chatGroup.getFlower_board().getEvent_url();
                    StringBuilder builder = new StringBuilder(url);
                    // The group id is added with "?" or "&" depending on whether the URL already
                    // has a query. Example: "a?b=1" becomes "a?b=1&group_id=7", and "a" becomes
                    // "a?group_id=7".
                    if (url.contains("?")) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                    }

                    builder.append("group_id=" + chatGroup.getGroup_infos().getGroup_id());
                    CampaignActivity.startCampaignWithFrom(builder.toString(), EMConstant.LoginPageSource.group_chat, "");
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", chatGroup.getGroup_infos().getGroup_id());
                    EventTracker.getInstance().track("group_widget_clk", "", map);
                }


            }
        });
        // A tap released on the rank strip is treated as a tap on the rank row. Returning false
        // leaves the event to the RecyclerView as well.
        rvRank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //processed by layout
                    llRank.performClick();
                }
                return false;
            }
        });
        if (chatGroup != null && chatGroup.getEvent_icon() != null) {
            // Skips the image load while the activity is finishing.
            if (!getActivity().isFinishing()) {
                ImageLoader2.with(getActivity()).asBitmap().listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        rlFlowerRank.setVisibility(View.GONE);

                        // Returning false lets Glide go on with its normal handling. The rank
                        // panel is shown only once the event icon has loaded and hidden if the
                        // load fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        rlFlowerRank.setVisibility(View.VISIBLE);

                        return false;
                    }
                })
                        .load(chatGroup.getEvent_icon().getIcon_url()).into(flowerRankEntrance);

            }

        }
        flowerRankEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatGroup != null && chatGroup.getEvent_icon() != null) {
                    CampaignActivity.startCampaign(chatGroup.getEvent_icon().getEvent_url(), null);
                }


            }
        });
        ivCloseRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFlowerRank.setVisibility(View.GONE);
            }
        });
        // Stored for onResume and setAdminOnline, which read the admin through this field.
        this.chatGroup = chatGroup;
        try {
            // A missing group, group info or admin is caught here, and the online label is then
            // left unchanged.
            int isOnLine = chatGroup.getGroup_infos().getGroup_admin().getIs_alived();
            setAdminOnline(isOnLine);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A value of 1 shows the online label and any other value hides it. When the logged-in user is
     * the admin, the label is forced on whatever the server reports. If the admin lookup fails,
     * the given value is used.
     */
    private void setAdminOnline(int value) {
        int tmpValue = value;
        try {
            String adminId = chatGroup.getGroup_infos().getGroup_admin().getUid()+"";
            boolean login = AccountUtil.isLogin(AppManger.getInstance().getApp());
            if (login && TextUtils.equals(adminId,AccountUtil.getUid(AppManger.getInstance().getApp()))) {
                tmpValue = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(tmpValue==1){
            tvOnline.setText(AppManger.getInstance().getApp().getString(R.string.is_admin_online));
            tvOnline.setVisibility(View.VISIBLE);
        }else{
            tvOnline.setVisibility(View.GONE);
        }
    }

    private ChatGroup chatGroup;

    @Override
    public void onResume() {
        super.onResume();
        // Before render has stored a group, the admin lookup fails inside the try and no request
        // is sent.
        try {
            String adminId = chatGroup.getGroup_infos().getGroup_admin().getUid()+"";
            refreshAdminData(adminId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the admin's profile on the io scheduler and applies its online flag on the main
     * thread.
     */
    private void refreshAdminData(String adminId) {
        JSONObject param = new JSONObject();
        try {
            // If the put fails, the request still goes out with whatever the JSON holds.
            param.put("user_id", adminId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Speedy.get().appendObservalApi(com.lorvidor.elvetor.pip.api.AuthorApi.class)
                .getAuthorInfo(param.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Passes each subscription to addDisposable in the base fragment so it can
                        // be tied to the fragment's lifecycle.
                        addDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<RealRsp<AuthorInfoRsp>>() {
                    @Override
                    public void accept(RealRsp<AuthorInfoRsp> result) {
                        if (result != null && result.data != null) {
                            //检查是否是自己
                            setAdminOnline(result.data.getIs_alived());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are ignored, so the label keeps whatever state it had before.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Only the flower count and the duration label are wrapped in try blocks. The other topic and
     * admin fields are read directly, so groupInfos, its topic and its admin must be present.
     */
    public void renderPanel(final ChatGroup.GroupInfosBean groupInfos) {
        try {
            setAdminFlowerNum(groupInfos.getGroup_admin().getAdmin_flower_count());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String text = groupInfos.getTopic().getText();
        TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
        textView.setText(text);
        TextView author = (TextView) rootView.findViewById(R.id.tv_author);
        author.setText(groupInfos.getGroup_admin().getNick_name());
        TextView city = (TextView) rootView.findViewById(R.id.tv_city);
        city.setText(groupInfos.getGroup_admin().getCity());
        final AuthorLayout avatar = (AuthorLayout) rootView.findViewById(R.id.iv_avatar);
        avatar.loadAvatar(getContext(), groupInfos.getGroup_admin().getUser_icon(), R.drawable.aurora_headicon_default);
        // Badge cleared with zero and false arguments.
        avatar.setBadge(0, false, 0);
        try {
            tvXgroupDur.setText(groupInfos.getTopic().getDuration() +"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap tracks the event and opens the admin's user dialog only when the
                // host is ChatGroupActivity.
                if (getActivity() instanceof ChatGroupActivity) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", groupInfos.getGroup_id());
                    map.put("to_uid", groupInfos.getGroup_admin().getUser_id());
                    EventTracker.getInstance().track("group_avatar_clk", "", map);
                    ((ChatGroupActivity) getActivity()).getChatProxy().showUserDialog(groupInfos.getGroup_admin().getUid()+"");
                }
            }
        });
    }

    /**
     * Runs only for a live activity and a manual trigger; statusCheck plays no part in the checks.
     * The player is reset before each play, so only the latest topic clip plays.
     */
    public  void autoPlay(final ChatGroup.GroupInfosBean groupData, boolean statusCheck,boolean isManualTrigger) {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!isManualTrigger){
            // 非手动触发时不播放
           return ;
        }
        AudioPlayer.getInstance().reset();
        AudioPlayer.getInstance().play(groupData.getTopic().getAudio(), new PlayerListener() {
            @Override
            public void onDuration(int duration) {
                // Progress callbacks that arrive after playback has stopped are ignored, so they
                // cannot overwrite the label that stopTitleVoice restored.
                if (!AudioPlayer.getInstance().isPlaying()){
                    return;
                }
                // The topic duration is taken as seconds and compared with the player position in
                // milliseconds, then shown as whole seconds left, never below 0. Example: 60 with
                // position 15500 gives (60000 - 15500) / 1000 = 44.
                int total = (int) (groupData.getTopic().getDuration() * 1000);
                int dur = (int) AudioPlayer.getInstance().getCurrentPosition();
                mDuration =(total-dur)/1000;
                if(mDuration < 0){
                    mDuration = 0;
                }
                tvXgroupDur.setText(mDuration+"");
            }
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onComplete() {
                try {
                    voiceStatusView.stopPlay(false);
                    voiceStatusView.setBackground(voiceStatusView.getResources().getDrawable(R.drawable.auto_play_off));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceStatusView.getLayoutParams();
                    layoutParams.width = DensityUtil.dp2px(getActivity(),30);
                    layoutParams.height = DensityUtil.dp2px(getActivity(),30);
                    voiceStatusView.setLayoutParams(layoutParams);
                    stopVoice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError() {
                try {
                    voiceStatusView.stopPlay(false);
                    stopVoice();
                    voiceStatusView.setBackground(voiceStatusView.getResources().getDrawable(R.drawable.auto_play_off));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceStatusView.getLayoutParams();
                    layoutParams.width = DensityUtil.dp2px(getActivity(),30);
                    layoutParams.height = DensityUtil.dp2px(getActivity(),30);
                    voiceStatusView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns false to the player listener after restoring the idle button.
                return false;
            }


            @Override
            public void onBuffer() {

            }

            @Override
            public void onPlay() {
                try {
                    voiceStatusView.startPlay(false,true);
                    voiceStatusView.setBackground(voiceStatusView.getResources().getDrawable(R.drawable.auto_play_music));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceStatusView.getLayoutParams();
                    layoutParams.width = DensityUtil.dp2px(MainApplication.getAppContext(),38);
                    layoutParams.height = DensityUtil.dp2px(MainApplication.getAppContext(),38);
                    voiceStatusView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onSeekComplete(long seekTime) {

            }
        });
    }


    @Subscribe
    public void onEvent(ChatGroupVoiceEvent event) {
        // Lets other parts of the app stop the topic audio by posting this event.
        stopTitleVoice();
    }

    private void hideThumbAnimation() {
        mThumbView.setVisibility(View.GONE);
        mThumbView.cancelAnimation();
    }

    @Subscribe
    public void onEvent(ThumbEvent event) {
        // Only status 0 starts the watering animation; other statuses are logged and nothing else
        // happens.
        LogUtil.log("x="+event.x+",y="+event.y+",status="+event.status);
        final LottieAnimationView avThumb = mThumbView;
        if (event.status == 0) {
            avThumb.setImageAssetsFolder("images");
            avThumb.setAnimation("ani_chat_watering_flowers.json");
            avThumb.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avThumb.getLayoutParams();
            // The animation is placed 6dp left of the tap point. It is placed 26dp above the tap
            // point, measured from the bottom of the header bar, because its margins are relative
            // to the area below the header.
            layoutParams.leftMargin = event.x - AuthorLayout.dp2px(AppContextUtil.getContext(), 6f) ;
            int[] location = new int[]{0, 0};
            mHeadView.getLocationInWindow(location);
            int x = location[0]; // The x coordinate
            int y = location[1] + mHeadView.getHeight(); // y bottom
            int width = mHeadView.getWidth();
            layoutParams.topMargin = (int) (event.y - y - AuthorLayout.dp2px(AppContextUtil.getContext(), 26f));
            // Taps too close to the bottom are dropped. Example: a 2000px screen, 58dp = 174px and
            // an input height of 150px give nothing for y >= 1676.
            if (DeviceUtil.getScreenHeight(AppContextUtil.getContext()) <= (event.y + AuthorLayout.dp2px(AppContextUtil.getContext(), 58f)) + mIChatInputView.getChatInputViewHeight()) {
                // 点击位置落在输入框区域时不展示动画
                avThumb.setVisibility(View.GONE);
                return;
            }
            avThumb.setLayoutParams(layoutParams);
            // Clears listeners left from earlier taps so only one end handler runs, and it hides
            // the view when the animation finishes.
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

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Message 1000 is the delayed message posted while the list flings.
                setScroll(true);
                break;
            // The banner hide scheduled by handleRedPacketMsg when its end time comes.
            case MSG_HIDE_RED_PACKET_BANNER:
                closeRedPacketBanner();
                break;
        }
    }

    /**
     * The display end timestamp is read as seconds and compared with the current time in
     * milliseconds. A banner with no end time left, or with no items, is hidden.
     */
    public void handleRedPacketMsg(RedPacketBanner redPacketBanner) {
        if (redPacketBanner == null
                // 结束时间已过
                || (redPacketBanner.getDisplay_end_timestamp() * 1000L < System.currentTimeMillis())
                || redPacketBanner.getItems() == null
                || redPacketBanner.getItems().isEmpty()) {
            rlRedPacketBanner.setVisibility(View.GONE);
        } else {
            //banner已经在展示中代表有抢红包通知播放
            if (rlRedPacketBanner.getVisibility() == View.VISIBLE && mvBannerInfo.isFlipping()) {
                closeRedPacketBanner();
            }
            mvBannerInfo.startWithList(redPacketBanner.getItems());
            rlRedPacketBanner.setVisibility(View.VISIBLE);
            // Only the newest end time counts. Example: an end time 30 s from now schedules the
            // hide 30000 ms later and drops any hide set by an earlier banner.
            mHandler.removeMessages(MSG_HIDE_RED_PACKET_BANNER);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_RED_PACKET_BANNER, redPacketBanner.getDisplay_end_timestamp() * 1000L - System.currentTimeMillis());
            EventTracker.getInstance().track("group_red_packet_banner_show", "");
        }
    }

    /**
     * Stops the marquee before hiding so it does not keep flipping while hidden; used by the close
     * button, by the delayed hide and before a replacement banner.
     */
    private void closeRedPacketBanner() {
        mvBannerInfo.stopFlipping();
        rlRedPacketBanner.setVisibility(View.GONE);
    }

    public void cancelLoading() {
        // Stops and hides the loading animation found in initData.
        lottie.cancelAnimation();
        lottie.setVisibility(View.GONE);

    }

    public ChatListCellFragment getFragment() {
        return fragment;
    }

    public void setFragment(ChatListCellFragment fragment) {
        this.fragment = fragment;
    }
}
