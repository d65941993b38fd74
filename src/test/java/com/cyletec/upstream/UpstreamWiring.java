package com.cyletec.upstream;

import com.cyletec.upstream.adapter.UpstreamOrderDetailDeserializer;
import com.cyletec.upstream.api.interceptor.UpstreamAcceptLanguageInterceptor;
import com.cyletec.upstream.api.interceptor.UpstreamAuthenticatedInterceptor;
import com.cyletec.upstream.api.middleware.UpstreamRxErrorHandlingAdapterFactory;
import com.cyletec.upstream.model.UpstreamOrderDetail;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.google.gson.GsonBuilder;

import ch.sbb.auth.SwissPassClient2;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client as upstream's ApiModule builds it (provideHttpClient, provideUpstreamApi):
 * the same interceptors, error adapter and Gson, aimed at the booking backend stand-in. ApiModule's
 * URL rewrite takes the base URLs from the SDK's project URLs, which are not in the build yet.
 */
final class UpstreamWiring {
    private UpstreamWiring() {
    }

    static Retrofit retrofit(UpstreamPersistenceStore store, String baseUrl) {
        OkHttpClient http = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new UpstreamAcceptLanguageInterceptor())
                .addInterceptor(new UpstreamAuthenticatedInterceptor(store, () -> SwissPassClient2.INSTANCE))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(http)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(UpstreamOrderDetail.class, new UpstreamOrderDetailDeserializer())
                        .create()))
                .addCallAdapterFactory(UpstreamRxErrorHandlingAdapterFactory.Companion.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
