package com.baidu.haokan.app.feature.basefunctions.autopush.handler;

public interface PushHandler {
    // When true, the chain stops here and onSkip() runs instead of passing on.
    boolean canForwardProcess();

    void onSkip();

    void process(PushHandler next);
}
