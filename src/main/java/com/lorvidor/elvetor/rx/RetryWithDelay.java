/*
 * The retry counter belongs to the instance, not to each subscription, so one RetryWithDelay
 * shared by several retryWhen chains, or reused across resubscriptions, spends a single budget of
 * retries.
 */
package com.lorvidor.elvetor.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: tries again up to maxRetries times, each after the given delay; the next error
 * is passed on.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final long delayMillis;
    /**
     * Counts errors over this object's whole life; it is never reset, even after a success.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // Pre-increment: with maxRetries 2, errors one and two pass (1<=2, 2<=2) and the
                // third (3>2) ends the stream with that error; a maxRetries of 0 or less never
                // retries.
                if (++retryCount <= maxRetries) {
                    // The timer's single item is the signal that makes retryWhen resubscribe after
                    // delayMillis.
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
