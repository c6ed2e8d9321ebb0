package com.baidu.haokan.external.lbs;

/**
 * Told the place a location request found, or null when it failed.
 */
public interface ILbsRequestListener {
    void onRequestLoc(DVLocation loc);
}
