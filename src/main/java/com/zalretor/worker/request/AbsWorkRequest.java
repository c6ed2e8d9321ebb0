/*
 * Builds WorkManager requests for a given worker class and cancels them by tag. Each builder
 * applies the same defaults: null constraints become Constraints.NONE, null input becomes
 * Data.EMPTY, and retries use exponential backoff with a 5-second base. Each also attaches the
 * tag, so cancelWork can later reach every request built with it. Cancelling goes through
 * UHWorker, which yields null when WorkManager cannot be obtained.
 */
package com.zalretor.worker.request;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zalretor.worker.creater.ICreater;
import com.zalretor.worker.work.UHWorker;

import java.util.concurrent.TimeUnit;

public class AbsWorkRequest implements ICreater {



    @Override
    public OneTimeWorkRequest createOneTimeRequest(Class<? extends ListenableWorker> clz,
                                                   Constraints constraints, Data data, String tag,
                                                   long delay, TimeUnit timeUnit) {
        // Same as the four-argument version plus an initial delay; for example, 30 with
        // TimeUnit.SECONDS makes the work eligible to run 30 seconds after it is enqueued.
        return new OneTimeWorkRequest.Builder(clz)
                .setConstraints(constraints != null ? constraints : Constraints.NONE)
                .setInputData(data != null ? data : Data.EMPTY)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.SECONDS)
                .setInitialDelay(delay, timeUnit)
                .addTag(tag)
                .build();
    }

    @Override
    public OneTimeWorkRequest createOneTimeRequest(Class<? extends ListenableWorker> clz,
                                                   Constraints constraints,
                                                   Data data, String tag) {
        // Only builds the request; nothing here enqueues it, so it runs only after the caller
        // hands it to WorkManager.
        return new OneTimeWorkRequest.Builder(clz)
                .setConstraints(constraints != null ? constraints : Constraints.NONE)
                .setInputData(data != null ? data : Data.EMPTY)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.SECONDS)
                .addTag(tag)
                .build();
    }

    @Override
    public PeriodicWorkRequest createPeriodicRequest(Class<? extends ListenableWorker> clz,
                                                     Constraints constraints,
                                                     Data data, String tag,
                                                     long period, TimeUnit timeUnit) {
        // The period goes to the builder itself. WorkManager raises any period below its 15-minute
        // minimum, so asking for 5 minutes still repeats about every 15.
        return new PeriodicWorkRequest.Builder(clz, period, timeUnit)
                .setConstraints(constraints != null ? constraints : Constraints.NONE)
                .setInputData(data != null ? data : Data.EMPTY)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.SECONDS)
                .addTag(tag)
                .build();
    }


    @Override
    public void cancelWork(String tag) {
        WorkManager workManager = UHWorker.get().getWorkManager();
        // With a null manager the call does nothing.
        if (workManager != null)
            workManager.cancelAllWorkByTag(tag);
    }
}
