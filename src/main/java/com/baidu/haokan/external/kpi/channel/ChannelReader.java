/*
 * Finds the app's distribution channel by trying a system property, then fixed text files, then
 * vendor-specific file paths, and caches the first non-empty result in a static field. Each lookup
 * swallows its exceptions and falls back to an empty string, so an empty result means no source
 * was found and the search runs again on the next call.
 */
package com.baidu.haokan.external.kpi.channel;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.rm.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ChannelReader {
    public static String channel;

    /**
     * Get channel name with cache strategy.
     *
     * @return the channel name.
     */
    public static String getChannel() {
        // Only a non-empty cached value short-circuits; an empty one makes the whole search
        // repeat.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // 1. Get builtin channel
        channel = getBuiltinChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // 2. Get vivo channel
        channel = getVivoChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // 3. Get miui channel
        channel = getMiuiChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        return channel;
    }

    /**
     * Get builtin channel by below order:
     * 1. Get channel from property ro.channel.haokan
     * 2. Get channel from /system/etc/bdhk_channel.txt
     * 3. Get channel from /data/etc/appchannel/bdhk_channel.txt
     * 4. Get channel from /etc/appchannel/bdhk_channel.txt
     *
     * @return builtin channel.
     */
    public static String getBuiltinChannel() {
        String channel = getSystemProperty("ro.channel.haokan");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = readFileContent(getDefaultChannelFilePath());
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = readFileContent("/data/etc/appchannel/bdhk_channel.txt");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = readFileContent("/etc/appchannel/bdhk_channel.txt");
        return channel;
    }

    public static String getVivoChannel() {
        String preinstallPath = getSystemProperty("ro.preinstall.path");
        // The property value is joined directly to the file name, so it must end in a path
        // separator; when the property is empty the name is read as a relative path.
        return readFileContent(preinstallPath + "vivo_bdhkchannel.txt");
    }

    public static String getSystemProperty(String key) {
        String res = "";

        Class<?> systemProperties = null;
        try {
            // SystemProperties is reached by reflection; any failure leaves the result as an empty
            // string.
            systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", String.class);
            res = (String) getMethod.invoke(systemProperties, key);
        } catch (Exception e) {
            // ignore
        }

        return res;
    }

    public static String getDefaultChannelFilePath() {
        return Environment.getRootDirectory().getAbsolutePath() + "/etc/bdhk_channel.txt";
    }

    /**
     * Get MIUI channel.
     *
     * @return miui channel.
     */
    public static String getMiuiChannel() {
        // When the MIUI call is unavailable the path stays "fail", which is then read as a plain
        // file name.
        String channelPath = queryMiuiChannelPath("com.lorvidor.elvetor");
        return readFileContent(channelPath);
    }

    public static String queryMiuiChannelPath(String packageName) {
        String path = "fail";

        try {
            Class<?> miInit = Class.forName("miui.os.MiuiInit");
            Method get = miInit.getMethod("getMiuiChannelPath", new Class[]{String.class});
            // A null receiver is passed because getMiuiChannelPath is invoked as a static method.
            path = (String) get.invoke(null, new Object[]{packageName});
        } catch (Exception e) {
            // ignore
        }

        return path;
    }

    public static String readFileContent(String filePath) {
        String value = "";

        File file = new File(filePath);
        // A missing file yields an empty string.
        if (file.exists()) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                String result;
                // Non-empty lines are joined with no separator, so lines "ab", "" and "12" give
                // "ab12"; a read error keeps what was gathered so far.
                while ((result = br.readLine()) != null) {
                    if (!TextUtils.isEmpty(result)) {
                        value += result;
                    }
                }
            } catch (Exception e) {
                // ignore
            } finally {
                StreamUtils.close(fis);
                StreamUtils.close(isr);
                StreamUtils.close(br);
            }
        }

        return value;
    }
}
