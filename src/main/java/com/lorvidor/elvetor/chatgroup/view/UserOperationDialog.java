/*
 * Shows a user card dialog for a member of a group or private chat. It picks which actions to show
 * (follow star, private chat, profile, report, kick, voice line) from whether the viewer is the
 * target, whether they are an admin and whether the chat is private, then fills the card from an
 * async author-info request. One instance reuses one SimpleDialog for the card and another for the
 * kick confirmation. The name, avatar and isAlive fields are reset on each show, filled by the
 * author-info response and read when private chat opens. Follow and login results re-run the
 * converter to refresh the card, and kick subscriptions live in compositeDisposable until clear()
 * is called.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.chat.PrivateChatActivity;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.FollowRequest;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.CharmLevel;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.service.LineService;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOperationDialog {

    private final String TAG = UserOperationDialog.class.getSimpleName();
    /**
     * Holds only the subscriptions made by doKick, and clear() disposes them. Once disposed,
     * RxJava's CompositeDisposable disposes anything added later, so a kick started on this
     * instance after clear() is cancelled as soon as it subscribes.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Same as the full overload with isPrivateChat false, so the chat button is shown for any user
     * other than the viewer.
     */
    public void showDialog(FragmentActivity fragmentActivity, String groupId, long uid, boolean isAdmin,
            boolean targetIsAdmin, IClickListener iClickListener) {
        showDialog(fragmentActivity, groupId, uid, isAdmin, targetIsAdmin, iClickListener, false);
    }

    /**
     * Returns without effect when the activity is null or finishing, or when the card is already
     * visible. Otherwise it builds the card, installs a converter that wires every view, and shows
     * the card. Any exception thrown while building or showing is swallowed, so a failure just
     * means no dialog appears.
     */
    public void showDialog(FragmentActivity fragmentActivity, String groupId, long uid, boolean isAdmin,
            boolean targetIsAdmin, IClickListener iClickListener, boolean isPrivateChat) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        // A second call while the card is visible is ignored, so the first call's uid, group and
        // listener stay in force.
        if (this.simpleDialog != null && this.simpleDialog.isVisible()) {
            return;
        }
        try {
            // The card fragment is created once and then reused, and setConverter below replaces
            // the previous converter, so each show binds the newest uid and groupId.
            if (this.simpleDialog == null) {
                this.simpleDialog = SimpleDialog.newInstance().setLayout(R.layout.view_dialog_user_option);
            }
            // Resets the cached profile so that a chat opened before author-info returns gets
            // empty name and avatar and alive 0, not the previous user's values.
            this.name = "";
            this.isAlive = 0;
            this.avatar = "";
            this.simpleDialog.setConverter(new ViewConverter() {

                @Override
                protected void convertView(DialogViewHolder dialogViewHolder, final DialogFragment dialogFragment) {
                    boolean isSelf;
                    // Compares the logged-in uid string with uid in decimal, for example uid 1024
                    // becomes "1024". When nobody is logged in, the target is never treated as
                    // self.
                    if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        sb.append(uid);
                        isSelf = TextUtils.equals(AccountUtils.getUid(AppManger.getInstance().getApp()), sb.toString());
                    } else {
                        isSelf = false;
                    }
                    final Context context = dialogViewHolder.getRootView().getContext();
                    StarView starView = (StarView) dialogViewHolder.getView(R.id.btn_attention);
                    // The star stays hidden until the author-info response supplies the follow
                    // status.
                    starView.setVisibility(View.INVISIBLE);
                    starView.setBgColor(R.color.white, R.color.primary_text_color_normal);
                    ((TextView) dialogViewHolder.getView(R.id.btn_kick)).setText("踢出房间");
                    // Only an admin may kick, and never themselves or another admin
                    if (isSelf || !isAdmin || targetIsAdmin) {
                        dialogViewHolder.getView(R.id.btn_kick).setVisibility(View.GONE);
                    } else {
                        dialogViewHolder.getView(R.id.btn_kick).setVisibility(View.VISIBLE);
                    }
                    // For another user: chat is shown unless this is a private chat, and profile
                    // and report are shown. For self: chat is gone, profile is shown, and report
                    // is INVISIBLE, so it keeps its layout space without being tappable.
                    if (!isSelf) {
                        if (!isPrivateChat) {
                            dialogViewHolder.getView(R.id.btn_chat).setVisibility(View.VISIBLE);
                        } else {
                            dialogViewHolder.getView(R.id.btn_chat).setVisibility(View.GONE);
                        }
                        dialogViewHolder.getView(R.id.btn_profile).setVisibility(View.VISIBLE);
                        dialogViewHolder.getView(R.id.btn_report).setVisibility(View.VISIBLE);
                    } else {
                        dialogViewHolder.getView(R.id.btn_chat).setVisibility(View.GONE);
                        dialogViewHolder.getView(R.id.btn_profile).setVisibility(View.VISIBLE);
                        dialogViewHolder.getView(R.id.btn_report).setVisibility(View.INVISIBLE);
                    }
                    dialogViewHolder.getView(R.id.btn_report).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // When offline, the card stays open, only a toast appears, and neither
                            // the report nor the listener runs.
                            if (!ConnectivityUtil.isNetworkAvailable()) {
                                ToastUtil.showToast(context, "网络异常，请稍后重试");
                                return;
                            }
                            if (dialogFragment != null) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                            // report() only starts the async category fetch, so the listener is
                            // told right away, before the report screen opens or even if it never
                            // does.
                            UserOperationDialog.this.report(uid, isPrivateChat);
                            if (iClickListener != null) {
                                iClickListener.report(view, uid);
                            }
                        }
                    });
                    dialogViewHolder.getView(R.id.btn_profile).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (dialogFragment != null) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                            // Navigates to the target's profile through the app manager's
                            // gotoProfile, using the activity as context, and then tells the
                            // listener.
                            AppManger.getInstance().getN().gotoProfile(uid, fragmentActivity);
                            if (iClickListener != null) {
                                iClickListener.onPersonalPage(view, uid);
                            }
                        }
                    });
                    // Both the chat button and the voice line row go through intentToChat, which
                    // dismisses the card and handles login.
                    dialogViewHolder.getView(R.id.btn_chat).setOnClickListener(view ->
                            UserOperationDialog.this.intentToChat(fragmentActivity, uid, iClickListener, dialogFragment, view));
                    dialogViewHolder.getView(R.id.btn_kick).setOnClickListener(view -> {
                        if (dialogFragment != null) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                        // Dismisses the card first and then opens a separate confirmation dialog,
                        // so nothing is removed until the user confirms.
                        UserOperationDialog.this.kickUser(groupId, uid, iClickListener, fragmentActivity);
                    });
                    dialogViewHolder.getView(R.id.iv_head_view).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (dialogFragment != null) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                            // Opens the profile the same way as the profile button, but with the
                            // view's context and without notifying the listener.
                            AppManger.getInstance().getN().gotoProfile(uid, context);
                        }
                    });
                    // The voice line entry is shown only when the target user supports directed matching
                    ((LineService) Router.getService("/voice/overlord")).getAcceptorInfo(uid).subscribe(new Consumer<AcceptorInfo>() {

                        @Override
                        public void accept(AcceptorInfo acceptorInfo) throws Exception {
                            // Hides the row when the info is null, belongs to a different uid, or
                            // lacks directed-match support. The uid check keeps an answer for
                            // another user from showing the row.
                            if (acceptorInfo == null || uid != acceptorInfo.getUid() || !AcceptorInfo.supportDirectedMatch(acceptorInfo)) {
                                dialogViewHolder.getView(R.id.ll_voice).setVisibility(View.GONE);
                                return;
                            }
                            dialogViewHolder.getView(R.id.ll_voice).setVisibility(View.VISIBLE);
                            dialogViewHolder.getView(R.id.ll_voice).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    UserOperationDialog.this.intentToChat(fragmentActivity, uid, iClickListener, dialogFragment, view);
                                    // Logs the click with the group id and target uid after the
                                    // chat has been started.
                                    HashMap logParams = new HashMap();
                                    logParams.put("group_id", groupId);
                                    logParams.put("to_uid", Long.valueOf(uid));
                                    EventLogger.getInstance().onEvent("group_card_line_clk", "", logParams);
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A lookup failure just hides the voice row and leaves the rest of the
                            // card as it is.
                            dialogViewHolder.getView(R.id.ll_voice).setVisibility(View.GONE);
                        }
                    });
                    // The request is serialized to JSON with the group id attached, and its
                    // response fills the name, avatar, sex, location, charm and follow views.
                    AuthorInfoReq authorInfoReq = new AuthorInfoReq(uid);
                    authorInfoReq.setGroup_id(groupId);
                    String json = new Gson().toJson(authorInfoReq);
                    Pip pip = MainApplication.getInstance().getPip();
                    pip.enqueue(pip.getApi().authorInfo(json), new RspCall<RealRsp<AuthorInfoRsp>>(AuthorInfoRsp.class) {

                        @Override
                        public void onReturn(RealRsp<AuthorInfoRsp> realRsp) {
                            // An empty response closes the whole card, because there is nothing to
                            // show.
                            if (realRsp == null || realRsp.data == null) {
                                if (dialogFragment != null) {
                                    dialogFragment.dismissAllowingStateLoss();
                                }
                                return;
                            }
                            // These cached fields are what chatPrivate later sends, so opening a
                            // chat after this point carries the real nickname, icon and alive
                            // flag.
                            UserOperationDialog.this.isAlive = realRsp.data.getIs_alived();
                            UserOperationDialog.this.name = realRsp.data.getNickName();
                            UserOperationDialog.this.avatar = realRsp.data.getUserIcon();
                            starView.setVisibility(View.VISIBLE);
                            // Shows the star and binds it to the server's follow status. Own cards
                            // get a disabled star inside initStarStatus.
                            UserOperationDialog.this.initStarStatus(fragmentActivity, uid, starView, realRsp.data.getIs_follow(), dialogViewHolder, iClickListener);
                            ((AuthorLayout) dialogViewHolder.getView(R.id.iv_head_view)).loadIcon(context, realRsp.data.getUserIcon(), R.drawable.v8_author_avatar_default);
                            ((TextView) dialogViewHolder.getView(R.id.tv_name)).setText(realRsp.data.getNickName());
                            ((ImageView) dialogViewHolder.getView(R.id.iv_sex)).setImageResource(realRsp.data.getSex() == 1 ? R.drawable.icon_male : R.drawable.icon_female);
                            ((TextView) dialogViewHolder.getView(R.id.tv_location)).setText(TextUtils.isEmpty(realRsp.data.getLocation()) ? "其他" : realRsp.data.getLocation());
                            ((TextView) dialogViewHolder.getView(R.id.tv_charm_score)).setText("魅力值：" + realRsp.data.getUser_score());
                            // Maps the level to a 1-based icon index and clamps to the last icon.
                            // With 10 icons, level 3 uses ICONS[2], level 12 uses ICONS[9], and
                            // level 0 or below hides the icon.
                            if (realRsp.data.getScore_level() <= 0) {
                                dialogViewHolder.getView(R.id.iv_charm_level).setVisibility(View.GONE);
                            } else if (realRsp.data.getScore_level() > CharmLevel.ICONS.length) {
                                dialogViewHolder.getView(R.id.iv_charm_level).setVisibility(View.VISIBLE);
                                ((ImageView) dialogViewHolder.getView(R.id.iv_charm_level)).setImageResource(CharmLevel.ICONS[CharmLevel.ICONS.length - 1]);
                            } else {
                                dialogViewHolder.getView(R.id.iv_charm_level).setVisibility(View.VISIBLE);
                                ((ImageView) dialogViewHolder.getView(R.id.iv_charm_level)).setImageResource(CharmLevel.ICONS[realRsp.data.getScore_level() - 1]);
                            }
                        }

                        // Request errors are ignored: the card stays open with blank views and a
                        // hidden star.
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }
            }).cancelable(true).setAnimStyle(R.style.EnterExitAnimation).setDimAmount(0.3f).showDialog(fragmentActivity.getSupportFragmentManager(), "UserOperationDialog");
        } catch (Exception unused) {
        }
    }

    /**
     * On the viewer's own card the star is disabled and gets no click handler. Otherwise a click
     * while logged out starts login, and on success refreshes the card if it is still visible. A
     * click while logged in sends a follow toggle: status 1 or 2 sends isFollow false, any other
     * status sends true, so status 0 sends true.
     */
    final void initStarStatus(
            FragmentActivity fragmentActivity, long uid, StarView starView, int followStatus,
            DialogViewHolder dialogViewHolder, IClickListener iClickListener) {
        if (starView != null) {
            if (TextUtils.equals("" + uid, AccountUtils.getUid(AppManger.getInstance().getApp()))) {
                starView.setDisable();
                return;
            }
            starView.initStarStatus(followStatus, new StarView.IStarClick() {

                @Override
                public void click(StarView view, int status) {
                    if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
                        LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.group_chat.toString()).login(fragmentActivity, new LoginCallback() {

                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                if (UserOperationDialog.this.simpleDialog != null && UserOperationDialog.this.simpleDialog.isVisible() && dialogViewHolder != null) {
                                    // Re-running convertView on the same holder rewires every view
                                    // and sends a new author-info request, so the star picks up
                                    // the state after login.
                                    UserOperationDialog.this.simpleDialog.convertView(dialogViewHolder, UserOperationDialog.this.simpleDialog);
                                }
                            }
                        }).setTitle("请登录").start();
                    } else {
                        UserOperationDialog.this.followUser(uid, !(status == 1 || status == 2), dialogViewHolder, iClickListener);
                    }
                }
            });
        }
    }

    /**
     * Acts only when the card is visible. The state-loss variant lets it run after the activity
     * has saved its state without throwing.
     */
    public void dismiss() {
        SimpleDialog dialog = this.simpleDialog;
        if (dialog != null && dialog.isVisible()) {
            this.simpleDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Builds the chat payload with t_uid as a string plus nick_name, user_icon and is_alive, then
     * starts the private chat screen. A JSONException is only printed, so whatever keys were
     * already put are still sent.
     */
    final void chatPrivate(
            FragmentActivity fragmentActivity, long uid, String nickName, String userIcon, int alive) {
        JSONObject chatInfo = new JSONObject();
        try {
            chatInfo.put("t_uid", String.valueOf(uid));
            chatInfo.put("nick_name", nickName);
            chatInfo.put("user_icon", userIcon);
            chatInfo.put("is_alive", alive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrivateChatActivity.start(fragmentActivity, 3, chatInfo.toString(), false);
    }

    /**
     * Posts the follow or unfollow request. The listener hears about it only when the response has
     * data, but the card is refreshed on any return while it is visible. Errors are ignored, so
     * the star shows whatever status the next refresh reports.
     */
    private void followUser(
            final long uid, final boolean isFollow, final DialogViewHolder dialogViewHolder,
            final IClickListener iClickListener) {
        FollowRequest followRequest = new FollowRequest(uid, isFollow);
        String json = new Gson().toJson(followRequest);
        Pip pip = MainApplication.getInstance().getPip();
        pip.enqueue(pip.getApi().followUser(json), new RspCall<RealRsp<BaseRsp>>(BaseRsp.class) {

            @Override
            public void onReturn(RealRsp<BaseRsp> realRsp) {
                if (!(realRsp == null || realRsp.data == null || iClickListener == null)) {
                    iClickListener.attention(null, uid, isFollow);
                }
                if (UserOperationDialog.this.simpleDialog != null && UserOperationDialog.this.simpleDialog.isVisible() && dialogViewHolder != null) {
                    // Rebuilding the card fetches author-info again, so the star shows the follow
                    // status the server now reports, not a locally flipped value.
                    UserOperationDialog.this.simpleDialog.convertView(dialogViewHolder, UserOperationDialog.this.simpleDialog);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Fetches report categories and opens the report screen only when the list is non-empty. The
     * report type passed on is 2 for private chat and 5 otherwise. Errors and empty lists end
     * silently.
     */
    final void report(long uid, boolean isPrivateChat) {
        ReportCateGoryReq reportCateGoryReq = new ReportCateGoryReq(2);
        Pip pip = MainApplication.getInstance().getPip();
        pip.enqueue(pip.getApi().reportCategories(new Gson().toJson(reportCateGoryReq)), new RspCall<RealRsp<ReportItemData[]>>(ReportItemData[].class) {

            @Override
            public void onReturn(RealRsp<ReportItemData[]> realRsp) {
                if (realRsp != null && realRsp.data != null) {
                    ArrayList categories = new ArrayList(Arrays.asList(realRsp.data));
                    if (categories.size() > 0) {
                        int reportType = isPrivateChat ? 2 : 5;
                        // Uses the application context, because the card has already been
                        // dismissed by the time this response arrives.
                        AppManger.getInstance().getN().gotoReport(categories, uid, reportType, AppManger.getInstance().getApp());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Disposes pending kick requests. Call it when the host screen goes away, so a late result
     * does not toast or call the listener.
     */
    public void clear() {
        CompositeDisposable disposables = this.compositeDisposable;
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Subscribes to the kick request and stores its Disposable for clear(). Success is only
     * remove_result 1, which shows a toast and calls the listener with a null view. Any other
     * result is silent, and errors toast the exception's message.
     */
    private void doKick(String groupId, long removeUid, IClickListener iClickListener) {
        ChatManager.get().doKickUser(groupId, removeUid).subscribe(new Observer<KickResult>() {

            public void onSubscribe(Disposable disposable) {
                UserOperationDialog.this.compositeDisposable.add(disposable);
            }

            public void onNext(KickResult kickResult) {
                if (kickResult != null && kickResult.getRemove_result() == 1) {
                    ToastUtil.showToast(AppManger.getInstance().getApp(), "已把该用户踢出群");
                    if (iClickListener != null) {
                        iClickListener.kick(null, removeUid);
                    }
                }
            }

            public void onError(Throwable e) {
                // The message is shown as is. If the error has no message, the toast receives
                // null.
                ToastUtil.showToast(AppManger.getInstance().getApp(), e.getMessage());
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Dismisses the card before anything else. When logged out it starts login, and on success
     * opens the chat with the cached fields as they are at that moment, without notifying the
     * listener. When logged in it opens the chat at once and then notifies the listener with the
     * clicked view.
     */
    private void intentToChat(
            FragmentActivity fragmentActivity, long uid, IClickListener iClickListener, DialogFragment dialogFragment,
            View view) {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.group_chat.toString()).login(fragmentActivity, new LoginCallback() {

                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    UserOperationDialog.this.chatPrivate(fragmentActivity, uid, UserOperationDialog.this.name, UserOperationDialog.this.avatar, UserOperationDialog.this.isAlive);
                }
            }).setTitle("请登录").start();
            return;
        }
        chatPrivate(fragmentActivity, uid, this.name, this.avatar, this.isAlive);
        if (iClickListener != null) {
            iClickListener.onChatPrivate(view, uid);
        }
    }

    /**
     * Creates the confirmation dialog once and reuses it. The check below skips showing when the
     * fragment is visible or already added, which keeps the same fragment from being added twice.
     * Confirm dismisses the dialog and runs doKick; cancel only dismisses.
     */
    final void kickUser(
            final String groupId, final long removeUid, final IClickListener iClickListener, final FragmentActivity fragmentActivity) {
        if (this.kickDialog == null) {
            this.kickDialog = SimpleDialog.newInstance().setLayout(R.layout.dialog_has_two_btn_right_confirm);
        }
        // The converter is replaced only when the dialog is not showing, so a repeated tap during
        // an open confirmation keeps the first target.
        if (!this.kickDialog.isVisible() && !this.kickDialog.isAdded()) {
            this.kickDialog.setConverter(new ViewConverter() {

                @Override
                protected void convertView(DialogViewHolder dialogViewHolder, final DialogFragment dialogFragment) {
                    ((TextView) dialogViewHolder.getView(R.id.tv_title)).setText(R.string.kick_title);
                    ((TextView) dialogViewHolder.getView(R.id.tv_titledesc)).setText(R.string.kick_content);
                    ((TextView) dialogViewHolder.getView(R.id.btn_cancel)).setText(R.string.kick_cancel);
                    ((TextView) dialogViewHolder.getView(R.id.btn_confirm)).setText(R.string.kick_confirm);
                    dialogViewHolder.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }
                        }
                    });
                    dialogViewHolder.getView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }
                            UserOperationDialog.this.doKick(groupId, removeUid, iClickListener);
                        }
                    });
                }
            }).cancelable(false).setDismissListener(new DismissListener() {

                @Override
                public void onDismiss() {
                }
            }).setWidth(305).setCornerRadius(16).setAnimStyle(R.style.PermissionAnimScale).setDimAmount(0.3f).show(fragmentActivity.getSupportFragmentManager(), "KICK_DIALOG");
        }
    }

    /**
     * Alive flag from the last author-info response, passed to chatPrivate. It is 0 after each
     * reset.
     */
    int isAlive;

    String name;

    private SimpleDialog kickDialog;

    /**
     * Holds the same value as the fragment tag passed to show() for the kick dialog.
     */
    private final String KICK = "KICK_DIALOG";

    String avatar;

    /**
     * Card fragment shared by showDialog, dismiss, followUser and the login callbacks. Its
     * visibility decides whether a refresh or a new show happens.
     */
    private SimpleDialog simpleDialog;

    /**
     * Host callbacks for card actions. attention and kick arrive from network callbacks with a
     * null view. The others pass the tapped view.
     */
    public interface IClickListener {
        void attention(View view, long uid, boolean isFollow);

        void kick(View view, long uid);

        void onChatPrivate(View view, long uid);

        void onPersonalPage(View view, long uid);

        void report(View view, long uid);
    }
}
