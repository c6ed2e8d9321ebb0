// Stands in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache, not served by a
// registry), with the members this app's fork of it adds (active switch, error listeners, the
// partial file of a url). The real server proxies video requests through a local HTTP server and
// fills a file cache as it streams; this replacement runs no server: a url whose file is complete
// in the cache directory plays from that file, any other url plays from the network directly.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {

    /** Told when caching a url fails. */
    public interface ErrorListener {
        void onCacheError(ProxyCacheException error);
    }

    private final File cacheRoot;
    private final FileNameGenerator nameGenerator;
    private final int maxFiles;
    private volatile boolean active = true;
    private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Map<CacheListener, String> cacheListeners = new ConcurrentHashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.nameGenerator = builder.nameGenerator;
        this.maxFiles = builder.maxFiles;
        cacheRoot.mkdirs();
    }

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context));
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, nameGenerator.generate(url));
    }

    /**
     * The url to play: the cached file when the whole video is in the cache and the cache is
     * active, otherwise the url itself.
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        if (active && isCached(url)) {
            return Uri.fromFile(cacheFile(url)).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).isFile();
    }

    /** The file a partly cached url is being written to. */
    public File getTempFile(String url) {
        return new File(cacheRoot, nameGenerator.generate(url) + ".download");
    }

    /** Bytes of {@code url} in the cache: the whole file when cached, else the partial download. */
    public long getCachedLength(String url) {
        if (url == null) {
            return 0L;
        }
        File done = cacheFile(url);
        if (done.isFile()) {
            return done.length();
        }
        File part = getTempFile(url);
        return part.isFile() ? part.length() : 0L;
    }

    /**
     * Downloads the start of {@code url} (up to 1 MB) into the cache, blocking; a video that fits
     * is stored as fully cached. Failures leave the cache as it was.
     */
    public void preload(Context context, String url) {
        if (url == null || isCached(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        final int limit = 1024 * 1024;
        File part = getTempFile(url);
        java.net.HttpURLConnection conn = null;
        try {
            if (!cacheRoot.exists()) {
                cacheRoot.mkdirs();
            }
            conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Range", "bytes=0-" + (limit - 1));
            int total = 0;
            boolean complete;
            try (java.io.InputStream in = conn.getInputStream();
                 java.io.FileOutputStream out = new java.io.FileOutputStream(part)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while (total < limit && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    total += n;
                }
                complete = in.read() == -1;
            }
            if (complete && total > 0) {
                part.renameTo(cacheFile(url));
            }
            for (java.util.Map.Entry<CacheListener, String> e : cacheListeners.entrySet()) {
                if (url.equals(e.getValue())) {
                    e.getKey().onCacheAvailable(complete ? cacheFile(url) : part, url, complete ? 100 : 0);
                }
            }
        } catch (java.io.IOException e) {
            for (ErrorListener listener : errorListeners) {
                listener.onCacheError(new ProxyCacheException("preload failed: " + url, e));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        if (listener != null && url != null) {
            cacheListeners.put(listener, url);
            if (isCached(url)) {
                listener.onCacheAvailable(cacheFile(url), url, 100);
            }
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        if (listener != null) {
            cacheListeners.remove(listener);
        }
    }

    public void addErrorListener(ErrorListener listener) {
        if (listener != null) {
            errorListeners.add(listener);
        }
    }

    public void removeErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    public List<ErrorListener> getErrorListeners() {
        return errorListeners;
    }

    public int getMaxCacheFilesCount() {
        return maxFiles;
    }

    public void shutdown() {
        cacheListeners.clear();
        errorListeners.clear();
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator nameGenerator = url -> String.valueOf(url.hashCode() & 0x7fffffff);
        private int maxFiles = 100;

        public Builder(Context context) {
            this.cacheRoot = StorageUtils.getIndividualCacheDirectory(context);
        }

        public Builder cacheDirectory(File dir) {
            this.cacheRoot = dir;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.nameGenerator = generator;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxFiles = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
