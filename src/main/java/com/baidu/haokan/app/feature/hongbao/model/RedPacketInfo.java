/*
 * Holds a red packet's scheme URL and the tag sent with its KPI logs.
 */
package com.baidu.haokan.app.feature.hongbao.model;

public class RedPacketInfo {

    public String schemeUrl;
    public String kpiTag;

    public RedPacketInfo() {
    }
}
