/*
 * Fourteen download callbacks, each a default method with an empty body, so an implementer
 * overrides only the ones it needs. Two names are overloaded: onSuccess takes either a path,
 * package and open flag or one string, and onProgress takes an int or a float.
 */
package com.lorvidor.dfn.sdk.listener;

public interface DownloadListener2 {
    default void onProgress(int progressTemp, String pkg) {
    }

    default void onStopped(String pkg) {
    }

    default void onStart(String pkg) {
    }

    default void onSizeChanged(String pkg, long size) {
    }

    default void onCancel(String pkg) {
    }

    default void onUpdateProgress(int progress, String pkg) {
    }

    default void onSuccess(String path, String pkg, int open) {
    }

    default void onFailed(int progressTemp, String error, String pkg) {
    }

    default void onSuccess(String x) {
    }

    default void onProgress(float progress, String x) {
    }

    default void onError(String x) {
    }

    default void onPause(String url) {
    }

    default void onFinished(String url) {
    }

    default void onException(String url) {
    }
}
