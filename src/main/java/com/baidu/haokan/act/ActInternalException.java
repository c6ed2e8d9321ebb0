package com.baidu.haokan.act;

/**
 * A broken rule of the act bookkeeping (a fault in the framework, not in a page).
 */
public class ActInternalException extends RuntimeException {
    public ActInternalException(String message) {
        super(message);
    }
}
