package com.zalretor.live.business.pullstream.livehall;

import com.zalretor.live.network.entity.BannerResponse;
import com.zalretor.live.network.entity.RoomListResp;

/**
 * One row of the live hall: a live room (type 0) or the banner strip (type 1).
 */
public class LiveHallItem {
    public static final int TYPE_ROOM = 0;
    public static final int TYPE_BANNER = 1;

    private int type = TYPE_ROOM;
    private Object data;

    public LiveHallItem() {
    }

    public static LiveHallItem room(RoomListResp.ShowsBean show) {
        LiveHallItem item = new LiveHallItem();
        item.data = show;
        return item;
    }

    public int getType() {
        return type;
    }

    /** The room (RoomListResp.ShowsBean) or the banners (BannerResponse). */
    public Object getData() {
        return data;
    }

    public void setBannerResponse(BannerResponse banners) {
        this.type = TYPE_BANNER;
        this.data = banners;
    }
}
