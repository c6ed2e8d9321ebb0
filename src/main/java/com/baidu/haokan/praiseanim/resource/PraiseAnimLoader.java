package com.baidu.haokan.praiseanim.resource;

import com.baidu.haokan.Application;
import com.baidu.haokan.concurrent.ThreadPoolManager;
import com.baidu.rm.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs a fetched praise pack: the zip is unpacked into the app's files (praise/res_VERSION),
 * and that folder becomes the "praise_resource_info" setting that the praise animation reads its
 * packs from. The result is 0 when installed, 1 when the zip could not be unpacked.
 */
public class PraiseAnimLoader {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private static final PraiseAnimLoader INSTANCE = new PraiseAnimLoader();

    public static PraiseAnimLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The setting is written either way; a praise animation that has already read its packs keeps
     * them, so applyNow changes nothing here.
     */
    public void startAps(final PraiseTaskInfo taskInfo, final ResultCallback callback, final boolean applyNow) {
        ThreadPoolManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                File target = new File(new File(Application.get().getFilesDir(), "praise"), "res_" + taskInfo.version);
                try {
                    unzip(new File(taskInfo.filePath), target);
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onResult(RESULT_FAILED, "unzip failed: " + e.getMessage());
                    }
                    return;
                }
                PreferenceUtils.putString("praise_resource_info", target.getAbsolutePath());
                if (callback != null) {
                    callback.onResult(RESULT_OK, "installed " + target.getAbsolutePath());
                }
            }
        });
    }

    /** Whether a praise animation pack is installed (the path that startAps stores exists). */
    public boolean isLoaded() {
        String path = PreferenceUtils.getString("praise_resource_info", "");
        return path != null && path.length() > 0 && new File(path).isDirectory();
    }

    static void unzip(File zip, File target) throws IOException {
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot make " + target);
        }
        String root = target.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    public interface ResultCallback {
        void onResult(int loadType, String extraMessage);
    }
}
