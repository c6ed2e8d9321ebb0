/*
 * Accepts only directories whose name equals one of the owner manager's resourceTags, ignoring
 * case. hasAllTagDirs counts the accepted entries to confirm a theme directory is complete.
 */
package com.baidu.haokan.praiseanim.resource;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

public class SubdirNameFilter implements FileFilter {

    public final PraiseResourceManager owner;

    public SubdirNameFilter(PraiseResourceManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        if (!pathname.isDirectory()) {return false;}
        String filterName = pathname.getName().toLowerCase();
        String[] tags = PraiseResourceManager.getTags(this.owner);
        for (String tag : tags) {
            if (TextUtils.equals(filterName, tag.toLowerCase())) {return true;}
        }
        return false;
    }

}
