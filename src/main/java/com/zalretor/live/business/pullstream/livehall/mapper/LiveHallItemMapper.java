package com.zalretor.live.business.pullstream.livehall.mapper;

import com.zalretor.live.business.pullstream.livehall.LiveHallItem;
import com.zalretor.live.network.entity.RoomListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a page of live rooms into hall rows, in the same order.
 */
public final class LiveHallItemMapper {
    private LiveHallItemMapper() {
    }

    public static List<LiveHallItem> map(List<RoomListResp.ShowsBean> shows) {
        List<LiveHallItem> items = new ArrayList<>();
        if (shows != null) {
            for (RoomListResp.ShowsBean show : shows) {
                items.add(LiveHallItem.room(show));
            }
        }
        return items;
    }
}
