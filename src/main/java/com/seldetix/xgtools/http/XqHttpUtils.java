/*
 * Holds one Retrofit for the whole process. init builds an OkHttp client with a header interceptor
 * and a Retrofit that uses fastjson conversion and RxJava2 call adapters. getInterface creates
 * each service interface once and caches it. Both methods lock on the class, so init and lookups
 * from different threads do not interleave. Headers are read from the provider when each request
 * is made, so values that change after init reach the next call.
 */
package com.seldetix.xgtools.http;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit facade: init(baseUrl, headersProvider) once at start, then getInterface(Service.class).
 * Every call carries the provider's headers, asked for again per call (null values are left out).
 */
public class XqHttpUtils {

    public interface HeadersProvider {
        Map<String, String> getHeaders();
    }

    /**
     * Null until the first init; getInterface throws while it is null.
     */
    private static Retrofit retrofit;
    /**
     * Keyed by interface class; init clears it, so no proxy built on an old client is handed out.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Builds the client for baseUrl (which must end with "/"). Calling it again replaces the client
     * and drops the service instances made for the previous one.
     */
    public static synchronized void init(String baseUrl, final HeadersProvider headersProvider) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // getHeaders may be called on whatever thread runs the request, and it is
                    // called once per request.
                    Map<String, String> headers = headersProvider == null ? null : headersProvider.getHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            if (header.getKey() != null && header.getValue() != null) {
                                // header() replaces any header of the same name already on the
                                // request, so the provider's value overrides one set on the
                                // service method.
                                builder.header(header.getKey(), header.getValue());
                            }
                        }
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        services.clear();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInterface(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("XqHttpUtils.init was not called");
        }
        // Example: two calls with the same class return the same proxy until the next init.
        Object instance = services.get(service);
        if (instance == null) {
            instance = retrofit.create(service);
            services.put(service, instance);
        }
        return (T) instance;
    }
}
