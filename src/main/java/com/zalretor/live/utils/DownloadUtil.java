/*
 * Fetches resource files over OkHttp into a private files folder and names each by its md5 (or the
 * url's hash code when the md5 is empty) plus a suffix. A file already there that passes the check
 * is reused. download() works lazily inside an RxJava Single and writes to a .part file that is
 * checked and then renamed, while unzip() verifies a zip and unpacks it into a given folder. Both
 * rely on matches() and md5Of() for the checks.
 */
package com.zalretor.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads of the live module's resource packages (the beauty licence, the sticker sources): a
 * file is fetched once per md5 into the module's folder, checked against its md5, and zips are
 * unpacked into the source folder.
 */
public final class DownloadUtil {
    private static OkHttpClient client;

    private DownloadUtil() {
    }

    /**
     * Lazily creates one shared client; synchronized so that concurrent first calls still build
     * only one.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static File folder() {
        Context context = AppContextHolder.get();
        File dir = new File(context.getFilesDir(), "live_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where unpacked sources go. */
    public static String getSourceDir() {
        File dir = new File(AppContextHolder.get().getFilesDir(), "live_source");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Gives the local path of the file at url (named by its md5 and suffix); a file already there
     * with the right md5 is not fetched again. A failed fetch or a wrong md5 ends with an error.
     */
    public static Single<String> download(final String url, final String md5, final String suffix) {
        // The body runs only when subscribed, on whatever thread subscribes, and an exception
        // thrown here reaches the subscriber as an error.
        return Single.fromCallable(() -> {
            if (TextUtils.isEmpty(url)) {
                throw new IOException("no url");
            }
            // E.g. md5 "abc" with suffix ".zip" gives abc.zip; an empty md5 falls back to the
            // url's hash code, and a null suffix adds nothing.
            String name = (TextUtils.isEmpty(md5) ? String.valueOf(url.hashCode()) : md5) + (suffix == null ? "" : suffix);
            File target = new File(folder(), name);
            // With an empty md5, matches only checks existence, so any file already under that
            // name is reused.
            if (target.exists() && matches(target, md5)) {
                return target.getAbsolutePath();
            }
            // Writing to .part keeps a partial or unverified download from ever sitting under the
            // final name.
            File part = new File(folder(), name + ".part");
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    copy(in, out);
                }
            }
            if (!matches(part, md5)) {
                part.delete();
                throw new IOException("md5 mismatch for " + url);
            }
            // Clears a target that failed the md5 check so the checked .part can take its name.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot keep " + target);
            }
            return target.getAbsolutePath();
        });
    }

    /**
     * Unpacks zip into dir (entries that would leave dir are refused) and tells done whether it
     * worked; the zip must match md5 when one is given.
     */
    public static void unzip(File zip, String md5, String dir, Consumer<Boolean> done) {
        boolean ok;
        try {
            if (!matches(zip, md5)) {
                throw new IOException("md5 mismatch for " + zip);
            }
            File root = new File(dir);
            root.mkdirs();
            // The trailing separator keeps a sibling such as live_source2 from passing as inside
            // live_source.
            String rootPath = root.getCanonicalPath() + File.separator;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(root, entry.getName());
                    // An entry such as ../x resolves outside root and fails the whole unzip; files
                    // written before it stay.
                    if (!out.getCanonicalPath().startsWith(rootPath)) {
                        throw new IOException("bad entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // copy stops at the end of the current entry, since ZipInputStream reads
                        // return -1 there.
                        copy(in, os);
                    }
                }
            }
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        // done runs once with the result; because Rx Consumer.accept may throw any Exception, a
        // failure there is rethrown unchecked.
        try {
            done.accept(ok);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean matches(File file, String md5) throws IOException {
        if (TextUtils.isEmpty(md5)) {
            return file.exists();
        }
        // Compared ignoring case, so an upper-case md5 matches the lower-case hex of md5Of.
        return md5.equalsIgnoreCase(md5Of(file));
    }

    static String md5Of(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            // %032x restores the leading zeros that BigInteger drops, so a digest starting with
            // byte 0x0a still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
