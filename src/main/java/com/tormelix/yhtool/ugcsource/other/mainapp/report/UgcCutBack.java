/*
 * Event of type ugc_cutback; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class UgcCutBack extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_cutback";
    }
}
