/*
 * Keeps a plugin package's stored records consistent after each lifecycle event: preset, network
 * update, install start and finish, uninstall, import, reset, version floor and remote control.
 * Each handler reads the package's PluginGroup snapshot. Its installPlugin, downloadPlugin and
 * updatePlugin slots pair with record types 1, 2 and 3 in the PluginControl calls. The handler
 * then deletes or rewrites rows and usually re-adds the single newest usable candidate as a type-3
 * record. A candidate is usable only when it is neither broken nor needRemove. Every public
 * handler is synchronized on the one shared instance, so their read-compare-write cycles do not
 * interleave with each other.
 */
package com.baidu.searchbox.aps.center.db.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager.PluginGroup;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

public class PluginDBManager {
    public static final String TAG = "PluginDBManager";

    /**
     * Set by getInstance on its first call; every later call returns this same object.
     */
    public static PluginDBManager sInstance = null;

    /**
     * Holds the application context rather than the caller's, so keeping it in the static
     * singleton does not hold on to an Activity.
     */
    public Context mAppContext;

    /**
     * Static and synchronized so that two concurrent first calls cannot each build an instance;
     * the context argument is used only on the first call and ignored afterwards.
     */
    public static synchronized PluginDBManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new PluginDBManager(context);
        }
        return sInstance;
    }

    private PluginDBManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Records a preset plugin that is already installed. It becomes the type-1 row unless the
     * stored install is newer. Any download and update rows are then deleted, and the newest
     * usable one of them that beats the kept version is re-added as type 3. Example: preset 3,
     * install 5, usable download 6 and update 4 raise maxVersion to 5, then 6. The download is
     * re-added as type 3 and the update row is just dropped.
     */
    private void handlePresetInstalled(Plugin plugin) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, plugin.getPackageName());
        // maxVersion is the version a download or update must beat; it starts at the preset's and
        // rises to the install's when that is newer.
        long maxVersion = plugin.version;
        plugin.type = 1;
        plugin.broken = false;
        plugin.needRemove = false;
        if (null == group.installPlugin) {
            PluginControl.getInstance(mAppContext).addPlugin(plugin, true);
        } else if (plugin.version >= group.installPlugin.version) {
            PluginControl.getInstance(mAppContext).updatePlugin(plugin, true);
        } else {
            maxVersion = group.installPlugin.version;
        }
        Plugin theBestPlugin = null;

        // 删除下载包
        if (null != group.downloadPlugin) {
            // The download row is deleted before the comparison, so it survives only if it is
            // re-added as type 3 below.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(plugin.getPackageName(), 2, true);
            if (maxVersion < group.downloadPlugin.version) {
                if (!group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                    theBestPlugin = group.downloadPlugin;
                    maxVersion = theBestPlugin.version;
                }
            }
        }

        // 删除更新包
        if (null != group.updatePlugin) {
            // The update is checked after the download and must beat whichever of install or
            // download last raised maxVersion.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(plugin.getPackageName(), 3, true);
            if (maxVersion < group.updatePlugin.version) {
                if (!group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                    theBestPlugin = group.updatePlugin;
                    maxVersion = theBestPlugin.version;
                }
            }
        }

        // The flags are reset on the snapshot object before it is stored as a new type-3 record.
        if (null != theBestPlugin) {
            theBestPlugin.type = 3;
            theBestPlugin.broken = false;
            theBestPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(theBestPlugin, true);
        }
    }

    /**
     * Records a preset that is not installed yet. The preset competes with a usable install,
     * download and update, and the winner is stored as type 3. An install with the same version is
     * overwritten by the preset as type 1, and no candidate is kept for it.
     */
    private void handlePresetNotInstalled(Plugin plugin) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, plugin.getPackageName());
        Plugin theBestPlugin = plugin;
        long maxVersion = theBestPlugin.version;
        // An unusable install does not raise maxVersion, so the preset beats it at any version.
        if (null == group.installPlugin || group.installPlugin.broken || group.installPlugin.needRemove) {
            // 保留传入的插件
        } else if (maxVersion < group.installPlugin.version) {
            // A newer usable install wins, and no type-3 row is added for it; only a download or
            // update newer than the install can still be added.
            theBestPlugin = null;
            maxVersion = group.installPlugin.version;
        } else if (maxVersion == group.installPlugin.version) {
            // Example: preset 4 and install 4 rewrite the install row with the preset's data and
            // then clear the candidate.
            theBestPlugin.type = 1;
            theBestPlugin.broken = false;
            theBestPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).updatePlugin(theBestPlugin, true);
            theBestPlugin = null;
        } else {
            // The preset is newer than a usable install, e.g. 6 over 4. It stays the candidate,
            // and later rows must beat 6.
            theBestPlugin = plugin;
            maxVersion = theBestPlugin.version;
        }

        // 删除下载包
        if (null != group.downloadPlugin) {
            // As in the installed case, the download and update rows are always deleted and only
            // the winner comes back.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(plugin.getPackageName(), 2, true);
            if (maxVersion < group.downloadPlugin.version) {
                if (!group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                    theBestPlugin = group.downloadPlugin;
                    maxVersion = theBestPlugin.version;
                }
            }
        }

        // 删除更新包
        if (null != group.updatePlugin) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(plugin.getPackageName(), 3, true);
            if (maxVersion < group.updatePlugin.version) {
                if (!group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                    theBestPlugin = group.updatePlugin;
                    maxVersion = theBestPlugin.version;
                }
            }
        }

        if (null != theBestPlugin) {
            theBestPlugin.type = 3;
            theBestPlugin.broken = false;
            theBestPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(theBestPlugin, true);
        }
    }

    /**
     * Stores the plugin's common values first, even when it is broken or flagged for removal. Only
     * a usable preset is then routed by whether it is installed.
     */
    public synchronized void handlePreset(boolean isInstalled, Plugin plugin) {
        PluginControl.getInstance(mAppContext).updatePluginCommonValue(plugin, true);

        if (plugin.broken || plugin.needRemove) {
            return;
        }

        if (isInstalled) {
            handlePresetInstalled(plugin);
        } else {
            handlePresetNotInstalled(plugin);
        }
    }

    /**
     * Merges a plugin description received from the network. It is stored as a type-3 candidate
     * only if it beats any usable install and download and is not beaten by a usable update. A
     * disabled, broken or needRemove plugin gets only its common values stored.
     */
    public synchronized void handleNet(Plugin plugin) {
        if (BaseConfiger.isDebug() && null != plugin) {
            Log.d(TAG, "handleNet: " + plugin.toString());
        }

        PluginControl.getInstance(mAppContext).updatePluginCommonValue(plugin, true);

        if (plugin.broken || plugin.needRemove || !plugin.enable) {
            return;
        }

        //查询已经存在的插件
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, plugin.getPackageName());

        //查找最佳的插件
        Plugin theBestPlugin = plugin;//如果相当于传入的插件被覆盖,那么theBestPlugin变量应该为null
        long maxVersion = theBestPlugin.version;
        if (null == group.installPlugin || group.installPlugin.broken || group.installPlugin.needRemove) {
            // 保留传入的插件
        } else if (maxVersion < group.installPlugin.version) {
            theBestPlugin = null;
            maxVersion = group.installPlugin.version;
        } else if (maxVersion == group.installPlugin.version) {
            // At the same version as the install, the install row takes the incoming data only
            // when its updateVersion is higher, e.g. 2 over 1. Either way the incoming plugin is
            // dropped as a candidate.
            if (group.installPlugin.updateVersion < plugin.updateVersion) {
                theBestPlugin.type = 1;
                theBestPlugin.broken = false;
                theBestPlugin.needRemove = false;
                PluginControl.getInstance(mAppContext).updatePlugin(theBestPlugin, true);
            }
            theBestPlugin = null;//相当于传入的插件被覆盖
        } else {
            theBestPlugin = plugin;
            maxVersion = theBestPlugin.version;
        }

        // 已有不旧于当前版本的下载包时不再新增
        if (null != group.downloadPlugin) {
            // Unlike the other handlers, this keeps the download row. A usable download of equal
            // or higher version, e.g. download 5 against incoming 5, cancels the candidate and
            // becomes the bar an update must beat.
            if (maxVersion <= group.downloadPlugin.version) {
                if (!group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                    theBestPlugin = null;
                    maxVersion = group.downloadPlugin.version;
                }
            }
        }

        // 删除更新包
        if (null != group.updatePlugin) {
            // The update row is always deleted; a usable update newer than maxVersion is re-added
            // as type 3 at the end. Example: incoming 5, install 3 and update 7 give a type-3 row
            // for version 7.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(plugin.getPackageName(), 3, true);
            if (maxVersion < group.updatePlugin.version) {
                if (!group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                    theBestPlugin = group.updatePlugin;
                    maxVersion = theBestPlugin.version;
                }
            }
        }

        if (null != theBestPlugin) {
            theBestPlugin.type = 3;
            theBestPlugin.broken = false;
            theBestPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(theBestPlugin, true);
        }
    }

    /**
     * Reconciles records after an install finishes, which needs a download entry. Without one it
     * throws in debug builds and just returns otherwise.
     */
    public synchronized void handleInstalled(String pluginPackageName) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, pluginPackageName);

        if (null == group.downloadPlugin) {
            if (BaseConfiger.isDebug()) {
                throw new RuntimeException("Handle installed db manager error: no download!");
            }
            return;
        }

        //查找最佳的插件
        Plugin theBestPlugin = null;
        // Starting at -1 lets any non-negative version beat a missing or unusable install.
        long maxVersion = -1;
        if (null == group.installPlugin || group.installPlugin.broken || group.installPlugin.needRemove) {
            // do nothing
        } else {
            // A usable install row is deleted but kept as the candidate, so it is re-added below
            // as type 3 unless something newer wins.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 1, true);
            maxVersion = group.installPlugin.version;
            theBestPlugin = group.installPlugin;
        }

        // install or download
        if (null != group.downloadPlugin) {
            // updatePluginType is called with types 1 and 2 whenever a download exists. If the
            // download is usable and newer than the install, the candidate is cleared and no
            // type-3 row is added for it.
            PluginControl.getInstance(mAppContext).updatePluginType(pluginPackageName, 1, 2, true);
            if (maxVersion >= group.downloadPlugin.version || group.downloadPlugin.broken || group.downloadPlugin.needRemove) {
                // nothing
            } else {
                maxVersion = group.downloadPlugin.version;
                theBestPlugin = null;
            }
        }

        // install or download or update
        if (null != group.updatePlugin) {
            // The update row is always deleted; a usable update newer than both is re-added.
            // Example: install 3, download 4 and update 5 give a type-3 row for 5, and without the
            // update nothing would be added.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 3, true);
            if (maxVersion >= group.updatePlugin.version || group.updatePlugin.broken || group.updatePlugin.needRemove) {
                // nothing
            } else {
                maxVersion = group.updatePlugin.version;
                theBestPlugin = group.updatePlugin;
            }
        }

        // 新增数据
        if (null != theBestPlugin) {
            theBestPlugin.type = 3;
            theBestPlugin.broken = false;
            theBestPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(theBestPlugin, true);
        }
    }

    /**
     * Handles removal of an installed plugin, returning early when there is no install record or
     * it is already flagged for removal. The install row is either deleted or kept with needRemove
     * set, depending on deletePlugin.
     */
    public synchronized void handleUninstalled(String pluginPackageName, boolean deletePlugin) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, pluginPackageName);

        if (null == group.installPlugin || group.installPlugin.needRemove) {
            return;
        }

        //查找最佳的插件
        Plugin theBestPlugin = null;
        long maxVersion = -1;
        if (null != group.installPlugin) {
            if (deletePlugin) {
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 1, true);
            } else {
                // The flag is persisted now. If this object still wins below, the same object has
                // needRemove cleared and is re-added as type 3.
                group.installPlugin.needRemove = true;
                PluginControl.getInstance(mAppContext).updatePlugin(group.installPlugin, true);
            }
            // A broken install is still deleted or flagged above but never becomes the candidate.
            if (group.installPlugin.broken) {
                // nothing
            } else {
                maxVersion = group.installPlugin.version;
                theBestPlugin = group.installPlugin;
            }
        }

        // install or download
        if (null != group.downloadPlugin) {
            // The download row is never deleted here; a usable, newer download only cancels the
            // candidate and raises maxVersion.
            if (!group.downloadPlugin.needRemove) {
                if (group.downloadPlugin.broken) {
                    // nothing
                } else if (maxVersion >= group.downloadPlugin.version) {
                    // nothing
                } else {
                    maxVersion = group.downloadPlugin.version;
                    theBestPlugin = null;
                }
            }
        }

        // install or download or update
        if (null != group.updatePlugin) {
            // Example: install 3, download 4 and update 5, all usable, reach maxVersion 5 and
            // re-add the update as type 3; with no update, the download wins and nothing is added.
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 3, true);
            if (maxVersion >= group.updatePlugin.version || group.updatePlugin.broken || group.updatePlugin.needRemove) {
                // nothing
            } else {
                maxVersion = group.updatePlugin.version;
                theBestPlugin = group.updatePlugin;
            }
        }

        // 新增数据
        if (null != theBestPlugin) {
            theBestPlugin.type = 3;
            theBestPlugin.broken = false;
            theBestPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(theBestPlugin, true);
        }
    }

    /**
     * Makes an imported plugin the installed record with no version check. It adds or overwrites
     * the type-1 row and deletes any download and update rows unconditionally. A null plugin or an
     * empty package name is ignored.
     */
    public synchronized void handleImport(Plugin plugin) {
        if (null == plugin || TextUtils.isEmpty(plugin.getPackageName())) {
            return;
        }

        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, plugin.getPackageName());
        plugin.type = 1;
        plugin.broken = false;
        plugin.needRemove = false;

        // Whether to add or update depends only on an install record existing, even a broken or
        // flagged one.
        if (null == group.installPlugin) {
            PluginControl.getInstance(mAppContext).addPlugin(plugin, true);
        } else {
            PluginControl.getInstance(mAppContext).updatePlugin(plugin, true);
        }

        // 删除下载数据
        if (null != group.downloadPlugin) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(plugin.getPackageName(), 2, true);
        }

        // 删除更新包
        if (null != group.updatePlugin) {
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(plugin.getPackageName(), 3, true);
        }
    }

    /**
     * Leaves the install record untouched and rebuilds the pending records. The download and
     * update rows are deleted, and the newest usable one of them that beats a usable install is
     * re-added as type 3.
     */
    public synchronized void handleReset(String pluginPackageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleReset: packageName=" + pluginPackageName);
        }

        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, pluginPackageName);
        Plugin theBestPlugin = null;
        long maxVersion = -1;

        // install
        if (null != group.installPlugin) {
            if (!group.installPlugin.broken && !group.installPlugin.needRemove) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleReset: group.installPlugin.version=" + group.installPlugin.version);
                }
                // The install never becomes the candidate; its version only sets the bar. Example:
                // install 5, download 6 and update 7 re-add the update, while install 8 re-adds
                // nothing and leaves only the install.
                maxVersion = group.installPlugin.version;
            }
        }

        // download
        if (null != group.downloadPlugin) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleReset: group.downloadPlugin.version=" + group.downloadPlugin.version);
            }
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 2, true);
            if (maxVersion < group.downloadPlugin.version) {
                if (!group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                    maxVersion = group.downloadPlugin.version;
                    theBestPlugin = group.downloadPlugin;
                }
            }
        }

        // update
        if (null != group.updatePlugin) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleReset: group.updatePlugin.version=" + group.updatePlugin.version);
            }
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 3, true);
            if (maxVersion < group.updatePlugin.version) {
                if (!group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                    maxVersion = group.updatePlugin.version;
                    theBestPlugin = group.updatePlugin;
                }
            }
        }

        if (null != theBestPlugin) {
            theBestPlugin.type = 3;
            theBestPlugin.broken = false;
            theBestPlugin.needRemove = false;
            PluginControl.getInstance(mAppContext).addPlugin(theBestPlugin, true);
        }
    }

    /**
     * Prepares an install by rewriting a pending entry as type 2. A download, usable or not, is
     * always re-added as type 2. With no download, a usable update newer than the install is moved
     * to type 2 instead.
     */
    public synchronized void handleInstallStart(String pluginPackageName) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleInstallStart: packageName=" + pluginPackageName);
        }

        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, pluginPackageName);
        Plugin theBestPlugin = null;
        long maxVersion = -1;

        // install
        if (null != group.installPlugin) {
            if (!group.installPlugin.broken && !group.installPlugin.needRemove) {
                maxVersion = group.installPlugin.version;
            }
        }

        // download or update
        if (null != group.downloadPlugin) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleInstallStart: downloadPlugin != null");
            }
            PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 2, true);
            // The download becomes the candidate regardless of its flags or version; the check
            // below only raises maxVersion for the update comparison.
            theBestPlugin = group.downloadPlugin;
            if (maxVersion < group.downloadPlugin.version) {
                if (!group.downloadPlugin.broken && !group.downloadPlugin.needRemove) {
                    maxVersion = group.downloadPlugin.version;
                }
            }
        }

        // download or update
        if (null != group.updatePlugin) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleInstallStart: updatePlugin != null");
            }
            // With no download, the update row is deleted and, if usable and newer than the
            // install, re-added as type 2. Example: install 3 and update 4 give a type-2 row for
            // 4.
            if (null == theBestPlugin) {
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 3, true);
                if (maxVersion < group.updatePlugin.version) {
                    if (!group.updatePlugin.broken && !group.updatePlugin.needRemove) {
                        theBestPlugin = group.updatePlugin;
                    }
                }
            } else if (maxVersion >= group.updatePlugin.version || group.updatePlugin.broken || group.updatePlugin.needRemove) {
                // With a download present, the update row is deleted only when it is unusable or
                // not newer than maxVersion. Example: usable download 4 and update 5 keep the
                // update row beside the new type-2 row.
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 3, true);
            }
        }

        if (null != theBestPlugin) {
            // Unlike the other handlers, this does not reset broken and needRemove, so the type-2
            // row keeps the flags it had.
            theBestPlugin.type = 2;
            PluginControl.getInstance(mAppContext).addPlugin(theBestPlugin, true);
        }
    }

    /**
     * Enforces a minimum version. An older install is only flagged needRemove and rewritten, while
     * older download and update rows are deleted. Example: minVersion 10 with install 8 and
     * download 9 flags the install and drops the download; versions equal to 10 stay.
     */
    public synchronized void handlePresetMinVersion(String pluginPackageName, long minVersion) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, pluginPackageName);

        // install
        if (null != group.installPlugin) {
            if (group.installPlugin.version < minVersion) {
                group.installPlugin.needRemove = true;
                PluginControl.getInstance(mAppContext).updatePlugin(group.installPlugin, true);
            }
        }

        // download
        if (null != group.downloadPlugin) {
            if (group.downloadPlugin.version < minVersion) {
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 2, true);
            }
        }

        // update
        if (null != group.updatePlugin) {
            if (group.updatePlugin.version < minVersion) {
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 3, true);
            }
        }
    }

    /**
     * Applies remote control values. enable is copied onto the install and download records. Each
     * is marked broken when specifyUpdateVersion is non-negative and differs from its version, or
     * when its version is below controlVersion; broken is only set here, never cleared. An update
     * row meeting either condition, or any update when disabled, is deleted.
     */
    public synchronized void handleControl(String pluginPackageName, boolean enable, long controlVersion, long specifyUpdateVersion) {
        PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, pluginPackageName);

        // install
        if (null != group.installPlugin) {
            group.installPlugin.enable = enable;
            // Example: specifyUpdateVersion -1 and controlVersion 5 mark an install of version 4
            // broken. specifyUpdateVersion 6 marks an install of 7 broken too, since any version
            // other than 6 fails.
            if ((specifyUpdateVersion >= 0 && group.installPlugin.version != specifyUpdateVersion) || group.installPlugin.version < controlVersion) {
                group.installPlugin.broken = true;
            }
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleControl: install -> " + group.installPlugin.toString());
            }
            // The record is written back even when broken did not change, so enable is persisted
            // on every call.
            PluginControl.getInstance(mAppContext).updatePlugin(group.installPlugin, true);
        }

        // download
        if (null != group.downloadPlugin) {
            group.downloadPlugin.enable = enable;
            if ((specifyUpdateVersion >= 0 && group.downloadPlugin.version != specifyUpdateVersion) || group.downloadPlugin.version < controlVersion) {
                group.downloadPlugin.broken = true;
            }
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleControl: download -> " + group.downloadPlugin.toString());
            }
            PluginControl.getInstance(mAppContext).updatePlugin(group.downloadPlugin, true);
        }

        // update
        if (null != group.updatePlugin) {
            if (!enable || (specifyUpdateVersion >= 0 && group.updatePlugin.version != specifyUpdateVersion) || group.updatePlugin.version < controlVersion) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleControl: delete update!");
                }
                PluginControl.getInstance(mAppContext).deletePluginByPackageNameAndType(pluginPackageName, 3, true);
            }
        }
    }
}
