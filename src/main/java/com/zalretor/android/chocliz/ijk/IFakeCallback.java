/*
 * Receives FakeChoclizPlayer's events with the item loaded at that time, which is null before any
 * load.
 */
package com.zalretor.android.chocliz.ijk;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;

@SuppressWarnings("unused")
public interface IFakeCallback {

    void onPlay(Chocliz chocliz);

    void onError(Chocliz chocliz);

    void onPlayComplete(Chocliz chocliz);

    void onPause(Chocliz chocliz);

    void onPrepared(Chocliz chocliz);

}
