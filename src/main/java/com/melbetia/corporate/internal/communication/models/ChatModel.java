package com.melbetia.corporate.internal.communication.models;

/**
 * One message of a query or dispute chat. Text messages have an empty media, image messages an
 * empty message and a server image path in media.
 */
public class ChatModel {

    private String message;
    private String media;
    /**
     * _id of the user who sent it.
     */
    private String user;

    public String getMessage() {
        return message;
    }

    public String getMedia() {
        return media;
    }

    public String getUser() {
        return user;
    }
}
