/*
 * UgcEvent subclass typed ugc_fail. Its body holds only the integer category id, written after
 * super has created the body.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;

@Deprecated
public class UgcFail extends UgcEvent {

    /**
     * 没有加上network状态
     *
     * @param categoryId
     */
    public UgcFail(int categoryId) {
        super();
        try {
            this.body.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_fail";
    }
}
