package com.lorvidor.elvetor.bar;

import android.content.Context;

public class SearchPresenter {
    public void follow(int arg0, boolean arg1) {
        // GEN
    }

    public void loadPage(int arg0, int arg1) {
        // GEN
    }

    public void loadSecondaryPage(int arg0, int arg1) {
        // GEN
    }

    public void attach(BarBaseFragment arg0, Context arg1) {
        // GEN
    }

    public void attach(JoinFragment arg0, Context arg1) {
        // GEN
    }

    public void loadJoined() {
        // GEN
    }

    public void loadGuess(int arg0) {
        // GEN
    }

    public void loadHot(int arg0, int arg1) {
        // GEN
    }

    public void loadNew(int arg0, int arg1) {
        // GEN
    }

    public void attach(SearchFragment arg0, Context arg1) {
        // GEN
    }

    public void loadHotSearch() {
        // GEN
    }

    public void search(String arg0) {
        // GEN
    }

    public void loadTopics() {
        // GEN
    }

    public void attach(TopicSearchFragment arg0, Context arg1) {
        // GEN
    }
}
