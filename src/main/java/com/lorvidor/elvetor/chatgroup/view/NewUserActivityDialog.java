/*
 * Shows a new-user red packet dialog and drives it from the closed packet to the revealed reward.
 * showDialog builds the dialog, pauses feed autoplay under the key newUserDialog and hands the
 * inflated views to init, which keeps them in fields and wires the buttons. Each action button
 * runs its handler at once for a logged-in user and otherwise after a successful login. Opening
 * posts the invite code; the response swaps the panels, fills in the bonus or the old-user text,
 * and stores the join link the get-more button opens later. The close, wallet, get-more and error
 * paths all end in dissmiss, which cancels the request, stops the pulse and resumes autoplay.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.campaign.model.NewUserInfo;
import com.lorvidor.elvetor.campaign.model.NewUserRedPacket;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.SimpleLoginCallback;
import com.zalretor.login.callback.LoginCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserActivityDialog {
    /**
     * Event names sent to EventLogger; the close button logs the close name whether or not the
     * packet has been opened.
     */
    private static final String SF_RED_POCKET_CLICK_OPEN = "growth_redpacket_clk";
    private static final String SF_RED_POCKET_CLOSE = "growth_redpacket_quit_clk";
    private static final String SF_RED_POCKET_SHOW = "growth_redpacket_show";
    private static final String SF_RED_POCKET_DETAIL_SHOW = "growth_redpacket_detail_show";
    private static final String SF_RED_POCKET_DETAIL_CLOSE = "growth_redpacket_quit_clk";
    private static final String SF_RED_POCKET_DETAIL_CLICK_WALLET = "redpacket_reward_go_wallet_clk";
    private static final String SF_RED_POCKET_DETAIL_CLICK_WANT_MORE = "want_more_clk";

    /**
     * 打开红包状态
     */
    private RelativeLayout rl_view_new_year_open_bg;

    /**
     * 提现按钮
     */
    private TextView tv_goto_wallet;

    /**
     * 立即参加按钮
     */
    private Button bt_new_user_get_more;

    /**
     * 老用户的文案
     */
    private View ll_old_user_title;

    /**
     * 新用户的文案
     */
    private View ll_new_user_title;

    private TextView tv_red_packet_number;

    /**
     * 关闭按钮
     */
    private ImageView close;

    /**
     * Context from the constructor, used for the login checks in init; showDialog's own context
     * parameter is only checked for null and for a finishing activity.
     */
    private Context context;

    /**
     * Set while an open request is in flight so that repeated taps send only one request; cleared
     * in onNext and onError.
     */
    private boolean isReq = false;

    /**
     * The packet data most recently passed to showDialog.
     */
    protected NewUserInfo info;

    /**
     * Join link from the open response; it stays empty until a response arrives, so before that
     * the get-more button only closes the dialog.
     */
    private String join_match_h5_url;

    /**
     * Subscription of the current open request, kept so doDispose can cancel it when the dialog
     * closes or a new request subscribes.
     */
    private Disposable disposable;
    private Button iv_open_red_packet;
    private RelativeLayout rl_view_new_year_unopen_bg;

    public NewUserActivityDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns false and shows nothing when manager, info or context is null, or when context is a
     * finishing Activity; otherwise it shows the dialog and returns true. dismissListener is
     * called without a null check when the dialog closes.
     */
    public boolean showDialog(Context context, FragmentManager manager, final NewUserInfo info,
                              final DismissListener dismissListener) {
        if (manager == null || info == null || context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if(((Activity) context).isFinishing()) {
                return false;
            }
        }
        // Stored for later use, while init receives info directly through the converter's closure.
        this.info = info;
        SimpleDialog.newDialog().setLayoutId(R.layout.view_new_user_dialog).setConvertListener(new ViewConverter() {
            @Override
            protected void convertView(DialogViewHolder holder, DialogFragment dialog) {
                init(holder, dialog, info);
            }
        }).setAnimStyle(R.style.CommonDialogAnim).setHeight(-2).setDimAmount(0.5f).show(manager)
                .setDismissListener(new DismissListener() {
                    // Runs on any dismissal, so the autoplay block taken below is released even
                    // when the dialog is closed other than through dissmiss.
                    @Override
                    public void onDismiss() {
                        dismissListener.onDismiss();
                        AutoPlayManager.getInstance().unblock("newUserDialog");
                    }
                });
        EventLogger.getInstance().logEvent(SF_RED_POCKET_SHOW);
        // Blocked under the same key that the dismiss listener and dissmiss unblock.
        AutoPlayManager.getInstance().block("newUserDialog");
        return true;
    }

    /**
     * Runs once the dialog's views exist and fills the view fields that onNext and dissmiss read
     * later.
     */
    private void init(DialogViewHolder holder, final DialogFragment dialog,
                      final NewUserInfo newYearInfo) {
        close = (ImageView) holder.getView(R.id.xgroup_close);

        rl_view_new_year_open_bg = (RelativeLayout) holder.getView(R.id.rl_view_new_user_open_bg);
        // The opened panel starts INVISIBLE, keeping its layout space, while the unopened panel
        // shows; onNext swaps them.
        rl_view_new_year_open_bg.setVisibility(View.INVISIBLE);
        rl_view_new_year_unopen_bg = (RelativeLayout) holder.getView(R.id.rl_view_new_user_unopen_bg);
        rl_view_new_year_unopen_bg.setVisibility(View.VISIBLE);

        ll_new_user_title = holder.getView(R.id.ll_new_user_title);
        ll_old_user_title = holder.getView(R.id.ll_old_user_title);


        bt_new_user_get_more = (Button) holder.getView(R.id.bt_new_user_get_more);
        // Before any open response, join_match_h5_url is empty and this button only closes the
        // dialog.
        bt_new_user_get_more.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Logged-in users go straight on; others start a login tagged sf_event, and the
                // action runs only on login success.
                if (LoginManager2.getInstance().isLogin(context)) {
                    intentToCampaignActivity(dialog);
                }else {
                    LoginManager2.getInstance().login("sf_event")
                            .setCallback((LoginCallback) new SimpleLoginCallback() {

                                @Override
                                public void onLoginSuccess() {
                                    intentToCampaignActivity(dialog);
                                }
                            });
                }
            }
        });

        tv_goto_wallet = (TextView) holder.getView(R.id.tv_goto_wallet);
        // Opens the wallet page, logging in first when needed, in the same way as the get-more
        // button.
        tv_goto_wallet.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if (LoginManager2.getInstance().isLogin(context)) {
                    goToWallet(dialog);
                } else {
                    LoginManager2.getInstance().login("sf_event")
                            .setCallback((LoginCallback) new SimpleLoginCallback() {

                                @Override
                                public void onLoginSuccess() {
                                    goToWallet(dialog);
                                }
                            });

                }
            }
        });

        iv_open_red_packet = (Button) holder.getView(R.id.iv_open_red_packet);

        //按钮放大缩小动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,1.1f,1,1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // With REVERSE and INFINITE repeat, the button grows to 1.1 times its size about its
        // centre in 300 ms and shrinks back in another 300 ms, a 600 ms pulse that runs until
        // dissmiss clears it.
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);

        iv_open_red_packet.startAnimation(scaleAnimation);
        iv_open_red_packet.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if (LoginManager2.getInstance().isLogin(context)) {
                    // isReq inside reqOpenRedPacket drops taps while a request is pending,
                    // including one that arrives after login.
                    reqOpenRedPacket(newYearInfo, dialog);
                } else {
                    LoginManager2.getInstance().login("sf_event")
                            .setCallback((LoginCallback) new SimpleLoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    reqOpenRedPacket(newYearInfo, dialog);
                                }
                            });
                }
            }
        });

        tv_red_packet_number = (TextView) holder.getView(R.id.tv_red_packet_number);

        close.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Closes first, then logs the close event; the same event name is logged whichever
                // panel is showing.
                dissmiss(dialog);
                if (rl_view_new_year_open_bg.getVisibility() == View.VISIBLE) {
                    EventLogger.getInstance().logEvent(SF_RED_POCKET_CLOSE);
                } else {
                    EventLogger.getInstance().logEvent(SF_RED_POCKET_CLOSE);
                }
            }
        });
    }

    /**
     * Closes the dialog, then opens the fixed charge page with the wallet source, only while the
     * dialog's activity exists and is not finishing.
     */
    private void goToWallet(DialogFragment dialog) {
        dissmiss(dialog);
        if (dialog != null) {
            FragmentActivity ac = dialog.getActivity();
            if (ac != null && !ac.isFinishing()) {
                CampaignActivity.startCampaign("https://h5.campaign.example/charge/", EMConstant.LoginPageSource.wallet);
                EventLogger.getInstance().logEvent(SF_RED_POCKET_DETAIL_CLICK_WALLET);
            }
        }
    }

    /**
     * Sends at most one open request at a time and updates the views from its response.
     */
    private void reqOpenRedPacket(NewUserInfo newYearInfo, DialogFragment dialog) {
        if (isReq) {
            return;
        }
        isReq = true;

        EventLogger.getInstance().logEvent(SF_RED_POCKET_CLICK_OPEN);

        // The body carries one key: share_words when the invite code contains both the marker text
        // and http, otherwise invite_code. A JSONException is printed and the body is sent as
        // built so far.
        JSONObject mObject = new JSONObject();
        try {
            if (newYearInfo.getInviteCode().contains("示例") && newYearInfo.getInviteCode().contains("http")) {
                mObject.put("share_words", newYearInfo.getInviteCode());
            } else {
                mObject.put("invite_code", newYearInfo.getInviteCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Network work runs on the io scheduler and the callbacks on the Android main thread,
        // since onNext and onError touch views and show toasts.
        Speedy.get().appendObservalApi(ChatApi.class)
                .openNewUserRedPacket(mObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealRsp<NewUserRedPacket>>(){

                               @Override
                               public void onSubscribe(Disposable d) {
                                   // Cancels any earlier request before keeping the new
                                   // subscription.
                                   doDispose();
                                   disposable = d;
                               }

                               @Override
                               public void onNext(RealRsp<NewUserRedPacket> rsp) {
                                   // Stored for the get-more button for both new and old users.
                                   join_match_h5_url = rsp.data.getJoinMatchH5Url();
                                   if (rsp.data.isOldUser()) {
                                       ll_old_user_title.setVisibility(View.VISIBLE);
                                       ll_new_user_title.setVisibility(View.GONE);
                                   } else {
                                       // The bonus arrives in hundredths and is shown with at most
                                       // two decimals in the default locale; e.g. 1250 gives 12.5,
                                       // 500 gives 5, and 123456 gives 1,234.56 in an English
                                       // locale.
                                       double bonus = rsp.data.getBonus();
                                       bonus = bonus/100;
                                       NumberFormat nff = NumberFormat.getNumberInstance();
                                       nff.setMaximumFractionDigits(2);
                                       String format = nff.format(bonus);
                                       tv_red_packet_number.setText(format);

                                       ll_old_user_title.setVisibility(View.GONE);
                                       ll_new_user_title.setVisibility(View.VISIBLE);
                                   }

                                   // The opened panel is revealed only after its text has been
                                   // set.
                                   rl_view_new_year_open_bg.setVisibility(View.VISIBLE);
                                   rl_view_new_year_unopen_bg.setVisibility(View.INVISIBLE);

                                   EventLogger.getInstance().logEvent(SF_RED_POCKET_DETAIL_SHOW);
                                   isReq = false;
                               }

                               @Override
                               public void onComplete() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A CodeThrowable's own message is shown as is; any other error
                                   // gets the generic network message. The dialog then closes and
                                   // a later open can try again.
                                   if (e instanceof CodeThrowable) {
                                       ToastUtil.showWithType(e.getMessage(), ToastUtil.TYPE_NORMAL);
                                   } else {
                                       ToastUtil.showWithType("网络异常,请稍后重试", ToastUtil.TYPE_NORMAL);
                                   }
                                   dissmiss(dialog);
                                   isReq = false;
                                   e.printStackTrace();
                               }
                           }
                );
    }

    /**
     * Closes the dialog, then opens join_match_h5_url with the sf_event source, but only when the
     * link is non-empty and the activity is not finishing.
     */
    private void intentToCampaignActivity(DialogFragment dialog) {
        dissmiss(dialog);
        if (!TextUtils.isEmpty(join_match_h5_url) && dialog != null) {
            FragmentActivity ac = dialog.getActivity();
            if (ac != null && !ac.isFinishing()) {
                CampaignActivity.startCampaign(join_match_h5_url, EMConstant.LoginPageSource.sf_event);
                EventLogger.getInstance().logEvent(SF_RED_POCKET_DETAIL_CLICK_WANT_MORE);
            }
        }
    }

    /**
     * Common close path that cancels the pending request, stops the pulse, dismisses and resumes
     * autoplay. It reads iv_open_red_packet, so it must run only after init.
     */
    private void dissmiss(DialogFragment dialog) {
        doDispose();
        iv_open_red_packet.clearAnimation();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        AutoPlayManager.getInstance().unblock("newUserDialog");
    }

    /**
     * Public so the owner can cancel a pending request; a null or already disposed subscription is
     * left as it is.
     */
    public void doDispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
