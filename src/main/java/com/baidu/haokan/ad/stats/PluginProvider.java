/*
 * Contract for supplying a player plugin; the holder builds a new AdEventPlugin on every call
 * instead of sharing one.
 */
package com.baidu.haokan.ad.stats;

import com.baidu.searchbox.player.plugin.AbsPlugin;

public interface PluginProvider {
    final class PluginHolder {
        public static PluginProvider getInstance() {

            return new AdEventPlugin();
        }
    }

    final PluginProvider NULL_PROVIDER = new NullPluginProvider();


    AbsPlugin getPlugin();
}
