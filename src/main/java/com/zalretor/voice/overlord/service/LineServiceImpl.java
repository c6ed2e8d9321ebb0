/*
 * Gives the hotline voice feature its client-side entry points: a flow that starts a call, and a
 * set of backend requests. startCall chains three Boolean steps: sign-in, microphone permission,
 * then opening the call screen. Each step runs on the main thread, and a false from any step is
 * passed to the end without running the steps after it. Each request method builds a JSON body,
 * sends it through a LineApi endpoint from Speedy and unwraps the response's data in a static
 * helper. It subscribes on io and delivers on the main thread. Two of those helpers also post
 * EventBus events before emitting.
 */
package com.zalretor.voice.overlord.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.rx.RetryWithDelay;
import com.lorvidor.elvetor.user.api.UserService;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.cloud.Cloud;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.permission.PermissionUtil;
import com.zalretor.voice.overlord.api.LineApi;
import com.zalretor.voice.overlord.event.DepositSuccessEvent;
import com.zalretor.voice.overlord.event.ProfileUpdatedEvent;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.model.Callee;
import com.zalretor.voice.overlord.model.CardCycle;
import com.zalretor.voice.overlord.model.DepositMinuteInfo;
import com.zalretor.voice.overlord.model.PreDepositInfo;
import com.zalretor.voice.overlord.model.PreStartInfo;
import com.zalretor.voice.overlord.model.ProfileResp;
import com.zalretor.voice.overlord.model.RecentCallees;
import com.yanzhenjie.permission.checker.StandardChecker;


import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Registered with ARouter under the path /voice/overlord, so it can be obtained by that path
 * through the router.
 */
@Route(path = "/voice/overlord")
public class LineServiceImpl implements LineService {

    /**
     * Filled on first use by getUserService and read only through that method.
     */
    private UserService userService;

    /**
     * Nothing to prepare here: lineModel is built with the object, and userService is resolved on
     * demand.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Built once with this service and returned unchanged by getLineModel, so every caller of that
     * getter shares the same model instance.
     */
    private final com.zalretor.voice.overlord.model.LineModel lineModel = new com.zalretor.voice.overlord.model.LineModel();

    @Override
    public com.zalretor.voice.overlord.model.LineModel getLineModel() {
        return lineModel;
    }

    @Override
    public boolean isOnline() {
        // True only when the remote config value is exactly 1. A missing key falls back to 0 and
        // gives false, and so does any other value such as 2.
        return Cloud.get().getInt("line_directed_matching", 0) == 1;
    }

