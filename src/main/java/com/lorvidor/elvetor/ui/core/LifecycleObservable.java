package com.lorvidor.elvetor.ui.core;

import android.os.Bundle;
import com.zalretor.square.network.entity.TopicVoiceBean;

public interface LifecycleObservable {
    void lifecycleShow(String arg0);

    void lifecycleHide(String arg0);

    void onVolumnChange(long vid, boolean volume);

    void refreshData(Bundle bundle);

    void onItemChanged(int pos);

    void onItemRemoved(int pos);

    void onDataEmpty();

    void onVoiceSent(TopicVoiceBean bean);

    void showMessage(String msg);

    void onVoiceSendError(Throwable throwable);
}
