package com.cyletec.upstream;

import com.cyletec.upstream.adapter.UpstreamOrderDetailDeserializer;
import com.cyletec.upstream.api.interceptor.UpstreamAcceptLanguageInterceptor;
import com.cyletec.upstream.api.interceptor.UpstreamAuthenticatedInterceptor;
import com.cyletec.upstream.api.middleware.UpstreamRxErrorHandlingAdapterFactory;
import com.cyletec.upstream.model.UpstreamOrderDetail;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.google.gson.GsonBuilder;

import ch.sbb.auth.SwissPassLoginClient;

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
public final class UpstreamWiring {
    private UpstreamWiring() {
    }

    public static Retrofit retrofit(UpstreamPersistenceStore store, String baseUrl) {
        OkHttpClient http = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new UpstreamAcceptLanguageInterceptor())
                .addInterceptor(new UpstreamAuthenticatedInterceptor(store, () -> SwissPassLoginClient.INSTANCE))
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

    /**
     * The client with its order state machine, as DaggerCoreComponent joins them (UpstreamRepo,
     * MobilityRepo, UpstreamPersistenceStore, AppLifeCycleController, EventTaskManager), on the
     * booking backend at baseUrl.
     */
    public static UpstreamClientImpl client(android.app.Application app, String baseUrl) {
        UpstreamPersistenceStore store = new UpstreamPersistenceStore(app);
        Retrofit retrofit = retrofit(store, baseUrl);
        com.cyletec.upstream.repo.UpstreamRepo repo = new com.cyletec.upstream.repo.UpstreamRepo(
                new com.cyletec.upstream.repo.LocalDataProvider(app), retrofit.create(com.cyletec.upstream.api.UpstreamApi.class));
        com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl machine = new com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl(
                app, new com.cyletec.upstream.applifecycle.AppLifeCycleController(),
                new com.cyletec.upstream.machine.EventTaskManager(repo), repo);
        return new UpstreamClientImpl(repo, new com.cyletec.upstream.repo.MobilityRepo(
                retrofit.create(com.cyletec.upstream.api.MobilityApi.class)), store, machine);
    }
}
