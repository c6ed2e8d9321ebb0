/*
 * Resources subclass that redirects lookups to a separately loaded skin package and falls back to
 * the app's own Resources. Each overridden getter turns the requested app id into its entry name
 * and type and looks for an entry with the same name and type in the skin package's Resources. It
 * returns the skin resource when one is found. When no skin package is set, the package is not
 * valid, the name is absent, or the skin lookup throws NotFoundException, the original id is
 * answered by baseResources instead. setSkinPackage can be called at any time to switch or clear
 * the skin, and later lookups follow it.
 */
package com.baidu.haokan.app.feature.skin.resources;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.baidu.haokan.app.feature.skin.resource.SkinPackage;

import java.io.InputStream;

/**
 * 皮肤包Resources类，管理对资源的访问
 *
 */
public class SkinResources extends Resources {

    /**
     * Resources the app started with; it supplies the name and type of each requested id and is
     * the fallback for every lookup.
     */
    public Resources baseResources;
    /**
     * Skin source; when null or invalid, every lookup goes straight to baseResources.
     */
    public SkinPackage skinPackage;

    public SkinResources(Resources resources) {
        // Sharing the wrapped Resources' assets, metrics and configuration makes methods not
        // overridden here resolve against the app's own assets.
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        baseResources = resources;
    }

    public void setSkinPackage(SkinPackage skinPackage) {
        this.skinPackage = skinPackage;
    }

    //检测皮肤包Resources是否可用
    private boolean isValid() {
        return skinPackage != null && skinPackage.isValid();
    }

    //获取皮肤包中的资源id
    private int resolveSkinId(int resId) {
        // getResourceEntryName and getResourceTypeName run before the validity check, so an id
        // unknown to baseResources throws NotFoundException here whether or not a skin is set.
        String resName = baseResources.getResourceEntryName(resId);
        String resType = baseResources.getResourceTypeName(resId);
        // Matching is by name and type, with getSkinPath() passed as the package name: a colour id
        // named primary_text becomes getIdentifier("primary_text", "color", path). The result is
        // 0, which equals ID_NULL, when the skin has no such entry.
        return isValid() ? skinPackage.getResources().getIdentifier(resName, resType, skinPackage.getSkinPath()) : Resources.ID_NULL;
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        int skinId = resolveSkinId(id);
        // The skin id only has meaning inside the skin's Resources, so those must be non-null too;
        // otherwise the original id goes to baseResources.
        if(skinId != Resources.ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                return skinPackage.getResources().getColor(skinId);
            } catch (NotFoundException e) {
                // A name that exists in the skin but whose value cannot be loaded still yields the
                // app's colour, so callers never see the skin's NotFoundException.
                return baseResources.getColor(id);
            }
        }
        return baseResources.getColor(id);
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != Resources.ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                // The caller's theme is passed unchanged to the skin's Resources and, on failure,
                // to baseResources.
                return skinPackage.getResources().getColor(skinId, theme);
            } catch (NotFoundException e) {
                return baseResources.getColor(id, theme);
            }
        }
        return baseResources.getColor(id, theme);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != Resources.ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                return skinPackage.getResources().getDrawable(skinId);
            } catch (NotFoundException e) {
                return baseResources.getDrawable(id);
            }
        }
        return baseResources.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        int skinId = resolveSkinId(id);
        Drawable drawable = null;
        if(skinId != Resources.ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                // Unlike the other getters, a theme-aware failure first retries without the theme,
                // and both failures are swallowed so drawable stays null.
                drawable = skinPackage.getResources().getDrawable(skinId, theme);
            } catch (NotFoundException e) {
                try {
                    drawable = skinPackage.getResources().getDrawable(skinId);
                } catch (NotFoundException defaultException) {
                }
            }
        }
        // A null result also selects the app drawable; e.g. when both skin attempts fail, the
        // result is baseResources.getDrawable(id, theme).
        return drawable != null ? drawable : baseResources.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != Resources.ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                // The density value is forwarded unchanged to both the skin lookup and the
                // fallback.
                return skinPackage.getResources().getDrawableForDensity(skinId, density);
            } catch (NotFoundException e) {
                return baseResources.getDrawableForDensity(id, density);
            }
        }

        return baseResources.getDrawableForDensity(id, density);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        int skinId = resolveSkinId(id);
        if(skinId != ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                return skinPackage.getResources().getDrawableForDensity(skinId, density, theme);
            } catch (NotFoundException e) {
                return baseResources.getDrawableForDensity(id, density, theme);
            }
        }

        return baseResources.getDrawableForDensity(id, density, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                // Only the id is remapped; the skin's colour state list is returned as the skin
                // defines it.
                return skinPackage.getResources().getColorStateList(skinId);
            } catch (NotFoundException e) {
                return baseResources.getColorStateList(id);
            }
        }

        return baseResources.getColorStateList(id);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                return skinPackage.getResources().getColorStateList(skinId, theme);
            } catch (NotFoundException e) {
                return baseResources.getColorStateList(id, theme);
            }
        }

        return baseResources.getColorStateList(id, theme);
    }

    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                // The caller owns the returned stream and must close it, whichever package it
                // reads from.
                return skinPackage.getResources().openRawResource(skinId);
            } catch (NotFoundException e) {
                return baseResources.openRawResource(id);
            }
        }

        return baseResources.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != Resources.ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                // value is handed to whichever Resources opens the stream.
                return skinPackage.getResources().openRawResource(skinId, value);
            } catch (NotFoundException e) {
                return baseResources.openRawResource(id, value);
            }
        }

        return baseResources.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        int skinId = resolveSkinId(id);
        if(skinId != Resources.ID_NULL && null != skinPackage && null != skinPackage.getResources()) {
            try {
                // A descriptor found in the skin refers to the skin package's data; as with the
                // fallback, the caller must close it.
                return skinPackage.getResources().openRawResourceFd(skinId);
            } catch (NotFoundException e) {
                return baseResources.openRawResourceFd(id);
            }
        }

        return baseResources.openRawResourceFd(id);
    }
}
