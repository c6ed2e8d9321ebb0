/*
 * Event of type ugc_sub; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class UgcEditSub extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_sub";
    }
}
