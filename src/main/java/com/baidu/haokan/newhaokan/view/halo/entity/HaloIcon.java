/*
 * Holds an icon URL and a label, both set by the constructor and read through two getters; the
 * fields are also public and can be changed directly.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

public class HaloIcon{

    public String mIconUrl;
    public String label;

    public HaloIcon(String iconUrl, String label){
        mIconUrl = iconUrl;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
}
