/*
 * Reads the battery level and charging status into a YiAnalyzer.Yii record. onDetect asks the
 * platform BatteryManager, while shellExec runs a command and parses its text output. Each path
 * overwrites only the fields it manages to read and prints any exception, so a failed read leaves
 * the record's earlier values in place.
 */
package com.zalretor.android.lib.analysis.analyzer;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.zalretor.android.lib.analysis.Detector;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class BatteryDetector implements Detector<YiAnalyzer.Yii> {


    @Override
    public void onDetect(YiAnalyzer.Yii yii) {
        try {
            // getIntProperty needs API 21, so on older devices neither field is touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) AppContextHolder.getContext()
                        .getSystemService(Context.BATTERY_SERVICE);
                // Without the service there is nothing to read, so the record is left as it was.
                if (batteryManager == null) {
                    return;
                }
                yii.battery_level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                // The status property is read only from API 26 on, so on API 21 to 25 only the
                // level is filled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    yii.battery_status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Runs the command and reads "level: n" / "status: n" lines from its output.
    public void shellExec(final String cmd, YiAnalyzer.Yii yii) {
        Process process = null;
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        try {
            process = Runtime.getRuntime().exec(cmd);
            // waitFor blocks until the command ends. Output is parsed only on exit code 0; any
            // other exit code leaves the record unchanged.
            if (process.waitFor() == 0) {
                InputStream inputStream = process.getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream);
                BufferedReader bReader = new BufferedReader(reader);
                String line;
                while ((line = bReader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("level") && line.contains(":")) {
                        // Takes the text after the first colon, so "level: 85" gives "85" and sets
                        // battery_level to 85.
                        String value = line.substring(line.indexOf(":") + 1).trim();
                        // isDigitsOnly drops values like "-1" or "85%". A later matching line
                        // overwrites an earlier one.
                        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                            yii.battery_level = Integer.valueOf(value);
                        }
                    } else if (line.startsWith("status") && line.contains(":")) {
                        String value = line.substring(line.indexOf(":") + 1).trim();
                        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                            yii.battery_status = Integer.valueOf(value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // process stays null when exec itself throws. Otherwise all three streams are closed
            // and the process is destroyed, however parsing went.
            if (process != null) {
                try {
                    process.getErrorStream().close();
                    process.getInputStream().close();
                    process.getOutputStream().close();
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
