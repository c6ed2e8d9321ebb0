/*
 * Decides whether a skin package described by JSON must be downloaded and, on success, switches
 * the live skin to it. update parses a SkinInfo, and needsUpdate compares it with the current skin
 * file and the stored sign. SkinDownloader then does the transfer. The success callback saves the
 * sign, points SkinManager's skin source at the file for the storage slot, stores that slot as the
 * next download type and reloads the skin. Failures record nothing, so a later update call checks
 * again.
 */
package com.baidu.haokan.app.feature.skin.update;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.settings.SkinPaths;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;

import org.json.JSONObject;

import java.io.File;

public class SkinUpdater {
    private SkinUpdater() {

    }

    public void update(String skinInfoJson) {
        SkinInfo skinInfo = new SkinInfo();
        skinInfo.parse(skinInfoJson);

        if (needsUpdate(skinInfo)) {
            SkinDownloader downloader = new SkinDownloader(skinInfo);
            downloader.download(createCallback());
        }
    }

    private SkinDownloader.DownloadCallback2 createCallback() {
        return new SkinDownloader.DownloadCallback2() {

            @Override
            public void onSuccess(SkinInfo skinInfo, int type, String savePath) {
                try {
                    SkinSettings.setSkinDownStatus(skinInfo.sign);
                    // Only types 1 and 2 change the skin source file, and SkinDownloader only
                    // reports these two.
                    if (type == 1) {
                        SkinManager.getInstance().getSkinSource().setFile(new File(SkinPaths.getSkinOneFile()));
                    } else if (type == 2) {
                        SkinManager.getInstance().getSkinSource().setFile(new File(SkinPaths.getSkinTwoFile()));
                    }
                    // Storing the slot just used makes the next SkinDownloader pick the other one.
                    SkinSettings.setDownloadType(type);
                    SkinManager.getInstance().reloadSkin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(SkinInfo skinInfo, int errorStatus, String description) {

            }
        };
    }

    /**
     * True when the current skin file is missing, no sign was stored, or the stored JSON's
     * skin_sign differs from the new sign. False for a missing URL or sign, a matching sign, or
     * any exception such as unparseable stored JSON.
     */
    private boolean needsUpdate(SkinInfo skinInfo) {
        if (null == skinInfo || TextUtils.isEmpty(skinInfo.url) || TextUtils.isEmpty(skinInfo.sign)) return false;

        try {
            if (!SkinManager.getInstance().getSkinSource().getFile().exists()) {
                return true;
            }
            // 判断文件版本是否过时
            String skinSign = SkinSettings.getSkinDownStatus();
            if (TextUtils.isEmpty(skinSign)) return true;

            JSONObject jsonObject = new JSONObject(skinSign);
            String lastSkinSign = jsonObject.optString("skin_sign");
            if (!lastSkinSign.equals(skinInfo.sign)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The instance is created when InstanceHolder is first used, and the private constructor
     * prevents others.
     */
    public static SkinUpdater getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final SkinUpdater instance = new SkinUpdater();
    }
}
