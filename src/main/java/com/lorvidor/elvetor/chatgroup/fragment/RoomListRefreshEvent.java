/*
 * Empty event class that carries no data and only signals a room list refresh.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

public class RoomListRefreshEvent {
  public RoomListRefreshEvent() {
  }
}
