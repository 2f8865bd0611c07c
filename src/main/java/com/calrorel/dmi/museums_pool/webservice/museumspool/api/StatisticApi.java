package com.calrorel.dmi.museums_pool.webservice.museumspool.api;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.statistic.ItemRateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reads and submits item ratings; both calls return the same ItemRateResponse shape.
 */
public interface StatisticApi {
    /**
     * Get rate & vote
     *
     * @param item_code item code
     * @return result of Item Rate
     */
    @FormUrlEncoded
    @POST("Statistics/getRateOnItem")
    Call<ItemRateResponse> getItemRate(
            @Field("item_code") String item_code
    );

    /**
     * submit rate
     *
     * @param visitor_id visitor id
     * @param item_code item code
     * @param rate rate value
     * @return result of Item Rate
     */
    @FormUrlEncoded
    @POST("Statistics/setRateOnItem")
    Call<ItemRateResponse> setItemRate(
            @Field("visitor_id") String visitor_id,
            @Field("item_code") String item_code,
            @Field("rate") String rate
    );
}
