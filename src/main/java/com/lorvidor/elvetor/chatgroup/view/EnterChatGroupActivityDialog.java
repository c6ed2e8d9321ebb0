/*
 * Shows a dimmed, centered invitation dialog for a chat campaign with the author's avatar and
 * name. It sends the user to the room list when they tap enter, or when an optional countdown runs
 * out. showDialog builds the dialog, and its convert callback calls init. init binds the views,
 * wires the close and enter buttons, logs a show event and starts a per-second RxJava timer. The
 * timer's Disposable is the only shared state. dissmiss, the dialog's dismiss listener and each
 * new subscription release it through doDispose, so no automatic entry fires after the dialog has
 * closed.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.data.campaign.ChatCampaign;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConvertListener;
import com.lorvidor.elvetor.uikit.dialog.ViewHolder;
import com.lorvidor.elvetor.util.EMConstant;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EnterChatGroupActivityDialog {

    private Context context;
    private AuthorLayout authorLayout;
    private TextView username;
    private TextView desc;
    private TextView tick;
    private Button enter;
    private ImageView close;
    protected ChatCampaign info;
    /**
     * Subscription of the running countdown; it is null when no countdown has started, or after
     * doDispose has released it.
     */
    private Disposable disposable;

    public EnterChatGroupActivityDialog(Context context) {
        this.context = context;
    }


    /**
     * Returns false without showing anything when the manager, the campaign or its author is
     * missing, because init reads the author's avatar, name and uid. Otherwise it shows the dialog
     * and returns true.
     */
    public boolean showDialog(FragmentManager manager, ChatCampaign info, DismissListener dismissListener) {

        if (manager == null || info == null || info.getAuthor() == null) {
            return false;
        }
        this.info = info;
        SimpleDialog.builder()
                .setLayoutId(R.layout.pop_layout_match_center)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final DialogFragment dialog) {
                        EnterChatGroupActivityDialog.this.init(holder, dialog, info);
                    }
                })
                .setStyle(R.style.DimNoBackgroundDialog)
                .setWidth(DensityUtil.dpToPx(context, DensityUtil.getScreenWidth(context)))
                .setDimAmount(0.3f)
                .show(manager)
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        // The countdown is stopped before control goes back to the caller, so a
                        // dismissal by any route cannot later trigger onComplete.
                        doDispose();
                        dismissListener.onDismiss();
                    }
                });
        return true;
    }

    private void init(ViewHolder holder, final DialogFragment dialog, final ChatCampaign chatCampaign) {
        authorLayout = (AuthorLayout) holder.getView(R.id.al_author);
        username = (TextView) holder.getView(R.id.tv_user_name);
        desc = (TextView) holder.getView(R.id.tv_title);
        enter = (Button) holder.getView(R.id.btn_enter);
        tick = (TextView) holder.getView(R.id.tv_second_tick);
        close = (ImageView) holder.getView(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss(dialog);
            }
        });
        authorLayout.loadIcon(context, chatCampaign.getAuthor().getAvatar(), R.drawable.default_head);
        username.setText(chatCampaign.getAuthor().getName());
        // Shared by the click, auto-entry and show events, so all three report the same group and
        // target user.
        final Map param = new HashMap<>();
        param.put("group_id", chatCampaign.getGroupId());
        param.put("to_uid", chatCampaign.getAuthor().getUid());

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToCampaignActivity(chatCampaign, dialog);
                EventTracker.getInstance().track(MainApplication.getAppContext(), "july_invitematch_homepage_show", "clk", param);
            }
        });
        // Example: a countdown of 3 emits 0 to 3, one value per second after a one-second delay.
        // The label reads 3, 2, 1, 0, and onComplete enters about four seconds after the dialog
        // appears.
        if (chatCampaign.getCountdown() > 0) {
            // Tick once per second and enter automatically when the countdown completes
            Observable.intervalRange(0, chatCampaign.getCountdown() + 1, 1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override public void onSubscribe(Disposable d) {
                            // Releases any earlier timer, so only one countdown drives this
                            // dialog.
                            doDispose();
                            disposable = d;
                        }

                        @Override public void onNext(Long aLong) {
                            tick.setText((chatCampaign.getCountdown() - aLong)  + "秒后进入");
                        }

                        @Override public void onError(Throwable e) {

                        }

                        @Override public void onComplete() {
                            intentToCampaignActivity(chatCampaign, dialog);
                            EventTracker.getInstance().track(MainApplication.getAppContext(), "july_invitematch_homepage_show", "auto", param);
                        }
                    });
        } else {
            // With no positive countdown the label is hidden, and only the enter button leads
            // onward.
            tick.setVisibility(View.GONE);
        }
        EventTracker.getInstance().track(MainApplication.getAppContext(), "july_invitematch_new_show", "", param);


    }

    private void intentToCampaignActivity(ChatCampaign info, DialogFragment dialog) {
        // Dismissing first also disposes the timer, so a manual tap cannot be followed by a
        // second, automatic entry.
        dissmiss(dialog);
        if (info != null) {
            // Without a URL the dialog still closes, but nothing is opened.
            if (!TextUtils.isEmpty(info.getUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", info.getUrl());
                RoomListFragment.start(EMConstant.GroupChatSource.pop, bundle);
            }
        }
    }

    private void dissmiss(DialogFragment dialog) {
        doDispose();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void doDispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
