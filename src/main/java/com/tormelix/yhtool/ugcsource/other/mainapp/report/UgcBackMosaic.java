/*
 * Event of type ugc_mos_back; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class UgcBackMosaic extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_mos_back";
    }
}
