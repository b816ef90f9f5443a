/*
 * Read-only holder of a success flag and a message, exposed through getters with no setters.
 */
package com.melbetia.corporate.internal.communication.response;

public class CommonResponse {

    private boolean success;

    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }


}
