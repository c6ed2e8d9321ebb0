/*
 * Two enums naming where a play list comes from and which gesture or screen started video
 * playback.
 */
package com.lorvidor.dfn.sdk.bean;

public class AdConstant {

    public enum PlayListSource {
        collected, normal
    }

    public enum VideoPlaySource {
        Down, Up, Right, Left, Push, Favorite, Moment, MyComment, Notice, Default, Replay, BarSelect, UserProfile, collected, Nearby
    }

}
