package com.calrorel.dmi.museums_pool.webservice.museumspool;

import d.e.c.f_2;
import d.e.c.g_2;

import k.x;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit service proxies that share one HTTP client builder and one Gson instance.
 */
public class MuseumsPoolServiceGenerator {
    private static x.b_2 httpClient = new x.b_2();
    private static f_2 gson = new g_2().b();
    /**
     * The shared builder holds the default base URL; every request path in the API interfaces is
     * relative to it.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl("https://api.backend.example/portal/index.php/api/v1/")
            .addConverterFactory(GsonConverterFactory.create(gson));

    public static <S> S createService(Class<S> serviceClass) {
        // Each call builds a fresh client from the shared builder.
        Retrofit retrofit = builder.client(httpClient.a()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * The given base URL must end with a slash, since "index.php/api/v1/" is appended directly.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "index.php/api/v1/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.a()).build();
        return retrofit.create(serviceClass);
    }
}
