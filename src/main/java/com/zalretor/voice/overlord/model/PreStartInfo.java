/*
 * Holds a pre-start reply from Gson with minute info, deposit info and user activity; unlike
 * PreDepositInfo it is not Parcelable.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 充值信息
 */

public class PreStartInfo {

    @SerializedName("minute_info") private MinuteInfo minuteInfo;
    @SerializedName("deposit_info") private DepositInfo depositInfo;
    @SerializedName("user_activity") private UserActivity userActivity;

    /**
     * Null-safe check: null info, null minute info or zero or fewer remaining seconds all give
     * false, so only a reply with, say, 45 seconds left gives true.
     */
    public static boolean hasRemain(PreStartInfo preStartInfo) {
        return preStartInfo != null && preStartInfo.getMinuteInfo() != null &&
                preStartInfo.getMinuteInfo().getSecondRemain() > 0;
    }

    public MinuteInfo getMinuteInfo() {
        return minuteInfo;
    }

    public void setMinuteInfo(MinuteInfo minuteInfo) {
        this.minuteInfo = minuteInfo;
    }

    public DepositInfo getDepositInfo() {
        return depositInfo;
    }

    public void setDepositInfo(DepositInfo depositInfo) {
        this.depositInfo = depositInfo;
    }

    public UserActivity getUserActivity() {
        return userActivity;
    }

    public void setUserActivity(UserActivity userActivity) {
        this.userActivity = userActivity;
    }
}
