/*
 * Serves the feed top sheet's data and forwards show, hide and refresh calls to a controller held
 * only weakly. Before setPresenter runs, or once the controller is collected, those calls do
 * nothing and isSheetShowing answers false. loadTopSheetData answers from memory when no reload is
 * asked and the last valid reply is under five seconds old. Otherwise it posts a request on the io
 * scheduler and handles the reply on the main thread, and a null reply or null data yields
 * FeedTopSheetData.EMPTY.
 */
package com.lorvidor.elvetor.feed.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.feed.api.FeedTopSheetApi;
import com.lorvidor.elvetor.feed.api.FeedTopSheetService;
import com.lorvidor.elvetor.feed.model.FeedTopSheetData;
import com.lorvidor.elvetor.ui.feed.presenter.FeedSheetController;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

@Route(path = "/feed/sheet/top")
public class FeedTopSheetServiceImpl implements FeedTopSheetService {
    private static final String LOG_TAG = FeedSheetController.class.getSimpleName();
    private static final long CACHE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);
    /**
     * Weak, so this service does not keep the controller alive; every use re-reads get() and skips
     * a cleared reference.
     */
    private WeakReference<FeedSheetController> presenterRef;
    private FeedTopSheetData cachedData;
    private long cacheTimestamp;
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public boolean isSheetShowing() {
        return presenterRef != null && presenterRef.get() != null && presenterRef.get().isShowing();
    }

    @Override
    public void showSheet() {
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().show();
        }
    }

    @Override
    public void hideSheet() {
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().hide();
        }
    }

    @Override
    public void setPresenter(FeedSheetController controller) {
        // Replaces any earlier controller; passing null leaves a reference whose get() is null, so
        // forwarding stops.
        presenterRef = new WeakReference<>(controller);
    }

    @Override
    public void refreshSheet() {
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().refresh();
        }
    }

    @Override
    public Observable<FeedTopSheetData> loadTopSheetData(boolean reload) {
        logDebug("get feed top sheet data");
        long currentTimestamp = System.currentTimeMillis();
        // Example: with cacheTimestamp 8,000 and now 12,000 the gap is 4,000 ms, under 5,000, so
        // the cached object is returned. Math.abs also treats a clock set back by under five
        // seconds as fresh. Before any valid reply, cachedData is null and the check fails.
        if (!reload && Math.abs(currentTimestamp - cacheTimestamp) < CACHE_TIMEOUT_MS && isValidSheetData(cachedData)) {
            logDebug("cache hit");
            return Observable.just(cachedData);
        }
        JsonObject body = new JsonObject();
        // The request body is the JSON {"code":"start_half_screen"}.
        body.addProperty("code", "start_half_screen");
        String jsonData = new Gson().toJson(body);
        return Speedy.get().appendObservalApi(FeedTopSheetApi.class).getTopSheet(jsonData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap((Function<RealRsp, ObservableSource<? extends FeedTopSheetData>>) rsp -> {
            return this.handleResponse(rsp);
        });
    }

    private Observable handleResponse(RealRsp rsp) throws Exception {
        if (rsp != null && rsp.data != null) {
            // Data with an empty list is still emitted downstream but never cached, so the next
            // call fetches again.
            if (isValidSheetData((FeedTopSheetData) rsp.data)) {
                cachedData = (FeedTopSheetData) rsp.data;
                cacheTimestamp = System.currentTimeMillis();
            }
            return Observable.just(rsp.data);
        }
        return Observable.just(FeedTopSheetData.EMPTY);
    }

    private boolean isValidSheetData(FeedTopSheetData data) {
        return data != null && data.primaryList != null && !data.primaryList.isEmpty() && data.secondaryList != null && !data.secondaryList.isEmpty();
    }

    private void logDebug(String msg) {
    }
}
