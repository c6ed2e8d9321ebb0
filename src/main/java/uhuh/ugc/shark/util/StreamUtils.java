package uhuh.ugc.shark.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a process's output to its end (FFmpegTestActivity).
 */
public class StreamUtils {

    /** The stream's text, line by line; each line is logged too when {@code log} is set. */
    public static String readStream(InputStream in, boolean log) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (log) {
                    Log.i("shark", line);
                }
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }
}
