package com.zalretor.worker.creater;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

/**
 * Builds WorkManager requests. The tag passed in is what cancelWork later matches to cancel every
 * request that carries it.
 */
public interface ICreater {

    /**
     * 创建一次性任务
     * @param clz
     * @param constraints
     * @param data
     * @param tag
     * @return
     */
    OneTimeWorkRequest createOneTimeRequest(Class<? extends ListenableWorker> clz,
                                            Constraints constraints
            , Data data, String tag);

    /**
     * 延时创建单次任务
     * @param clz
     * @param constraints
     * @param data
     * @param tag
     * @param delay
     * @param timeUnit
     * @return
     */
    OneTimeWorkRequest createOneTimeRequest(Class<? extends ListenableWorker> clz,
                                            Constraints constraints,
                                            Data data, String tag,
                                            long delay, TimeUnit timeUnit);

    /**
     * 创建周期性任务
     * @param clz
     * @param constraints
     * @param data
     * @param tag
     * @param period
     * @param timeUnit
     * @return
     */
    PeriodicWorkRequest createPeriodicRequest(Class<? extends ListenableWorker> clz,
                                              Constraints constraints,
                                              Data data, String tag,
                                              long period, TimeUnit timeUnit);

    /**
     * 取消任务
     * @param tag
     */
    void cancelWork(String tag);

}
