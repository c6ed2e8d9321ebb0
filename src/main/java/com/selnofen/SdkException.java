/*
 * Checked exception for this SDK, with no-argument, message and cause constructors.
 */
package com.selnofen;

public class SdkException extends Exception {

    public SdkException() {
    }

    public SdkException(String detailMessage) {
        super(detailMessage);
    }

    public SdkException(Throwable throwable) {
        super(throwable);
    }

}
