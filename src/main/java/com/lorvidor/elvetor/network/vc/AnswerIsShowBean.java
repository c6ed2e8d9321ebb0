/*
 * Holds one integer flag, show_vc_question, through a plain getter and setter.
 */
package com.lorvidor.elvetor.network.vc;

public class AnswerIsShowBean {
  private int show_vc_question;

  public int getShow_vc_question() {
    return show_vc_question;
  }

  public void setShow_vc_question(int show_vc_question) {
    this.show_vc_question = show_vc_question;
  }
}
