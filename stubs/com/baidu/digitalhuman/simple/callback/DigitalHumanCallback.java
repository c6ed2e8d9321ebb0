// Stand-in for the maker's digital-human (cloud avatar) SDK callback, which no registry serves.
package com.baidu.digitalhuman.simple.callback;

public interface DigitalHumanCallback {
    void onMessage(String message);

    void onError(Exception exception);

    void onInit();

    void onResult(String message);
}
