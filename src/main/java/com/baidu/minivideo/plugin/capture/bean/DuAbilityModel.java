package com.baidu.minivideo.plugin.capture.bean;

import com.baidu.haokan.Application;

import java.io.File;
import java.io.Serializable;

/**
 * A face sticker's model: the file to fetch (DuAbility) and the folder it is unpacked into.
 */
public class DuAbilityModel implements Serializable {
    public final DuAbility mAbility;

    public DuAbilityModel(DuAbility ability) {
        mAbility = ability;
    }

    public DuAbility getAbility() {
        return mAbility;
    }

    public File getLocalFile() {
        return new File(new File(Application.get().getFilesDir(), "du_ability"), String.valueOf(mAbility.mSk));
    }

    public boolean isLoaded() {
        File local = getLocalFile();
        return local.exists();
    }
}
