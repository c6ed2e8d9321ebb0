/*
 * Holds the plugin name constant and an enum that declares no constants.
 */
package com.lorvidor.elvetor.hotfix;

public class DynamicLoadConstants {
    public static String pluginName = "dynamic_load_plugin";

    public enum ModeSource {
        ;
    }
}
