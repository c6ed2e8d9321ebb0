/*
 * Runs an anchor's PK feature through one shared controller. init stores the service, context and
 * fragment manager and builds the settings, invite and random dialogs. startPk asks the service
 * whether this anchor may PK, then shows a bottom-sheet mode picker whose taps lead to
 * onPkModeSelected, which opens the match dialog or requests a random opponent. Calls share the
 * room and uid used by every log, the chosen opponent, the selected key sent on exit, and the
 * session id that incoming messages are checked against. init must run before the dialog methods
 * and destroy, and resetPk, release and destroy tear down in widening scope.
 */
package com.zalretor.live.business.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.live.R;
import com.zalretor.live.business.pk.dialog.PkInviteDialog;
import com.zalretor.live.business.pk.dialog.PkMatchDialog;
import com.zalretor.live.business.pk.dialog.PkRandomDialog;
import com.zalretor.live.business.pk.dialog.PkSettingsDialog;
import com.zalretor.live.log.base.LogBuilder;
import com.zalretor.live.network.entity.live_msg.PlainData;
import com.zalretor.live.network.entity.live_msg.UserModel;
import com.zalretor.live.network.entity.pk.PkCheckRsp;
import com.zalretor.live.network.entity.pk.PkExitRsp;
import com.zalretor.live.network.entity.pk.PkFriendBean;
import com.zalretor.live.utils.LiveRoomState;
import com.zalretor.live.widget.user.StarFollowDialog;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;

public final class PKController {

    private PkService pkService;
    private long uid;
    private long roomId;
    private PkSettingsDialog settingsDialog;
    private PkInviteDialog inviteDialog;
    private PkRandomDialog randomDialog;
    private PkMatchDialog matchDialog;
    private FragmentManager fragmentManager;
    private Context context;
    private UserModel pkUser;
    private boolean isUserFromModel;
    /**
     * Collects the permission check, random match and follow subscriptions so destroy can clear
     * them in one step.
     */
    private DisposableBag disposables = new DisposableBag();
    /**
     * The last mode picker shown; startPk refuses to open another while this one is not dismissed.
     */
    private DialogFragment dialog;
    /**
     * Every fragment the mode picker's converter has seen, closed and emptied by dismissAll; it
     * stays null until init runs.
     */
    private List<DialogFragment> dialogs;
    /**
     * The running permission check; non-null and not disposed means a check is still in flight.
     */
    private Disposable disposable;

    /**
     * Sent with exitPk and cleared by resetPk; it stays null until setSelectedKey is called.
     */
    private String selectedKey;
    /**
     * Set by showInviteDialog or setSessionId, and cleared on refusal, cancellation or resetPk.
     */
    private String sessionId;
    /**
     * Added only to logs built by newLog; release sets it back to 0.
     */
    private long showId;

    private final String featureClosedMsg = "此功能暂时暂不开放";
    private final String noPermissionMsg = "您暂无PK权限哦";

    /**
     * The enum holder creates the single PKController when P is first initialized, on the first
     * instance() call, and enum initialization runs it just once.
     */
    private enum P {
        INSTANCE;
        private PKController singleton = new PKController();
        private PKController getInstance() {
            return singleton;
        }
    }

    /** The reporter of PK events (a LogBuilder for this room and anchor). */
    public LogBuilder getReporter() {
        return log();
    }

    public Context getContext() {
        return context;
    }

    public static PKController getInstance() {
        return instance();
    }

    public static PKController instance() {
        return P.INSTANCE.getInstance();
    }

    public void init(Context context, FragmentManager fragmentManager, PkService pkService) {
        this.pkService = pkService;
        this.context = context;
        this.fragmentManager = fragmentManager;
        dialogs = new ArrayList<>();

        settingsDialog = new PkSettingsDialog(this.pkService, this.fragmentManager);
        inviteDialog = new PkInviteDialog(this.pkService, this.fragmentManager);
        randomDialog = new PkRandomDialog(this.pkService, this.fragmentManager);
    }

