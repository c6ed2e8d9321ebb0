package com.tormelix.yhtool.ugcsource.mixture.view.listener;

/**
 * The timeline's bars, one per overlay id (SeekbarRelativeLayout), as the canvas controller drives
 * them; it hears their selection through SeekbarSelectListener.
 */
public interface SeekbarListener {

    void onSeekBarAdd(int id);

    void onSeekBarRemove(int id);

    void requestSelect(int id);

    void requestDeselect(int id);

    void requestClearSelection();

    int getSeekBarVisibility(int id);

    void onPlayPositionChanged(int position);

    void setOneggListener(SeekbarSelectListener listener);
}
