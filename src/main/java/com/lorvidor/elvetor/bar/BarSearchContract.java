package com.lorvidor.elvetor.bar;

import android.content.Context;

public interface BarSearchContract {
    void loadGuessBars(int arg0);

    void attach(Context arg0, Context arg1);

    void searchBars(String arg0, int arg1);

    void followCategory(int arg0, boolean arg1);

    void openAuthor(long arg0);

    void searchMore();

    void followAuthor(long arg0, boolean arg1);
}
