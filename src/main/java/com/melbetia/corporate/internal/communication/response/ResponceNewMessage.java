package com.melbetia.corporate.internal.communication.response;

import com.melbetia.corporate.internal.communication.models.ChatModel;

/**
 * Reply to "newCorporateQueryMessage": the message as the server stored it.
 */
public class ResponceNewMessage extends CommonResponse {

    private ChatModel queryMessage;

    public ChatModel getQueryMessage() {
        return queryMessage;
    }
}
