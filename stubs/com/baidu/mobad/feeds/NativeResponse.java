// Stands in for the maker's ad SDK (mobads), an ad service that is not rebuilt; called members only.
package com.baidu.mobad.feeds;

public interface NativeResponse {
    public enum MaterialType {
        ;
    }
}
