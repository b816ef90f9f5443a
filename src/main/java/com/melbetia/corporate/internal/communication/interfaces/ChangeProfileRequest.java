package com.melbetia.corporate.internal.communication.interfaces;

import com.melbetia.corporate.internal.communication.response.SignUpResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.PUT;

/**
 * Updates name, email and contact number with a PUT. The Authorization header carries the token.
 */
public interface ChangeProfileRequest {
    @FormUrlEncoded
    @PUT("users")
    Call<SignUpResponse> onRequest(@Header("Authorization") String authorization,
                                   @Field("displayName") String name,
                                   @Field("email") String email,
                                   @Field("contactNumber") String mobNo);

}
