/*
 * Abstract base for a bottom pop-up gift panel; subclasses supply the layout, the fetch and send
 * requests and what happens at a combo threshold. The constructor builds the view and the
 * PopupWindow. showGiftsWindow registers the subclass's observer, reloads the gift list into
 * mGiftResp and the pager, and shows the window; dismissing it unregisters the observer again. The
 * send button calls sendGift, which needs a loaded list and a selection in the adapter; it runs
 * the request on an IO thread and handles the result on the main thread. On success the balance is
 * refreshed, and a CONTINUE gift opens the combo panel, whose taps call sendGift(false). destroy
 * dismisses everything and drops pending requests.
 */
package com.zalretor.gift;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.charge.ChargeConfig;
import com.zalretor.charge.network.entity.UserMoney;
import com.zalretor.gift.adapter.GiftsGridAdapter;
import com.zalretor.gift.adapter.GiftsPagerAdapter;
import com.zalretor.gift.log.GiftLog;
import com.zalretor.gift.network.entity.Extra;
import com.zalretor.gift.network.entity.Gift;
import com.zalretor.gift.network.entity.GiftResp;
import com.zalretor.gift.network.entity.SendGiftResp;
import com.zalretor.gift.widget.GiftComboPanel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The gift panel that a room opens from its bottom: the room's gift list in pages, the user's
 * balance, a count and a send button. Each kind of room says where its gifts come from and how a
 * gift is sent (getFetchGiftObservable, sendGiftReqObservable) and what its layout adds; the panel
 * itself loads the list, keeps the selection, sends, offers the combo ("send again") button of a
 * CONTINUE gift and opens the charge page.
 */
public abstract class GiftPanel implements GiftsGridAdapter.OnGiftActionListener {

    /**
     * When null, no view is built and showGiftsWindow does nothing.
     */
    protected FragmentActivity mContext;
    protected ChargeConfig mChargeConfig;
    protected long mRoomId;
    protected GiftParams mCommonDelegate;
    protected GiftLog mLogDelegate;
    protected Extra extra;

    protected View mGiftView;
    protected PopupWindow mPopupWindow;
    protected ViewPager mViewPager;
    protected GiftsPagerAdapter mPagerAdapter;
    protected TextView mTvProperty;
    protected TextView mTvGiftCount;
    protected TextView mBtnSendGift;
    protected View mBtnCharge;
    protected GiftComboPanel mSendContinueView;
    /**
     * The last list that fetchGifts received; sendGift returns at once while it is null or has an
     * empty list.
     */
    protected GiftResp mGiftResp;

    /**
     * Holds every fetch and send subscription; clearing it in destroy disposes any pending
     * request, so its result no longer reaches the panel.
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();

    public GiftPanel(FragmentActivity context, ChargeConfig chargeConfig, long roomId, GiftParams params) {
        this.mContext = context;
        this.mChargeConfig = chargeConfig;
        this.mRoomId = roomId;
        this.mCommonDelegate = params;
        // Built at once, so a caller may pick the receiver before the panel first shows.
        if (context != null) {
            // initView is overridable and runs inside this constructor, so an override runs before
            // its own class's constructor has assigned that class's fields.
            mGiftView = initView();
            mPopupWindow = initPopupWindow();
        }
    }

    public void setGiftLogDelegate(GiftLog logDelegate) {
        this.mLogDelegate = logDelegate;
    }

    protected abstract int getLayout();

    protected abstract Observable<RealRsp<GiftResp>> getFetchGiftObservable();

    protected abstract Observable<RealRsp<SendGiftResp>> sendGiftReqObservable(long giftId, int giftCount, int comboNum,
                                                                              List<Gift.ThreshHold> thresh);

    /** A CONTINUE gift's combo reached one of its thresholds. */
    protected abstract void sendThreshold(Gift gift, int gtype, int comboNum);

    /** The user's free gifts (bag) changed. */
    public abstract void updateFreeGift(UserMoney userMoney);

