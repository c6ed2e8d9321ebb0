/*
 * A HaloEntity created with the feeling type; its JSON parsing adds nothing to what the parent
 * class does.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONObject;

public class HaloFeeling extends HaloEntity{
    public HaloFeeling() {
        super(HaloType.TYPE_FEELING);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }
}