    /**
     * roomId and uid are stored and the click logged before the guard, so a refused repeat tap is
     * still reported with the new ids.
     */
    public void startPk(long roomId, long uid) {
        this.roomId = roomId;
        this.uid = uid;
        log().setEvent("stream_pk_clk").send();
        // a check is still running or the mode dialog is still open
        if ((disposable != null && !disposable.isDisposed()) || (dialog != null && !dialog.isDismissed())) {
            return;
        }
        // Without a service, only the click log is sent.
        if (null != pkService) {
            disposable = pkService.checkPk()
                    .subscribe(new Consumer<PkCheckRsp>() {
                        @Override
                        public void accept(PkCheckRsp pkCheckRsp) throws Exception {
                            // Only pk_right equal to 1 opens the picker; any other value shows the
                            // server's refusal text.
                            if (pkCheckRsp.getPk_right() == 1) {
                                showPkModeDialog();
                            } else {
                                ToastUtil.show(pkCheckRsp.getRefuseString());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A CodeThrowable with a non-empty message shows that message; every
                            // other error, or an empty message, shows the fixed fallback text.
                            ToastUtil.show(throwable instanceof CodeThrowable && !TextUtils.isEmpty(throwable.getMessage())
                                    ? throwable.getMessage() : "pk获取失败，请稍候重试～");
                        }
                    });
            disposables.add(disposable);
        }
    }

    private void showPkModeDialog() {
        // Kept in the field so the guard in startPk can see whether the picker is still open.
        dialog = SimpleDialog.create().setLayoutId(R.layout.live_select_pk_mode)
                .setViewConverter(new ViewConverter() {
                    @Override
                    protected void convertView(DialogViewHolder holder, final DialogFragment fragment) {
                        // The fragment is added each time the converter runs.
                        dialogs.add(fragment);
                        holder.setOnClickListener(R.id.tv_pk_settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSettings();
                            }
                        });

                        holder.setOnClickListener(R.id.tv_pk_description, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDescription();
                            }
                        });

                        holder.setOnClickListener(R.id.tv_pk_point_mode, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Code 4 (point mode) and code 8 (random mode) match the cases in
                                // onPkModeSelected.
                                onPkModeSelected(4);
                            }
                        });

                        holder.setOnClickListener(R.id.tv_pk_random_mode, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onPkModeSelected(8);
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .setHeight(188)
                .setDimAmount(0.3f)
                .show(fragmentManager);
    }

    public void openSettings() {
        settingsDialog.showSettings();
    }

    public void openDescription() {
        settingsDialog.showDescription();
    }

    /**
     * Any type other than 4 or 8 does nothing and logs nothing.
     */
    public void onPkModeSelected(int type) {
        switch (type) {
            case 4: {
                log().setEvent("stream_pk_choose_clk").send();
                showMatchDialog();
            }
            break;

            case 8: {
                log().setEvent("stream_pk_random_clk").send();
                startRandomPk();
            }
            break;
        }
    }

    private void startRandomPk() {
        disposables.add(pkService.randomPk()
                .subscribe(new Consumer<PkFriendBean>() {
                    @Override
                    public void accept(PkFriendBean pkFriendBean) throws Exception {
                        // true marks the random path; invitePkFriend passes false for a directed
                        // invite.
                        randomDialog.show(context, pkFriendBean, true);
                        log().setEvent("stream_pk_random_pair").put("to_uid", pkFriendBean.getUid()).send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every failure of the random request shows this same no-match toast.
                        ToastUtil.show("暂无匹配主播，试试定向邀请吧～");
                    }
                }));
    }

    public void invitePkFriend(PkFriendBean pkFriendBean) {
        randomDialog.show(context, pkFriendBean, false);
        log().setEvent("stream_pk_choose_launch").put("to_uid", pkFriendBean.getUid()).send();
    }

    /** The friend list's start button: the directed invite to that anchor. */
    public void startPk(PkFriendBean anchor) {
        invitePkFriend(anchor);
    }

    /** A tap on an anchor of the friend list picks it as the PK's opponent. */
    public void selectAnchor(PkFriendBean anchor) {
        setPkUserFromFriend(anchor);
    }

    public void showMatchDialog() {
        // A new dialog each time, and only the latest is kept, so dismissMatchDialog closes only
        // that one.
        matchDialog = new PkMatchDialog();
        matchDialog.show(fragmentManager, context);
    }

    public void dismissMatchDialog() {
        if (null != matchDialog) {
            matchDialog.dismiss();
        }
    }

    public void showInviteDialog(PlainData plainData, View.OnClickListener listener) {
        // While the random dialog is showing, an incoming invite is ignored and sessionId is kept.
        if (randomDialog.isShowing()) {
            return;
        }
        sessionId = plainData.getSession_id();
        inviteDialog.show(plainData, listener, context);
    }

    public void setPkUserFromFriend(PkFriendBean user) {
        // The opponent model is built from the friend's icon, nickname and uid only.
        isUserFromModel = false;

        pkUser = new UserModel();
        pkUser.setIcon(user.getUser_icon());
        pkUser.setNickname(user.getNick_name());
        pkUser.setUid(user.getUid());
    }

    public void setPkUser(UserModel user) {
        isUserFromModel = true;
        pkUser = user;
    }

    public long getPkUid() {
        // Returns 0 when there is no opponent, for example after resetPk.
        return pkUser == null ? 0 : pkUser.getUid();
    }

    public void setSelectedKey(String key) {
        selectedKey = key;
    }

    public void clearSelectedKey() {
        selectedKey = null;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public boolean isSelectedKey(String key) {
        // TextUtils.equals counts two nulls as equal, so isSelectedKey(null) is true while nothing
        // is selected.
        return TextUtils.equals(key, selectedKey);
    }

    /**
     * Every step checks for null, so this runs before init without throwing.
     */
    public void dismissAll() {
        cancelRandomDialog();
        cancelInviteDialog();
        dismissMatchDialog();
        cancelSettingsDialog();

        if (dialogs != null && dialogs.size() > 0) {
            for (DialogFragment f : dialogs) {
                // Allows state loss, so the pickers close even after the host has saved its state.
                f.dismissAllowingStateLoss();
            }
        }

        if (dialogs != null) {
            dialogs.clear();
        }
    }

    public void cancelRandomDialog() {
        if (null != randomDialog) {
            randomDialog.dismiss();
        }
    }

    public void cancelInviteDialog() {
        if (null != inviteDialog) {
            inviteDialog.dismiss();
        }
    }

    private void cancelSettingsDialog() {
        if (null != settingsDialog) {
            settingsDialog.dismiss();
        }
    }

    /**
     * Subscriptions are cleared and references dropped, but the three release calls are not
     * guarded, so init must have run; the singleton then needs a new init before reuse.
     */
    public void destroy() {
        dismissAll();
        disposables.clear();
        if (this.pkService != null) {
            pkService = null;
        }
        context = null;
        matchDialog = null;
        fragmentManager = null;
        inviteDialog.release();
        randomDialog.release();
        settingsDialog.release();
    }

    public LogBuilder log() {
        // A new builder on each call with the current uid and roomId, both 0 before the first
        // startPk.
        return LogBuilder.create().setUid(uid).setRoomId(roomId);
    }

    public Observable<PkExitRsp> exitPk() {
        if (null != pkService) {
            // The key may be null if none was selected.
            return pkService.exit(this.getSelectedKey());
        }
        // Without a service, callers get an error stream rather than null.
        return Observable.error(new Throwable("请求失败～"));
    }

    /**
     * The pushing page's PK button: records the show and opens the PK flow (check, then the mode
     * dialog) for this anchor's room.
     */
    public void invite(long roomId, long showId) {
        this.showId = showId;
        // The account id string is parsed to a long; a missing context or empty id gives 0, and a
        // non-numeric id would throw NumberFormatException.
        String me = context == null ? null : com.lorvidor.elvetor.commonlib.AccountUtils.getUid(context);
        startPk(roomId, TextUtils.isEmpty(me) ? 0L : Long.parseLong(me));
    }

    /** The PK session that invite answers, replies and battle messages must carry. */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isCurrentSession(String sessionId) {
        // A null or empty id never matches, even when the stored id is also empty.
        return !TextUtils.isEmpty(sessionId) && TextUtils.equals(sessionId, this.sessionId);
    }

    /** The invitation is answered or timed out: its dialogs close, the session stays. */
    public void dismissInvite() {
        cancelRandomDialog();
        cancelInviteDialog();
        dismissMatchDialog();
    }

    /** The other anchor refused this anchor's invitation: the session ends. */
    public void onInviteRefused() {
        dismissInvite();
        // Unlike dismissInvite, a refusal also ends the session.
        sessionId = null;
    }

    /** The other anchor withdrew the invitation to this anchor. */
    public void onInviteCanceled() {
        // Only the invite dialog closes here; the random and match dialogs stay.
        cancelInviteDialog();
        sessionId = null;
        ToastUtil.show("对方已取消PK邀请");
    }

    public long getOpponentUid() {
        return getPkUid();
    }

    /** A log of this PK: room, anchor and show. */
    public LogBuilder newLog() {
        return log().setShowId(showId);
    }

    /** The PK ended: the session, opponent and selected mode are cleared, its dialogs closed. */
    public void resetPk() {
        // Room, uid and showId are kept, so later logs still carry them.
        dismissAll();
        sessionId = null;
        pkUser = null;
        clearSelectedKey();
    }

    /** The pushing page is gone: as destroy, and the show is forgotten. */
    public void release() {
        resetPk();
        // A non-null inviteDialog means init has run, which the release calls inside destroy
        // require.
        if (inviteDialog != null) {
            destroy();
        }
        // Cleared last, so logs from newLog after release no longer carry the old show.
        showId = 0;
    }

    public void followFriend(PkFriendBean friendBean) {
        // The follow uses LiveRoomState's room and anchor rather than this controller's ids;
        // nothing happens before init or after destroy.
        if (fragmentManager != null) {
            disposables.add(StarFollowDialog.with(fragmentManager).follow(LiveRoomState.roomId,
                    LiveRoomState.anchorUid, friendBean.getUid(), 0L, null));
        }

    }
}
