/*
 * Picks entries in a provider's resource directory by kind and name. It keeps plain files or
 * directories, depending on filesOnly, whose lowercased name contains nameFilter.
 * DefaultResourceProvider uses it to find .json and .png files and level or eruption
 * subdirectories.
 */
package com.baidu.haokan.praiseanim.resource;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

public class ResourceFileFilter implements FileFilter {

    public final PraiseResourceManager.DefaultResourceProvider owner;
    public final boolean filesOnly;
    /**
     * Compared without lowercasing, so only a lowercase filter can match; an empty or null filter
     * accepts any name.
     */
    public final String nameFilter;

    public ResourceFileFilter(PraiseResourceManager.DefaultResourceProvider owner, boolean filesOnly, String nameFilter) {
        this.owner = owner;
        this.filesOnly = filesOnly;
        this.nameFilter = nameFilter;
    }

    @Override
    public boolean accept(File file) {
        // plain files when filesOnly, directories otherwise; name must contain the filter if one is given
        return (filesOnly != file.isDirectory())
                && (TextUtils.isEmpty(nameFilter) || file.getName().toLowerCase().contains(nameFilter));
    }

}
