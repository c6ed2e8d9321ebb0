package com.lorvidor.elvetor.ui.main;

import android.os.Bundle;

public interface FeedStateListener {
    void openComment(Bundle arg0);
}