    @Override
    public Observable<Boolean> startCall(FragmentActivity activity, String uid, Callee callee) {
        // Trace for a signed-out user who cancels sign-in: checkLogin emits false,
        // continueIfAllowed turns it into just(false) without asking for the microphone,
        // navigateIfAllowed does the same, and the subscriber receives false. Only true, true,
        // true opens the screen and yields true.
        return checkLogin(activity)
                .flatMap((Function) ((Function<Boolean, ObservableSource>) isAllowed -> continueIfAllowed(activity, isAllowed)))
                .flatMap((Function) ((Function<Boolean, ObservableSource>) isAllowed -> navigateIfAllowed(activity, uid, callee, isAllowed)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * A refused sign-in short-circuits here, so the microphone dialog is never shown to a
     * signed-out user.
     */
    private Observable continueIfAllowed(FragmentActivity activity, Boolean isAllowed) throws Exception {
        return isAllowed ? checkMicPermission(activity) : Observable.just(false);
    }

    /**
     * Opens the call screen only after the permission step emitted true; otherwise the false is
     * forwarded unchanged.
     */
    private Observable navigateIfAllowed(FragmentActivity activity, String uid, Callee callee, Boolean isAllowed) throws Exception {
        return isAllowed ? navigateToCall(activity, uid, callee) : Observable.just(false);
    }

    /**
     * Emits true without any UI when a user is already signed in; otherwise emits whatever the
     * sign-in dialog reports.
     */
    private Observable<Boolean> checkLogin(FragmentActivity activity) {
        if (getUserService().isLoggedIn()) {
            return Observable.just(true);
        }
        // The sign-in dialog is made on the main thread (startCall runs on the io scheduler).
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> login(activity, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Success emits true and cancel emits false, which is what continueIfAllowed branches on. The
     * source tag and tip text are only passed to the dialog.
     */
    private void login(FragmentActivity activity, ObservableEmitter emitter) throws Exception {
        LoginManager2
                .getInstance()
                .source("hotline")
                .with(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onLoginCancel() {
                        emitter.onNext(false);
                    }
                })
                .tip("请登录")
                .show();
    }

    /**
     * Subscribing on the main thread lets PermissionUtil show its dialog even though the outer
     * chain is subscribed on io.
     */
    private Observable<Boolean> checkMicPermission(FragmentActivity activity) {
        return Observable
                .create((ObservableOnSubscribe<Boolean>) emitter -> requestMicPermission(activity, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks for RECORD_AUDIO only. The first callback re-checks the grant and emits the result, the
     * int callback goes to the empty onPermissionResult, and the third sends the user to settings
     * and emits false.
     */
    private static void requestMicPermission(final FragmentActivity activity, final ObservableEmitter emitter)
            throws Exception {
        new PermissionUtil()
                .requestPermissions(
                        activity,
                        () -> handleMicPermissionResult(activity, emitter),
                        (i) -> onPermissionResult(i),
                        () -> openAppSettings(activity, emitter),
                        PermissionUtil.PERMISSION_POP_ENUM.voice_overlord.toString(),
                        "提示",
                        "开启一下权限，体验伴聊",
                        "",
                        false,
                        new String[]{
                                "android.permission.RECORD_AUDIO"
                        });
    }

    /**
     * Checks the real grant state again instead of trusting the callback. If the permission is
     * still missing, the app's details screen is opened (only when some activity can handle that
     * intent) and false is emitted, so the call does not start.
     */
    private static void handleMicPermissionResult(FragmentActivity activity, ObservableEmitter emitter) {
        if (!new StandardChecker().hasPermission(activity, "android.permission.RECORD_AUDIO")) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
            emitter.onNext(false);
        } else {
            emitter.onNext(true);
        }
    }

    /**
     * Always emits false, even if the user then grants the permission in settings; the user has to
     * start the call again.
     */
    private static void openAppSettings(final FragmentActivity activity, final ObservableEmitter emitter) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        emitter.onNext(false);
    }

    /**
     * Run on the main thread because ARouter navigation starts an activity.
     */
    private Observable<Boolean> navigateToCall(FragmentActivity activity, String uid, Callee callee) {
        return Observable
                .create((ObservableOnSubscribe<Boolean>) emitter -> openCallScreen(uid, callee, emitter)).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Opens the call screen in dial mode with the uid as extra and the callee as a parcelable,
     * then emits true as soon as navigation() returns, not when the call connects.
     */
    private static void openCallScreen(String uid, Callee callee, ObservableEmitter emitter) throws Exception {
        ARouter.getInstance()
                .build("/voice/overlord/call")
                .withString("incallScreenType", "dial")
                .withString("extra", uid)
                .withParcelable("callee", callee)
                .navigation();
        emitter.onNext(true);
    }


    /**
     * Looked up through the router on first use and cached; if the lookup returns null, it is
     * repeated on the next call.
     */
    private UserService getUserService() {
        if (userService == null) {
            userService = (UserService) Router.navigation("/user/service");
        }
        return userService;
    }

    @Override
    public Observable<PreStartInfo> getPreStartInfo(String uid, int voiceCall) {
        // For uid "42" and voiceCall 1, the body sent is {"acceptor_uid":"42","hotline_type":1}.
        JsonObject json = new JsonObject();
        try {
            json.addProperty("acceptor_uid", uid);
            json.addProperty("hotline_type", voiceCall);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .preStart(json.toString())
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractPreStartInfo(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * A missing response or missing data becomes a RuntimeException, which reaches the
     * subscriber's onError on the main thread instead of an empty emission.
     */
    private static Observable extractPreStartInfo(RealRsp rsp) throws Exception {
        if (rsp == null || rsp.data == null) {
            throw new RuntimeException("invalid rsp");
        }
        return Observable.just(rsp.data);
    }

    @Override
    public Observable<PreDepositInfo> getPreDepositInfo(String uid, int voiceCall, int amount) {
        // Same body as getPreStartInfo plus deposit_num; for amount 30, the body gains
        // "deposit_num":30.
        JsonObject json = new JsonObject();
        try {
            json.addProperty("acceptor_uid", uid);
            json.addProperty("hotline_type", voiceCall);
            json.addProperty("deposit_num", amount);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .preDeposit(json.toString())
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractPreDepositInfo(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private static Observable extractPreDepositInfo(RealRsp rsp) throws Exception {
        if (rsp == null || rsp.data == null) {
            throw new RuntimeException("invalid rsp");
        }
        return Observable.just(rsp.data);
    }

    @Override
    public Observable<DepositMinuteInfo> getDepositMinuteInfo(String uid, int voiceCall, int amount) {
        // Sends the same three keys as getPreDepositInfo, but to the depositMinute endpoint.
        JsonObject json = new JsonObject();
        try {
            json.addProperty("acceptor_uid", uid);
            json.addProperty("hotline_type", voiceCall);
            json.addProperty("deposit_num", amount);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .depositMinute(json.toString())
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractDepositMinuteInfo(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private static Observable extractDepositMinuteInfo(RealRsp rsp) throws Exception {
        if (rsp == null || rsp.data == null) {
            throw new RuntimeException("invalid rsp");
        }
        // Posted only after the data check passes and before the data is emitted, so bus listeners
        // learn of the deposit before this Observable's own subscriber does.
        EventBus.getDefault().post(new DepositSuccessEvent());
        return Observable.just(rsp.data);
    }

    @Override
    public Observable<ReportItemData[]> getReportItems() {
        JsonObject json = new JsonObject();
        try {
            // Asks the backend for report items of type 6.
            json.addProperty("type", 6);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .reportItems(json.toString())
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractReportItems(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private static Observable extractReportItems(RealRsp rsp) throws Exception {
        // Null, missing or zero-length data is not treated as an error: a single empty-array item
        // is emitted, so subscribers always get one array.
        if (rsp == null || rsp.data == null || ((ReportItemData[]) rsp.data).length == 0) {
            // emit the whole array as one item
            return Observable.just((Object) EMPTY_REPORT_ITEMS);
        }
        return Observable.just(rsp.data);
    }

    @Override
    public Observable<Boolean> requestCall(String uid, int oid, String reason) {
        // Logged when the method is called, before anything subscribes, and whether or not the
        // request succeeds.
        EventLogger.getInstance().log("hotline_feedback_summit");
        // Maps the arguments to the feedback body: uid as line_id, oid as level, reason as
        // content.
        JsonObject json = new JsonObject();
        try {
            json.addProperty("line_id", uid);
            json.addProperty("level", oid);
            json.addProperty("content", reason);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .feedback(json.toString())
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractFeedbackResult(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits true for any response that arrives, without looking at it; only a failed request
     * surfaces as an error.
     */
    private static Observable extractFeedbackResult(RealRsp rsp) throws Exception {
        return Observable.just(true);
    }

    @Override
    public Observable<AcceptorInfo> getAcceptorInfo(long uid) {
        JsonObject json = new JsonObject();
        try {
            json.addProperty("acceptor_uid", uid);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .acceptorInfo(json.toString())
                .retryWhen(new RetryWithDelay(1, 1000))
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractAcceptorInfo(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private static Observable extractAcceptorInfo(RealRsp rsp) throws Exception {
        if (rsp == null || rsp.data == null) {
            throw new RuntimeException("invalid rsp");
        }
        return Observable.just(rsp.data);
    }

    @Override
    public Observable<RecentCallees> getRecentCallees(int index, int size) {
        // index and size are sent as given; for index 2 and size 20, the body is
        // {"page_index":2,"page_size":20}.
        JsonObject json = new JsonObject();
        try {
            json.addProperty("page_index", index);
            json.addProperty("page_size", size);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .recentCallees(json.toString())
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractRecentCallees(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private static Observable extractRecentCallees(RealRsp rsp) throws Exception {
        // A null response, null data, null list or empty list all collapse to RecentCallees.EMPTY,
        // so an empty page never reaches onError.
        if (rsp == null || rsp.data == null || ((RecentCallees) rsp.data).getCallees() == null
                || ((RecentCallees) rsp.data).getCallees().isEmpty()) {
            return Observable.just(RecentCallees.EMPTY);
        }
        return Observable.just(rsp.data);
    }

    @Override
    public Observable<ProfileResp> getProfile() {
        // The profile endpoint takes no parameters, so an empty JSON object is sent.
        return Speedy.get().appendObservalApi(LineApi.class)
                .profile("{}")
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractProfile(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private static Observable extractProfile(RealRsp rsp) throws Exception {
        if (rsp == null || rsp.data == null) {
            throw new RuntimeException("invalid rsp");
        }
        // Every successful profile fetch is broadcast with the response itself, so bus listeners
        // and this subscriber see the same object.
        EventBus.getDefault().post(new ProfileUpdatedEvent((ProfileResp) rsp.data));
        return Observable.just(rsp.data);
    }

    @Override
    public Observable<CardCycle> getCardCycle() {
        JsonObject json = new JsonObject();
        try {
            // Always asks for the first page of 10 cards; there is no paging argument.
            json.addProperty("page_index", 0);
            json.addProperty("page_size", 10);
        } catch (Exception e) {
        }
        return Speedy.get().appendObservalApi(LineApi.class)
                .cardCycle(json.toString())
                .flatMap((Function) ((Function<RealRsp, ObservableSource>) rsp -> extractCardCycle(rsp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private static Observable extractCardCycle(RealRsp rsp) throws Exception {
        if (rsp == null || rsp.data == null) {
            throw new RuntimeException("invalid rsp");
        }
        return Observable.just(rsp.data);
    }

    /**
     * Target of PermissionUtil's int callback; it does nothing and emits nothing into the chain.
     */
    private static void onPermissionResult(int code) {
    }
}
