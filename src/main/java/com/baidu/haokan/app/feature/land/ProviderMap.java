/*
 * Registry that maps an nid string to its PagedSource, backed by a public HashMap that callers can
 * also reach directly.
 */
package com.baidu.haokan.app.feature.land;

import java.util.HashMap;

/**
 * 以map方式保存数据提供对象
 * 
 */
public class ProviderMap {
    public HashMap<String, PagedSource> providers;
    public ProviderMap(){
        providers = new HashMap<String, PagedSource>();
    }
    
    public void putProvider(String nid, PagedSource provider){
        // Putting an nid that is already present replaces the earlier provider; a null key is
        // allowed by HashMap.
        providers.put(nid, provider);
    }
    
    public void remove(String nid) {
        providers.remove(nid);
    }
    
    public PagedSource getProvider(String nid){
        // Returns null for an nid never stored or already removed.
        return providers.get(nid);
    }
}
