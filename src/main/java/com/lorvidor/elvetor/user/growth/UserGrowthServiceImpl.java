/*
 * Serves the growth requests (flower count, sign status, sign-in) through GrowthApi, with each
 * request sent with a "{}" body, subscribed on the io scheduler and observed on the main thread.
 * The constructor registers a login listener, so every successful login fetches the sign status
 * and signs in automatically when that status is 0. Both a loaded sign status and a successful
 * sign-in store today's date under "SP_SIGN"/"last_date". A sign-in also posts a SignSuccessEvent
 * and a FlowerStatusEvent with status 3 and the new flower count, which FlowerFragment uses to
 * update its counter.
 */
package com.lorvidor.elvetor.user.growth;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.user.model.FlowerData2;
import com.lorvidor.elvetor.user.model.SignResult;
import com.lorvidor.elvetor.user.model.SignStatus;
import com.lorvidor.elvetor.user.api.UserGrowthService;
import com.lorvidor.elvetor.user.growth.api.GrowthApi;
import com.lorvidor.elvetor.user.growth.event.FlowerStatusEvent;
import com.lorvidor.elvetor.user.growth.event.SignSuccessEvent;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * FlowerFragment looks this service up through Router.getService with this same path string.
 */
@Route(path = "/user/service/growth")
public class UserGrowthServiceImpl implements UserGrowthService {


    private static final String TAG = "UserGrowthServiceImpl";

    /**
     * Field initializers run before the constructor body, so loginListener is already assigned
     * when it is registered here.
     */
    public UserGrowthServiceImpl() {
        LoginManager2.getInstance().registerListener(loginListener);
    }


    @Override
    public Observable<RealRsp<FlowerData2>> getFlowerInfo() {
        return Speedy.get().appendObservalApi(GrowthApi.class)
                .getFlowerInfo("{}").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<RealRsp<SignStatus>> getSignStatus() {
        // The flatMap comes after observeOn, so saveSignDate runs on the main thread for every
        // response, whatever status value it carries.
        return Speedy.get().appendObservalApi(GrowthApi.class)
                .getSignStatus("{}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::onSignStatusLoaded);
    }



    /**
     * Passes the response through unchanged; it exists only to record the date as a side effect
     * inside the chain.
     */
    private Observable<RealRsp<SignStatus>> onSignStatusLoaded(RealRsp<SignStatus> rsp) throws Exception {
        saveSignDate();

        return Observable.just(rsp);
    }


    @Override
    public Observable<RealRsp<SignResult>> signIn() {
        return Speedy.get().appendObservalApi(GrowthApi.class)
                .signIn("{}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::onSignSuccess);
    }


    /**
     * Reads rsp.data without a null check; if getFlowerCount throws, the exception goes to the
     * subscriber's error consumer instead of the emitted response.
     */
    private Observable<RealRsp<SignResult>> onSignSuccess(RealRsp<SignResult> rsp) throws Exception {
        saveSignDate();

        EventBus.getDefault().post(new SignSuccessEvent(rsp.data));
        // Status 3 makes FlowerFragment change only the number, without touching which view is
        // visible.
        EventBus.getDefault().post(new FlowerStatusEvent(3,
                rsp.data.getFlowerCount()));
        showToast("sign success " + rsp.data.getFlowerCount());


        return Observable.just(rsp);
    }

    private void saveSignDate() {
        // Stores the current time as a date string from DateUtil, so repeated sign-ins on the same
        // day write the same value.
        ActivityHelper.putString("SP_SIGN", "last_date", DateUtil.getDateStr(System.currentTimeMillis()));
    }


    private void showToast(String toast) {
    }



    private LoginCallback loginListener = new LoginCallback() {
        @Override
        @SuppressLint("CheckResult")
        public void onLoginSuccess() {
            super.onLoginSuccess();

            // The Disposable is not kept; the CheckResult suppression silences the lint warning
            // about that.
            getSignStatus().subscribe((Consumer<RealRsp<SignStatus>>) rsp -> {
                onSignStatus(rsp);
            }, (Consumer<Throwable>) e -> onSignError(e));

        }


        private void onSignStatus(RealRsp rsp) throws Exception {
            // Only status 0 triggers a sign-in; any other value is treated as already signed.
            if (((SignStatus)rsp.data).getStatus() == 0) {
                signIn().subscribe((Consumer<RealRsp<SignResult>>) r -> { }, (Consumer<Throwable>) e -> onSignError(e));
            } else {
                showToast("ALREADY sign");
            }
        }

        private void onSignError(Throwable e) throws Exception {
            showToast("network error");
        }

    };


    /**
     * Nothing to set up here; the login listener is registered in the constructor.
     */
    @Override
    public void init(Context context) {

    }
}
