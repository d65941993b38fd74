/*
 * Provides the upstream networking stack through Dagger: one OkHttpClient with fixed timeouts and
 * a chain of request interceptors, plus two Retrofit service interfaces that both run over
 * whichever client is injected. The interceptors share the persistence store and get the login
 * client only as a Lazy, so that client is not built until an interceptor first asks for it. Both
 * Retrofit instances parse JSON with Gson and stack an error-handling call adapter ahead of the
 * RxJava 2 one.
 */
package com.cyletec.upstream.dagger.module;

import ch.sbb.auth.SwissPassLoginClient;

import com.cyletec.upstream.adapter.UpstreamOrderDetailDeserializer;
import com.cyletec.upstream.api.MobilityApi;
import com.cyletec.upstream.api.UpstreamApi;
import com.cyletec.upstream.api.interceptor.UpstreamAcceptLanguageInterceptor;
import com.cyletec.upstream.api.interceptor.UpstreamAuthenticatedInterceptor;
import com.cyletec.upstream.api.interceptor.UpstreamUrlRewriteInterceptor;
import com.cyletec.upstream.api.middleware.UpstreamRxErrorHandlingAdapterFactory;
import com.cyletec.upstream.model.UpstreamOrderDetail;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public final class ApiModule {

    /**
     * One value serves connect, read and write alike, so each phase of a call may take up to 30
     * seconds before it fails.
     */
    private static final long TIMEOUT_SECONDS = 30;

    public static final Companion Companion = new Companion();

    @Provides
    public final OkHttpClient provideHttpClient$upstream_release(final UpstreamPersistenceStore persistenceStore,
                                   final Lazy<SwissPassLoginClient> loginClient) {

        UpstreamAuthenticatedInterceptor authenticatedInterceptor =
                new UpstreamAuthenticatedInterceptor(persistenceStore, loginClient);
        UpstreamAcceptLanguageInterceptor acceptLanguageInterceptor = new UpstreamAcceptLanguageInterceptor();
        UpstreamUrlRewriteInterceptor upstreamUrlRewriteInterceptor = new UpstreamUrlRewriteInterceptor(persistenceStore);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE lets requests pass through this interceptor without logging anything, so
        // turning on traffic logs only needs a different level here.
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order they are added: a request goes through
        // logging, then URL rewrite, then the language header, then authentication before the
        // network. The response comes back through them in reverse, so reordering these lines
        // changes what each interceptor sees.
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(upstreamUrlRewriteInterceptor)
                .addInterceptor(acceptLanguageInterceptor)
                .addInterceptor(authenticatedInterceptor)
                .build();
    }

    @Provides
    public final MobilityApi provideMobilityApi$upstream_release(final OkHttpClient okHttpProvider) {
        CallAdapter.Factory upstreamRxErrorHandlingAdapterFactory = UpstreamRxErrorHandlingAdapterFactory.Companion.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://mobility_info_sbb_url_base")
                .client(okHttpProvider)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(upstreamRxErrorHandlingAdapterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        return retrofit.create(MobilityApi.class);
    }

    @Provides
    public final UpstreamApi provideUpstreamApi$upstream_release(final OkHttpClient okHttpProvider) {
        CallAdapter.Factory upstreamRxErrorHandlingAdapterFactory = UpstreamRxErrorHandlingAdapterFactory.Companion.create();

        // The custom deserializer is registered only for UpstreamOrderDetail, so every other
        // response type is mapped by Gson's default reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(UpstreamOrderDetail.class, new UpstreamOrderDetailDeserializer())
                .create();

        Retrofit retrofilt = new Retrofit.Builder()
                .baseUrl("https://upstream_url_base")
                .client(okHttpProvider)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(upstreamRxErrorHandlingAdapterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        return retrofilt.create(UpstreamApi.class);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
