package com.calrorel.dmi.museums_pool.webservice.museumspool.api;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponse;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.ItemResponseWithPage;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * All calls POST form-encoded fields; every value, including page numbers and sizes, is sent as a
 * string.
 */
public interface ItemApi {
    /**
     * Get Items within one museum
     *
     * @param museumCode  museum code
     * @param language    language code
     * @param jsonTag     json tag
     * @param pageNo      page number
     * @param item_on_page number of item on this page
     * @param sizeImage    size of image
     * @return multiple result of items
     */
    @FormUrlEncoded
    @POST("Asset/items")
    Call<ItemResponseWithPage> getItems(
            @Field("museum_code") String museumCode,
            @Field("language") String language,
            @Field("json_tag") String jsonTag,
            @Field("page_no") String pageNo,
            @Field("item_on_page") String item_on_page,
            @Field("size_image") String sizeImage
    );

    /**
     * Get one item
     *
     * @param item_code item code
     * @param language    language code
     * @param visitor_id    id of making action user
     * @param size_image    thumbnail image size
     * @return result of the item
     */
    @FormUrlEncoded
    @POST("Asset/item")
    Call<ItemResponse> getItem(
            @Field("item_code") String item_code,
            @Field("language") String language,
            @Field("visitor_id") String visitor_id,
            @Field("size_image") String size_image
    );
}
