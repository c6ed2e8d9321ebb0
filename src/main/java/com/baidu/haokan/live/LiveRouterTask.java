/*
 * A stateless Runnable whose run calls LiveRouter.runTask; the private constructor makes INSTANCE
 * the only object.
 */
package com.baidu.haokan.live;

public final class LiveRouterTask implements Runnable {
    public static final LiveRouterTask INSTANCE = new LiveRouterTask();

    private LiveRouterTask() {
    }

    @Override
    public final void run() {
        LiveRouter.runTask();
    }
}
