// Stands in for the maker's ad SDK (mobads), an ad service that is not rebuilt; called members only.
package com.baidu.mobads.interfaces.utils;

public interface IXAdLogger {
    void i(String arg0, String arg1);
}
