package com.calrorel.dmi.museums_pool.webservice.museumspool.api;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Plan requests for one museum; trip_time and visitor_id are passed through as strings.
 */
public interface PlanApi {
    /**
     * Get plans within one museum
     *
     * @param museum_code  museum code
     * @param language    language code
     * @param trip_time     trip time
     * @param visitor_id      visitor id
     * @param size_image image size
     * @return result of plans
     */
    @FormUrlEncoded
    @POST("guide/getplans")
    Call<PlanResponse> getPlans(
            @Field("museum_code") String museum_code,
            @Field("language") String language,
            @Field("trip_time") String trip_time,
            @Field("visitor_id") String visitor_id,
            @Field("size_image") String size_image
    );

}
