/*
 * Extends the shared gift panel for a voice room so that one gift can go to one or more chosen
 * receivers. createContentView builds a horizontal receiver list backed by PlayerListAdapter and a
 * select-all toggle. The send checker and requestSendGift both read the adapter's selected uids.
 * setAnchors and setAnchor refill the list and pick the first receiver when no earlier selection
 * survives. The adapter and select-all view exist only after createContentView has run, so
 * setAnchors, the checker and requestSendGift depend on that call coming first.
 */
package com.zalretor.voice_live;

import com.zalretor.android.chocliz.view.SpacesItemDecoration;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.charge.RechargeDialog;
import com.zalretor.gift.GiftManager;
import com.zalretor.gift.network.api.GiftApi;
import com.zalretor.gift.network.entity.Gift;
import com.zalretor.gift.network.entity.SendGiftResp;
import com.zalretor.voice_live.adapter.PlayerListAdapter;
import com.zalretor.voice_live.log.base.EventLogger;
import com.zalretor.voice_live.network.entity.AnchorBean;
import com.zalretor.voice_live.network.entity.VoiceRoomInfo;
import com.zalretor.voice_live.network.entity.VoiceSendGiftRequest;
import com.zalretor.voice_live.ui.voice_live.RoomManager;


import java.util.Arrays;
import java.util.List;
import io.reactivex.Observable;

public class VoiceGiftManager extends GiftManager {

    private RecyclerView recyclerView;
    private PlayerListAdapter playerAdapter;
    private View rootView;
    private View selectAllView;

    public VoiceGiftManager(FragmentActivity activity, long roomId) {
        this(activity, roomId, new RechargeDialog(activity, roomId));
    }

    public VoiceGiftManager(FragmentActivity activity, long roomId, RechargeDialog rechargeDialog) {
        super(activity, rechargeDialog, roomId);
        // The checker passes only when at least one receiver uid is selected. The log and tip
        // texts it returns are used when the check fails. It reads playerAdapter, which is
        // assigned in createContentView.
        setSendChecker(new SendChecker() {
            @Override
            public boolean canSend() {
                long[] uids = playerAdapter.getSelectedUids();
                return uids != null && uids.length != 0;
            }

            @Override
            public String getLogMessage() {
                return "Voice,未选中主播";
            }

            @Override
            public String getTipMessage() {
                return "请选择要送礼物的人";
            }
        });
    }

    /**
     * Reads the current room from the RoomManager singleton and returns 0 when no room info has
     * been loaded yet, so the request still carries a show id.
     */
    private long getShowId() {
        VoiceRoomInfo roomInfo = RoomManager.getInstance().getRoomInfo();
        if (roomInfo == null) {
            return 0;
        }
        return roomInfo.getRoom().getShow_id();
    }

    /**
     * reset runs first so base panel state is cleared before the list changes. updateAnchors
     * filters the list and keeps only earlier selections that are still present. selectFirst then
     * marks the first entry only if nothing survived. Example: earlier selection {5} and new list
     * [5, 7] keep 5 selected, and select-all stays off.
     */
    public void setAnchors(List<AnchorBean> anchors) {
        super.reset();
        playerAdapter.updateAnchors(anchors);
        playerAdapter.selectFirst();
        selectAllView.setSelected(playerAdapter.isAllSelected());
    }

    /**
     * A null anchor is ignored, so the previous receiver list and selection stay as they were.
     */
    public void setAnchor(AnchorBean anchor) {
        if (anchor != null) {
            setAnchors(Arrays.asList(anchor));
        }
    }

    @Override
    protected Observable<RealRsp<SendGiftResp>> requestSendGift(long giftId, int count, int countCoin, List<Gift.ThreshHold> thresHold) {
        // uids come out in the adapter's set order, not list order. The body is sent to GiftApi as
        // a JSON string. Example: 3 selected receivers and countCoin 100 give a total of 300 in
        // the request.
        long[] uids = getSelectedUids();
        // the coin amount is charged once per selected receiver
        VoiceSendGiftRequest body = new VoiceSendGiftRequest(uids, roomId, getShowId(), giftId, count, countCoin * uids.length);
        String s = new Gson().toJson(body);

        return Speedy.get().appendObservalApi(GiftApi.class).sendVoiceGift(s);
    }

    private long[] getSelectedUids() {
        return playerAdapter.getSelectedUids();
    }

    @Override
    protected PopupWindow createPopupWindow() {
        // Keeps the base popup but fixes its height at 320dp, converted to pixels for the current
        // screen density.
        PopupWindow result = super.createPopupWindow();
        result.setHeight(DensityUtil.dip2px(activity, 320.0F));
        return result;
    }

    @Override
    protected View createContentView() {
        // The base class inflates getLayoutId(), so that layout must contain both the receiver
        // recycler and the select-all view looked up below.
        rootView = super.createContentView();
        recyclerView = rootView.findViewById(R.id.voice_player_recycler);

        playerAdapter = new PlayerListAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // Only the first spacing value is non-zero: 20dp between receiver avatars in the
        // horizontal row.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(DensityUtil.dip2px(activity, 20.0F), 0, 0, 0);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(playerAdapter);
        // By the time this runs, the adapter has already toggled the tapped uid. This listener
        // only re-syncs the select-all view, which turns off as soon as one receiver is
        // deselected.
        playerAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllView.setSelected(playerAdapter.isAllSelected());
            }
        });

        selectAllView = rootView.findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection event is logged with the room, anchor, room type and user role
                // from RoomManager before the selection changes.
                EventLogger.create().event("gift_member_select")
                        .source("audio_stream")
                        .roomId(RoomManager.getInstance().getRoomId()).anchorUid(RoomManager.getInstance().getAnchorUid())
                        .roomType(RoomManager.getInstance().getRoomType()).userRole(RoomManager.getInstance().getUserRole()).send();
                // toggleSelectAll returns true only when every receiver ends up selected. An empty
                // list returns false, so the view stays unselected.
                if (playerAdapter.toggleSelectAll()) {
                    selectAllView.setSelected(true);
                } else {
                    selectAllView.setSelected(false);
                }
            }
        });

        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_live_gift_list;
    }

    @Override
    protected String getLoginPageSource() {
        return EMConstant.LoginPageSource.audio_stream.toString();
    }
}
