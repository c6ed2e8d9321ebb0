/*
 * Maps AppLifecycleManager state codes to work on the recorder's handler thread. Every handled
 * state first removes all pending callbacks, which cancels the self-reposting heartbeat, and then
 * posts its runnables.
 */
package com.baidu.haokan;

import com.baidu.haokan.app.feature.basefunctions.AppLifecycleManager;

public class LiveTimeCallback implements AppLifecycleManager.StateListener {

    public final AppLiveTimeRecorder recorder;
    public final Runnable reporter;
    public final Runnable starter;

    public LiveTimeCallback(AppLiveTimeRecorder recorder, Runnable reporter, Runnable starter) {
        this.recorder = recorder;
        this.reporter = reporter;
        this.starter = starter;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            // Posting the reporter before the starter matters: the handler runs them in order, so
            // the previous session's times are read before the starter overwrites them.
            case 0:
                AppLiveTimeRecorder.getHandler(recorder).removeCallbacksAndMessages(null);
                AppLiveTimeRecorder.getHandler(recorder).post(reporter);
                AppLiveTimeRecorder.getHandler(recorder).post(starter);
                break;
            // Starts a new session without reporting; the reporter's zeroed start check guards
            // later reports.
            case 3:
                AppLiveTimeRecorder.getHandler(recorder).removeCallbacksAndMessages(null);
                AppLiveTimeRecorder.getHandler(recorder).post(starter);
                break;

            // Reports and stops heartbeats. The end time stays at the last heartbeat.
            case 6:
                AppLiveTimeRecorder.getHandler(recorder).removeCallbacksAndMessages(null);
                AppLiveTimeRecorder.getHandler(recorder).post(reporter);
                break;

            default:
                break;
        }
    }
}
