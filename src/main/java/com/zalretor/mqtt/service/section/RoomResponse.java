/*
 * Connection details for one room: init reads mqtt_addr and clientID, connect reads username and
 * password, subscribe and prepare read sub_chan, and incoming messages carry pub_chan as their
 * reply topic.
 */
package com.zalretor.mqtt.service.section;

public class RoomResponse {

  private String clientID;

  private String username;

  private String mqtt_addr;

  private String sub_chan;

  private String password;

  private String pub_chan;


  public void setClientID(String clientID) {
    this.clientID = clientID;
  }

  public String getClientID() {
    return clientID;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getMqtt_addr() {
    return mqtt_addr;
  }

  public void setMqtt_addr(String mqtt_addr) {
    this.mqtt_addr = mqtt_addr;
  }

  public String getSub_chan() {
    return sub_chan;
  }

  public void setSub_chan(String sub_chan) {
    this.sub_chan = sub_chan;
  }

  /**
   * connect calls toCharArray on this value, so it must be set before connecting.
   */
  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPub_chan() {
    return pub_chan;
  }

  public void setPub_chan(String pub_chan) {
    this.pub_chan = pub_chan;
  }
}
