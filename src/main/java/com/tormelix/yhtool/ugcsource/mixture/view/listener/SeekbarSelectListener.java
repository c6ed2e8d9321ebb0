package com.tormelix.yhtool.ugcsource.mixture.view.listener;

/** Hears a timeline bar being selected or let go of (SeekbarRelativeLayout). */
public interface SeekbarSelectListener {

    void onSelected(SeekbarListener seekbars, int id);

    void onDeselected(SeekbarListener seekbars, int id);
}
