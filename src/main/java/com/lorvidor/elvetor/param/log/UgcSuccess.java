/*
 * UgcEvent subclass typed ugc_success. Its body holds only the integer category id, written after
 * super creates the body.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;

@Deprecated
public class UgcSuccess extends UgcEvent {

    /**
     * @param categoryId 分类id
     */
    public UgcSuccess(int categoryId) {
        super();
        try {
            this.body.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_success";
    }
}
