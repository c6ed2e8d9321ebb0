/*
 * Keeps one process-wide string stored under the JSON key generalised_ab. Callers read it with
 * getGeneralisedAB and update it either directly or by passing a JSON text that is parsed off the
 * calling thread. Both update paths ignore empty values, so once a non-empty string is stored it
 * can be replaced but never cleared.
 */
package com.zalretor.android.foundation;

import android.text.TextUtils;

import com.zalretor.android.kernel.declare.LazySingleton;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class GeneralisedAB {
    public static final String AB_KEY = "generalised_ab";

    private static LazySingleton<GeneralisedAB> singleton = new LazySingleton<GeneralisedAB>() {
        @Override
        protected GeneralisedAB create() {
            return new GeneralisedAB();
        }
    };

    /**
     * One worker thread runs every asyncSetGeneralisedAB parse, so several calls are applied one
     * after another in the order they were submitted.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private String generalisedAB;

    private GeneralisedAB() {

    }

    public static GeneralisedAB get() {
        return singleton.get();
    }

    public String getGeneralisedAB() {
        // Never returns null: until a non-empty value is stored, this gives "".
        return generalisedAB == null ? "" : generalisedAB;
    }

    public void setGeneralisedAB(String ab) {
        if (!TextUtils.isEmpty(ab)) {
            generalisedAB = ab;
        }
    }

    public void asyncSetGeneralisedAB(final String jsonStr) {
        // Single.just(1) only serves to move the work onto the executor, and the emitted value is
        // ignored.
        Single.just(1).subscribeOn(Schedulers.from(executorService))
                .subscribe(new SingleObserver<Integer>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // optString yields "" when the key is absent, so a JSON object without
                            // it leaves the stored value unchanged; malformed JSON is caught below
                            // with the same outcome.
                            String ab = jsonObject.optString(AB_KEY);
                            if (!TextUtils.isEmpty(ab)) {
                                generalisedAB = ab;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
