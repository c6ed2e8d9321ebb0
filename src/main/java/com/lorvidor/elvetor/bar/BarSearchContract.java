package com.lorvidor.elvetor.bar;

import android.content.Context;

public interface BarSearchContract {
    default void loadGuessBars(int arg0) {
    }

    default void attach(Context arg0, Context arg1) {
    }

    default void searchBars(String arg0, int arg1) {
    }

    default void followCategory(int arg0, boolean arg1) {
    }

    default void openAuthor(long arg0) {
    }

    default void searchMore() {
    }

    default void followAuthor(long arg0, boolean arg1) {
    }
}
