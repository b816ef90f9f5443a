/*
 * Retrofit service for corporate sign-up, sent as a multipart form.
 */
package com.melbetia.corporate.internal.communication.interfaces;

import com.melbetia.corporate.internal.communication.response.CommonResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface SignUpRequest {
    /**
     * These constants are the part names expected as keys of the map given to requestSignUp.
     */
    String CONTACT_NO = "contactNumber";
    String EMAIL ="email";
    String PASSWORD="password";
    String DISPLAY_NAME="displayName";
    String CORPORATE_KEY="cooperateCode";
    String ROLES = "roles";
    /**
     * A value for the ROLES part, not a part name.
     */
    String ROLE_CORPORATE = "corporateapp";
    String  PROFILE_IMAGE="profileImageURL";


    @Multipart
    @POST("auth/signupcorporateapp")
    Call<CommonResponse> requestSignUp(@PartMap Map<String, RequestBody> fields);
}
