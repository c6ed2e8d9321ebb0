// Stand-in for the maker's crash log system (com.baidu.searchbox.logsystem), which is not served:
// one reported event, its type and its log (the stack trace of a crash).
package com.baidu.searchbox.logsystem.logsys.eventscene;

import com.baidu.searchbox.logsystem.logsys.LogType;

public class EventObject {
    public final LogType mEventType;
    public final String mEventLog;

    public EventObject(LogType eventType, String eventLog) {
        this.mEventType = eventType;
        this.mEventLog = eventLog;
    }
}
