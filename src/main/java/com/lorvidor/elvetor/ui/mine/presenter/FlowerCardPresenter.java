/*
 * Fetches the user's flower data as a Retrofit form post made through Speedy, and passes the
 * weekly figures and total count to the fragment. loadFlowerInfo first disposes any earlier
 * request, so only the latest answer can reach the view.
 */
package com.lorvidor.elvetor.ui.mine.presenter;

import com.lorvidor.elvetor.network.user.UserFlowerInfoRsp;
import com.lorvidor.elvetor.ui.mine.FlowerCardFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Loads the user's flower card (POST user/flower_info) and shows its weekly figures. */
public class FlowerCardPresenter extends BasePresenter<FlowerCardFragment> {

    /**
     * Speedy builds this into an Observable API; the body is one form field, data, holding a JSON
     * string.
     */
    public interface FlowerApi {
        @FormUrlEncoded
        @POST("user/flower_info")
        Observable<RealRsp<UserFlowerInfoRsp>> getFlowerInfo(@Field("data") String data);
    }

    private Disposable request;

    public void loadFlowerInfo() {
        release();
        // The body is an empty JSON object; the call runs on an io thread and its answer arrives
        // on the main thread, where the view may be touched.
        request = Speedy.get().appendObservalApi(FlowerApi.class).getFlowerInfo("{}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    FlowerCardFragment view = getView();
                    // A detached view, or a missing answer, body or weekly figure, drops the
                    // answer with nothing shown.
                    if (view != null && rsp != null && rsp.data != null && rsp.data.getWeeklyFlower() != null) {
                        view.showWeeklyFlower(rsp.data.getWeeklyFlower(), rsp.data.getTotalCount());
                    }
                }, error -> {
                    // The card keeps what it shows.
                });
    }

    /** Stops a load still running. */
    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
