package com.zalretor.worker.work;

import androidx.work.ListenableWorker;

import io.reactivex.Single;

/**
 * The contract for a worker: it supplies its input and builds the task from that input.
 */
public interface IWorker<T> {

    /**
     * 获取输入的参数
     * @return
     */
    <T> T getData();

    /**
     * 具体执行的任务
     * @param data 传入的数据
     * @return 返回一个Result，表明任务结束。
     */
    Single<ListenableWorker.Result> createSingle(T data);
}
