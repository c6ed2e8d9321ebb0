/*
 * Bundles the pre-call charge reply: minute info, deposit info, user activity and the user's
 * wallet, each mapped by Gson and parcelled as a nested Parcelable. isValid checks that the parts
 * the charge maths needs are present, and needCharge and getDeficiency then compare wallet gold
 * with the gold the deposit requires. Call isValid first, because the other two dereference
 * deposit info and wallet without null checks and throw NullPointerException when either is
 * absent.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 对应预呼叫的扣费信息
 */

public class PreDepositInfo implements Parcelable {

    public static final Creator<PreDepositInfo> CREATOR = new Creator<PreDepositInfo>() {
        @Override public PreDepositInfo createFromParcel(Parcel in) {
            return new PreDepositInfo(in);
        }

        @Override public PreDepositInfo[] newArray(int size) {
            return new PreDepositInfo[ size ];
        }
    };
    /**
     * Unlike PreStartInfo, which uses plain DepositInfo, this reply maps deposit_info to the
     * subclass carrying need_golds.
     */
    @SerializedName("minute_info") private MinuteInfo minuteInfo;
    @SerializedName("deposit_info") private DepositInfo2 depositInfo2;
    @SerializedName("user_activity") private UserActivity userActivity;
    @SerializedName("user_wallet") private UserWallet userWallet;

    /**
     * Reads the four parts in the order writeToParcel writes them, each with its own class loader
     * so the nested CREATOR can be found.
     */
    protected PreDepositInfo(Parcel in) {
        minuteInfo = in.readParcelable(MinuteInfo.class.getClassLoader());
        depositInfo2 = in.readParcelable(DepositInfo2.class.getClassLoader());
        userActivity = in.readParcelable(UserActivity.class.getClassLoader());
        userWallet = in.readParcelable(UserWallet.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(minuteInfo, flags);
        dest.writeParcelable(depositInfo2, flags);
        dest.writeParcelable(userActivity, flags);
        dest.writeParcelable(userWallet, flags);
    }

    public MinuteInfo getMinuteInfo() {
        return minuteInfo;
    }

    public void setMinuteInfo(MinuteInfo minuteInfo) {
        this.minuteInfo = minuteInfo;
    }

    public DepositInfo2 getDepositInfo2() {
        return depositInfo2;
    }

    public void setDepositInfo2(DepositInfo2 depositInfo2) {
        this.depositInfo2 = depositInfo2;
    }

    public UserActivity getUserActivity() {
        return userActivity;
    }

    public void setUserActivity(UserActivity userActivity) {
        this.userActivity = userActivity;
    }

    public UserWallet getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWallet userWallet) {
        this.userWallet = userWallet;
    }

    /**
     * 是否需要充值
     * @return true 需要充值
     */
    public boolean needCharge() {
        // True only when gold is strictly below the requirement: 30 gold against 50 needed gives
        // true, and 50 against 50 gives false.
        return getUserWallet().getUserGold() < getDepositInfo2().getNeedGolds();
    }

    /**
     * @return 返回差额
     */
    public int getDeficiency() {
        // Needed gold minus wallet gold: 50 needed and 30 held gives 20; with 80 held it gives
        // -30, so a zero or negative result means no shortfall.
        return getDepositInfo2().getNeedGolds() - getUserWallet().getUserGold();
    }

    /**
     * 参与活动：活动不为空且需要消耗金币
     * 不参与活动：获取不到活动或无需消耗金币的情况
     * 是否前置预呼叫异常返回
     *
     * @return true 是正常返回
     */
    public boolean isValid() {
        // Requires deposit info and wallet; user activity is required only when the deposit's
        // match-activity value is above zero. Minute info is not checked, so it may still be null
        // when this returns true.
        return getDepositInfo2() != null && // 是否正常返回
                (getDepositInfo2().getMatchActivity() <= 0 ||
                 getUserActivity() != null) && // 金币是否用于计算扣费
                getUserWallet() != null; // 用户金币是否正常返回
    }

    /**
     * Wallet part with a single gold balance, parcelled as one int.
     */
    public static class UserWallet implements Parcelable {

        public static final Creator<UserWallet> CREATOR = new Creator<UserWallet>() {
            @Override public UserWallet createFromParcel(Parcel in) {
                return new UserWallet(in);
            }

            @Override public UserWallet[] newArray(int size) {
                return new UserWallet[ size ];
            }
        };
        @SerializedName("user_gold") private int userGold;

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.userGold);
        }

        protected UserWallet(Parcel in) {
            this.userGold = in.readInt();
        }

        public int getUserGold() {
            return userGold;
        }

        public void setUserGold(int userGold) {
            this.userGold = userGold;
        }
    }

    /**
     * Adds deposit bounds and required gold to the fields of DepositInfo; the parent's parcel data
     * is written and read first, then max, min and need in that order on both sides.
     */
    public static class DepositInfo2 extends DepositInfo implements Parcelable {

        public static final Creator<DepositInfo2> CREATOR = new Creator<DepositInfo2>() {
            @Override public DepositInfo2 createFromParcel(Parcel in) {
                return new DepositInfo2(in);
            }

            @Override public DepositInfo2[] newArray(int size) {
                return new DepositInfo2[ size ];
            }
        };
        @SerializedName("max_deposit_num") private int maxDepositNum;
        @SerializedName("min_deposit_num") private int minDepositNum;
        @SerializedName("need_golds") private int needGolds;

        protected DepositInfo2(Parcel in) {
            super(in);
            this.maxDepositNum = in.readInt();
            this.minDepositNum = in.readInt();
            this.needGolds = in.readInt();
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.maxDepositNum);
            dest.writeInt(this.minDepositNum);
            dest.writeInt(this.needGolds);
        }

        public int getMaxDepositNum() {
            return maxDepositNum;
        }

        public void setMaxDepositNum(int maxDepositNum) {
            this.maxDepositNum = maxDepositNum;
        }

        public int getMinDepositNum() {
            return minDepositNum;
        }

        public void setMinDepositNum(int minDepositNum) {
            this.minDepositNum = minDepositNum;
        }

        public int getNeedGolds() {
            return needGolds;
        }

        public void setNeedGolds(int needGolds) {
            this.needGolds = needGolds;
        }
    }
}
