package com.baidu.haokan.app.feature.downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadConnections {

    /** Opens the HTTP connections of the download library's tasks, following redirects. */
    public static class DownloadConnectionFactory {
        public HttpURLConnection create(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            return connection;
        }
    }
}
