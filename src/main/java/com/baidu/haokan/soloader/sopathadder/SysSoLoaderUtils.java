package com.baidu.haokan.soloader.sopathadder;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds a folder of native libraries to the search path of a context's class loader (the dex class
 * loader's path list), so that System.loadLibrary finds a plug-in's .so files there. A class loader
 * without such a path list (no dex loader) takes no folder: contains is then false.
 */
public final class SysSoLoaderUtils {
    private SysSoLoaderUtils() {
    }

    public static boolean containsNativeDir(Context context, File dir) {
        if (context == null || dir == null) {
            return false;
        }
        try {
            Object dirs = nativeDirsField(context).get(pathList(context));
            List<?> list = dirs instanceof File[] ? Arrays.asList((File[]) dirs) : (List<?>) dirs;
            return list != null && list.contains(dir);
        } catch (Exception e) {
            return false;
        }
    }

    /** Puts dir first in the search path; does nothing when the class loader has no path list. */
    @SuppressWarnings("unchecked")
    public static void addNativeDir(Context context, File dir) {
        if (context == null || dir == null || containsNativeDir(context, dir)) {
            return;
        }
        try {
            Object pathList = pathList(context);
            Field field = nativeDirsField(context);
            Object dirs = field.get(pathList);
            if (dirs instanceof File[]) {
                List<File> list = new ArrayList<>(Arrays.asList((File[]) dirs));
                list.add(0, dir);
                field.set(pathList, list.toArray(new File[0]));
            } else if (dirs instanceof List) {
                ((List<File>) dirs).add(0, dir);
                rebuildNativePathElements(pathList, (List<File>) dirs);
            }
        } catch (Exception e) {
            // no dex path list: nothing to add to
        }
    }

    /** Rebuilds the native path elements that library lookup reads, from the app and system dirs. */
    @SuppressWarnings("unchecked")
    private static void rebuildNativePathElements(Object pathList, List<File> dirs) throws Exception {
        List<File> all = new ArrayList<>(dirs);
        Object system = findField(pathList.getClass(), "systemNativeLibraryDirectories").get(pathList);
        if (system instanceof List) {
            all.addAll((List<File>) system);
        }
        Object elements;
        try {
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
            make.setAccessible(true);
            elements = make.invoke(null, all);
        } catch (NoSuchMethodException e) {
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
            make.setAccessible(true);
            elements = make.invoke(null, all, null, new ArrayList<IOException>());
        }
        findField(pathList.getClass(), "nativeLibraryPathElements").set(pathList, elements);
    }

    private static Object pathList(Context context) throws Exception {
        ClassLoader loader = context.getClassLoader();
        Field field = findField(loader.getClass(), "pathList");
        return field.get(loader);
    }

    private static Field nativeDirsField(Context context) throws Exception {
        return findField(pathList(context).getClass(), "nativeLibraryDirectories");
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }
}
