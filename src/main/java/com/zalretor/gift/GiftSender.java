/*
 * Live-room gift panel: it fills GiftPanel's hooks with requests to GiftApi, each request a JSON
 * string with scene 1 and the room id, and sends gifts to the anchor for the given show. The
 * balance label follows a WalletManager listener that is registered on each show and removed on
 * each dismissal. A second sendGift overload sends a gift directly by id without using the panel's
 * selection, logs by where the gift came from, and reports failures to the callback. Level
 * progress and free gifts are only stored here, with level progress also forwarded to the
 * callback.
 */
package com.zalretor.gift;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.charge.ChargeConfig;
import com.zalretor.charge.network.entity.UserMoney;
import com.zalretor.charge.wallet.WalletManager;
import com.zalretor.gift.network.api.GiftApi;
import com.zalretor.gift.network.entity.Gift;
import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.gift.network.entity.GiftResp;
import com.zalretor.gift.network.entity.SendGiftResp;
import com.zalretor.gift.widget.GiftComboPanel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The gift panel of a live room: the live scene's gifts, sent to the room's anchor for the
 * current show. Gifts can also be sent without the panel (outside gift, pop gift).
 */
public class GiftSender extends GiftPanel {
    /**
     * Sent in every request and returned as the panel's scene by the params lambda.
     */
    public static final int SCENE_LIVE = 1;

    private final long showId;
    private final long anchorUid;
    private final GiftSenderCallback callback;
    private UserMoney userMoney;
    private int level;
    private int levelCurrent;
    private int levelUpgrade;
    /**
     * The concatenation hands setText text, not a number.
     */
    private final WalletManager.WalletListener walletListener = data -> {
        if (data != null && mTvProperty != null) {
            mTvProperty.setText("" + data.getWallet().getGold());
        }
    };

    public GiftSender(FragmentActivity activity, long roomId, long showId, long anchorUid, ChargeConfig chargeConfig,
                      GiftSenderCallback callback) {
        // These fields are assigned after super returns, so they are still zero or null while
        // super runs initView.
        super(activity, chargeConfig, roomId, () -> SCENE_LIVE);
        this.showId = showId;
        this.anchorUid = anchorUid;
        this.callback = callback;
    }

    @Override
    protected int getLayout() {
        return R.layout.gift_chatgroup_gifts_container_layout;
    }

    /** The layout's 关闭 closes the panel, as in the group room's panel. */
    @Override
    protected View initView() {
        View root = super.initView();
        // The layout must contain btn_close, as the lookup result is used without a null check.
        root.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        return root;
    }

    /** The wallet's gold fills the balance, as in the group room's panel; it is asked for as the panel opens. */
    @Override
    protected void registerObserver() {
        // Registered first, then the balance is asked for, so the listener is in place when it
        // arrives.
        WalletManager.register(walletListener);
        fetchProperty();
    }

    @Override
    protected void unregisterObserver() {
        WalletManager.unregister(walletListener);
    }

    @Override
    protected Observable<RealRsp<GiftResp>> getFetchGiftObservable() {
        // The request is this JSON serialised into the single form field "data".
        JsonObject o = new JsonObject();
        o.addProperty("scene", SCENE_LIVE);
        o.addProperty("room_id", mRoomId);
        return Speedy.get().appendObservalApi(GiftApi.class).fetchGift(o.toString());
    }

    @Override
    protected Observable<RealRsp<SendGiftResp>> sendGiftReqObservable(long giftId, int giftCount, int comboNum,
                                                                     List<Gift.ThreshHold> thresh) {
        // The gift is recorded in the room's tracker before the request is built;
        // GiftPanel.sendGift has already read the combo it passes in.
        GiftComboPanel.ComboTracker.getInstance(mRoomId).record(giftId);
        return buildSendGiftReq(giftId, giftCount, comboNum);
    }

