/*
 * Single callback that receives a boolean mute decision.
 */
package com.zalretor.android.lib.audio.volume;

public interface VolumeOperator {

    void muteAction(boolean mute);
}
