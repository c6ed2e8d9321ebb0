package com.baidu.haokan.app.feature.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.resource.SkinPackage;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.resources.SkinResources;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;
import com.baidu.haokan.app.feature.skin.update.SkinUpdater;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Day and night mode. The mode is kept in SkinSettings ("night" or "normal"); in night mode the
 * downloaded skin package, when there is one, supplies the resources through SkinResources.
 * Listeners are held weakly and told the new mode after each switch.
 */
public class SkinManager {
    public static final String MODE_NIGHT = "night";
    public static final String MODE_NORMAL = "normal";

    private final List<WeakReference<SkinChangeListener>> listeners = new ArrayList<>();
    private final SkinPackage skinSource = new SkinPackage();
    private SkinResources skinResources;
    private boolean nightMode;
    private boolean initialized;
    private boolean autoSwitch;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final SkinManager INSTANCE = new SkinManager();
    }

    /**
     * Reads the stored mode (or the system's, when following it) and loads the skin package for
     * night mode.
     */
    public synchronized void initSkin() {
        initialized = true;
        nightMode = MODE_NIGHT.equals(SkinSettings.getModeType());
        if (isFollowSystemAvailable() && SkinSettings.isFollowSystem()) {
            nightMode = isSystemNightMode();
            SkinSettings.setModeType(nightMode ? MODE_NIGHT : MODE_NORMAL);
        }
        if (nightMode) {
            loadSkinPackage();
        }
    }

    private void ensureInit() {
        if (!initialized) {
            initSkin();
        }
    }

    public boolean isNightMode() {
        ensureInit();
        return nightMode;
    }

    /**
     * True while a skin package supplies the resources.
     */
    public boolean isSkinEnabled() {
        ensureInit();
        return skinResources != null && skinSource.isValid();
    }

    public SkinResources getSkinResources() {
        return isSkinEnabled() ? skinResources : null;
    }

    public SkinPackage getSkinSource() {
        return skinSource;
    }

    public void addSkinChangeListener(SkinChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            for (WeakReference<SkinChangeListener> ref : listeners) {
                if (ref.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeSkinChangeListener(SkinChangeListener listener) {
        synchronized (listeners) {
            Iterator<WeakReference<SkinChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                SkinChangeListener l = it.next().get();
                if (l == null || l == listener) {
                    it.remove();
                }
            }
        }
    }

    private void dispatchSkinChanged() {
        List<SkinChangeListener> current = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<SkinChangeListener> ref : listeners) {
                SkinChangeListener l = ref.get();
                if (l != null) {
                    current.add(l);
                }
            }
        }
        for (SkinChangeListener l : current) {
            l.changeSkin(nightMode);
        }
    }

    /**
     * Switches to the other mode and stores it; tells the listeners when notify is true.
     */
    public void notifySkinChanged(boolean notify) {
        ensureInit();
        setNightMode(!nightMode);
        if (notify) {
            dispatchSkinChanged();
        }
    }

    /**
     * Switches to the other mode without telling the listeners; screens read the mode when they
     * are next built.
     */
    public void switchSkinWithoutListener() {
        notifySkinChanged(false);
    }

    private void setNightMode(boolean night) {
        nightMode = night;
        SkinSettings.setModeType(night ? MODE_NIGHT : MODE_NORMAL);
        if (night) {
            loadSkinPackage();
        } else {
            skinResources = null;
        }
    }

    /**
     * Set when the mode was switched by the app itself (following the system), cleared by a
     * choice of the user.
     */
    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }

    public boolean isAutoSwitch() {
        return autoSwitch;
    }

    public boolean isSystemNightMode() {
        Configuration config = Application.get().getResources().getConfiguration();
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The system has a dark mode to follow from Android 10 on.
     */
    public boolean isFollowSystemAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The big-screen mode has no dark mode.
     */
    public boolean canSwitchSkin() {
        return !IndexImmersiveMode.isBigScreenEnabled();
    }

    /**
     * The server switches the dark mode feature on (SkinSettings' setting switch).
     */
    public boolean isDarkModeSupported() {
        return SkinSettings.isSettingSwitch() && canSwitchSkin();
    }

    public boolean isDarkModeSettingVisible() {
        return isDarkModeSupported();
    }

    /**
     * Follows the system's mode when the user chose to; tells the listeners of a change when
     * notify is true.
     */
    public void refreshSkinState(boolean notify) {
        ensureInit();
        if (isFollowSystemAvailable() && SkinSettings.isFollowSystem() && isSystemNightMode() != nightMode && canSwitchSkin()) {
            setAutoSwitch(true);
            setNightMode(!nightMode);
            if (notify) {
                dispatchSkinChanged();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        refreshSkinState(true);
    }

    /**
     * The black title bar goes with the day mode.
     */
    public boolean isBlackTitleStyle() {
        return !isNightMode();
    }

    /**
     * The guide that offers the dark mode shows until it was answered once, in day mode only.
     */
    public boolean canShowFirstSkinPopup() {
        return !SkinSettings.isClickOpenDialog() && !isNightMode() && isDarkModeSupported();
    }

    /**
     * The guide shown in dark mode shows until it was answered once.
     */
    public boolean canShowSecondSkinPopup() {
        return !SkinSettings.isClickCloseDialog() && isNightMode();
    }

    /**
     * Drops the skin package and goes back to day mode; tells the listeners when notify is true.
     */
    public void resetSkin(boolean notify) {
        ensureInit();
        boolean changed = nightMode;
        setNightMode(false);
        if (notify && changed) {
            dispatchSkinChanged();
        }
    }

    /**
     * The common config's skin part: {"switch": 0 or 1, "url": ..., "sign": ...}. The switch
     * turns the dark mode feature on; a url with a new sign downloads the package.
     */
    public void applyConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            SkinSettings.setSettingSwitch(json.optInt("switch", 0) == 1);
        } catch (Exception e) {
            return;
        }
        SkinUpdater.getInstance().update(config);
    }

    public void resetConfig() {
        SkinSettings.setSettingSwitch(false);
    }

    /**
     * Loads the package file again after a download and tells the listeners in night mode.
     */
    public void reloadSkin() {
        skinResources = null;
        if (isNightMode()) {
            loadSkinPackage();
            dispatchSkinChanged();
        }
    }

    /**
     * The lottie file of the given name inside the skin package's folder.
     */
    public String getSkinAnimationPath(String animationName) {
        File file = skinSource.getFile();
        File dir = file != null ? file.getParentFile() : null;
        return new File(dir, animationName).getAbsolutePath();
    }

    private void loadSkinPackage() {
        if (!skinSource.isSkinFileExists()) {
            skinResources = null;
            return;
        }
        try {
            Context context = Application.get();
            File file = skinSource.getFile();
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info == null) {
                skinResources = null;
                return;
            }
            AssetManager assets = skinSource.loadAssetManager(file);
            Resources base = context.getResources();
            skinSource.setAssetManager(assets);
            skinSource.setResources(skinSource.createResources(assets, base.getDisplayMetrics(), base.getConfiguration()));
            skinSource.setSkinPath(info.packageName);
            SkinResources resources = new SkinResources(base);
            resources.setSkinPackage(skinSource);
            skinResources = resources;
        } catch (Exception e) {
            SkinKpiLogger.logSkinError(e);
            skinResources = null;
        }
    }
}
