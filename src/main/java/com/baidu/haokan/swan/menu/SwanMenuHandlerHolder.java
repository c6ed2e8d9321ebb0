/*
 * Builds one shared SwanMenuHandler on the first call, under a class-wide lock, and returns it on
 * later calls.
 */
package com.baidu.haokan.swan.menu;

public class SwanMenuHandlerHolder {

    public volatile static SwanMenuHandler instance;

    public static SwanMenuHandler getInstance() {
        synchronized (SwanMenuHandlerHolder.class) {
            if (instance == null) {
                instance = new SwanMenuHandler();
            }
            return instance;
        }
    }

}
