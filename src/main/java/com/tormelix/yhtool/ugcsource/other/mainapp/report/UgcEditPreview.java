/*
 * Edit event carrying a source string.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcEditPreview extends UgcEvent {
    public UgcEditPreview(String source) {
        try {
            // No toString call is made here, so a null source stores no key rather than throwing.
            body.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_edit";
    }
}
