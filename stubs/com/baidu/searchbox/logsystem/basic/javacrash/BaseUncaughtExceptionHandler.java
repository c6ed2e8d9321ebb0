// Stand-in for the maker's crash log system (com.baidu.searchbox.logsystem), which is not served:
// the uncaught-exception handler that hands a Java crash to the handlers that its supplier gives,
// then to the handler that was installed before it.
package com.baidu.searchbox.logsystem.basic.javacrash;

import android.content.Context;
import android.util.Log;

import com.baidu.android.common.others.java.Supplier;
import com.baidu.searchbox.logsystem.logsys.LogType;
import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;
import com.baidu.searchbox.logsystem.logsys.eventscene.handler.ProcessEventSceneHandler;

import java.util.List;

public class BaseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Supplier<?> handlers;
    private Thread.UncaughtExceptionHandler previous;
    private long processLaunchTime;

    public BaseUncaughtExceptionHandler(Context context, Supplier<?> handlers) {
        this.context = context;
        this.handlers = handlers;
    }

    public void setProcessLaunchTime(long time) {
        this.processLaunchTime = time;
    }

    public long getProcessLaunchTime() {
        return processLaunchTime;
    }

    public void setPrevious(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        EventObject event = new EventObject(LogType.JAVA_CRASH, Log.getStackTraceString(throwable));
        Object list = handlers == null ? null : handlers.get();
        if (list instanceof List) {
            for (Object handler : (List<?>) list) {
                try {
                    ((ProcessEventSceneHandler) handler).requireGeneralSnapshots(context, event);
                } catch (RuntimeException ignored) {
                    // one failing handler must not keep the crash from the others
                }
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
