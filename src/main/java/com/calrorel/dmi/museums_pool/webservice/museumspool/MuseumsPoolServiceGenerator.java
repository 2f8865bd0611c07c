/*
 * Builds Retrofit proxies for the API interfaces, with JSON bodies read and written through one
 * shared Gson instance. The one-argument form reuses a static builder whose base URL comes from a
 * system property, with a fixed fallback. The two-argument form builds a fresh Retrofit from a
 * caller-given base and appends the API path to it.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MuseumsPoolServiceGenerator {
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static Gson gson = new GsonBuilder().create();
    /**
     * The property is read once, when the class loads, so a later change to it has no effect.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(System.getProperty("museumspool.api_url", "https://api.backend.example/portal/index.php/api/v1/"))
            .addConverterFactory(GsonConverterFactory.create(gson));

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = builder.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "index.php/api/v1/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
}
