/*
 * Gift panel for a chat group, where the user picks a member and a gift to send for one message.
 * selectUser must run before a send, because the request reads the chosen user, message and extra
 * data. Ordinary gifts go through the base panel's send flow, using a request built here from the
 * group id, target and message id. The flower gift is passed to IGiftCallback instead. A wallet
 * listener keeps the balance and exchange hint current, and the exchange row opens an
 * ExchangeView.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.chatgroup.model.IGiftCallback;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ListUtil;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.charge.ChargeConfig;
import com.zalretor.charge.wallet.WalletManager;
import com.zalretor.charge.url.ChargeUrls;
import com.zalretor.charge.network.entity.UserMoney;
import com.zalretor.charge.network.entity.WalletData;
import com.zalretor.charge.view.ExchangeView;
import com.zalretor.gift.GiftPanel;
import com.zalretor.gift.GiftParams;
import com.zalretor.gift.network.entity.Extra;
import com.zalretor.gift.network.entity.Gift;
import com.zalretor.gift.network.entity.GiftResp;
import com.zalretor.gift.network.entity.SendGiftRequestChatGroup;
import com.zalretor.gift.network.entity.SendGiftResp;
import com.zalretor.gift.network.api.GiftApi;
import com.zalretor.gift.widget.GiftComboPanel;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.callback.LoginCallback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupGiftManager extends GiftPanel {

    /**
     * Receives the box, choose-target and flower actions. Each use is null-checked, so the panel
     * still works when no callback is set.
     */
    private IGiftCallback callback;

    /**
     * Returns this so calls can be chained.
     */
    public ChatGroupGiftManager setCallback(IGiftCallback callback) {
        this.callback = callback;
        return this;
    }

    private TextView tvBox;
    private View vwNew;
    private LinearLayout llChooseTarget;
    private TextView tvTarget;
    private AuthorLayout authorLayout;
    /**
     * Current gift target. When it is null, the send button is disabled.
     */
    private ChatUserBean selectUser;
    private ChatGroupMsg chatMessage;
    private String groupId;
    /**
     * True when the bound message's detail has isLike 1. A missing detail counts as false. It
     * blocks a second flower on the same message.
     */
    private boolean hasLiked = false;

    // 兑换
    private View mClose;
    private TextView tvExchange;
    private TextView tvExchangeNum;
    private ExchangeView viewExchangeVB;
    private LinearLayout llGold;

    /**
     * Built once in registerObserver and then reused, so unregisterObserver removes the same
     * instance that was registered.
     */
    private WalletManager.WalletListener mListener;

    public ChatGroupGiftManager(FragmentActivity context, ChargeConfig chargeConfig, long roomId, GiftParams params) {
        super(context, chargeConfig, roomId, params);
    }

    /**
     * Passes 0 as the room id and keeps the group id for the send request.
     */
    public ChatGroupGiftManager(FragmentActivity context, ChargeConfig chargeConfig, String groupID, GiftParams params) {
        super(context,chargeConfig,0,params);
        this.groupId = groupID;
    }

    public ChatGroupGiftManager setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    protected void onItemSelected(View contentView, Gift gift) {
        // The count label is hidden if the gift's gtype is not 1, if no target user id is set, or
        // if the combo view is not showing. It keeps its current visibility only when none of
        // these apply. The text is reset to 1 in every case.
        if(gift.getGtype() != 1) {
            mTvGiftCount.setVisibility(View.GONE);
        } else if(this.selectUser == null || TextUtils.isEmpty(this.selectUser.getUser_id())) {
            mTvGiftCount.setVisibility(View.GONE);
        } else if(mSendContinueView == null || !mSendContinueView.isShowing()) {
            mTvGiftCount.setVisibility(View.GONE);
        }
        mTvGiftCount.setText("1");
    }

    /**
     * chatMessage must be non-null because its detail is read here. A null user puts back the
     * default avatar and the choose-target text and disables the send button.
     */
    public void selectUser(ChatUserBean user, ChatGroupMsg chatMessage, Extra extra) {
        this.selectUser = user;
        if(mLogDelegate != null && user != null) {
            mLogDelegate.setToUid(user.getUser_id());
        }
        this.hasLiked = chatMessage.getMsgDetail() != null && chatMessage.getMsgDetail().getIsLike() == 1;
        this.extra = extra;
        this.chatMessage = chatMessage;
        if(this.selectUser == null) {
            mBtnSendGift.setBackgroundResource(R.drawable.gift_bg_send_gift_disable);
            mBtnSendGift.setClickable(false);
            authorLayout.setIconResource(mBtnSendGift.getContext(),R.drawable.v8_author_avatar_default);
            tvTarget.setText(mBtnSendGift.getContext().getResources().getString(R.string.gift_choose_target));
        } else {
            mBtnSendGift.setBackgroundResource(R.drawable.gift_bg_send_gift_enable);
            mBtnSendGift.setClickable(true);
            authorLayout.loadIcon(mBtnSendGift.getContext(),user.getUser_icon(),R.drawable.v8_author_avatar_default);
            tvTarget.setText(user.getNick_name());
        }
    }

    /**
     * 初始化UI
     */
    @Override
    protected View initView() {
        // The base class inflates the layout from getLayout, so the extra views are looked up
        // afterwards.
        View root = super.initView();
        tvBox = root.findViewById(R.id.tv_box);
        vwNew = root.findViewById(R.id.vw_gift_new);
        llChooseTarget = root.findViewById(R.id.ll_choose_target);
        authorLayout = root.findViewById(R.id.al_author);
        tvTarget = root.findViewById(R.id.tv_gift_target);

        // The close button is looked up in mGiftView rather than in root.
        mClose = mGiftView.findViewById(R.id.btn_close);
        tvExchange = root.findViewById(R.id.btn_exchange);
        tvExchangeNum = root.findViewById(R.id.btn_exchange_intro);
        llGold = root.findViewById(R.id.ll_gold);

        mTvProperty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the shown gold amount into the exchange hint at ten per unit, so 12
                // becomes (可兑120). registerObserver may overwrite this straight after with the
                // vcoin-based value.
                String gold = mTvProperty.getText().toString();
                long goldNum = Long.parseLong(gold);
                tvExchangeNum.setText("(可兑"+ (goldNum * 10)+")");
            }
        });
        mClose.setOnClickListener(v -> {
            if(mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        });
        tvBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    callback.openBox();
                }
            }
        });
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap if the activity is finishing or the tap is a rapid repeat.
                if(mContext == null || mContext.isFinishing()) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The field is read when the tap happens, so assigning it at the end of initView
                // is enough.
                viewExchangeVB.show(mContext);
            }
        });

        authorLayout.setIconResource(root.getContext(), R.drawable.v8_author_avatar_default);
        llChooseTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.selectUser();
                }
            }
        });
        viewExchangeVB = new ExchangeView();

        return root;
    }

    @Override
    protected int getLayout() {
        return R.layout.gift_chatgroup_gifts_container_layout;
    }

    @Override
    protected Observable<RealRsp<SendGiftResp>> sendGiftReqObservable(long giftId, int giftCount, int comboNum, List<Gift.ThreshHold> thresh) {
        // Records the gift id for combo tracking before the request is built. selectUser and
        // chatMessage must already be set, or these lookups fail.
        GiftComboPanel.ComboTracker.getInstance(mRoomId).record(giftId);
        SendGiftRequestChatGroup request = new SendGiftRequestChatGroup(this.selectUser.getUser_id(), groupId, giftId, giftCount, mCommonDelegate.getScene(), this.chatMessage.getMsg_id());
        LogUtil2.log("ChatGroupGiftManager", selectUser.getUser_id());
        Map<String,Object> param = new HashMap<>();
        Gson gson = new Gson();
        // Extra's fields go in first and the request's fields after them. If both have the same
        // key, the request's value is posted. For example, if both carry scene, the request's
        // scene is the one sent.
        if(extra != null) {
            String extraJson = gson.toJson(extra);
            param.putAll(gson.fromJson(extraJson, HashMap.class));
        }
        String giftJson = gson.toJson(request);
        for (Map.Entry<String, JsonElement> entry : gson.fromJson(giftJson, JsonObject.class).entrySet()) {
            param.put(entry.getKey(), entry.getValue());
        }
        // The merged map is sent as a single JSON string body.
        String postData = gson.toJson(param);
        return Speedy.get().appendObservalApi(GiftApi.class).sendGift(postData);
    }

    @Override
    protected void sendThreshold(Gift gift, int gtype, int comboNum) {

    }

    @Override
    public void updateFreeGift(UserMoney userMoney) {

    }

    @Override
    protected void sendGift(boolean showDialog) {
        // Nothing happens when the gift list is not loaded or is empty.
        if(mGiftResp == null || ListUtil.isEmpty(mGiftResp.getGiftList())) {
            return;
        }
        //获取选中的礼物对象
        Gift selectedGift = mPagerAdapter.getSelectedGift();
        if (selectedGift == null) {
            return;
        }
        // Special type 1 takes the flower path and 0 takes the base send. Any other type sends
        // nothing but still closes the panel.
        if(selectedGift.getSpecial_type() == 1) {
            // 小花
            if(!AccountUtils.isLogin(mContext)) {
                LoginManager2.getInstance().from(loginFrom())
                    .start(mContext,(LoginCallback) null)
                    .setTitle("请登录")
                    .show();
                return;
            }
            // The toast is shown only when this message already has the user's like.
            if(hasLiked) {
                ToastUtil.show("您对该条消息已送过花，换个礼物吧～");
            } else if (callback != null) {
                callback.sendFlower(this.chatMessage);
            }
        } else if (selectedGift.getSpecial_type() == 0) {
            super.sendGift(showDialog);
        }
        // Runs on every path except the early returns and the login prompt.
        dismiss();
    }

    @Override
    protected String loginFrom() {
        return "chatgrorup";
    }

    @Override
    protected void dealOtherErrorCode(CodeThrowable e) {
        // Only this code is shown as a toast with the server's message. All other codes are
        // ignored here.
        if(e != null && TextUtils.equals(e.code,"X0001")) {
            ToastUtil.show(e.getMessage());
        }
    }

    @Override
    protected Observable<RealRsp<GiftResp>> getFetchGiftObservable() {
        // The body carries the scene and coin_type 1. A JSONException is only logged, and whatever
        // was already put is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("scene",mCommonDelegate.getScene());
            params.put("coin_type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Speedy.get().appendObservalApi(GiftApi.class).fetchGift(params.toString());
    }

    @Override
    public void showGiftsWindow() {
        super.showGiftsWindow();
        // Refreshes the wallet each time the panel opens. The listener from registerObserver is
        // what writes balances into the views.
        fetchProperty();
    }

    @Override
    public void fetchProperty() {
        WalletManager.refresh();
    }

    @Override
    public void destroy() {
        super.destroy();
        if(viewExchangeVB != null) {
            viewExchangeVB.release(true);
        }
    }

    @Override
    protected void registerObserver() {
        if (mListener == null) {
            mListener = new WalletManager.WalletListener() {
                @Override
                public void onPropertyUpdate(WalletData walletData) {
                    if (walletData != null && mTvProperty != null) {
                        // Setting this text fires the TextWatcher from initView, which writes gold
                        // times ten into tvExchangeNum. When vcoin is positive, the next branch
                        // overwrites that with vcoin times ten. For example, gold 5 and vcoin 3
                        // end as (可兑30).
                        mTvProperty.setText("" + walletData.getWallet().getGold());
                        if(llGold != null) {
                            // A vcoin of zero or less hides the whole gold row.
                            if(walletData.getWallet().getVcoin() <= 0) {
                                llGold.setVisibility(View.GONE);
                            } else {
                                tvExchangeNum.setText("(可兑"+ (walletData.getWallet().getVcoin() * 10)+")");
                                llGold.setVisibility(View.VISIBLE);
                            }
                        }
                        if (viewExchangeVB != null) {
                            // ExchangeView receives the same vcoin even when the gold row is
                            // hidden.
                            viewExchangeVB.updateVcoin(walletData.getWallet().getVcoin());
                        }
                    }
                }
            };
        }
        WalletManager.register(mListener);
    }

    @Override
    protected void unregisterObserver() {
        // mListener is still null if registerObserver never ran.
        WalletManager.unregister(mListener);
    }

    @Override
    protected PopupWindow initPopupWindow(){
        PopupWindow window = super.initPopupWindow();
        // Stops the popup from resizing or moving when the soft keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return window;
    }

    @Override
    protected void showCharge() {
        // Repeated fast taps are dropped. Otherwise it opens the group charge page, tagged with
        // the group chat login source.
        if (ClickUtils.isFastClick()) {
            return;
        }
        CampaignActivity.startCampaign(ChargeUrls.getUrl("group"), EMConstant.LoginPageSource.group_chat);
    }
}
