// Stand-in for the maker's download library (com.baidu.searchbox.bddownload), which no registry
// serves: called members only. A task downloads its url over HTTP on a worker thread into
// parentPath/filename and reports to its listener on the main thread.
package com.baidu.searchbox.bddownload;

import android.content.Context;

/** The library's settings; the connection factory is kept for the app to read back. */
public class BdDownload {
    private static volatile BdDownload sInstance;
    public final Context context;
    public final Object connectionFactory;

    BdDownload(Context context, Object connectionFactory) {
        this.context = context;
        this.connectionFactory = connectionFactory;
    }

    public static void setSingletonInstance(BdDownload instance) {
        sInstance = instance;
    }

    public static BdDownload with() {
        return sInstance;
    }

    public static class Builder {
        private final Context context;
        private Object connectionFactory;

        public Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder connectionFactory(Object factory) {
            this.connectionFactory = factory;
            return this;
        }

        public BdDownload build() {
            return new BdDownload(context, connectionFactory);
        }
    }
}
