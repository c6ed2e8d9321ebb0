/*
 * Event of type ugc_sub_finish; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class UgcEditSubFinish extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_sub_finish";
    }
}
