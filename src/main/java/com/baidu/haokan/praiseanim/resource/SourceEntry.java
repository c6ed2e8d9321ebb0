package com.baidu.haokan.praiseanim.resource;

import com.baidu.haokan.praiseanim.base.ResourceProvider;

/**
 * One loaded praise pack: its type (the lower-cased folder name), folder and provider.
 */
public class SourceEntry {
    public final String type;
    public final String path;
    public final ResourceProvider provider;

    public SourceEntry(String type, String path, ResourceProvider provider) {
        this.type = type;
        this.path = path;
        this.provider = provider;
    }
}
