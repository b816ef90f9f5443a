/*
 * Carries the support queries list beside the shared success and message; queries stays null
 * unless the reply fills it.
 */
package com.melbetia.corporate.internal.communication.response;

import com.melbetia.corporate.internal.communication.models.QueriesModel;

import java.util.List;

/**
 * Reply to "getSupportQueries".
 */
public class HelpAndSupportQueriesResponse extends CommonResponse {

    private List<QueriesModel> queries;

    public List<QueriesModel> getQueries() {
        return queries;
    }
}
