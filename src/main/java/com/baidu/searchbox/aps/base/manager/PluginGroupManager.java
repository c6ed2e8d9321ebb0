/*
 * Groups stored plugin records by package name into holders with one slot per record type: 1 is
 * install, 2 is download and 3 is update. Queries go through PluginControl's shared instance, and
 * getPluginByType builds the whole group for one name before picking a slot.
 */
package com.baidu.searchbox.aps.base.manager;

import android.content.Context;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginGroupManager {

    public static final String TAG = "PluginGroupManager";

    private PluginGroupManager(){}

    /**
     * Returns null when the query yields null; otherwise returns a map keyed by package name,
     * which may be empty.
     */
    public static Map<String, PluginGroup> getAllPluginGroup(Context context){
        List<Plugin> plugins = PluginControl.getInstance(context).queryAllPlugin();
        if(plugins == null){
            return null;
        }
        Map<String, PluginGroup> groups = new HashMap<String, PluginGroup>();
        for(Plugin plugin : plugins){
            if(plugin == null){
                continue;
            }
            String name = plugin.getPackageName();
            PluginGroup group = null;
            if(groups.containsKey(name)) {
                group = groups.get(name);
            } else {
                group = new PluginGroup();
                groups.put(name, group);
            }
            // A record of any other type still creates an empty group entry for its name, and a
            // later record with the same name and type overwrites an earlier one.
            if(plugin.type == 1){
                group.installPlugin = plugin;
            } else if(plugin.type == 2){
                group.downloadPlugin = plugin;
            } else if(plugin.type == 3){
                group.updatePlugin = plugin;
            }
        }
        return groups;
    }

    /**
     * Never returns null: a missing or null query result gives a group with all three slots null.
     */
    public static PluginGroup getPluginGroup(Context context, String name){
        List<Plugin> plugins = PluginControl.getInstance(context).queryPlugin(name);
        PluginGroup group = new PluginGroup();
        if(plugins != null) {
            for (Plugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                if (plugin.type == 1) {
                    group.installPlugin = plugin;
                } else if (plugin.type == 2) {
                    group.downloadPlugin = plugin;
                } else if (plugin.type == 3) {
                    group.updatePlugin = plugin;
                }
            }
        }
        return group;
    }

    /**
     * Any type other than 1, 2 or 3 returns null, as does an empty slot; for example, type 3 gives
     * the group's updatePlugin.
     */
    public static Plugin getPluginByType(Context context, String name, int type){
        PluginGroup group = getPluginGroup(context, name);
        if(type == 1){
            return group.installPlugin;
        } else if(type == 2){
            return group.downloadPlugin;
        } else if(type == 3){
            return group.updatePlugin;
        }
        return null;
    }

    public static class PluginGroup{
        public Plugin installPlugin;
        public Plugin downloadPlugin;
        public Plugin updatePlugin;
    }
}
