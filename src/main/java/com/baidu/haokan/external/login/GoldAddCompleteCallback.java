/*
 * Singleton bridge that receives the gold-add completion callback from SettingsManager and passes
 * the first-login flag straight on to a static method of LoginManager.
 */
package com.baidu.haokan.external.login;

import com.baidu.haokan.app.feature.setting.SettingsManager;

/**
 * Description: 添加金币完成后的回调 接收
 */
public final class GoldAddCompleteCallback implements SettingsManager.GoldAddCallback {
    public static final GoldAddCompleteCallback INSTANCE = new GoldAddCompleteCallback();

    private GoldAddCompleteCallback() {
    }

    @Override
    public final void onGoldAddComplete(boolean isFirstLogin) {
        LoginManager._lambda$performLoginSuccessAction$0(isFirstLogin);
    }
}
