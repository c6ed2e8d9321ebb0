/*
 * Builds the form map for a sex change. toMap returns only the sex value as text, so 1 becomes
 * "1".
 */
package com.lorvidor.elvetor.network.user;

import com.lorvidor.elvetor.network.NetworkReq;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ChangeSexReq extends NetworkReq {

  private int sex;

  /**
   * The no-argument constructor leaves sex at 0.
   */
  public ChangeSexReq() {}

  public ChangeSexReq(String timestamp, int sex) {
    // The timestamp goes to NetworkReq; the toMap shown here puts only sex into its map.
    super(timestamp);
    this.sex = sex;
  }

  @Override
  public Map<String, String> toMap() {
    Map<String, String> map = new HashMap<>();
    map.put("sex", "" + sex);
    return map;
  }
}
