/*
 * Holds one skin package: the file on disk, an AssetManager that reads it, Resources built over
 * that AssetManager, and a path string. The constructor picks one of two skin slot files from the
 * stored download type. Callers build the AssetManager with loadAssetManager, wrap it with
 * createResources and store both, plus the path, through the setters; isValid reports true only
 * once all three are set. Every method first hands the call to the static Interceptable in $ic
 * when one is set, and a non-null result from it replaces the method's own work.
 */
package com.baidu.haokan.app.feature.skin.resource;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.haokan.app.feature.skin.settings.SkinPaths;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;

public class SkinPackage {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set through setAssetManager; isValid requires it to be non-null.
     */
    public AssetManager assetManager;
    /**
     * isValid requires this to be non-empty; nothing in this class derives it from file.
     */
    public String skinPath;
    public Resources resources;
    /**
     * Chosen by the constructor from the download type; isSkinFileExists checks it.
     */
    public File file;

    public SkinPackage() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When the hook's init context has bit 1 set, the hook runs the constructor body
            // itself and returns early, so the slot choice below is skipped and file stays null
            // until setFile is called.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // Slot choice: type 2 gives <base>/.skin/skin_2/haokan.skin, while type 1 and any other
        // value (such as 0 or 3) give the skin_1 file.
        int downloadType = SkinSettings.getDownloadType();
        if (downloadType == 1) {
            this.file = new File(SkinPaths.getSkinOneFile());
        } else if (downloadType == 2) {
            this.file = new File(SkinPaths.getSkinTwoFile());
        } else {
            this.file = new File(SkinPaths.getSkinOneFile());
        }
    }

    public File getFile() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048582, this);
            if (invokeV != null) {
                return (File) invokeV.objValue;
            }
        }
        return this.file;
    }

    public void setFile(File file) {
        Interceptable interceptable = $ic;
        // The field is written when there is no hook or the hook returns null; a non-null hook
        // result leaves it unchanged.
        if (interceptable == null || interceptable.invokeL(1048587, this, file) == null) {
            this.file = file;
        }
    }

    public Resources getResources() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048583, this);
            if (invokeV != null) {
                return (Resources) invokeV.objValue;
            }
        }
        return this.resources;
    }

    public void setResources(Resources resources) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, resources) == null) {
            this.resources = resources;
        }
    }

    public AssetManager getAssetManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048581, this);
            if (invokeV != null) {
                return (AssetManager) invokeV.objValue;
            }
        }
        return this.assetManager;
    }

    public void setAssetManager(AssetManager assetManager) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, assetManager) == null) {
            this.assetManager = assetManager;
        }
    }

    public String getSkinPath() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.skinPath;
    }

    public void setSkinPath(String skinPath) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, skinPath) == null) {
            this.skinPath = skinPath;
        }
    }

    public boolean isSkinFileExists() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Returns false, rather than throwing, when no file was assigned, as happens when the hook
        // skipped the constructor body.
        return this.file != null && this.file.exists();
    }

    public boolean isValid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048586, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // The file is not checked here, so a package can report valid after its file is deleted
        // from disk.
        return (TextUtils.isEmpty(this.skinPath) || this.resources == null || this.assetManager == null) ? false : true;
    }

    public AssetManager loadAssetManager(File file) throws Exception {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048585, this, file);
            if (invokeL != null) {
                return (AssetManager) invokeL.objValue;
            }
        }
        // Creates an empty manager with no asset paths. Any reflection failure propagates to the
        // caller as an Exception, and a null file throws NullPointerException at getAbsolutePath.
        AssetManager newInstance = AssetManager.class.newInstance();
        // addAssetPath is a hidden API, so the skin package is attached reflectively
        AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(newInstance, file.getAbsolutePath());
        return newInstance;
    }

    public Resources createResources(AssetManager assetManager, DisplayMetrics displayMetrics, Configuration configuration) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048578, this, assetManager, displayMetrics, configuration);
            if (invokeLLL != null) {
                return (Resources) invokeLLL.objValue;
            }
        }
        // The given metrics and configuration decide which qualified resources, such as density or
        // night variants, are resolved from the skin package.
        return new Resources(assetManager, displayMetrics, configuration);
    }
}
