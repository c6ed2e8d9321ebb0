// Stand-in for the maker's download library (com.baidu.searchbox.bddownload), which no registry
// serves: called members only. A task downloads its url over HTTP on a worker thread into
// parentPath/filename and reports to its listener on the main thread.
package com.baidu.searchbox.bddownload.core.listener.assist;

/** The state that a progress listener carries from the start of a task to its end. */
public class TaskProgressListenerAssist {
    public static class Listener1Model {
        public final int id;
        public long currentOffset;
        public long totalLength;
        public int blockCount;

        public Listener1Model(int id) {
            this.id = id;
        }

        public long getCurrentOffset() {
            return currentOffset;
        }

        public long getTotalLength() {
            return totalLength;
        }
    }
}
