/*
 * Event carrying a User, and HttpApi posts one with a null user when the server reports an expired
 * login.
 */
package com.calratec.foundation.event;

import com.calratec.foundation.bean.User;

public class UserEvent {
    private User user;

    public UserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    private UserEvent(){}
}
