/*
 * Holds one floating-ball task parsed from server JSON by FloatingTaskManager: the icon to show,
 * where a tap leads, which tabs it belongs to and its display window. The manager reads these
 * fields on each resume to decide whether to show, re-show or hide the ball, and writes the
 * countdown and state back into the task.
 */
package com.baidu.haokan.floating.task;

import java.util.List;

public class FloatingTask {
    /**
     * 任务名
     */
    public String taskName;

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 浮球icon
     */
    public String icon;

    /**
     * 任务跳转链接
     */
    public String scheme;

    /**
     * 任务开始时间
     */
    public long startTime;

    /**
     * 任务结束时间
     */
    public long endTime;

    /**
     * 任务消失时间(单位s)
     */
    public long disappearTime;

    /**
     * 任务归属tab
     */
    public List<String> showTabs;

    /**
     * 任务延时（单位ms）
     */
    public long delayTime;

    /**
     * Message code for this task's expiry message. parseTasks sets it to the task's index in the
     * parsed JSON array, and the click handler uses it to cancel that message.
     */
    public int what;

    /**
     * 当前任务状态：0 初始，1 显示中，2 已结束
     */
    public int status;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Value in seconds. computeDelay adds it to the current epoch second and caps the sum at
     * endTime, which is also compared in seconds.
     */
    public long getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(long disappearTime) {
        this.disappearTime = disappearTime;
    }

    public List<String> getShowTabs() {
        return showTabs;
    }

    public void setShowTabs(List<String> showTabs) {
        this.showTabs = showTabs;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
}
