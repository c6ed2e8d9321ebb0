/*
 * Runs ping tasks one at a time on a single worker thread and retries them until one reports
 * status 0. Each attempt is a submitted PingTask, waited on up to the timeout, and exceptions are
 * mapped to negative status codes before attempt and packet totals are filled in. The shared
 * future field lets isRunning and cancelPending see whether the last attempt is still going.
 */
package com.baidu.haokan.app.hkvideoplayer.utils.ping;

import com.baidu.rm.utils.LogUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PingExecutor {

    public ExecutorService mExecutorService;
    public Future<PingResult> future;

    public PingExecutor() {
        // One core thread and an unbounded queue, so an attempt that timed out but keeps running
        // delays the next attempt queued behind it.
        mExecutorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public synchronized PingResult pingWithRetry(String host, int count, int tryTimes, long timeout) {
        LogUtils.d("Pinger", "startPing:" + host + ", " + future);
        PingResult mResult = new PingResult();
        // tryTimes counts retries, so 0 or less gives one attempt and 1 gives two.
        if (tryTimes <= 0) {
            tryTimes = 1;
        } else {
            tryTimes += 1;
        }

        int times;
        for (times = 1; times <= tryTimes; ++times) {
            try {
                future = mExecutorService.submit(new PingTask(host, count));
                mResult = future.get(timeout, TimeUnit.MILLISECONDS);
                if (mResult.status == 0) {
                    break;
                }
            } catch (InterruptedException | ExecutionException ex) {
                mResult.status = -3;
            } catch (TimeoutException t) {
                mResult.status = -2;
            } catch (Exception e) {
                mResult.status = -1;
            }
        }

        // True only after a break, where times is the attempt that succeeded; otherwise every
        // attempt ran and tryTimes already equals their count.
        if (times <= tryTimes) {
            tryTimes = times;
        }

        mResult.tryTimes = tryTimes;
        mResult.timeOutMs = timeout;
        // Packets of the earlier, failed attempts count as sent too
        mResult.sendPacket += tryTimes > 1 ? (mResult.status == 0 ? tryTimes - 1 : tryTimes) * count : 0;
        mResult.host = host;

        LogUtils.d("Pinger", "startPing result:" + mResult);

        // Cancels an attempt still running after a timeout, which interrupts the worker and clears
        // the busy flag PingManager checks.
        cancelPending();
        return mResult;
    }

    public void cancelPending() {
        if (isRunning()) {
            future.cancel(true);
            future = null;
        }
    }

    public boolean isRunning() {
        return future != null && !future.isDone() && !future.isCancelled();
    }

}
