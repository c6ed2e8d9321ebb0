/*
 * Runs cache work off the main thread: loadAsync queues a LoadTask, which saves the caller's page
 * items, queries a page back from the database and posts the result to the main thread. Because
 * one thread runs every task, saves and queries happen in submission order. Results reach the
 * LoadCallback through DeliverSuccess, DeliverEmpty or DeliverFailure.
 */
package com.baidu.haokan.app.feature.setting.newscache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * *** 本地持久化数据访问工具类 ***<br>
 * 1,获取单例<br>
 * 2,访问方法<br>
 * 3,内部类
 */
public class NewsRepository {
    public static volatile NewsRepository instance;

    /**
     * 子线程执行的任务
     */
    public ExecutorService mExecutor;

    /**
     * 回到主线程的逻辑
     */
    public Handler mHandler;

    public NewsDao dao;

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static NewsRepository getInstance() {
        if (instance == null) {
            synchronized(NewsRepository.class) {
                if (instance == null) {
                    instance = new NewsRepository();
                }
            }
        }
        return instance;
    }

    private NewsRepository(){
        // A single thread keeps one task's save and query from interleaving with another's.
        mExecutor = Executors.newSingleThreadExecutor();
        mHandler = new Handler(Looper.getMainLooper());
        dao = new NewsDao();
    }

    public void loadAsync(NewsPage page, QueryParams params, LoadCallback listener){
        if(mExecutor != null){
            mExecutor.submit(new LoadTask(page, params, listener));
        }
    }

    class LoadTask implements Runnable{

        public NewsPage page;
        public NewsRepository.LoadCallback listener;
        public QueryParams params;

        public LoadTask(NewsPage page, QueryParams params, LoadCallback listener) {
            this.page = page;
            this.params = params;
            this.listener = listener;

            // When the page reports more data, the query count becomes the number of items just
            // saved, so 15 saved items give count 15.
            if (page.hasMore) {
                params.count = page.list.size();
            }
        }

        @Override
        public void run() {
            try{
                // A failed save skips the query and returns the caller's page unchanged; a null
                // query result still goes through DeliverSuccess, which handles it.
                if(dao.saveAll(page.list)) {
                    NewsPage p = dao.query(params);
                    mHandler.post(new DeliverSuccess(this, p));
                }else {
                    mHandler.post(new DeliverEmpty(this));
                }
            }catch (Exception e){

                // Exceptions that escape the DAO calls are delivered to onFailure on the main
                // thread.
                mHandler.post(new DeliverFailure(this, e));
            }
        }
    }

    /**
     * Both callbacks are posted through mHandler, so they run on the main thread.
     */
    public interface LoadCallback{
        void onLoaded(NewsPage p);
        void onFailure(String msg);
    }
}
