/*
 * Event of type ugc_editback; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class UgcEditPreBack extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_editback";
    }
}
