// Stand-in for the publisher plug-in's result type (com.baidu.haokan.publisher.bean), which ships
// with the plug-in and is not served: what a finished publish reports to the host.
package com.baidu.haokan.publisher.bean;

public class HKPublishResultInfo {
    /** The new dynamic's id. */
    public String nid;
    /** True when the publish forwarded another dynamic. */
    public boolean isForward;
}
