/*
 * Adds the city name to the body inherited from UgcEvent and reports it as "city_show"; a null
 * name leaves no key.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;

public class CityShow extends UgcEvent {
    public CityShow(String city_name) {
        try {
            body.put("city_name", city_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "city_show";
    }
}
