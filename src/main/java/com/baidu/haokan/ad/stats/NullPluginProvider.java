/*
 * Provider whose getPlugin always returns null, so no plugin is supplied.
 */
package com.baidu.haokan.ad.stats;

import com.baidu.searchbox.player.plugin.AbsPlugin;

public final class NullPluginProvider implements PluginProvider {
    @Override
    public AbsPlugin getPlugin() {
        return null;
    }
}
