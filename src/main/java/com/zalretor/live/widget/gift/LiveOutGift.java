/*
 * A round gift button for the live room. setData loads the gift's image, shows the view and
 * registers a listener with ChargeManager, so a badge of free bagged copies of that gift follows
 * each balance change. A click sends one copy of the gift through the GiftSendListener. If the
 * user is not logged in, a login dialog is shown first, and the send happens on login success with
 * isLogin set to true. The balance listener is added in setData and on reattach, and removed on
 * detach.
 */
package com.zalretor.live.widget.gift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.charge.manager.ChargeManager;
import com.zalretor.charge.network.entity.UserMoney;
import com.zalretor.gift.network.entity.Gift;
import com.lorvidor.elvetor.utilView.CircleImageView;
import com.zalretor.live.R;
import com.zalretor.live.utils.LoginHelper;
import com.zalretor.live.utils.PlaceholderCallback;
import com.zalretor.login.base.LoginCallback;

/**
 * 直播字体外面的礼物按钮
 */
public class LiveOutGift extends RelativeLayout {
    private View itemView;
    private Gift gift;
    private CircleImageView giftImage;
    private TextView freeCountView;
    private GiftSendListener sendListener;

    /**
     * Receives balance updates only while registered with ChargeManager, which is from setData or
     * attach until onDetachedFromWindow.
     */
    private ChargeManager.BalanceListener balanceListener = new ChargeManager.BalanceListener() {
        @Override
        public void onBalanceChanged(UserMoney userMoney) {
            updateFreeCount(userMoney);
        }
    };

    /**
     * 更新次数
     */
    private void updateFreeCount(UserMoney userMoney) {
        // Hides the badge when there is no gift, no balance, or an empty bag list.
        if (gift == null || userMoney == null || ListUtil.isEmpty(userMoney.getBags())) {
            freeCountView.setVisibility(GONE);
            return;
        }
        boolean hasFreeCount = false;
        for (UserMoney.Bag bag : userMoney.getBags()) {
            // Only the first bag whose id matches the gift is read. The loop breaks there even
            // when its count is zero, so a later bag with the same id is never read.
            if (bag.getGift_id() == gift.getId()) {
                if (bag.getCount() > 0) {
                    hasFreeCount = true;
                    freeCountView.setVisibility(VISIBLE);
                    freeCountView.setText("" + bag.getCount());
                    // Copies the count onto the Gift object itself. A zero count leaves whatever
                    // free count the gift already held.
                    gift.setFreeCount(bag.getCount());
                }
                break;
            }
        }
        // Covers both cases: no bag matched, or the matching bag had a count of 0.
        if (!hasFreeCount) {
            freeCountView.setVisibility(GONE);
        }
    }

    private PlaceholderCallback placeholderCallback = new PlaceholderCallback() {

    };

    public LiveOutGift setGiftSendListener(GiftSendListener listener) {
        sendListener = listener;
        return this;
    }

    public LiveOutGift(Context context) {
        this(context, null);
    }

    public LiveOutGift(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveOutGift(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // inflate with this as the root attaches the layout to this view and returns the root, so
        // the click listener below covers the whole button.
        itemView = inflate(context, R.layout.live_gift_round_item, this);
        giftImage = itemView.findViewById(R.id.iv_gift_view);
        freeCountView = itemView.findViewById(R.id.tv_free_count);

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift(EMConstant.LiveGiftFrom.OutGift);
            }
        });
    }

    /**
     * Sends one copy of the current gift and does nothing until setData has accepted a gift with a
     * non-zero id. The direct path passes isLogin false and the post-login path passes true, so
     * the listener can tell a send that followed a login prompt.
     */
    public void sendGift(EMConstant.LiveGiftFrom from) {
        if (gift == null || gift.getId() == 0) {
            return;
        }
        if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            if (sendListener != null) {
                sendListener.onSendGift(gift, 1, false, from);
            }
        } else {
            // The cast requires this view to be created with a FragmentActivity context whenever a
            // logged-out user taps it.
            LoginHelper.showLogin((FragmentActivity) getContext(), new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    if (sendListener != null) {
                        sendListener.onSendGift(gift, 1, true, from);
                    }
                }
            });
        }
    }

    public void setData(Gift gift) {
        // A null gift, an id of 0 or an empty image URL hides the whole view and returns; the gift
        // field keeps its earlier value in that case.
        if (gift == null || gift.getId() == 0 || TextUtils.isEmpty(gift.getImageUrl())) {
            setVisibility(View.GONE);
            return;
        }
        this.gift = gift;

        Glide.with(giftImage)
                .load(gift.getImageUrl())
                .into(giftImage);
        setVisibility(View.VISIBLE);
        // Registers for balance changes, then asks for a fresh balance so the badge is filled once
        // the balance arrives.
        ChargeManager.addBalanceListener(balanceListener);
        ChargeManager.refreshBalance();

    }

    public Gift getGift() {
        return gift;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only once a gift has been set. Removing before adding keeps a listener that
        // setData already added from being added a second time.
        if (gift != null) {
            ChargeManager.removeBalanceListener(balanceListener);
            ChargeManager.addBalanceListener(balanceListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ChargeManager.removeBalanceListener(balanceListener);
        super.onDetachedFromWindow();
    }

    /**
     * count is always 1 from this view; from records where the send was triggered, such as the
     * button click.
     */
    public interface GiftSendListener {
        void onSendGift(Gift gift, int count, boolean isLogin, EMConstant.LiveGiftFrom from);
    }
}
