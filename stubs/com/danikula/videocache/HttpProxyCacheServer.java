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
