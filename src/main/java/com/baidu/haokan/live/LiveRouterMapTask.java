/*
 * Wraps a map in a Runnable so that running it later passes that same map to
 * LiveRouter.runMapTask.
 */
package com.baidu.haokan.live;

import java.util.Map;

public final class LiveRouterMapTask implements Runnable {
    public final Map map;

    public LiveRouterMapTask(Map map) {
        this.map = map;
    }

    @Override
    public final void run() {
        LiveRouter.runMapTask(this.map);
    }
}
