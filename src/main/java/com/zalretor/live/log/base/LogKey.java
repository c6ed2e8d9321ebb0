package com.zalretor.live.log.base;

/**
 * Where an event came from, as reported in the live module's events.
 */
public final class LogKey {
    private LogKey() {
    }

    public enum FOLLOW_SOURCE {
        stream, stream_room_audience_list, watch_button, watch_quit, watch_too
    }

    public enum ROOM_SLIDE_SOURCE {
        left, right
    }

    public enum SHARE_CLK_SOURCE {
        moment, wechat
    }

    public enum STREAM_GIFT_LAYER_SHOW_SOURCE {
        author_card, gift_icon, list_compete
    }

    public enum STREAM_ROOM_QUIT_SOURCE {
        direct_quit, fans_quit, home, updown_quit, watch_quit
    }
}
