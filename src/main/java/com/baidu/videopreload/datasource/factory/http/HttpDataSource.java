/*
 * Each instance holds at most one open connection. open closes the earlier one, checks the offset
 * against the known length, and sends a Range request. It then keeps the buffered stream for read
 * until close. The length and MIME type sit in a volatile ContentInfo, seeded from MemoryCache by
 * url and updated from each response, so getLength and getContentType can be read without the
 * lock.
 */
package com.baidu.videopreload.datasource.factory.http;

import android.text.TextUtils;

import com.baidu.videopreload.cache.MemoryCache;
import com.baidu.videopreload.database.SourceInfoStore;
import com.baidu.videopreload.datasource.factory.ContentInfo;
import com.baidu.videopreload.datasource.factory.UrlSource;
import com.baidu.videopreload.response.HttpException2;
import com.baidu.videopreload.response.HttpStatus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a video over HTTP from a byte offset on (with a Range request), and records its whole
 * length and MIME type in the source-info store the first time the server tells them.
 */
public class HttpDataSource implements UrlSource {

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final SourceInfoStore infoStore;
    private volatile ContentInfo contentInfo;
    private HttpURLConnection connection;
    private InputStream input;

    public HttpDataSource(String url, SourceInfoStore infoStore) {
        this.url = url;
        this.infoStore = infoStore;
        if (infoStore != null && url != null) {
            // With a known length already cached, open can refuse offsets past the end before any
            // request is made.
            contentInfo = MemoryCache.get(url, infoStore);
        }
    }

    /** A new source for the same video, that knows what the given one learned. */
    public HttpDataSource(HttpDataSource source) {
        this.url = source.url;
        this.infoStore = source.infoStore;
        // Only the learned info is shared; the copy starts without a connection and must be
        // opened.
        this.contentInfo = source.contentInfo;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean open(long offset) throws HttpException2, IOException {
        return open(offset, -1);
    }

    @Override
    public synchronized boolean open(long offset, long limit) throws HttpException2, IOException {
        // Closing first means reopening at a new offset never keeps two connections.
        close();
        long length = getLength();
        // With a known length of 1000, offset 1000 returns false without a request; an unknown
        // length of -1 always goes on.
        if (length >= 0 && offset >= length) {
            return false;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (offset > 0 || limit > 0) {
            // The range end is inclusive, so offset 100 with limit 500 sends "bytes=100-499". A
            // limit at or below the offset, including -1, leaves the end open, as "bytes=100-".
            conn.setRequestProperty("Range", "bytes=" + offset + "-" + (limit > offset ? String.valueOf(limit - 1) : ""));
        }
        int code;
        try {
            code = conn.getResponseCode();
        } catch (IOException e) {
            // Disconnects before rethrowing, so a failed request does not hold its connection.
            conn.disconnect();
            throw e;
        }
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            conn.disconnect();
            // 416 means the range starts past the end, which is treated as no data rather than an
            // error.
            if (code == 416) {
                return false;
            }
            // 404 maps to NOT_FOUND and every other status to INTERNAL_ERROR, with the raw code
            // kept.
            throw new HttpException2(code == 404 ? HttpStatus.NOT_FOUND : HttpStatus.INTERNAL_ERROR,
                    "HTTP " + code + " for " + url, code);
        }
        connection = conn;
        input = new BufferedInputStream(conn.getInputStream());
        recordInfo(conn, code, offset);
        if (code == HttpURLConnection.HTTP_OK && offset > 0) {
            // The server ignored the range: skip to the offset.
            long skipped = 0;
            // skip may move fewer bytes than asked, so it loops; a step of zero or less means the
            // body ended before the offset.
            while (skipped < offset) {
                long n = input.skip(offset - skipped);
                if (n <= 0) {
                    return false;
                }
                skipped += n;
            }
        }
        return true;
    }

    private void recordInfo(HttpURLConnection conn, int code, long offset) {
        long total = -1;
        // A 206 gives the whole size after the slash of Content-Range: "bytes 100-499/1000" gives
        // 1000, while "*" fails to parse and leaves -1.
        if (code == HttpURLConnection.HTTP_PARTIAL) {
            String range = conn.getHeaderField("Content-Range");
            int slash = range != null ? range.lastIndexOf('/') : -1;
            if (slash >= 0) {
                try {
                    total = Long.parseLong(range.substring(slash + 1).trim());
                } catch (NumberFormatException ignored) {
                    total = -1;
                }
            }
        } else {
            // A 200 carries the whole body, so its Content-Length is the total.
            long length = conn.getContentLengthLong();
            total = length >= 0 ? length : -1;
        }
        String mime = conn.getContentType();
        ContentInfo old = contentInfo;
        // A total of -1 never replaces the info, and the cache is written only when the length or
        // MIME type changes.
        if (total >= 0 && (old == null || old.length != total || !TextUtils.equals(old.mimeType, mime))) {
            contentInfo = new ContentInfo(url, total, mime);
            if (infoStore != null) {
                MemoryCache.put(url, contentInfo, infoStore);
            }
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // A local copy is used because close, under the lock, can null the field while read runs
        // unlocked.
        InputStream in = input;
        if (in == null) {
            throw new IOException("Source is not open: " + url);
        }
        // May fill less than the buffer; returns -1 at the end of the stream.
        return in.read(buffer, 0, buffer.length);
    }

    @Override
    public long getLength() {
        ContentInfo info = contentInfo;
        return info != null ? info.length : -1;
    }

    @Override
    public String getContentType() {
        ContentInfo info = contentInfo;
        return info != null ? info.mimeType : null;
    }

    @Override
    public synchronized void close() throws IOException {
        InputStream in = input;
        // Cleared before disconnecting, so a read that starts now fails as not open instead of
        // using a dead stream.
        input = null;
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // the connection is gone already
            }
        }
    }
}
