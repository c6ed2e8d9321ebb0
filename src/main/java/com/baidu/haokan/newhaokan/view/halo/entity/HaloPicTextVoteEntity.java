/*
 * Halo entity shared by halo_type 1 and 2. It fixes TYPE_PIC_TEXT_AND_VOTE and uses the base
 * parser unchanged.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONObject;

public class HaloPicTextVoteEntity extends HaloEntity {
    public HaloPicTextVoteEntity() {
        super(HaloType.TYPE_PIC_TEXT_AND_VOTE);
    }

    @Override
    public void parseJson(JSONObject obj) {
        super.parseJson(obj);
    }

}
