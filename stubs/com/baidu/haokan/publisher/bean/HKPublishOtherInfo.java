// Stand-in for the publisher plug-in's limits type (com.baidu.haokan.publisher.bean), which ships
// with the plug-in and is not served: the limits the host hands to the plug-in.
package com.baidu.haokan.publisher.bean;

public class HKPublishOtherInfo {
    /** How many characters a new dynamic may have. */
    public int sendingMaxNum;
    /** How many characters a forward may have. */
    public int forwardingMaxNum;
}
