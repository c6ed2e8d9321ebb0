/*
 * Runs its handlers one at a time in insertion order. Each process call takes the handler at
 * index, advances index and passes that handler the given next. next must be this chain for a
 * handler to come back and reach the following one.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush.handler;

import java.util.ArrayList;
import java.util.List;

public class PushHandlerChain implements PushHandler {
    public List<PushHandler> handlers;
    /**
     * Never reset here, so a chain instance reaches each handler at most once; calls after the end
     * return at once.
     */
    public int index;

    public PushHandlerChain() {
        this.handlers = new ArrayList();
        this.index = 0;
    }

    public void addHandler(PushHandler handler) {
        this.handlers.add(handler);
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public void process(PushHandler next) {
        if (this.handlers.isEmpty() || this.index >= this.handlers.size()) {
            return;
        }
        PushHandler child = this.handlers.get(this.index);
        this.index++;
        if (!canForwardProcess()) {
            child.process(next);
        } else {
            onSkip();
        }
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public boolean canForwardProcess() {
        return false;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public void onSkip() {
    }
}
