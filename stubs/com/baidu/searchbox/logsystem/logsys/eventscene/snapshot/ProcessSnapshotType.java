// Stand-in for the maker's crash log system (com.baidu.searchbox.logsystem), which is not served:
// the snapshots of the process that a handler may ask for with an event.
package com.baidu.searchbox.logsystem.logsys.eventscene.snapshot;

public enum ProcessSnapshotType {
    PROCESS_MEMORY_STATUS,
    PROCESS_LOGCAT,
    PROCESS_THREAD_TRACES
}
