/*
 * Retrofit service that asks the server to start password recovery for an email.
 */
package com.melbetia.corporate.internal.communication.interfaces;

import com.melbetia.corporate.internal.communication.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForgotPasswordRequest {

    /**
     * Sends email and roles form-encoded, with no Authorization header.
     */
    @FormUrlEncoded
    @POST("auth/forgot")
    Call<CommonResponse> requestForgot(@Field("email") String email,
                                       @Field("roles") String role);
}
