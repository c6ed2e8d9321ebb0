package com.baidu.certification;

/**
 * Told how a second certification ended.
 */
public interface CertificationCallback {
    void isCertificationSuccess();

    void isCertificationFailed();
}