    /**
     * Without params the scene is 0.
     */
    protected int getScene() {
        return mCommonDelegate == null ? 0 : mCommonDelegate.getScene();
    }

    protected View initView() {
        // Inflated with no parent, so the root's own layout_ sizes are ignored; the PopupWindow
        // sets width and height instead.
        View root = LayoutInflater.from(mContext).inflate(getLayout(), null);
        mGiftView = root;
        mViewPager = root.findViewById(R.id.vp_gifts);
        mTvProperty = root.findViewById(R.id.tv_property);
        mTvGiftCount = root.findViewById(R.id.tv_gift_count);
        mBtnSendGift = root.findViewById(R.id.btn_send_gift);
        mBtnCharge = root.findViewById(R.id.btn_charge);
        // The adapter is created even when the layout has no pager, so fetchGifts and sendGift can
        // always use it.
        mPagerAdapter = new GiftsPagerAdapter(mContext, this, getScene());
        // Each view lookup may be null when a subclass layout lacks that id, so each one is
        // guarded.
        if (mViewPager != null) {
            mViewPager.setAdapter(mPagerAdapter);
        }
        if (mBtnSendGift != null) {
            // A tap on the button is a first send (showDialog true), the only kind that opens the
            // combo panel.
            mBtnSendGift.setOnClickListener(v -> sendGift(true));
        }
        if (mBtnCharge != null) {
            mBtnCharge.setOnClickListener(v -> {
                if (mLogDelegate != null) {
                    mLogDelegate.showCharge("panel");
                }
                showCharge();
            });
        }
        // Built with the room id; that same id keys the ComboTracker that sendGift reads.
        mSendContinueView = new GiftComboPanel(mContext, mRoomId);
        return root;
    }

