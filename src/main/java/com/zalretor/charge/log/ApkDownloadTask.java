package com.zalretor.charge.log;

/**
 * The statistics hooks of a top-up: the charge button, and how the payment ended.
 */
public interface ApkDownloadTask {

    void paySuccess();

    void payFailed(String reason);

    void chargeBtnClick(long amount, long regularAmount);
}
