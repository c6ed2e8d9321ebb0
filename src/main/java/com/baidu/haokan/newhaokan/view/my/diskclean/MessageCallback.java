package com.baidu.haokan.newhaokan.view.my.diskclean;

/**
 * Eleven numbered events, each carrying a result code and a payload. Implementers must provide
 * every one.
 */
public interface MessageCallback {
    void onEvent0(int result, Object data);

    void onEvent1(int result, Object data);

    void onEvent2(int result, Object data);

    void onEvent3(int result, Object data);

    void onEvent4(int result, Object data);

    void onEvent5(int result, Object data);

    void onEvent6(int result, Object data);

    void onEvent7(int result, Object data);

    void onEvent8(int result, Object data);

    void onEvent9(int result, Object data);

    void onEvent10(int result, Object data);
}
