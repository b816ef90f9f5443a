/*
 * Retrofit service for changing the signed-in user's password. Retrofit builds the implementation,
 * and the returned Call runs only when executed or enqueued.
 */
package com.melbetia.corporate.internal.communication.interfaces;

import com.melbetia.corporate.internal.communication.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Sends the three password fields form-encoded. The Authorization header carries the token.
 */
public interface ChangePasswordRequest {
    /**
     * The path has no leading slash, so it resolves relative to the Retrofit base URL.
     */
    @FormUrlEncoded
    @POST("users/password")
    Call<CommonResponse> onRequest(@Header("Authorization") String authorization,
                                   @Field("currentPassword") String currentPass,
                                   @Field("newPassword") String newPass,
                                   @Field("verifyPassword") String vrifyPass);

}
