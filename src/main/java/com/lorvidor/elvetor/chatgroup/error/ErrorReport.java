/*
 * Sends an error message to the server without blocking the caller and without reporting back.
 * sendError wraps the text in a JSON object under the key "msg", turns it into a stream of its
 * JSON string, then calls ChatApi.reportError through Speedy with that string on TaskExecutor's
 * executor.
 */
package com.lorvidor.elvetor.chatgroup.error;

import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.util.JsonUtils;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import org.json.JSONObject;

public class ErrorReport {

    public static void sendError(String msg) {

        // A null message returns at once, so no request is built.
        if(msg==null)
            return;

        try {
            JsonUtils.toObservable(new JSONObject().put("msg",msg))
                .flatMap(new Function<String, ObservableSource<RealRsp<Object>>>() {
                    @Override
                    public ObservableSource<RealRsp<Object>> apply(String json) throws Exception {
                        return Speedy.get().appendObservalApi(ChatApi.class).reportError(json);
                    }
                })
                .subscribeOn(Schedulers.from(TaskExecutor.getInstance().getExecutor()))
                .observeOn(Schedulers.from(TaskExecutor.getInstance().getExecutor()))
                .subscribe(new Observer<RealRsp<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RealRsp<Object> rsp) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
