/*
 * Callback that receives one result of a Result subtype.
 */
package com.baidu.awareness.impl;

public interface ResultListener<T extends Result> {

    public void onResult(T result);

}
