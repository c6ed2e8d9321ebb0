package com.baidu.fc.sdk;

/**
 * Why a download stopped.
 */
public enum StopStatus {
    /** The download could not start: a needed field was missing. */
    PARAMETER_ERROR,
    /** The downloader failed for a reason it did not tell. */
    UNKNOW_ERROR
}
