/*
 * Halo entity for halo_type 4. It fixes TYPE_NEWYEAR and parses the same way as the base class.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONObject;

public class HaloNewYearEntity extends HaloEntity {
    public HaloNewYearEntity() {
        super(HaloType.TYPE_NEWYEAR);
    }

    @Override
    public void parseJson(JSONObject obj) {
        super.parseJson(obj);
    }

}
