/*
 * Detects which vendor Android ROM the device runs and records it in two places: MobileAdapter's
 * shared device info, and the given SharedPreferences under "rom_name", plus "rom_code" and
 * "rom_version" where known. It first fills manufacturer, model and SDK level from Build and
 * presets the ROM type to OTHER. It then loads build.prop from the system partition into a
 * Properties object, falling back to a SystemPropertyReader when that file cannot be read. A
 * CompositePropertyReader over both sources is tested against vendor keys in a fixed order: MIUI,
 * EMUI, Flyme, ColorOS, vivo, and finally the manufacturer string. The first match writes its
 * fields, applies the edit and returns, while any exception ends detection quietly.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.baidu.haokan.app.hkvideoplayer.b.CompositePropertyReader;
import com.baidu.haokan.app.hkvideoplayer.b.SystemPropertyReader;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StreamUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class MobileAdapter$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Receives the detected ROM. Each branch writes through its own editor and finishes with
     * apply, so the disk write happens asynchronously.
     */
    public SharedPreferences val$preferences;

    public MobileAdapter$1(SharedPreferences sharedPreferences) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = sharedPreferences;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If the interceptor sets bit 1 in the flag, it runs the constructor body itself, and
            // val$preferences is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.val$preferences = sharedPreferences;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            SystemPropertyReader systemPropertyReader = null;
            FileInputStream fileInputStream = null;
            Properties properties;
            try {
                // Build fields and the OTHER preset are written before any file access. If every
                // later step fails, the shared device info still holds these values, though
                // nothing is written to preferences.
                MobileAdapter.getDeviceInfo().manufacturer = Build.MANUFACTURER;
                MobileAdapter.getDeviceInfo().model = Build.MODEL;
                MobileAdapter.getDeviceInfo().sdkInt = Build.VERSION.SDK_INT;
                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.OTHER);
                properties = new Properties();
            } catch (Exception e) {
                // fileInputStream is still null on this path, so detection stops with nothing
                // opened and nothing persisted.
                StreamUtils.close(fileInputStream);
                return;
            }
            try {
                // On success, systemPropertyReader stays null and is passed as null to the
                // composite reader below.
                fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fileInputStream);
            } catch (Exception e) {
                // build.prop could not be read, so system properties are used as a fallback
                try {
                    LogUtils.error("MobileAdapter", "" + Log.getStackTraceString(e));
                    systemPropertyReader = new SystemPropertyReader(MobileAdapter.appContext);
                } catch (Exception e2) {
                    // If the fallback reader cannot be built, detection ends here. Device info
                    // keeps only the Build fields and the OTHER preset.
                    StreamUtils.close(fileInputStream);
                    return;
                }
            }
            try {
                // All key lookups below go through this reader, which combines the build.prop
                // properties with the system reader. Which source wins when both hold a key is
                // decided inside CompositePropertyReader.
                CompositePropertyReader compositePropertyReader = new CompositePropertyReader(properties, systemPropertyReader);
                // MIUI requires both its code key and its name key, and a device with only one of
                // them falls through to the later checks. This branch stores both rom_code and
                // rom_version without further checks.
                if (compositePropertyReader.containsKey("ro.miui.ui.version.code") && compositePropertyReader.containsKey("ro.miui.ui.version.name")) {
                    SharedPreferences.Editor edit5 = this.val$preferences.edit();
                    MobileAdapter.getDeviceInfo().romCode = compositePropertyReader.getProperty("ro.miui.ui.version.code");
                    MobileAdapter.getDeviceInfo().romVersion = compositePropertyReader.getProperty("ro.miui.ui.version.name");
                    MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.MIUI);
                    edit5.putInt("rom_name", MobileAdapter.RomType.MIUI.getValue());
                    edit5.putString("rom_code", MobileAdapter.getDeviceInfo().romCode);
                    edit5.putString("rom_version", MobileAdapter.getDeviceInfo().romVersion);
                    edit5.apply();
                    return;
                }
                // Either EMUI key selects EMUI, whose branch sits at the end of this block. Only
                // devices with neither key go on to the Flyme, ColorOS and vivo checks.
                if (!compositePropertyReader.containsKey("ro.build.version.emui") && !compositePropertyReader.containsKey("ro.build.hw_emui_api_level")) {
                    if (compositePropertyReader.containsKey("ro.build.display.id")) {
                        // The display id is lowercased before the test, so "Flyme 9.0.1A" becomes
                        // "flyme 9.0.1a", matches, and is stored as romVersion. A display id
                        // without "flyme" falls through to the ColorOS check.
                        String lowerCase = compositePropertyReader.getProperty("ro.build.display.id").toLowerCase();
                        if (lowerCase.contains("flyme")) {
                            MobileAdapter.getDeviceInfo().romVersion = lowerCase;
                            SharedPreferences.Editor edit = this.val$preferences.edit();
                            MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.FLYME);
                            edit.putInt("rom_name", MobileAdapter.RomType.FLYME.getValue());
                            edit.putString("rom_version", MobileAdapter.getDeviceInfo().romVersion);
                            edit.apply();
                            return;
                        }
                    }
                    // ColorOS is chosen by the presence of its version key, whose value becomes
                    // romVersion.
                    if (compositePropertyReader.containsKey("ro.build.version.opporom")) {
                        SharedPreferences.Editor edit2 = this.val$preferences.edit();
                        MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.COLOR_OS);
                        MobileAdapter.getDeviceInfo().romVersion = compositePropertyReader.getProperty("ro.build.version.opporom");
                        edit2.putInt("rom_name", MobileAdapter.RomType.COLOR_OS.getValue());
                        edit2.putString("rom_version", MobileAdapter.getDeviceInfo().romVersion);
                        edit2.apply();
                        return;
                    }
                    // With no vivo key either, the ROM is inferred from Build.MANUFACTURER. This
                    // path persists only rom_name, with no code or version.
                    if (!compositePropertyReader.containsKey("ro.vivo.os.version") && !compositePropertyReader.containsKey("ro.vivo.rom")) {
                        if (MobileAdapter.getDeviceInfo().manufacturer != null) {
                            // Each test is a substring match on the lowercased manufacturer, tried
                            // in the order shown. For example, "HUAWEI" becomes "huawei" and gives
                            // EMUI, while a maker not listed gives OTHER.
                            String lowerCase2 = MobileAdapter.getDeviceInfo().manufacturer.toLowerCase();
                            if (lowerCase2.contains("huawei")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.EMUI);
                            } else if (lowerCase2.contains("meizu")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.FLYME);
                            } else if (lowerCase2.contains("oppo")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.COLOR_OS);
                            } else if (lowerCase2.contains("vivo")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.FUNTOUCH_OS);
                            } else if (lowerCase2.contains("nubia")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.NUBIA_UI);
                            } else if (lowerCase2.contains("smartisan")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.SMARTISAN_OS);
                            } else if (lowerCase2.contains("samsung")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.SAMSUNG);
                            } else if (lowerCase2.contains("oneplus")) {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.H_OS);
                            } else {
                                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.OTHER);
                            }
                            this.val$preferences.edit().putInt("rom_name", MobileAdapter.RomInfo.getRomType(MobileAdapter.getDeviceInfo()).getValue()).apply();
                            return;
                        }
                        // Reached only when Build.MANUFACTURER was null; OTHER is then both set
                        // and persisted.
                        MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.OTHER);
                        this.val$preferences.edit().putInt("rom_name", MobileAdapter.RomType.OTHER.getValue()).apply();
                        return;
                    }
                    // Either vivo key selects FUNTOUCH_OS, and ro.vivo.os.version is preferred
                    // over ro.vivo.rom for the version text.
                    SharedPreferences.Editor edit3 = this.val$preferences.edit();
                    MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.FUNTOUCH_OS);
                    if (compositePropertyReader.containsKey("ro.vivo.os.version")) {
                        MobileAdapter.getDeviceInfo().romVersion = compositePropertyReader.getProperty("ro.vivo.os.version");
                    } else {
                        MobileAdapter.getDeviceInfo().romVersion = compositePropertyReader.getProperty("ro.vivo.rom");
                    }
                    edit3.putInt("rom_name", MobileAdapter.RomType.FUNTOUCH_OS.getValue());
                    edit3.putString("rom_version", MobileAdapter.getDeviceInfo().romVersion);
                    edit3.apply();
                    return;
                }
                // rom_name is always written here, but rom_code and rom_version are added only for
                // the keys present. A device with only the version key therefore keeps any earlier
                // rom_code value in preferences.
                SharedPreferences.Editor edit4 = this.val$preferences.edit();
                MobileAdapter.RomInfo.setRomType(MobileAdapter.getDeviceInfo(), MobileAdapter.RomType.EMUI);
                edit4.putInt("rom_name", MobileAdapter.RomType.EMUI.getValue());
                if (compositePropertyReader.containsKey("ro.build.hw_emui_api_level")) {
                    MobileAdapter.getDeviceInfo().romCode = compositePropertyReader.getProperty("ro.build.hw_emui_api_level");
                    edit4.putString("rom_code", MobileAdapter.getDeviceInfo().romCode);
                }
                if (compositePropertyReader.containsKey("ro.build.version.emui")) {
                    MobileAdapter.getDeviceInfo().romVersion = compositePropertyReader.getProperty("ro.build.version.emui");
                    edit4.putString("rom_version", MobileAdapter.getDeviceInfo().romVersion);
                }
                edit4.apply();
            } catch (Exception e) {
                // ROM detection is best effort; failures are ignored
            } finally {
                // Closes the build.prop stream on every path through this block, including the
                // early returns after a match.
                StreamUtils.close(fileInputStream);
            }
        }
    }
}
