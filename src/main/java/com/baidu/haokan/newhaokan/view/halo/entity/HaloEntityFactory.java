/*
 * Chooses the HaloEntity subclass from halo_info.halo_type and parses the whole object into it.
 * Types 1 and 2 give a picture-text-vote entity, 3 a feeling entity and 4 a New Year entity.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONObject;

public class HaloEntityFactory {

    public static HaloEntity parseHaloEntity(JSONObject jobj) {

        if (jobj == null) {
            return null;
        }
        JSONObject halo = jobj.optJSONObject("halo_info");
        // Stays 0 when halo_info is missing, and 0 or any unlisted type returns null.
        int type = 0;
        if (halo != null) {
            type = halo.optInt("halo_type");
        }
        HaloEntity entity = null;
        switch (type) {
            case 1:
            case 2:
                entity = new HaloPicTextVoteEntity();
                // The full object is passed, not halo_info, because the base parser reads
                // user_info, author_info and prize_info too.
                entity.parseJson(jobj);
                break;
            case 3:
                entity = new HaloFeeling();
                entity.parseJson(jobj);
                break;
            case 4:
                entity = new HaloNewYearEntity();
                entity.parseJson(jobj);
            // Case 4 runs on into this branch, which only breaks, so the result is the same.
            default:
                break;
        }
        return entity;

    }
}
