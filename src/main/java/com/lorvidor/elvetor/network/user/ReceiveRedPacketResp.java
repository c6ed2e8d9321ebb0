/*
 * Holds two booleans and a flower count. The getters put an is prefix on field names that already
 * start with is, giving isIs_old_user and isIs_receive_success. Until set, the values are false,
 * false and 0.
 */
package com.lorvidor.elvetor.network.user;

public class ReceiveRedPacketResp {
  private boolean is_old_user;
  private boolean is_receive_success;
  private int flower_num;

  public boolean isIs_old_user() {
    return is_old_user;
  }

  public void setIs_old_user(boolean is_old_user) {
    this.is_old_user = is_old_user;
  }

  public boolean isIs_receive_success() {
    return is_receive_success;
  }

  public void setIs_receive_success(boolean is_receive_success) {
    this.is_receive_success = is_receive_success;
  }

  public int getFlower_num() {
    return flower_num;
  }

  public void setFlower_num(int flower_num) {
    this.flower_num = flower_num;
  }
}
