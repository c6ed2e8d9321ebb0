// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves. Called
// members only.
package com.baidu.searchbox.aps.center.callback;

/** The host's preset plug-ins ("aps.plugin.callback.preset"); nothing asks it anything here. */
public interface PresetCallback {
}
