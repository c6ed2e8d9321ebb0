/*
 * Event of type ugc_music_none; its inherited JSON body is left empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class  UgcMusicNoneEvent extends UgcEvent{
    @Override
    public String getEventType() {
        return "ugc_music_none";
    }
}
