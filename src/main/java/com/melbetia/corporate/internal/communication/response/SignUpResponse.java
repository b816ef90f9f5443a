package com.melbetia.corporate.internal.communication.response;

import com.melbetia.corporate.internal.communication.models.User;

/**
 * Sign-in and profile reply: the user and, on sign-in, the token for later requests.
 */
public class SignUpResponse extends CommonResponse {

    private User user;
    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
