/*
 * Generation failure event whose body holds only the category id.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcGenerateFail extends UgcEvent {
    public UgcGenerateFail(int categoryId) {
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            // Any exception is printed and the body is left empty.
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_generate_fail";
    }
}
