/*
 * Keeps one process-wide floating task and drives the floating ball for it. A JSON config fills
 * the shared FloatingInfo through applyJsonConfig. Page events then go through triggerTaskEvent,
 * which asks FloatingDialogs for the task's dialog; its success callback copies the dialog content
 * back and shows the ball. Activities register under task ids, and the attach methods put the ball
 * over an activity only while the current task id is one of five known ids. Clicking the ball runs
 * the task's action URL, and removing it marks the task closed.
 */
package com.baidu.haokan.floating;

import android.app.Activity;
import android.view.View;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.longvideo.LongVideoAct;
import com.baidu.haokan.floating.task.FloatingTaskManager;
import com.baidu.haokan.floating.widget.FloatingBallController;
import com.baidu.haokan.floating.widget.FloatingMagnetView;
import com.baidu.haokan.floating.widget.FloatingViewListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FloatingManager {

    /**
     * Lazily created by getInstance; every caller shares this one manager and its taskInfo.
     */
    private static FloatingManager instance = null;

    /**
     * Single mutable record of the current task, created once in the constructor and never
     * replaced, so the null check in getTaskId never fails for the shown code.
     */
    private FloatingInfo taskInfo; // 当前任务相关信息
    private String activityExt; // 当前任务页面来源
    private int sourceId; // 当前任务的sourceId
    private int displayMode;

    /**
     * Set true in the constructor and passed to the controller each time showWidget shows the
     * ball; nothing shown here changes it.
     */
    private boolean canMove; // 浮球是否可拖动移动
    /**
     * Maps a task id to the local class names of activities registered for it; isActivityTarget
     * looks up the current task id here.
     */
    private SparseArray<Set<String>> taskActivities; // taskId对应页面
    private FloatingViewListener magnetListener;
    private FloatingDialogs.FloatingCallback taskCallback;

    private FloatingManager() {
        canMove = true;
        taskInfo = new FloatingInfo();
        // Shared by every attach path so the ball behaves the same on each activity.
        magnetListener = new FloatingViewListener() {
            @Override
            public void onClick(FloatingMagnetView view) {
                if (view != null) {
                    onSchemeClick(view.getContext());
                }
            }

            @Override
            public void onRemove(FloatingMagnetView view) {
                // Hides first, then marks the task closed so showWidget will not show the ball
                // again while the task is unreported.
                FloatingBallController.getInstance().hide();
                taskInfo.setClosed(true);
                // Once reported, dropping the ball ends the task: doResetState sets the task id to
                // 0, which makes hasActiveTask false.
                if (taskInfo.isReported()) {
                    doResetState();
                }
            }
        };
        taskCallback = new FloatingDialogs.FloatingCallback() {
            @Override
            public void onSuccess(DialogActionModel model) {
                // fillFromDialog marks the task reported and calls showWidget, so the ball shows
                // only when the config's isshow flag was set.
                fillFromDialog(model);
                // When isshow is off the ball stays hidden, and the dialog content is shown as a
                // popup on the ball view's context instead, if a view exists.
                if (!taskInfo.isShow()) {
                    if (FloatingBallController.getInstance().getView() != null) {
                        PopupDialogHelper.showDialogWithCallback(FloatingBallController.getInstance().getView().getContext(), model, null);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        };
        taskActivities = new SparseArray<>();
        sourceId = 0;
    }

    /** 1 when a long-video link asks for the long-video page's bottom bar (activity_ext longvideo_bottom). */
    public int longVideoBottom;

    public void setLongVideoBottom(int longVideoBottom) {
        this.longVideoBottom = longVideoBottom;
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static FloatingManager getInstance() {
        if (instance == null) {
            synchronized (FloatingManager.class) {
                if (instance == null) {
                    instance = new FloatingManager();
                }
            }
        }
        return instance;
    }

    public void applyJsonConfig(String json, String from) {
        try {
            JSONObject object = new JSONObject(json);
            // alter defaults to 1, so a config without it replaces the whole task.
            int alter = object.optInt("alter", 1);
            int status = object.optInt("status");
            boolean isShow = object.optInt("isshow") != 0;
            // Status 3 ends the task and returns before the FloatingTaskManager reset below.
            if (status == 3) {
                clearTask();
                return;
            }
            // Alter 0 returns early too, so it also skips the reset at the end.
            if (alter == 0) {
                // 仅更新当前浮窗状态
                taskInfo.setShow(isShow);
                return;
            } else {
                // 完全更新当前浮窗信息
                int activityId = object.optInt("id");
                int taskId = object.optInt("taskid");
                String desc = object.optString("content");
                String imageUrl = object.optString("imageUrl");
                String scheme = object.optString("actionUrl");
                String ratioStr = object.optString("percent");
                String vid = object.optString("vid");
                // Any alter other than 0 or 1 reads the fields but applies none of them, then
                // still reaches the reset.
                if (alter == 1) {
                    // 替换当前task信息
                    taskInfo.setId(activityId);
                    taskInfo.setTaskId(taskId);
                    taskInfo.setDesc(desc);
                    taskInfo.setShow(isShow);
                    taskInfo.setImageUrl(imageUrl);
                    taskInfo.setSource(from);
                    taskInfo.setActionUrl(scheme);
                    // Parsing happens in order, so if percent cannot be parsed the exception skips
                    // setVid, the catch swallows it, and the reset still runs.
                    taskInfo.setRatio(Float.valueOf(ratioStr));
                    taskInfo.setVid(vid);
                }
            }
        } catch (Exception e) {

        }
        FloatingTaskManager.getInstance().reset();
    }

    /**
     * 浮窗显示逻辑
     * 1 浮窗json里isshow为true
     * 2 当前有浮窗任务
     * 3 没点击关闭或已上报
     * 4 desc文案不为空
     */
    public void showWidget() {
        // Example: an active task with isshow set, not closed, desc "watch" shows the ball; with
        // desc "" the ball is cleared instead; closed and unreported with a desc leaves it as is.
        if (hasActiveTask() && taskInfo.isShow()) {
            if (taskInfo.isClosed() && !taskInfo.isReported() || TextUtils.isEmpty(taskInfo.getDesc())) {
                if (TextUtils.isEmpty(taskInfo.getDesc())) {
                    // 文案为空时清除浮窗
                    closeWidget();
                }
            } else {
                FloatingBallController.getInstance().show();
                FloatingBallController.getInstance().setDescription(taskInfo.getDesc());
                FloatingBallController.getInstance().setImageUrl(taskInfo.getImageUrl());
                FloatingBallController.getInstance().setCanMove(canMove);
            }
        }
    }

    public void hideWidget() {
        FloatingBallController.getInstance().hide();
    }

    public void closeWidget() {
        FloatingBallController.getInstance().clear();
    }

    /**
     * activity关联浮球
     * 1 设置监听器
     * 2 隐藏浮球
     */
    public boolean attachToActivity(Activity activity) {
        // Attaches only when the activity is registered for the current task id; the ball is
        // hidden right after, and callers call showWidget to reveal it when allowed.
        if (hasActiveTask()) {
            if (isActivityTarget(activity)) {
                FloatingBallController.getInstance().attachTo(activity);
                FloatingBallController.getInstance().setListener(magnetListener);
                FloatingBallController.getInstance().hide();
                return true;
            }
        }
        return false;
    }

    /**
     * Forwarded to the controller only while a known task is active.
     */
    public void onPause(Activity activity) {
        if (hasActiveTask()) {
            FloatingBallController.getInstance().onActivityPause(activity);
        }
    }

    private boolean isActivityTarget(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean matched = false;
        // Only the set for the current task id is checked, so an activity registered under another
        // id does not match.
        Set<String> idList = taskActivities.get(taskInfo.getTaskId());
        if (idList != null) {
            Iterator<String> iter = idList.iterator();
            while (iter.hasNext()) {
                String item = iter.next();
                // Compares by local class name, the same key registerActivity stores.
                if (item.equals(activity.getLocalClassName())) {
                    matched = true;
                }
            }
        }
        return matched;
    }

    private void doResetState() {
        taskInfo.setClosed(false);
        // Task id 0 matches none of the is*Task checks, so the ball stops attaching and events are
        // ignored.
        taskInfo.setTaskId(0);
        FloatingBallController.getInstance().clear();
    }

    public boolean isSearchTask() {
        return taskInfo.getTaskId() == 115;
    }

    public boolean isLongVideoTask() {
        return taskInfo.getTaskId() == 225;
    }

    public boolean isHotPlayTask() {
        return taskInfo.getTaskId() == 235;
    }

    public boolean isFeedTask() {
        return taskInfo.getTaskId() == 22;
    }

    public boolean isDetailTask() {
        return taskInfo.getTaskId() == 96;
    }

    /**
     * True only for task ids 22, 96, 115, 225 and 235; any other id, including 0, means no task.
     */
    public boolean hasActiveTask() {
        return isFeedTask() || isDetailTask() || isSearchTask() || isLongVideoTask() || isHotPlayTask();
    }

    public void onPageEvent(String page, float ratio) {
        // Passes an empty vid, so dialogs for these events get no video id.
        triggerTaskEvent(page, ratio, "");
    }

    public void triggerTaskEvent(String page, float ratio, String curVid) {
        if (!hasActiveTask()) {
            return;
        }

        // Without a network no dialog request is made and nothing is marked exposed, so the event
        // can trigger again later.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            return;
        }
        switch (taskInfo.getTaskId()) {
            case 22:
                // Fires once per task: needs a non-empty page, a nonzero configured ratio and
                // ratio at or above it. Example: percent 0.5 ignores 0.3 and fires at 0.6, then
                // exposed blocks repeats.
                if (!TextUtils.isEmpty(page) &&
                        !taskInfo.isReported()) {
                    if (taskInfo.getRatio() != 0 &&
                            ratio >= taskInfo.getRatio()) {
                        if (!taskInfo.isExposed()) {
                            taskInfo.setExposed(true);
                            FloatingDialogs.showFloatingWithText(taskInfo.getId(), taskInfo.getTaskId(), curVid
                                    , taskInfo.getSource(), taskCallback);
                        }
                    }
                }
                break;
            case 96:
                // Unlike 22 and 225 there is no exposed flag, so each event asks again until a
                // dialog succeeds and sets reported.
                if (!taskInfo.isReported()) {
                    FloatingDialogs.showFloating(taskInfo.getId(), taskInfo.getTaskId(), taskInfo.getSource(), taskCallback);
                }
                break;
            case 115:
                if ("searchresults".equals(page) && !taskInfo.isReported()) {
                    FloatingDialogs.showFloating(taskInfo.getId(), taskInfo.getTaskId(), taskInfo.getSource(), taskCallback);
                }
                break;
            case 225:
                // Same once-only threshold rule as case 22, but only for the "longvideo" page.
                if ("longvideo".equals(page) && !taskInfo.isReported()) {
                    if (taskInfo.getRatio() != 0 &&
                            ratio >= taskInfo.getRatio()) {
                        if (!taskInfo.isExposed()) {
                            taskInfo.setExposed(true);
                            FloatingDialogs.showFloatingWithText(taskInfo.getId(), taskInfo.getTaskId(), curVid
                                    , taskInfo.getSource(), taskCallback);
                        }
                    }
                }
                break;
            case 235:
                // No reported or exposed check, so every matching event asks for the dialog.
                if ("hk_hotplay_top".equals(page)) {
                    FloatingDialogs.showFloating(taskInfo.getId(), taskInfo.getTaskId(), taskInfo.getSource(), taskCallback);
                }
                break;
            default:
                break;
        }
        return;
    }


    public void fillFromDialog(DialogActionModel model) {
        // Reported is set before showWidget, so a task the user closed earlier can show again with
        // the dialog content.
        taskInfo.setActionUrl(model.getScheme());
        taskInfo.setReported(true);
        taskInfo.setImageUrl(model.getImageUrl());
        taskInfo.setDesc(model.getContent());
        showWidget();
        // Closed is reset only after showWidget has run, so the show decision still sees the old
        // closed flag.
        taskInfo.setClosed(false);
        clearLongVideoSource();
    }

    private void clearLongVideoSource() {
        // Only task 225 clears the long-video page's static extra, so the same source is not used
        // again.
        if (taskInfo.getTaskId() == 225) {
            LongVideoAct.activityExt = "";
        }
    }

    private void onSchemeClick(Context context) {
        SchemeBuilder builder = new SchemeBuilder(taskInfo.getActionUrl());
        // The task is cleared only when the builder handles the URL; on failure the ball and task
        // stay.
        if (builder.handle(context)) {
            clearTask();
        }
    }

    /**
     * Resets the ids, flags, text and URLs but keeps isshow, ratio, source, vid and the registered
     * activities.
     */
    private void clearTask() {
        hideWidget();
        closeWidget();
        taskInfo.setDesc("");
        taskInfo.setId(0);
        taskInfo.setTaskId(0);
        taskInfo.setReported(false);
        taskInfo.setExposed(false);
        taskInfo.setClosed(false);
        taskInfo.setImageUrl("");
        taskInfo.setActionUrl("");
    }

    public boolean attachForTasksAndShow(Activity activity, List<Integer> list, boolean display) {
        if (list == null || activity == null) {
            return false;
        }

        // Registration happens even when nothing is shown, so later attachToActivity calls can
        // match this activity.
        registerActivity(activity, list);
        // Attaches without the per-task activity check used by attachForTasks; only display and an
        // active task are required.
        if (display && hasActiveTask()) {
            FloatingBallController.getInstance().attachTo(activity);
            FloatingBallController.getInstance().setListener(magnetListener);
            FloatingManager.getInstance().showWidget();
            return true;
        }
        return false;
    }

    public boolean attachIfEnabled(Activity activity, List<Integer> list, boolean enabled) {
        if (enabled) {
            return attachForTasks(activity, list);
        }
        return false;
    }

    public boolean attachForTasks(Activity activity, List<Integer> list) {
        if (list == null || activity == null) {
            return false;
        }

        registerActivity(activity, list);
        // Attach succeeds only if the activity is registered for the current task id, which
        // registerActivity has just ensured when the list contains it.
        if (FloatingManager.getInstance().attachToActivity(activity)) {
            FloatingManager.getInstance().showWidget();
            return true;
        }
        return false;
    }


    private void registerActivity(Activity activity, List<Integer> list) {
        for (int i = 0; i < list.size(); i++) {
            // Builds a new set and puts it back instead of changing the stored one, so sets read
            // earlier do not change; a repeated class name is kept once.
            Set<String> ids = taskActivities.get(list.get(i));
            if (ids == null) {
                ids = new HashSet<>();
                ids.add(activity.getLocalClassName());
                taskActivities.put(list.get(i), ids);
            } else {
                ids = new HashSet<>(ids);
                ids.add(activity.getLocalClassName());
                taskActivities.put(list.get(i), ids);
            }
        }
    }

    /**
     * Returns the shared taskInfo if the activity is registered for any task id, not only the
     * current one; null otherwise.
     */
    public FloatingInfo getTaskInfoFor(Activity activity) {
        if (taskActivities == null || activity == null) {
            return null;
        }
        for (int i = 0; i < taskActivities.size(); i++) {
            if (taskActivities.valueAt(i).contains(activity.getLocalClassName())) {
                return taskInfo;
            }
        }
        return null;
    }

    public int getTaskId() {
        if (taskInfo != null)
            return taskInfo.getTaskId();
        return 0;
    }

    public void onIndexVisibilityChanged(boolean isVisible, Activity activity) {
        // Only task 225 reacts; with no current tab recorded nothing changes.
        if (getTaskId() == 225) {
            if (!TextUtils.isEmpty(IndexAct.currentTab)) {
                // The ball is attached and shown only when the long-video tab is current and the
                // index page is not visible.
                if (IndexAct.currentTab.equals("longvideo") && !isVisible) {
                    // 在长视频场景，index不可见时，检测浮窗生效
                    if (FloatingManager.getInstance().attachToActivity(activity)) {
                        FloatingManager.getInstance().showWidget();
                    }
                } else {
                    // 其他场景隐藏浮窗
                    FloatingManager.getInstance().hideWidget();
                }
            }
        }
    }

    /**
     * 当前是否在指定的task包裹里
     */
    public boolean isCurrentTaskIn(List<Integer> list) {
        // Id 0 is the no-task value set by clearTask and doResetState.
        int taskId = getInstance().getTaskId();
        if (taskId == 0) {
            // 当前没有任务
            return false;
        }
        return list != null && list.contains(taskId);
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getActivityExt() {
        return activityExt;
    }

    public void setActivityExt(String activityExt) {
        this.activityExt = activityExt;
    }

    /**
     * A link asked the home page for the long-video tab with a floating task (its activity_ext):
     * kept here, the tab opens with it (HomeActivity reads it while the source id is 1).
     */
    public void onFloatingEvent(String activityExt) {
        // Source id 1 marks that the activity extra came from this event.
        setSourceId(1);
        setActivityExt(activityExt);
    }

    /**
     * The home page's player started playing: the floating ball of an active task is put over the
     * page again, so the player does not cover it.
     */
    public void updateVideoView(Activity activity, View videoView) {
        // attachToActivity hides the ball, and showWidget then brings it back above the page when
        // the task allows it.
        if (hasActiveTask() && videoView != null && attachToActivity(activity)) {
            showWidget();
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
