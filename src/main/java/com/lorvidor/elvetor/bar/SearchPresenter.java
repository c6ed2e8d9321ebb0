package com.lorvidor.elvetor.bar;

import android.content.Context;

public class SearchPresenter {
    public void follow(int arg0, boolean arg1) {
    }

    public void loadPage(int arg0, int arg1) {
    }

    public void loadSecondaryPage(int arg0, int arg1) {
    }

    public void attach(BarBaseFragment arg0, Context arg1) {
    }

    public void attach(JoinFragment arg0, Context arg1) {
    }

    public void loadJoined() {
    }

    public void loadGuess(int arg0) {
    }

    public void loadHot(int arg0, int arg1) {
    }

    public void loadNew(int arg0, int arg1) {
    }

    public void attach(SearchFragment arg0, Context arg1) {
    }

    public void loadHotSearch() {
    }

    public void search(String arg0) {
    }

    public void loadTopics() {
    }

    public void attach(TopicSearchFragment arg0, Context arg1) {
    }
}
