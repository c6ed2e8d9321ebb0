/*
 * Page callbacks for show and hide, volume, data refresh, item changes and voice sending, all with
 * empty defaults, so an implementer overrides only the events it handles.
 */
package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import com.zalretor.square.network.entity.TopicVoiceBean;

public interface LifecycleObservable {
    default void lifecycleShow(String trigger) {
    }

    default void lifecycleHide(String trigger) {
    }

    default void onVolumnChange(long vid, boolean volume) {
    }

    default void refreshData(Bundle bundle) {
    }

    default void onItemChanged(int pos) {
    }

    default void onItemRemoved(int pos) {
    }

    default void onDataEmpty() {
    }

    default void onVoiceSent(TopicVoiceBean bean) {
    }

    default void showMessage(String msg) {
    }

    default void onVoiceSendError(Throwable throwable) {
    }
}
