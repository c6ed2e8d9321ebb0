/*
 * Declares a callback that turns arbitrary input data into a Single yielding the WorkManager
 * result.
 */
package com.zalretor.worker;

import androidx.work.ListenableWorker;

import io.reactivex.Single;

public interface IWorkCallback {
    /**
     * 定义执行任务的工作回调
     * @param data 输入的数据
     */
    Single<ListenableWorker.Result> createSingle(Object data);
}
