package com.tormelix.yhtool.ugcsource.other.mainapp.report;

/**
 * The video cut page was shown; the type string alone distinguishes this event.
 */
public class UgcCut extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_cut";
    }
}
