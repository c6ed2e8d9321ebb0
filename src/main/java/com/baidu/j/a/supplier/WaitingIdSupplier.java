/*
 * Asks AdIdFetcher for the advertising id and blocks the calling thread until a listener callback
 * arrives or four seconds pass. On success it fills in the OAID and tracking-limit flag, sets
 * support to true and sets the status to 0. On failure it stores only the fetcher's status code.
 * If neither callback comes in time, the empty OAID and the -200 status from the constructor are
 * returned.
 */
package com.baidu.j.a.supplier;

import android.content.Context;

import com.ads.identifier.AdIdFetcher;
import com.baidu.j.a.identifier.BaseIdSupplier;
import com.baidu.j.a.identifier.IdSupplier2;

import java.util.concurrent.atomic.AtomicBoolean;

public class WaitingIdSupplier extends BaseIdSupplier {

    public WaitingIdSupplier(Context ctx) {
        super(ctx);
        oaid = "";
        isTrackLimited = false;
        supported = false;
        mStatusCode = -200;
    }

    @Override
    public IdSupplier2 fetchIdInfo() {
        return fetchBlocking();
    }

    /**
     * Requests the advertising id and waits up to four seconds for the answer.
     */
    public IdSupplier2 fetchBlocking() {
        final Object lock = new Object();
        final AtomicBoolean completed = new AtomicBoolean(false);
        AdIdFetcher.fetch(mCtx, new AdIdFetcher.Listener() {
            @Override
            public void onFailure(int sc, Exception e) {
                mStatusCode = sc;
                completed.set(true);
                synchronized (lock) {
                    lock.notifyAll();
                }
            }

            @Override
            public void onSuccess(String s, boolean b) {
                oaid = s;
                isTrackLimited = b;
                supported = true;
                mStatusCode = 0;
                completed.set(true);
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });
        // Checking completed while holding the lock covers a callback that finished before this
        // thread began waiting. Without the check, that thread would sleep the full four seconds
        // for nothing.
        synchronized (lock) {
            if (!completed.get()) {
                try {
                    // An interrupt or the timeout ends the wait early, and the object is returned
                    // with whatever values the callbacks have set so far.
                    lock.wait(4000);
                } catch (InterruptedException e) {}
            }
            return this;
        }
    }
}
