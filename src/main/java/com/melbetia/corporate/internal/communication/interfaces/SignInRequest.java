/*
 * Retrofit service that signs in with email, password and role, sent form-encoded.
 */
package com.melbetia.corporate.internal.communication.interfaces;

import com.melbetia.corporate.internal.communication.response.SignUpResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SignInRequest {
    /**
     * Returns a SignUpResponse, the same type that the profile and picture update calls return.
     */
    @FormUrlEncoded
    @POST("auth/signin")
    Call<SignUpResponse> requestLogin( @Field("email") String email,
                                       @Field("password") String password,
                                       @Field("roles") String role);

}
