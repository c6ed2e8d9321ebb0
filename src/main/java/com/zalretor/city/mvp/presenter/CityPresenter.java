/*
 * Builds a JSON body of latitude, longitude and page number, posts it through CityApi, and hands
 * the result to the view on the main thread. page holds the next page to ask for and advances only
 * after a successful answer. loading drops calls made while a request is in flight.
 */
package com.zalretor.city.mvp.presenter;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.city.mvp.view.CityPresenterView;
import com.zalretor.city.network.api.CityApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the nearby list a page at a time; a refresh starts again from the first page. One request
 * runs at a time.
 */
public class CityPresenter extends BasePresenter<CityPresenterView> {

    private int page;
    private boolean loading;

    public void loadCityList(final boolean isRefresh, double latitude, double longitude) {
        if (loading) {
            return;
        }
        // A refresh asks for page 0; otherwise the next unfetched page is requested, so after
        // pages 0 and 1 have succeeded, page is 2.
        final int wanted = isRefresh ? 0 : page;
        JSONObject body = new JSONObject();
        try {
            body.put("latitude", latitude);
            body.put("longitude", longitude);
            body.put("page", wanted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = true;
        addDisposable(Speedy.get().appendObservalApi(CityApi.class).getCityList(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    loading = false;
                    // page follows the page that was asked for, not its previous value, so a
                    // successful refresh resets it to 1.
                    page = wanted + 1;
                    if (mView != null) {
                        boolean hasMore = rsp.data != null && rsp.data.getHas_more() == 1;
                        mView.showCityList(rsp.data == null ? null : rsp.data.getList(), isRefresh, hasMore);
                    }
                }, throwable -> {
                    // On failure page is left unchanged, so the next load retries the same page.
                    loading = false;
                    if (mView != null) {
                        mView.showError(isRefresh);
                    }
                }));
    }
}
