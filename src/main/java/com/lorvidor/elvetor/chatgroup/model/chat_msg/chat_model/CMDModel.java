/*
 * Pairs a command's operation name with its payload kept as an unparsed string; setters return
 * this so calls can be chained.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model;

public class CMDModel {

  private String operation;
  private String data;

  public String getOperation() {
    return operation;
  }

  public CMDModel setOperation(String operation) {
    this.operation = operation;
    return this;
  }

  public String getData() {
    return data;
  }

  public CMDModel setData(String data) {
    this.data = data;
    return this;
  }
}
