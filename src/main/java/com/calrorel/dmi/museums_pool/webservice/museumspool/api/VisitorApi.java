package com.calrorel.dmi.museums_pool.webservice.museumspool.api;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Visitor registration; the avatar is sent as a path string in a form field, not as an uploaded
 * file.
 */
public interface VisitorApi {
    /**
     * Register visitor by Facebook account
     *
     * @param email email of this visitor
     * @param name first name of this visitor
     * @param surname surname name of this visitor
     * @param birthdate birth date of this visitor
     * @param fileAvatarUpload avatar path
     * @return result of visitor
     */
    @FormUrlEncoded
    @POST("Visitor/registerByFacebook")
    Call<VisitorResponse> socialSignIn(
            @Field("email") String email,
            @Field("name") String name,
            @Field("surname") String surname,
            @Field("birthdate") String birthdate,
            @Field("fileAvatarUpload") String fileAvatarUpload
    );
}
