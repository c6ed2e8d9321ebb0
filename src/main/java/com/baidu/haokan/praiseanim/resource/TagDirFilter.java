/*
 * Accepts directories whose lowercased name contains any tag passed to load, using the manager's
 * containsTag. loadDirectory uses it to pick candidate theme directories from the resource root.
 */
package com.baidu.haokan.praiseanim.resource;

import java.io.File;
import java.io.FileFilter;

public class TagDirFilter implements FileFilter {

    public final String[] tags;
    public final PraiseResourceManager owner;

    public TagDirFilter(PraiseResourceManager owner, String[] tags) {
        this.owner = owner;
        this.tags = tags;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory() && PraiseResourceManager.matchesTags(owner, pathname, tags);
    }

}
