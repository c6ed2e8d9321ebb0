/*
 * Opens a live room from a link: it reads the room id and gift flag from the launching Uri's
 * query, fetches that room's details, and hands the room to LivePagerActivity before closing
 * itself. The flow runs onCreate → openRoom → a FollowApi request on an io thread →
 * onRoomInfoLoaded or onRoomInfoError on the main thread. After a room is loaded,
 * NetworkManager2.connect is called, and both of its callbacks end in openPager. Offline, an
 * unparsable or zero room id, an empty response and a request error each close the activity, with
 * a toast where one applies.
 */
package com.zalretor.live.business.pullstream.liveroom;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.R;
import com.zalretor.live.base.LiveBaseActivity;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.manager.NetworkManager2;
import com.zalretor.live.network.entity.CommonRoomBean;
import com.zalretor.live.network.entity.RoomInfoReq;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.RoomResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveForwardActivity extends LiveBaseActivity {

    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String logTag = this.getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21 (LOLLIPOP), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.live_transparent));
        }
        openRoom();

    }

    private void openRoom() {
        // Checked before the Uri is read, so an offline launch ends with a toast and sends no
        // request.
        if (!ConnectivityUtil.isNetworkAvailable()) {
            ToastUtil.show(this, "网络异常，请检查网络");
            finish();
            return;
        }

        Uri data = getIntent().getData();
        if (data == null) {
            finish();
        }
        long roomId;
        boolean showGift;
        // Long.parseLong throws on a missing (null) or non-numeric key_room_id, which is caught
        // and closes the screen. Boolean.parseBoolean never throws and gives true only for "true"
        // in any case, so "?key_room_id=42&key_show_gift=TRUE" yields 42 and true.
        try {
            String rid = data.getQueryParameter("key_room_id");
            roomId = Long.parseLong(rid);
            String showG = data.getQueryParameter("key_show_gift");
            showGift = Boolean.parseBoolean(showG);
        } catch (Exception e) {
            LogUtil2.error(logTag,e.getMessage());
            finish();
            return;
        }

        // A room id of zero is treated as no room.
        if (roomId == 0L) {
            finish();
            return;
        }
        // The request body is the JSON of RoomInfoReq. Work runs on an io thread and results come
        // back on the main thread, because the callbacks show toasts and start activities.
        Speedy.get().appendObservalApi(FollowApi.class)
                .getRoomInfo(new Gson().toJson(new RoomInfoReq(roomId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> onRoomInfoLoaded(data, showGift, rsp), throwable -> {
                    onRoomInfoError(throwable);
                });
    }

    private void onRoomInfoLoaded(Uri data, boolean showGift, RealRsp<RoomInfoResponse> rsp) throws Exception {
        // A null response, null data or missing room all count as "room does not exist".
        if (rsp == null || rsp.data == null || rsp.data.getRoom() == null) {
            ToastUtil.show(AppContextHolder.getContext(), "房间不存在");
            finish();
            return;
        }
        RoomResponse room = rsp.data.getRoom();
        String source;
        // Any exception while reading "source" falls back to empty, which then becomes the default
        // "stream_clk".
        try {
            source = data.getQueryParameter("source");
        } catch (Exception e) {
            LogUtil2.error(logTag,e.getMessage());
            source = "";
        }
        if (TextUtils.isEmpty(source)) {
            source = "stream_clk";
        }
        // The anonymous callback needs an effectively final copy of the reassigned source.
        final String finalSource = source;
        NetworkManager2.getInstance().connect(false, new NetworkManager2.NetworkCallback() {
            @Override
            public void onSuccess() {
                // onSuccess passes the pull URL through resolveUrl, while onFailure passes it
                // unchanged. Both pass the raw pull URL as push_stream_url.
                openPager(room.getNeed_cut(),
                        NetworkManager2.getInstance().resolveUrl(room.getPull_stream_url()),
                        room.getVideo_encode_gop(),
                        room.getPull_360_stream_url(),
                        room.getCdn(),
                        room.getRoom_id(),
                        room.getShow_id(),
                        room.getAnchor().getUid(),
                        room.getPull_stream_url(),
                        room.getCover_img(),
                        finalSource,
                        null,
                        showGift,
                        room);
            }

            @Override
            public void onFailure() {
                openPager(room.getNeed_cut(),
                        room.getPull_stream_url(),
                        room.getVideo_encode_gop(),
                        room.getPull_360_stream_url(),
                        room.getCdn(),
                        room.getRoom_id(),
                        room.getShow_id(),
                        room.getAnchor().getUid(),
                        room.getPull_stream_url(),
                        room.getCover_img(),
                        finalSource,
                        null,
                        showGift,
                        room);
            }
        });
    }

    /**
     * Shows a load-failure toast and closes, so no empty pager is opened.
     */
    private void onRoomInfoError(Throwable throwable) throws Exception {
        ToastUtil.show(AppContextHolder.getContext(), "获取房间信息失败");
        finish();
    }

    /**
     * Wraps the room in a one-item list so the pager starts with it at index 0 and pages further
     * rooms from page 0, ten per page, with an empty timestamp. The activity then finishes, so
     * back from the pager skips it.
     */
    private void openPager(
            int need_cut, String pull_stream_url, int video_encode_gop, String pull_360_stream_url,
            int cdn, long room_id, long show_id, long uid, String push_stream_url,
            String cover_img, String source, String sourceId, boolean showGift, CommonRoomBean room) {
        List<CommonRoomBean> list = new ArrayList<>();
        list.add(room);
        LogUtil2.error("LM", "--mm--bean "+room.getRoom_id());
        LivePagerActivity.start(this, room, 0, 10, "", list, source, sourceId, showGift);
        finish();
    }
}
