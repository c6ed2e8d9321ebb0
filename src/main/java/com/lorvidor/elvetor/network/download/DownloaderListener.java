package com.lorvidor.elvetor.network.download;

public interface DownloaderListener {
    void onCancelled();

    void onPostExecute(Boolean[] arg0);
}
