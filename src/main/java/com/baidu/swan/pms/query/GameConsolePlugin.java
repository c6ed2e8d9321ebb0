/*
 * Plugin query pinned to the "swan-game-sconsole" plugin with category 2; callers supply only the
 * version and version code.
 */
package com.baidu.swan.pms.query;

/**
 * 小游戏调试插件
 */
public class GameConsolePlugin extends PluginQuery {

    public GameConsolePlugin(String version, long versionCode) {
        super("swan-game-sconsole", version, versionCode, 2);
    }

}
