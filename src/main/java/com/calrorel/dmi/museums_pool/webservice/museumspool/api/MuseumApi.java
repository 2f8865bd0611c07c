package com.calrorel.dmi.museums_pool.webservice.museumspool.api;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.LanguageResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MapResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MuseumResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.MuseumResponseWithPage;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Museum and place requests; each field name is the exact form key the backend reads.
 */
public interface MuseumApi {
    /**
     * Get indoorMap
     *
     * @param language language code
     * @return result of indoor map
     */
    @FormUrlEncoded
    @POST("Place/indoorMap")
    Call<MapResponse> getIndoorMap(
            @Field("language") String language
    );

    /**
     * Get Museum Profile
     *
     * @param language    language code
     * @param museumCode  museum code
     * @param size_image thumbnail image size
     * @return result of Museum Profile
     */
    @FormUrlEncoded
    @POST("Place/museumProfile")
    Call<MuseumResponse> getMuseumProfile(
            @Field("language") String language,
            @Field("museum_code") String museumCode,
            @Field("size_image") String size_image
    );

    /**
     * Get server path
     *
     * @param language    language code
     * @param itemCode  item code
     * @return result of server path
     */
    @FormUrlEncoded
    @POST("Place/serverPath")
    Call<MuseumResponse> getServerPath(
            @Field("item_code") String itemCode,
            @Field("language") String language
    );

    /**
     * Get multiple museums on page
     *
     * @param language    language code
     * @param jsonTag     json tag
     * @param pageNo      page number
     * @param itemOnPage  number of museum on this page
     * @param sizeImage   size of image
     * @param latitude    latitude of GPS
     * @param longitude   longitude of GPS
     * @param distance    distance in km
     * @return result of museums
     */
    @FormUrlEncoded
    @POST("Place/museums")
    Call<MuseumResponseWithPage> getMuseums(
            @Field("language") String language,
            @Field("json_tag") String jsonTag,
            @Field("page_no") String pageNo,
            @Field("item_on_page") String itemOnPage,
            @Field("size_image") String sizeImage,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("distance") String distance
    );

    /**
     * Get museums nearby
     *
     * @param language    language code
     * @param jsonTag     json tag
     * @param sizeImage   size of image
     * @param latitude    latitude of GPS
     * @param longitude   longitude of GPS
     * @param distance    distance in km
     * @return result of nearby museums
     */
    @FormUrlEncoded
    @POST("Place/museumsNearby")
    Call<MuseumResponse> getMuseumsNearby(
            @Field("language") String language,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("distance") String distance,
            @Field("json_tag") String jsonTag,
            @Field("size_image") String sizeImage
    );

    /**
     * Get language of museum
     *
     * @param museumCode    museum code
     * @param option     language option
     * @return result of Museum language
     */
    @FormUrlEncoded
    @POST("Place/language")
    Call<LanguageResponse> getLanguage(
            @Field("museum_code") String museumCode,
            @Field("option") String option
    );
}
