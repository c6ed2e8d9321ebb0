package com.zalretor.square.ui.adapter.controller;

/**
 * Asked before a play starts: true lets it go on; forward tells whether the play was the
 * member's own choice.
 */
public interface TopicListControllerListener {
    boolean checkNetwork(boolean forward);
}
