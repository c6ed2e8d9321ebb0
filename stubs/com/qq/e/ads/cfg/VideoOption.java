// Stands in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt; called members only.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
    }
}
