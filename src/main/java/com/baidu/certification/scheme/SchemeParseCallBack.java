package com.baidu.certification.scheme;

/**
 * Gets the answer to a certification scheme (the script that hands it to the page).
 */
public interface SchemeParseCallBack<T> {
    void onResult(SchemeParse schemeParse, T result);
}
