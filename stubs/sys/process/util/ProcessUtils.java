// Stands in for the process helper that the app calls as sys.process.util.ProcessUtils (not served
// by a registry): the current pid and the name of a process of this app.
package sys.process.util;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static int myPid() {
        return Process.myPid();
    }

    /**
     * The process name: Application.getProcessName() for this process from Android 9 on, otherwise
     * /proc/PID/cmdline; null when neither can be read.
     */
    public static String getProcessName(int pid) {
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            if (n <= 0) {
                return null;
            }
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
