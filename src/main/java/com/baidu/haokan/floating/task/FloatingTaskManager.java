/*
 * Keeps a list of floating-ball tasks parsed from JSON and shows, re-shows or hides the ball each
 * time the home screen resumes on its index tab, using the first task listed for the current tab
 * name. A newly shown task gets a delayed Handler message sized to its remaining display time.
 * TaskHandler handles that message by hiding the ball and ending the task, while MagnetListener
 * reacts to taps and removal. Status goes from 0 to 1 on first show and to 2 on expiry or removal,
 * and a tap sets it back to 0.
 */
package com.baidu.haokan.floating.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.floating.widget.FloatingBallController;
import com.baidu.haokan.floating.widget.FloatingViewListener;
import com.baidu.searchbox.common.util.UiThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatingTaskManager {
    public boolean canMove;
    public List<FloatingTask> list;
    public Handler handler;

    /**
     * getInstance creates this lazily with double-checked locking, and volatile makes the
     * constructed object visible to other threads.
     */
    public static volatile FloatingTaskManager instance;

    public static String TAG = "FloatingResourceManager";
    public boolean isShowing;
    public FloatingViewListener magnetListener;

    public FloatingTaskManager() {
        this.canMove = true;
        this.isShowing = false;
        list = new ArrayList<>();
        // The handler is bound to the main looper, so expiry messages are handled on the main
        // thread.
        handler = new TaskHandler(this, Looper.getMainLooper());
        magnetListener = new MagnetListener(this);
    }

    /**
     * 供监听器与Handler查找当前tab的任务，status为-1时不修改状态
     */
    public static FloatingTask findTaskForStatus(FloatingTaskManager manager, int status) {
        return manager.findCurrentTask(status);
    }

    /**
     * 供监听器与Handler隐藏浮球
     */
    public static void hideBall(FloatingTaskManager manager) {
        manager.hideBall();
    }

    public static FloatingTaskManager getInstance() {
        if (instance == null) {
            synchronized (FloatingTaskManager.class) {
                if (instance == null) {
                    instance = new FloatingTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds one task per array element, and only reset empties the list. A missing text or number
     * field defaults to empty or 0, but a missing show_tab array throws. That ends parsing and
     * keeps only the tasks added before it. Each task starts at status 0, with its array index as
     * its message code.
     */
    public void parseTasks(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String taskName = object.optString("task_name");
                String taskId = object.optString("task_id");
                String icon = object.optString("icon_img");
                String scheme = object.optString("url");

                JSONArray showTabs = object.getJSONArray("show_tab");

                long startTime = object.optLong("show_start_time");
                long endTime = object.optLong("show_end_time");
                int disappearTime = object.optInt("disappear_time");

                List<String> tabList = new ArrayList<>();
                for (int j = 0; j < showTabs.length(); j++) {
                    tabList.add(showTabs.optString(j));
                }

                FloatingTask task = new FloatingTask();
                task.setTaskName(taskName);
                task.setTaskId(taskId);
                task.setIcon(icon);
                task.setScheme(scheme);
                task.setShowTabs(tabList);
                task.setStartTime(startTime);
                task.setEndTime(endTime);
                task.setDisappearTime(disappearTime);
                task.setStatus(0);
                task.setWhat(i);
                list.add(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onActivityResume(Activity activity) {
        if (activity == null) return;

        try {
            if (!(activity instanceof HomeActivity)) return;

            HomeActivity home = (HomeActivity) activity;

            if (home.getIndexFragment() != null && home.getIndexFragment().hasOverlay && home.getIndexFragment().overlayActive)
                return;

            // Only the index tab shows the ball. The task lookup then narrows the choice by
            // IndexAct.currentTabName.
            if (!home.getCurrentTab().equals("index")) return;

            // A task that FloatingManager reports as active takes priority, so the ball is left as
            // it is.
            if (FloatingManager.getInstance().hasActiveTask()) {
                return;
            }

            FloatingTask task = peekCurrentTask();

            if (task == null) {
                hideBall();
                return;
            }

            if (task.getStatus() == 2) {
                hideBall();
                return;
            }

            // The task is already counting down, so the ball is attached to this activity again
            // without scheduling another expiry message.
            if (task.getStatus() == 1) {
                showBall(activity, task);
                return;
            }

            // Example: at 1000s with start 900, disappear 60 and end 2000, the delay is 60000 ms,
            // and with end 1030 it is 30000 ms. Before the start, or at or after the end, the
            // delay is not positive, so the ball is hidden.
            long delay = computeDelay(task);
            if (delay <= 0) {
                hideBall();
                return;
            }

            task.setDelayTime(delay);
            handler.sendMessageDelayed(handler.obtainMessage(task.getWhat(), task), task.getDelayTime());
            // Setting status 1 after scheduling keeps later resumes from posting a second expiry
            // message.
            task.setStatus(1);

            showBall(activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBall(Activity activity, FloatingTask task) {
        if (activity != null) {
            FloatingBallController.getInstance().attach(activity);
            FloatingBallController.getInstance().setListener(magnetListener);
            FloatingBallController.getInstance().show();
            FloatingBallController.getInstance().refresh();
            FloatingBallController.getInstance().setIcon(task.getIcon());
            FloatingBallController.getInstance().setCanMove(canMove);
            isShowing = true;
            KPILog.sendFloatBallLog("advert_show", IndexAct.currentTabName, task.getScheme(), task.getTaskName(), task.getTaskId());
        }
    }

    private void hideBall() {
        UiThreadUtil.runOnUiThread(new HideRunnable(this));
    }

    /**
     * Returns the first task whose tabs contain the current tab name and overwrites its status
     * unless status is -1. Every listed task needs a non-null showTabs.
     */
    private FloatingTask findCurrentTask(int status) {
        for (int i = 0; i < list.size(); i++) {
            FloatingTask task = list.get(i);
            if (task != null && task.getShowTabs().contains(IndexAct.currentTabName)) {
                if (status != -1) {
                    task.setStatus(status);
                }
                return task;
            }
        }
        return null;
    }

    private FloatingTask peekCurrentTask() {
        for (int i = 0; i < list.size(); i++) {
            FloatingTask task = list.get(i);
            if (task != null && task.getShowTabs().contains(IndexAct.currentTabName)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 计算浮球剩余显示时长（毫秒），不在展示时段内返回0
     */
    private long computeDelay(FloatingTask task) {
        // Times are compared in whole epoch seconds, and the result becomes milliseconds only at
        // the end.
        long curr = System.currentTimeMillis() / 1000;
        long xxTime = curr + task.getDisappearTime();
        long result = 0L;
        if (curr >= task.getStartTime() && xxTime < task.getEndTime()) {
            result = task.getDisappearTime();
        } else if (curr >= task.getStartTime() && xxTime >= task.getEndTime()) {
            // The window closes before the full disappear time passes, so the ball shows only
            // until endTime. A value of zero or less means the window is already over.
            result = task.getEndTime() - curr;
        }
        return result * 1000;
    }

    /**
     * Cancels every pending expiry message and empties the list, but does not hide a ball already
     * on screen.
     */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        list.clear();
        isShowing = false;
    }

    /**
     * Detaches only if showBall has run since the last reset.
     */
    public void onPause(Activity activity) {
        if (isShowing) {
            FloatingBallController.getInstance().detach(activity);
        }
    }
}
