/*
 * Shows a New Year red-packet dialog that starts in its unopened state, with a pulsing packet
 * image. Tapping the image, after login if needed, sends one open request. On success the amount
 * is shown and the opened panel replaces the unopened one; on failure a toast is shown and the
 * dialog closes. From the opened panel, the user can go to the campaign URL returned by the
 * request or to a fixed wallet page. View fields, the in-flight flag, and the request disposable
 * are set inside init and shared by the click and network callbacks. Every exit path goes through
 * dissmiss, which cancels the request and stops the pulse. Analytics events are logged at each
 * step.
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
import com.lorvidor.elvetor.campaign.model.NewYearInfo;
import com.lorvidor.elvetor.campaign.model.RedPacketResult;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.pip.api.NewYearApi;
import com.lorvidor.elvetor.uikit.dialog.DialogBuilder;
import com.lorvidor.elvetor.uikit.dialog.DialogDismissListener;
import com.lorvidor.elvetor.uikit.dialog.DialogHolder;
import com.lorvidor.elvetor.uikit.dialog.DialogViewConverter;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.login.LoginBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NewYearActivityDialog {

    private static final String SF_RED_POCKET_SHOW = "sf_red_pocket_show";
    private static final String SF_RED_POCKET_CLOSE = "sf_red_pocket_close";
    private static final String SF_RED_POCKET_CLICK_OPEN = "sf_red_pocket_click_open";
    private static final String SF_RED_POCKET_DETAIL_SHOW = "sf_red_pocket_detail_show";
    private static final String SF_RED_POCKET_DETAIL_CLOSE = "sf_red_pocket_detail_close";
    private static final String SF_RED_POCKET_DETAIL_CLICK_WALLET = "sf_red_pocket_detail_click_wallet";
    private static final String SF_RED_POCKET_DETAIL_CLICK_WANT_MORE = "sf_red_pocket_detail_click_want_more";

    private Context context;
    protected NewYearInfo info;

    /**
     * Set before the open request and cleared in onNext or onError, so repeated taps while a
     * request is pending send nothing.
     */
    private boolean isReq = false; // 是否正在请求拆红包
    private TextView tick;
    private RelativeLayout rl_view_new_year_open_bg;
    private RelativeLayout rl_view_new_year_unopen_bg;
    private Button bt_new_year_get_more;
    /**
     * Stays null until an open request succeeds, so "get more" before then only closes the dialog.
     */
    private String join_match_h5_url; // 活动地址
    private TextView tv_red_packet_number; //红包金额
    private TextView tv_goto_wallet;

    private Button enter;
    private ImageView close;

    /**
     * The in-flight open request, replaced on each subscribe and cancelled by doDispose.
     */
    private Disposable disposable;

    private ImageView iv_open_red_packet;

    public NewYearActivityDialog(Context context) {
        this.context = context;
    }

    /**
     * The context checked here is this argument. The login checks inside the dialog use the
     * context given to the constructor.
     */
    public boolean showDialog(Context context, FragmentManager fm, NewYearInfo info,
                              final DialogDismissListener dismissListener) {
        // Each failed precondition returns false without showing anything, so the caller knows no
        // dialog appeared.
        if (fm == null) {
            return false;
        }
        if (info == null) {
            return false;
        }
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }

        this.info = info;

        DialogBuilder.init()
                .setLayoutId(R.layout.dialog_newyear_activity)
                .setConvertListener(new DialogViewConverter() {
                    @Override
                    protected void convertView(DialogViewHolder holder, DialogHolder dialog) {
                        // Runs when the dialog builds its view; all view fields are assigned here,
                        // and every other method relies on them.
                        init(holder, dialog, info);
                    }
                }).setAnimStyle(R.style.MyDialog).setHeight(-2)
                .setDimAmount(0.5f)
                .show(fm)
                .setOnDismissListener(new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // dismissListener must not be null; it is called without a check when the
                        // dialog is dismissed.
                        dismissListener.onDismiss();
                    }
                });

        // sf_red_pocket_show  红包弹出量
        EventLogger.getInstance().log(SF_RED_POCKET_SHOW);

        return true;
    }

    private void init(DialogViewHolder holder, final DialogHolder dialog,
                      final NewYearInfo info) {
        enter = holder.getView(R.id.bt_enter);
        tick = holder.getView(R.id.tv_enter_tick);
        close = holder.getView(R.id.iv_close);
        rl_view_new_year_open_bg = holder.getView(R.id.rl_view_new_year_open_bg);
        // INVISIBLE, not GONE, keeps the opened panel's space in the layout. The close handler
        // reads this visibility to tell which state the user closed from.
        rl_view_new_year_open_bg.setVisibility(View.INVISIBLE);
        rl_view_new_year_unopen_bg = holder.getView(R.id.rl_view_new_year_unopen_bg);
        rl_view_new_year_unopen_bg.setVisibility(View.VISIBLE);
        bt_new_year_get_more = holder.getView(R.id.bt_new_year_get_more);

        bt_new_year_get_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action here follows the same pattern: if the user is logged in, it runs
                // now; otherwise it runs from the login success callback.
                if (LoginBuilder.getInstance().isLogin(context)) {
                    intentToCampaignActivity(dialog);
                } else {
                    LoginBuilder.getInstance().source("sf_event").login(new com.zalretor.login.base.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            intentToCampaignActivity(dialog);
                        }
                    });
                }
            }
        });

        tv_goto_wallet = holder.getView(R.id.tv_goto_wallet);
        tv_goto_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginBuilder.getInstance().isLogin(context)) {
                    goToWallet(dialog);
                } else {
                    LoginBuilder.getInstance().source("sf_event").login(new com.zalretor.login.base.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            goToWallet(dialog);
                        }
                    });
                }
            }
        });

        iv_open_red_packet = holder.getView(R.id.iv_open_red_packet);
        // Scales from 1.0 to 1.1 around the image centre over 300 ms, then back in reverse,
        // repeating without end. That makes a 600 ms pulse, which lasts until dissmiss clears it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        iv_open_red_packet.startAnimation(scaleAnimation);

        iv_open_red_packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginBuilder.getInstance().isLogin(context)) {
                    reqOpenRedPacket(info, dialog);
                } else {
                    LoginBuilder.getInstance().source("sf_event").login(new com.zalretor.login.base.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            reqOpenRedPacket(info, dialog);
                        }
                    });
                }
            }
        });

        tv_red_packet_number = holder.getView(R.id.tv_red_packet_number);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, but the visibility check that follows still sees
                // the panel state at the moment of the tap.
                dissmiss(dialog);
                if (rl_view_new_year_open_bg.getVisibility() == View.VISIBLE) {
                    EventLogger.getInstance().log(SF_RED_POCKET_DETAIL_CLOSE);
                } else {
                    EventLogger.getInstance().log(SF_RED_POCKET_CLOSE);
                }
            }
        });
    }

    private void goToWallet(DialogHolder dialog) {
        dissmiss(dialog);
        // dissmiss accepts a null dialog, but navigation needs the host activity. With no dialog,
        // or a missing or finishing activity, nothing opens and no event is logged.
        if (dialog == null) {
            return;
        }
        FragmentActivity activity = dialog.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        CampaignActivity.startCampaign("https://h5.example/charge/",
                EMConstant.LoginPageSource.wallet);

        // sf_red_pocket_detail_click_wallet 进钱包页面量
        EventLogger.getInstance().log(SF_RED_POCKET_DETAIL_CLICK_WALLET);
    }

    /**
     * 请求拆红包
     */
    private void reqOpenRedPacket(NewYearInfo info, final DialogHolder dialog) {
        // Drops taps while a request is still pending.
        if (isReq) {
            return;
        }
        isReq = true;
        // sf_red_pocket_click_open 打开红包点击量
        EventLogger.getInstance().log(SF_RED_POCKET_CLICK_OPEN);
        // If put fails, the body is "{}" and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("share_words", info.getShareWords());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Speedy.get()
                .appendObservalApi(NewYearApi.class)
                .openRedPacket(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealRsp<RedPacketResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancels any earlier request before storing this one, so at most one
                        // subscription is tracked.
                        doDispose();
                        disposable = d;
                    }

                    @Override
                    public void onNext(RealRsp<RedPacketResult> redPacketResultRealRsp) {
                        // 成功拆红包
                        join_match_h5_url = redPacketResultRealRsp.data.getJoinMatchUrl();
                        // The amount arrives in hundredths and is shown with at most two decimals,
                        // using the device locale's separators. For example, 1234 becomes "12.34"
                        // and 500 becomes "5".
                        double money = redPacketResultRealRsp.data.getMoney();
                        money /= 100.0;
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        tv_red_packet_number.setText(numberFormat.format(money));
                        rl_view_new_year_open_bg.setVisibility(View.VISIBLE);
                        rl_view_new_year_unopen_bg.setVisibility(View.INVISIBLE);

                        // sf_red_pocket_detail_show 拆包后弹出量
                        EventLogger.getInstance().log(SF_RED_POCKET_DETAIL_SHOW);
                        // Cleared only after the opened panel is shown, so no second open can
                        // start during the switch.
                        isReq = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A CodeThrowable's message is shown as is; any other failure gets a fixed
                        // network message. In both cases the dialog closes.
                        if (e instanceof CodeThrowable) {
                            ToastUtil.show(e.getMessage(), ToastUtil.DEFAULT_DURATION);
                        } else {
                            ToastUtil.show("网络异常,请稍后重试", ToastUtil.DEFAULT_DURATION);
                        }
                        dissmiss(dialog);
                        isReq = false;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 去活动页面
     */
    private void intentToCampaignActivity(final DialogHolder dialog) {
        // The dialog closes even when no campaign URL is known yet; the rest of this method then
        // returns early.
        dissmiss(dialog);
        if (TextUtils.isEmpty(join_match_h5_url)) {
            return;
        }
        if (dialog == null) {
            return;
        }
        FragmentActivity activity = dialog.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CampaignActivity.startCampaign(join_match_h5_url, EMConstant.LoginPageSource.sf_event);

        // sf_red_pocket_detail_click_want_more  去更多活动量
        EventLogger.getInstance().log(SF_RED_POCKET_DETAIL_CLICK_WANT_MORE);
    }

    /**
     * Cancelling the request first keeps a late response from updating views after dismissal.
     * iv_open_red_packet is assigned in init, and this method is only reached from callbacks set
     * up there.
     */
    private void dissmiss(DialogHolder dialog) {
        doDispose();
        iv_open_red_packet.clearAnimation();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Public so the host can cancel a pending open request. It clears the field only when the
     * request was still active.
     */
    public void doDispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
