/*
 * Event object holding one UMessage, which is set in the constructor and read back through
 * getMessage.
 */
package com.calratec.foundation.event;

import com.umeng.message.entity.UMessage;

public class MessageEvent {
    UMessage message;

    public MessageEvent(UMessage message) {
        this.message = message;
    }
    public UMessage getMessage(){
        return message;
    }
}
