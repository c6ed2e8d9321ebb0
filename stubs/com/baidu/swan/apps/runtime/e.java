// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.runtime;

/**
 * A mini app of the runtime. No mini app runs here (the engine is not rebuilt): the runtime holds
 * the idle one, with no app id, and bPs and bPr, which give the running one, give null.
 */
public class e {
    private final String appId;
    private final com.baidu.swan.apps.v.c.b launchInfo = new com.baidu.swan.apps.v.c.b();
    private final com.baidu.swan.apps.setting.oauth.SwanAppSetting setting = new com.baidu.swan.apps.setting.oauth.SwanAppSetting();

    public e(String appId) {
        this.appId = appId;
    }

    public static e bPs() {
        e current = d.bPl().bPg();
        return current != null && current.appId != null && current.appId.length() > 0 ? current : null;
    }

    public static e bPr() {
        return bPs();
    }

    public String getAppId() {
        return appId;
    }

    public com.baidu.swan.apps.v.c.b bPv() {
        return launchInfo;
    }

    public com.baidu.swan.apps.setting.oauth.SwanAppSetting bPD() {
        return setting;
    }
}
