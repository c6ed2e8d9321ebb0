// Stand-in for the maker's crash log system (com.baidu.searchbox.logsystem), which is not served:
// the kinds of event that it reports.
package com.baidu.searchbox.logsystem.logsys;

public enum LogType {
    JAVA_CRASH,
    NATIVE_CRASH,
    ANR
}
