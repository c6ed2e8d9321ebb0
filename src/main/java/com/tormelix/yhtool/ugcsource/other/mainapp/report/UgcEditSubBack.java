/*
 * Event of type ugc_sub_back; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class UgcEditSubBack extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_sub_back";
    }
}
