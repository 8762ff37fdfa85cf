/*
 * Wraps a single boolean flag, false until setMessageBo(true) is called.
 */
package com.calratec.foundation.bean;

public class PendingPaymentBean {
  private boolean messageBo;

  public boolean isMessageBo() {
    return messageBo;
  }

  public void setMessageBo(boolean messageBo) {
    this.messageBo = messageBo;
  }
}
