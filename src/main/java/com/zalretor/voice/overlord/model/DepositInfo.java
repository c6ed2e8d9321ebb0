/*
 * Holds deposit settings parsed by Gson and passed between components as a Parcelable: whether
 * deposit is allowed, default and current minutes and golds, a match-activity value and the
 * exchange rate. exchangeGolds divides a gold amount by that rate, so the rate counts golds per
 * yuan, and formats the result as a yuan string.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;

public class DepositInfo implements Parcelable {

    @SerializedName("can_deposit")
    private int canDeposit;
    @SerializedName("default_deposit_minute")
    private int defaultDepositMinute;
    @SerializedName("default_deposit_golds")
    private int defaultDepositGolds;
    @SerializedName("match_activity")
    private int matchActivity;
    @SerializedName("cur_deposit_golds")
    private int curDepositGolds;
    @SerializedName("cur_deposit_minute")
    private int curDepositMinute;
    @SerializedName("exchange_rate")

    private int exchangeRate;

    /**
     * Reads seven ints in the same order that writeToParcel writes them; any change must be made
     * in both methods.
     */
    protected DepositInfo(Parcel in) {
        canDeposit = in.readInt();
        defaultDepositMinute = in.readInt();
        defaultDepositGolds = in.readInt();
        matchActivity = in.readInt();
        curDepositGolds = in.readInt();
        curDepositMinute = in.readInt();
        exchangeRate = in.readInt();
    }

    /**
     * Divides as a double so fractions are kept, rounds to at most two decimals with none forced,
     * and adds the 元 suffix. For example, 150 golds at rate 100 gives 1.5元, and 100 at rate 3
     * gives 33.33元. Grouping and decimal marks follow the default locale.
     */
    public String exchangeGolds(int golds) {
        final NumberFormat instance = NumberFormat.getInstance();
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(0);
        return instance.format(golds / (double) getExchangeRate()) + "元";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(canDeposit);
        dest.writeInt(defaultDepositMinute);
        dest.writeInt(defaultDepositGolds);
        dest.writeInt(matchActivity);
        dest.writeInt(curDepositGolds);
        dest.writeInt(curDepositMinute);
        dest.writeInt(exchangeRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Creator<DepositInfo> CREATOR = new Creator<DepositInfo>() {
        @Override
        public DepositInfo createFromParcel(Parcel in) {
            return new DepositInfo(in);
        }

        @Override
        public DepositInfo[] newArray(int size) {
            return new DepositInfo[size];
        }
    };

    public int getCanDeposit() {
        return canDeposit;
    }

    public void setCanDeposit(int canDeposit) {
        this.canDeposit = canDeposit;
    }

    public int getCurDepositMinute() {
        return curDepositMinute;
    }

    public void setCurDepositMinute(int curDepositMinute) {
        this.curDepositMinute = curDepositMinute;
    }

    public int getDefaultDepositMinute() {
        return defaultDepositMinute;
    }

    public void setDefaultDepositMinute(int defaultDepositMinute) {
        this.defaultDepositMinute = defaultDepositMinute;
    }

    public int getDefaultDepositGolds() {
        return defaultDepositGolds;
    }

    public void setDefaultDepositGolds(int defaultDepositGolds) {
        this.defaultDepositGolds = defaultDepositGolds;
    }

    public int getMatchActivity() {
        return matchActivity;
    }

    public void setMatchActivity(int matchActivity) {
        this.matchActivity = matchActivity;
    }

    public int getCurDepositGolds() {
        return curDepositGolds;
    }

    public void setCurDepositGolds(int curDepositGolds) {
        this.curDepositGolds = curDepositGolds;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}
