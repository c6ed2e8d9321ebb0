/*
 * Mutable pair of two ints, set by the constructor and changeable afterward through the public
 * fields.
 */
package com.baidu.haokan.ad;

public class IntPair
{
  public int first;
  public int second;

  public IntPair(int first, int second)
  {
    this.first = first;
    this.second = second;
  }
}
