// Stand-in for the maker's download library (com.baidu.searchbox.bddownload), which no registry
// serves: called members only. A task downloads its url over HTTP on a worker thread into
// parentPath/filename and reports to its listener on the main thread.
package com.baidu.searchbox.bddownload.core.cause;

public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED,
    FILE_BUSY,
    SAME_TASK_BUSY,
    PRE_ALLOCATE_FAILED
}
