/*
 * Carries a query's chat messages beside the shared success and message; queryMessages stays null
 * unless the reply fills it.
 */
package com.melbetia.corporate.internal.communication.response;

import com.melbetia.corporate.internal.communication.models.ChatModel;

import java.util.List;

/**
 * Reply to "getCorporateQueryMessages": the chat history.
 */
public class ResponceMessageList extends CommonResponse {

    private List<ChatModel> queryMessages;

    public List<ChatModel> getQueryMessages() {
        return queryMessages;
    }
}
