// Stand-in for the maker's crash log system (com.baidu.searchbox.logsystem), which is not served:
// a handler that the log system calls with each event of the process.
package com.baidu.searchbox.logsystem.logsys.eventscene.handler;

import android.content.Context;

import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;
import com.baidu.searchbox.logsystem.logsys.eventscene.snapshot.ProcessSnapshotType;

import java.util.Set;

public abstract class ProcessEventSceneHandler {
    public abstract Set<ProcessSnapshotType> requireGeneralSnapshots(Context context, EventObject eventObject);
}
