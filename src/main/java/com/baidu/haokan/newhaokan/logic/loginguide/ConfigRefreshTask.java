/*
 * Runnable that drops the login guide manager's config and reloads it from preferences.
 */
package com.baidu.haokan.newhaokan.logic.loginguide;

/**
 * 配置刷新任务
 * <p>
 * 刷新引导管理器状态
 */
public final class ConfigRefreshTask implements Runnable {

    public ConfigRefreshTask() {
    }

    @Override
    public void run() {
        LoginGuideManager.getInstance().reset();
    }
}