    protected PopupWindow initPopupWindow() {
        // Focusable (the last argument), so the window takes key events and outside taps can
        // dismiss it.
        PopupWindow window = new PopupWindow(mGiftView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // A background drawable is set because some platform versions dismiss on outside touch
        // only when the window has one.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismissal, including an outside tap, undoes the registerObserver done at show
        // time.
        window.setOnDismissListener(this::unregisterObserver);
        return window;
    }

    public void showGiftsWindow() {
        // No window is shown on a finishing activity.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (mGiftView == null) {
            mGiftView = initView();
        }
        if (mPopupWindow == null) {
            mPopupWindow = initPopupWindow();
        }
        // Runs on every call, even while the window is already open, so a repeated call
        // re-registers and reloads the list without showing it twice.
        registerObserver();
        fetchGifts();
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void destroy() {
        dismiss();
        unregisterObserver();
        if (mSendContinueView != null) {
            mSendContinueView.dismiss();
        }
        mDisposables.clear();
    }

    /** Loads the room's gift list into the pages. */
    protected void fetchGifts() {
        // Fetched on an IO thread and delivered on the main thread, since the adapter updates
        // views; an error is only printed and leaves the previous list in place.
        mDisposables.add(getFetchGiftObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    // An empty response keeps the previous mGiftResp.
                    if (rsp == null || rsp.data == null) {
                        return;
                    }
                    mGiftResp = rsp.data;
                    // A response with a null list is still stored, so sendGift then returns early
                    // while the pages keep their old gifts.
                    if (mGiftResp.getGiftList() != null) {
                        mPagerAdapter.updateGifts(mGiftResp.getGiftList());
                    }
                }, Throwable::printStackTrace));
    }

    /** The count to send: the count label's number, 1 when it shows none. */
    protected int getSendCount() {
        // Label text "99" gives 99, while "0", "-3" or "abc" give 1; a hidden or missing label
        // also means 1.
        if (mTvGiftCount == null || mTvGiftCount.getVisibility() != View.VISIBLE) {
            return 1;
        }
        try {
            return Math.max(1, Integer.parseInt(mTvGiftCount.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Sends the selected gift. A CONTINUE gift then shows the combo button, whose taps send it
     * again; showDialog false is such a repeat.
     */
    protected void sendGift(boolean showDialog) {
        if (mGiftResp == null || ListUtil.isEmpty(mGiftResp.getGiftList()) || mPagerAdapter == null) {
            return;
        }
        final Gift gift = mPagerAdapter.getSelectedGift();
        if (gift == null) {
            return;
        }
        final int count = getSendCount();
        if (mLogDelegate != null) {
            // The cast to long comes before the multiplication, so a large price times count
            // (2,000,000 × 2,000) cannot overflow int.
            mLogDelegate.sendGiftClick((long) gift.getPrice() * count);
        }
        // Read before sendGiftReqObservable runs, so anything a subclass records in the tracker
        // there is not in this value; the success handler reads the tracker again.
        final int combo = GiftComboPanel.ComboTracker.getInstance(mRoomId).getCombo();
        mDisposables.add(sendGiftReqObservable(gift.getId(), count, combo, gift.getThreshold())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (mLogDelegate != null) {
                        mLogDelegate.sendPlateGiftSuccess(gift.getId(), count, gift.getPrice() * count, "");
                    }
                    // A successful send changes the balance, so it is asked for again.
                    fetchProperty();
                    if (gift.getGtype() == Gift.Gtype.CONTINUE && mSendContinueView != null && mBtnSendGift != null) {
                        // Only a first send opens the combo panel and sets its sender; a repeat
                        // keeps the panel already open, and each combo tap sends whatever gift is
                        // selected at that moment.
                        if (showDialog) {
                            mSendContinueView.show(mBtnSendGift, gift);
                            mSendContinueView.setComboSender(() -> sendGift(false));
                            if (mLogDelegate != null) {
                                mLogDelegate.showSendContinue(gift.getId(), gift.getPrice());
                            }
                        }
                        int comboNum = GiftComboPanel.ComboTracker.getInstance(mRoomId).getCombo();
                        if (!ListUtil.isEmpty(gift.getThreshold())) {
                            sendThreshold(gift, gift.getGtype(), comboNum);
                        }
                    }
                }, throwable -> {
                    String message = throwable.getMessage();
                    if (mLogDelegate != null) {
                        mLogDelegate.sendGiftFailed(gift.getId(), message, "", (long) gift.getPrice() * count);
                    }
                    // Server refusals go through the overridable dealOtherErrorCode; any other
                    // error shows its message if it has one.
                    if (throwable instanceof CodeThrowable) {
                        dealOtherErrorCode((CodeThrowable) throwable);
                    } else if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(message);
                    }
                }));
    }

    protected String loginFrom() {
        return "gift";
    }

    /** A server refusal (a CodeThrowable) that the panel itself does not handle: its message is shown. */
    protected void dealOtherErrorCode(CodeThrowable e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtil.show(e.getMessage());
        }
    }

    /** Asks for the user's balance; registerObserver's listener shows it. */
    public void fetchProperty() {
        if (mChargeConfig != null) {
            mChargeConfig.refresh();
        }
    }

    /**
     * Called on every show; an override pairs with unregisterObserver.
     */
    protected void registerObserver() {
    }

    /**
     * Called on every dismissal and again from destroy, so an override must tolerate running twice
     * in a row.
     */
    protected void unregisterObserver() {
    }

    protected void showCharge() {
        if (mChargeConfig != null) {
            mChargeConfig.showCharge();
        }
    }

    /** The selection moved to gift (contentView is its cell). */
    protected void onItemSelected(View contentView, Gift gift) {
    }

    @Override
    public void onGiftSelected(View itemView, Gift gift) {
        // A null gift is ignored; otherwise the click is logged before the subclass hook runs.
        if (gift == null) {
            return;
        }
        if (mLogDelegate != null) {
            mLogDelegate.giftItemClick(gift.getId());
        }
        onItemSelected(itemView, gift);
    }

    /** A tap on a cell; the selection that follows it goes through onGiftSelected. */
    @Override
    public void onGiftClicked(View itemView, Gift gift) {
    }
}
