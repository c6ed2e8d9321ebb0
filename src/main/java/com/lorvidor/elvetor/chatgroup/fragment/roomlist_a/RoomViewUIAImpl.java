/*
 * Android side of the room list: each presenter callback toggles views found in the fragment's
 * root view and feeds its adapter. render applies a page by mode (0 inserts at the top with a
 * count toast, 1 replaces, 2 appends), then refreshes the flower counter, its click handler and
 * the choice between the create button and the voice room entrance. The fragment's root view,
 * lottie, refreshLayout and adapter must already exist when these callbacks arrive.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_a;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.FlowerActivity;
import com.lorvidor.elvetor.chatgroup.TopicCreateActivity;
import com.lorvidor.elvetor.chatgroup.fragment.RoomViewImpl;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupLikeNum;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.AccountUtil;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.LoginHelper;
import com.zalretor.login.base.LoginListener;
import com.zalretor.record.util.ClickThrottle;
import com.zalretor.voice_live.ui.MyVoiceRoomActivity;

import java.util.HashMap;
import java.util.Map;

/***
 *  UI实现
 */
class RoomViewUIAImpl extends RoomViewImpl {

    /**
     * Every method works on this fragment's views.
     */
    private RoomListAFragment roomListFragment;

    public RoomViewUIAImpl(RoomListAFragment roomListFragment) {
        this.roomListFragment = roomListFragment;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Shows the progress view and plays the lottie animation. loadingEnd hides both, and failed
     * hides them but shows tv_red_point.
     */
    @Override
    public void loadingStart() {
        roomListFragment.getRootView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
        roomListFragment.lottie.setVisibility(View.VISIBLE);
        roomListFragment.lottie.playAnimation();
        roomListFragment.getRootView().findViewById(R.id.tv_red_point).setVisibility(View.GONE);
    }

    @Override
    public void loadingEnd(RoomInfo info) {
        roomListFragment.getRootView().findViewById(R.id.progress).setVisibility(View.GONE);
        roomListFragment.getRootView().findViewById(R.id.tv_red_point).setVisibility(View.GONE);
        roomListFragment.lottie.cancelAnimation();
        roomListFragment.lottie.setVisibility(View.GONE);
    }

    /**
     * Reads the count back from the text of tv_global_flower. Text such as "12" gives 12; empty
     * text, text that Long.parseLong rejects, or a missing view gives 0.
     */
    private long getFlowerCnt() {
        try {
            String s = ((TextView) roomListFragment.getRootView().findViewById(R.id.tv_global_flower)).getText().toString();
            if (!TextUtils.isEmpty(s)) {
                return Long.parseLong(s);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The container is shown for a logged-in user and hidden otherwise. The show event is tracked
     * only for a logged-in user, and only when the container was not visible before this call.
     */
    public void setFlowerVisible() {
        if (AccountUtil.isLogin(AppManger.getInstance().getApp())) {
            if (roomListFragment.getRootView().findViewById(R.id.fl_global_flower).getVisibility() != View.VISIBLE) {
                Map<String, Object> param = new HashMap<>();
                // The tracked count comes from the displayed text, so setFlowerNum has to run
                // before this method for the new value to be reported.
                param.put("item_num", getFlowerCnt());
                EventTracker.getInstance().trackEvent("group_flower_show", "", param);
            }
            roomListFragment.getRootView().findViewById(R.id.fl_global_flower).setVisibility(View.VISIBLE);
        } else {
            roomListFragment.getRootView().findViewById(R.id.fl_global_flower).setVisibility(View.GONE);
        }
    }

    @Override
    public void failed() {
        roomListFragment.getRootView().findViewById(R.id.progress).setVisibility(View.GONE);
        roomListFragment.getRootView().findViewById(R.id.tv_red_point).setVisibility(View.VISIBLE);
        roomListFragment.lottie.cancelAnimation();
        roomListFragment.lottie.setVisibility(View.GONE);
    }

    /**
     * Both refresh animations end first, so every call, even with null, stops the spinner. A null
     * or empty page changes nothing; only mode 0 shows a toast for it.
     */
    @Override
    public void render(RoomInfo info, int type, boolean hasMore) {
        roomListFragment.refreshLayout.finishLoadMore(0);
        roomListFragment.refreshLayout.finishRefresh(0);

        if (info == null || info.getGroup_list() == null || info.getGroup_list().isEmpty()) {
            if (type == 0) {
                ToastUtil.show(roomListFragment.getActivity(), "暂无新的聊天群，请稍后重试");
            }
            return;
        }

        // Any other mode changes no adapter data, but the adapter is still notified.
        switch (type) {
            case 0:
                roomListFragment.adapter.insertData(0,info.getGroup_list());
                // The count toast appears only while the chat tab is showing.
                if (LifecycleHelper.isChatTabShow(roomListFragment.getContext()))
                    ToastUtil.show(roomListFragment.getActivity(), String.format("新发现%s个聊天群", info.getGroup_list().size()));
                break;
            case 1:
                roomListFragment.adapter.setData(info.getGroup_list());
                break;
            case 2:
                roomListFragment.adapter.appendData(info.getGroup_list());
                break;
        }

        Log.e("xgroup", "room render finish1");
        roomListFragment.adapter.notifyDataSetChanged();
        Log.e("xgroup", "room render finish2");
        roomListFragment.getRootView().findViewById(2131297393).setVisibility(View.VISIBLE);
        // The listener is set again on every render. A throttled click tracks the current flower
        // count and opens FlowerActivity.
        roomListFragment.getRootView().findViewById(R.id.fragment_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) return;
                Map<String, Object> param = new HashMap<>();
                param.put("item_num", getFlowerCnt());
                EventTracker.getInstance().trackEvent("group_flower_clk", "", param);
                FlowerActivity.start(roomListFragment.getActivity());
            }
        });

        // The count comes from got_like_num in the page just rendered.
        roomListFragment.setFlowerNum(info.getGot_like_num());
        setFlowerVisible();

        // fl_add and voice_room_entrance are never shown together: while the entrance is visible,
        // fl_add stays hidden; otherwise fl_add is shown only when create_enable is 1.
        if (roomListFragment.getRootView().findViewById(R.id.voice_room_entrance).getVisibility() != View.VISIBLE) {
            roomListFragment.getRootView().findViewById(R.id.fl_add).setVisibility(info.getCreate_enable() == 1 ? View.VISIBLE : View.GONE);
        } else {
            roomListFragment.getRootView().findViewById(R.id.fl_add).setVisibility(View.GONE);
        }
    }

    @Override
    public void groupChatShow(RoomInfo.GroupListBean groupListBean,int position) {
      Log.e("invoker","groupListBean ui");
    }

    /**
     * item_type 1 opens the group chat by its group id, and 3 opens its H5 url as a campaign;
     * other types do nothing.
     */
    @Override
    public void groupChatClick(RoomInfo.GroupListBean groupListBean,int position) {
        if (groupListBean.getItem_type() == 1) {
            String groupId = groupListBean.getItem_info().getGroup_id();
            ChatGroupActivity.start(roomListFragment.getActivity(), groupId, EMConstant.GroupChatSource.chat_square, groupListBean.getItem_info());
        } else if (groupListBean.getItem_type()  == 3) {
            CampaignActivity.startCampaign(groupListBean.getItem_info().getH5_url(), EMConstant.LoginPageSource.group_chat);
        }
    }

    /**
     * A logged-in user goes straight to topic creation. Otherwise the login flow runs with a tip
     * and opens topic creation only on success; cancel and failure do nothing.
     */
    @Override
    public void openChat(RoomInfo info) {
        if (AccountUtil.isLogin(AppManger.getInstance().getApp())) {
            TopicCreateActivity.start(roomListFragment.getActivity());
        } else {
            LoginHelper.getInstance().setSource(EMConstant.LoginPageSource.group_chat.toString()).setCallback(roomListFragment.getActivity(), new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    TopicCreateActivity.start(roomListFragment.getActivity());
                }

                @Override
                public void onLoginCancel() {

                }

                @Override
                public void onLoginFail(EMConstant.LoginFailEnum eventKey) {

                }
            }).setTip("登录后才可创建群聊").start();
        }
    }

    /**
     * Hides fl_add to keep render's rule that it never shows beside the voice room entrance.
     */
    @Override
    public void showMyVoiceRoomEntrance() {
        roomListFragment.getRootView().findViewById(R.id.fl_add).setVisibility(View.GONE);
        View view = roomListFragment.getRootView().findViewById(R.id.voice_room_entrance);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            MyVoiceRoomActivity.start(roomListFragment.getActivity());
        });
    }



    /**
     * Closes the random-pick dialog, passing success and the chosen group; groupRandomChooseFailed
     * passes false and null.
     */
    @Override
    public void groupRandomChoose(ChatGroup chatGroup) {
        roomListFragment.dismissRandomChooseRoomDialog(true, chatGroup);
    }

    @Override
    public void groupRandomChooseFailed() {
        roomListFragment.dismissRandomChooseRoomDialog(false, null);
    }

    /**
     * A null result is ignored.
     */
    @Override
    public void refreshLikeNum(GroupLikeNum groupLikeNum) {
        if (groupLikeNum != null) {
            roomListFragment.setFlowerNum(groupLikeNum.getGot_like_num());
            setFlowerVisible();
        }
    }

    @Override
    public void loadBannerSuccess(BannerModel bannerModel) {

    }

    @Override
    public void loadBannerFailed(Exception e) {

    }

    /**
     * Checks again whether the user is logged in and shows or hides the flower container to match.
     */
    @Override
    public void flushUI() {
        setFlowerVisible();
    }

}
