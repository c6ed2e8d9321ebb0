/*
 * Empty event class with no fields, so its type alone is the signal.
 */
package com.tormelix.yhtool.ugcsource.other.model.eventModel;

/***
 * 通知music选择news的   没有选择music
 */
public class NoSelMusicEvent {
    public NoSelMusicEvent() {
    }
}
