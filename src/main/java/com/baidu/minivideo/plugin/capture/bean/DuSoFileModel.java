package com.baidu.minivideo.plugin.capture.bean;

import com.baidu.haokan.Application;

import java.io.File;

/**
 * A face sticker's native libraries: they are unpacked into the shared so folder
 * (getSoDownloadDir); the model's own folder marks that this set is in place.
 */
public class DuSoFileModel extends DuAbilityModel {

    public DuSoFileModel(DuAbility ability) {
        super(ability);
    }

    public static File getSoDownloadDir() {
        File dir = new File(Application.get().getFilesDir(), "du_so");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    public File getLocalFile() {
        return new File(new File(Application.get().getFilesDir(), "du_so_models"), String.valueOf(mAbility.mSk));
    }
}
