package com.zalretor.worker.threadpool;

public class WorkerManagerThreadPool {
}
