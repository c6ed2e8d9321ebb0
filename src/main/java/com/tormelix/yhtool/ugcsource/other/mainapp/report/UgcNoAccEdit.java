/*
 * Event of type ugc_subguide; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class UgcNoAccEdit extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_subguide";
    }
}
