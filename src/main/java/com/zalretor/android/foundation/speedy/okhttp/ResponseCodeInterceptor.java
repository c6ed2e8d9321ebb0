/*
 * Reports HTTP error codes and enforces a per-call watchdog. Each call whose URL is not
 * whitelisted gets a key in totalList and an RxJava timer, and whichever comes first, the response
 * or the timer, removes that key. If the timer wins and the call is still live, it cancels the
 * call and reports code 9527 to the listener. Responses with status 400 or above are reported with
 * their status.
 */
package com.zalretor.android.foundation.speedy.okhttp;

import com.zalretor.android.foundation.listener.FoundationListenerWrapper;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ResponseCodeInterceptor implements Interceptor{

    private final Map<String, String> totalList;
    private final List<String> whiteList;
    private int timeOut = 10;

    /**
     *
     * @param timeOut 单位秒
     */
    public ResponseCodeInterceptor(int timeOut){
        this.timeOut = timeOut;
        this.totalList = new ConcurrentHashMap<>(20);
        this.whiteList = new ArrayList<>();
    }

    /**
     * Whitelisted entries are matched as URL suffixes, e.g. ignoreReq("token/request/") exempts
     * any URL whose full text, query included, ends with it.
     */
    public void ignoreReq(String api) {
        if (!whiteList.contains(api)) {
            whiteList.add(api);
        }
    }

    private boolean checkoutWhiteList(HttpUrl url) {
        for (String item : whiteList) {
            if (url.toString().endsWith(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // Concatenates the two hash codes as decimal text, e.g. 123 and 45 give "12345".
        final String reqKey = "" + chain.hashCode() + chain.call().hashCode();//两新hash合并key

        if (!checkoutWhiteList(request.url())
                && !totalList.containsKey(reqKey)) {
            totalList.put(reqKey, request.url().toString());
            // delay runs the callback on another thread after timeOut seconds, hence the
            // concurrent map.
            Single.just(1).delay(timeOut, TimeUnit.SECONDS).subscribe(new SingleObserver<Integer>() {

                Disposable d;

                @Override
                public void onSubscribe(Disposable d) {
                    this.d = d;
                }

                @Override
                public void onSuccess(Integer value) {
                    // remove returns non-null only if proceed has not finished, so the timer and
                    // the response never both act on one call.
                    if (totalList.remove(reqKey) != null && !chain.call().isCanceled()) {
                        chain.call().cancel();

                        FoundationListenerWrapper.get().onErrorCode(request.url().toString(), 9527);
                    }
                    d.dispose();
                }

                @Override
                public void onError(Throwable e) {

                    d.dispose();
                }
            });

        }

        final Response response;
        try {
            response = chain.proceed(request);
        } finally {
            // Removing the key stops the pending timer from acting, whether proceed returns or throws.
            totalList.remove(reqKey);
        }

        if (response.code() >= 400) {
            FoundationListenerWrapper.get().onErrorCode(request.url().toString(), response.code());
        }

        return response;
    }
}
