package uhuh.ugc.shark.util.ffmpeg;

import android.content.Context;

import java.io.File;

/**
 * Where the ffmpeg command line and its font configuration are found (FFmpegTestActivity runs the
 * command as a process).
 */
public class FFmpegPaths {
    private static final FFmpegPaths INSTANCE = new FFmpegPaths();

    public static FFmpegPaths getInstance() {
        return INSTANCE;
    }

    /** The ffmpeg program, looked up on the process's PATH. */
    public String getFfmpegPath() {
        return "ffmpeg";
    }

    /** fonts.conf in the app's files folder. */
    public String getFontConfigPath(Context context) {
        return new File(context.getFilesDir(), "fonts.conf").getPath();
    }
}
