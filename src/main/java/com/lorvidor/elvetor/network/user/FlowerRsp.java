/*
 * Plain holder for one int, flower_number, with a getter and setter. Its value is 0 until set.
 */
package com.lorvidor.elvetor.network.user;

public class FlowerRsp {
  private int flower_number;

  public int getFlower_number() {
    return flower_number;
  }

  public void setFlower_number(int flower_number) {
    this.flower_number = flower_number;
  }
}