    /**
     * Shared by panel sends and direct sends; to_uid is always this room's anchor.
     */
    private Observable<RealRsp<SendGiftResp>> buildSendGiftReq(long giftId, int giftCount, int comboNum) {
        JsonObject o = new JsonObject();
        o.addProperty("gift_id", giftId);
        o.addProperty("count", giftCount);
        o.addProperty("combo", comboNum);
        o.addProperty("scene", SCENE_LIVE);
        o.addProperty("room_id", mRoomId);
        o.addProperty("show_id", showId);
        o.addProperty("to_uid", anchorUid);
        return Speedy.get().appendObservalApi(GiftApi.class).sendGift(o.toString());
    }

    /** A combo reached a threshold of the gift: the next combo starts from zero. */
    @Override
    protected void sendThreshold(Gift gift, int gtype, int comboNum) {
        // Thresholds 10 and 66 with comboNum 66 give one toast and stop the loop; comboNum 67
        // matches none and shows nothing.
        List<Gift.ThreshHold> thresholds = gift.getThreshold();
        if (ListUtil.isEmpty(thresholds)) {
            return;
        }
        for (Gift.ThreshHold t : thresholds) {
            if (t.getThreshold() == comboNum) {
                ToastUtil.show("连击 " + comboNum + "！");
                return;
            }
        }
    }

    @Override
    public void updateFreeGift(UserMoney userMoney) {
        // Only stored; getUserMoney returns it.
        this.userMoney = userMoney;
    }

    public UserMoney getUserMoney() {
        return userMoney;
    }

    @Override
    public void fetchGifts() {
        // Overridden only to make it public, so room code can reload the list.
        super.fetchGifts();
    }

    /** Sends giftId count times without the panel (outside gift, pop gift). */
    public void sendGift(long giftId, int count, int price, EMConstant.LiveGiftFrom from, List<Gift.ThreshHold> thresh,
                         Runnable onSent) {
        // Unlike the panel path, the gift is recorded before the combo is read, so the sent combo
        // includes this record.
        GiftComboPanel.ComboTracker tracker = GiftComboPanel.ComboTracker.getInstance(mRoomId);
        tracker.record(giftId);
        int combo = tracker.getCombo();
        mDisposables.add(buildSendGiftReq(giftId, count, combo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    // The success log depends on the source: pop gift, outside gift, or otherwise
                    // a panel send.
                    if (mLogDelegate != null) {
                        if (from == EMConstant.LiveGiftFrom.PopGift) {
                            mLogDelegate.sendAutoPopGiftSuccess(giftId, count, price * count);
                        } else if (from == EMConstant.LiveGiftFrom.OutGift) {
                            mLogDelegate.sendOutGiftSuccess(giftId, count, price * count);
                        } else {
                            mLogDelegate.sendPlateGiftSuccess(giftId, count, price * count, "");
                        }
                    }
                    // The balance is refreshed before the caller's onSent runs.
                    fetchProperty();
                    if (onSent != null) {
                        onSent.run();
                    }
                }, t -> {
                    if (mLogDelegate != null) {
                        mLogDelegate.sendGiftFailed(giftId, t.getMessage(), "", (long) price * count);
                    }
                    // Direct sends report failure to the callback and show the raw message, with
                    // no CodeThrowable handling.
                    if (callback != null) {
                        callback.onGiftSendFailed(giftId, t.getMessage());
                    }
                    if (!TextUtils.isEmpty(t.getMessage())) {
                        ToastUtil.show(t.getMessage());
                    }
                }));
    }

    /** The room played gifts that include the user's own: the balance changed. */
    public void fetchPropertyAfterSendGift(List<? extends GiftBean> gifts) {
        // The list is not inspected; every call refreshes the balance.
        fetchProperty();
    }

    public void showLotteryResult(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text);
        }
    }

    /**
     * All three values are stored, but only level has a getter; the callback gets all three.
     */
    public void updateLevelProgress(int level, int current, int upgrade) {
        this.level = level;
        this.levelCurrent = current;
        this.levelUpgrade = upgrade;
        if (callback != null) {
            callback.onLevelProgress(level, current, upgrade);
        }
    }

    public int getLevel() {
        return level;
    }
}
