/*
 * Turns a crash event from the log system into a CrashInfo record and passes it to CrashUploader.
 * ProcessHandlerSupplier and ProcessHandlerSupplierOptional create this handler, and the log
 * system calls requireGeneralSnapshots when an event is handled. The upload happens inside that
 * call as a side effect.
 */
package com.baidu.haokan.loki;

import android.content.Context;

import com.baidu.haokan.crashhandler.CrashInfo;
import com.baidu.haokan.crashhandler.CrashUploader;
import com.baidu.searchbox.logsystem.logsys.LogType;
import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;
import com.baidu.searchbox.logsystem.logsys.eventscene.handler.ProcessEventSceneHandler;
import com.baidu.searchbox.logsystem.logsys.eventscene.snapshot.ProcessSnapshotType;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Set;

public class CrashSceneHandler extends ProcessEventSceneHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public CrashSceneHandler() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override
    public Set<ProcessSnapshotType> requireGeneralSnapshots(Context context, EventObject eventObject) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        // A non-null hook result is returned directly and skips building and uploading the record.
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, context, eventObject)) != null) {
            return (Set) invokeLL.objValue;
        }
        CrashInfo crashInfo = new CrashInfo();
        // The timestamp is taken when the event is handled, not read from the event.
        crashInfo.timestamp = System.currentTimeMillis();
        crashInfo.msg = eventObject.mEventLog;
        // Only LogType.NATIVE_CRASH maps to the native type; every other event type is recorded as
        // TYPE_JAVA_CRASH.
        if (eventObject.mEventType == LogType.NATIVE_CRASH) {
            crashInfo.type = CrashInfo.TYPE_NATIVE_CRASH;
        } else {
            crashInfo.type = CrashInfo.TYPE_JAVA_CRASH;
        }
        crashInfo.process = com.baidu.pyramid.runtime.multiprocess.a_2.getProcessName();
        CrashUploader.upload(crashInfo);
        // Returns null rather than a set of snapshot types; the handler's work is the upload
        // above.
        return null;
    }
}
