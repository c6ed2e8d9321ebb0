/*
 * UgcEvent subclass typed ugc_start. Its body records the category id, the source enum and a city
 * name, in that order.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

@Deprecated
public class UgcStart extends UgcEvent {

    /**
     * @param source
     * @param categoryId 分类id
     * @param cityName   城市
     */
    public UgcStart(EMConstant.UgcStartSource source, int categoryId, String cityName) {
        super();
        try {
            this.body.put("category_id", categoryId);
            // Stores the enum constant itself, not its string form.
            this.body.put("source", source);
            // org.json leaves city_name out of the body when cityName is null.
            this.body.put("city_name", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_start";
    }
}
