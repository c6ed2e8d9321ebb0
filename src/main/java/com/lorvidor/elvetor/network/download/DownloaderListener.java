/*
 * Callbacks for cancellation and a post-execute result array, both no-ops by default.
 */
package com.lorvidor.elvetor.network.download;

public interface DownloaderListener {
    default void onCancelled() {
    }

    default void onPostExecute(Boolean[] arg0) {
    }
}
