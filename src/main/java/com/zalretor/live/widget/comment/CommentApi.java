/*
 * Posts a live comment as a JSON string in the form field data and returns a cold Observable. Each
 * subscription makes its own request on the io scheduler, with results on the main thread. Each
 * subscription is tracked in one shared CompositeDisposable until it ends, so release() can cancel
 * them all at once.
 */
package com.zalretor.live.widget.comment;

import com.google.gson.JsonObject;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sends the live room's text comments (danmu); answers come on the main thread. release() drops
 * the sends still under way, when the comment bar goes.
 */
public final class CommentApi {
    interface Service {
        @FormUrlEncoded
        @POST("api/live/danmu/text/")
        Observable<RealRsp<Object>> send(@Field("data") String data);
    }

    private static final CommentApi INSTANCE = new CommentApi();
    private final CompositeDisposable pending = new CompositeDisposable();

    private CommentApi() {
    }

    public static CommentApi getInstance() {
        return INSTANCE;
    }

    /** Sends text as a comment of the live show liveId. */
    public Observable<RealRsp<Object>> sendComment(long liveId, String text) {
        // The body is built once per sendComment call and reused by every subscription, e.g.
        // {"live_id":7,"content":"hi"}.
        JsonObject data = new JsonObject();
        data.addProperty("live_id", liveId);
        data.addProperty("content", text);
        // defer gives each subscriber a fresh request and its own disposable slot.
        return Observable.defer(() -> {
            // A one-element array lets both lambdas share the disposable, since captured locals
            // must be effectively final.
            Disposable[] sub = new Disposable[1];
            return Speedy.get().appendObservalApi(Service.class)
                    .send(data.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(d -> {
                        sub[0] = d;
                        pending.add(d);
                    })
                    .doFinally(() -> {
                        if (sub[0] != null) {
                            // delete removes it without disposing it, unlike remove, so the set
                            // does not keep finished sends.
                            pending.delete(sub[0]);
                        }
                    });
        });
    }

    public void release() {
        // clear disposes every tracked send but leaves the set usable for later sends, unlike
        // dispose().
        pending.clear();
    }
}
