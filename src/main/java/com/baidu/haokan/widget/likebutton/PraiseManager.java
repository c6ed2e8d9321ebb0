/*
 * Process-wide holder of the praise animation resource and login info, loaded in the background
 * and announced to listeners. init creates the handler once and starts a load. PraiseLoadTask
 * reads preferences on a worker thread and posts the result back, where handleWeakMessage stores
 * both beans, clears the loading flag and notifies each listener. release drops any pending result
 * and empties the listener list.
 */
package com.baidu.haokan.widget.likebutton;

import android.os.Message;
import android.util.Pair;

import com.baidu.haokan.praiseanim.bean.PraiseLoginBean;
import com.baidu.haokan.praiseanim.bean.PraiseResource;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.utils.WeakHandler;
import com.baidu.searchbox.pms.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PraiseManager implements WeakHandler.IHandler {
    int status;
    String resourceKey;
    String loginKey;
    PraiseResource praiseResource;
    PraiseLoginBean loginBean;
    /**
     * Set by loadPraiseData and cleared when the result message arrives or on release; while set,
     * further load requests are dropped.
     */
    volatile boolean loading;

    WeakHandler handler;
    List<PraiseListener> listenerList;

    @Override
    public void handleWeakMessage(Message msg) {
        // result posted by PraiseLoadTask from the worker thread
        if (msg.what == 1) {
            // Either element may be null when its preference string was empty; getLoginBean then
            // returns null.
            Pair pair = (Pair) msg.obj;
            praiseResource = (PraiseResource) pair.first;
            loginBean = (PraiseLoginBean) pair.second;
            loading = false;
            if (!CollectionUtils.isEmpty(listenerList)) {
                for (PraiseListener listener : listenerList) {
                    listener.onPraiseDataLoaded();
                }
            }
        }
    }

    private PraiseManager() {
        status = 1;
        resourceKey = "praise_resource";
        loginKey = "praise_login_info";
        loading = false;
    }

    public static WeakHandler getHandler(PraiseManager manager) {
        return manager.handler;
    }

    public static PraiseManager getInstance() {
        return PraiseManagerHolder.instance;
    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialization makes that
     * happen exactly once.
     */
    private static class PraiseManagerHolder {
        private final static PraiseManager instance = new PraiseManager();
    }

    public void init() {
        if (handler == null) {
            handler = new WeakHandler(this);
        }
        // Each init call replaces the list, so listeners held before it are dropped.
        listenerList = new ArrayList<>();
        loadPraiseData();
    }

    public void release() {
        // Removing all messages also discards a result still in flight, so loading is reset here
        // to let the next loadPraiseData start; the handler exists only after init.
        handler.removeCallbacksAndMessages(null);
        loading = false;
        if (listenerList != null) {
            listenerList.clear();
        }
    }

    public PraiseLoginBean getLoginBean() {
        return loginBean;
    }

    public void loadPraiseData() {
        if (loading) {
            return;
        }
        loading = true;
        ThreadManager.getInstance().run(new PraiseLoadTask(PraiseManager.this));
    }

    interface PraiseListener {
        void onPraiseDataLoaded();
    }
}
