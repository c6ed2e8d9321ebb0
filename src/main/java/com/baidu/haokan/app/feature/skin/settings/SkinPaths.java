/*
 * Builds the on-disk locations of the two skin slots under StorageUtils2.getFilePath(): a
 * directory per slot under a hidden .skin folder, each expected to hold a haokan.skin file.
 * SkinPackage chooses between the two file paths using the stored download type. Each method first
 * defers to the $ic hook and returns its non-null result instead.
 */
package com.baidu.haokan.app.feature.skin.settings;

import com.baidu.rm.utils.StorageUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.io.File;

public class SkinPaths {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static String getSkinOneDir() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65536, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // Example with "/" as the separator and base B: B/.skin/skin_1.
        return StorageUtils2.getFilePath() + File.separator + ".skin" + File.separator + "skin_1";
    }

    public static String getSkinTwoDir() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65537, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return StorageUtils2.getFilePath() + File.separator + ".skin" + File.separator + "skin_2";
    }

    public static String getSkinOneFile() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65538, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // Repeats the directory string from getSkinOneDir instead of calling it, so a change to
        // the slot directory must be made in both methods.
        return StorageUtils2.getFilePath() + File.separator + ".skin" + File.separator + "skin_1" + File.separator + "haokan.skin";
    }

    public static String getSkinTwoFile() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65539, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // Gives B/.skin/skin_2/haokan.skin; it also duplicates the skin_2 directory string from
        // getSkinTwoDir.
        return StorageUtils2.getFilePath() + File.separator + ".skin" + File.separator + "skin_2" + File.separator + "haokan.skin";
    }
}
