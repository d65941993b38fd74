package com.cyletec.core.dagger.module

import com.cyletec.common.CommonModule
import com.cyletec.vibe.VibeSdk
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client provider
 */
object RetrofitClientProvider {
    /**
     * A fresh default Gson for every Retrofit instance.
     */
    private fun provideGson(): Gson =
        Gson()

    private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // BASIC logs only request and response lines, so headers and bodies are never logged.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        return interceptor
    }

    private fun provideOkHttpClient(): OkHttpClient {
        // Each call builds a new client with its own connection pool and dispatcher.
        return OkHttpClient.Builder()
            .addInterceptor(provideLoggingInterceptor())
            .build()
    }

    fun provideGoogleAPIRetrofit(
        sha1Key: String,
        appPackageName: String
    ): Retrofit {
        // Built from a fresh client, not the Vibe clients, so none of their interceptors apply.
        // The header interceptor is added first, so every request, including what later
        // interceptors see, carries the certificate and package headers. The SDK config may name
        // another host for Google's web APIs ("google_api_url_base").
        return provideRetrofit(
            baseUrl = VibeSdk.getInstance().getProjectUrl("google_api_url_base") ?: "https://maps.googleapis.com",
            client = OkHttpClient().newBuilder()
                .addInterceptor { chain: Interceptor.Chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .addHeader("X-Android-Cert", sha1Key)
                            .addHeader("X-Android-Package", appPackageName)
                            .build()
                    )
                }
                .addInterceptor(provideLoggingInterceptor())
                .build()
        )
    }

    /**
     * A Retrofit instance provider with basic okhttp client
     */
    fun provideRetrofit(
        baseUrl: String
    ): Retrofit {
        return provideRetrofit(baseUrl, provideOkHttpClient())
    }

    /**
     * A Retrofit instance provider
     */
    fun provideRetrofit(
        baseUrl: String,
        client: OkHttpClient,
        callAdapterFactory: CallAdapter.Factory? = null
    ): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(provideGson()))
        // Retrofit tries call adapter factories in the order added, so a supplied factory takes
        // precedence over the RxJava2 one.
        callAdapterFactory?.let { retrofitBuilder.addCallAdapterFactory(it) }
        // Calls returned as RxJava2 types subscribe on Schedulers.io() by default.
        retrofitBuilder.addCallAdapterFactory(
            RxJava2CallAdapterFactory.createWithScheduler(
                Schedulers.io()
            )
        )
        return retrofitBuilder.build()
    }

    // region common provisions
    private val vibePlainClient by lazy {
        // Fetched from CommonModule once, on first use; CommonModule must be ready by then.
        CommonModule.getInstance().providePlainOkHttpClient()
    }

    // region plain retrofit instance
    /**
     * A Vibe retrofit instance provider with plain client
     */
    fun provideVibePlainRetrofit(baseUrl: String): Retrofit =
        provideRetrofit(baseUrl, provideVibePlainOkHttpClient())

    /**
     * newBuilder shares the base client's pool, dispatcher and interceptors, and adds logging on
     * top; each call yields a new client.
     */
    private fun provideVibePlainOkHttpClient() =
        vibePlainClient.newBuilder()
            .addInterceptor(provideLoggingInterceptor())
            .build()

    // endregion
    // region cache-aware retrofit instance
    /**
     * A Vibe retrofit instance provider with cache capabilities
     */
    fun providedVibeCacheRetrofit(baseUrl: String, cache: Cache): Retrofit =
        provideRetrofit(baseUrl, provideVibeCacheOkHttpClient(cache))

    /**
     * The cache is set only on this derived client; the shared base client stays uncached.
     */
    private fun provideVibeCacheOkHttpClient(cache: Cache) =
        vibePlainClient.newBuilder()
            .cache(cache)
            .addInterceptor(provideLoggingInterceptor())
            .build()
    // endregion

    // region authenticated retrofit instance
    private val vibeAuthenticatedClient by lazy {
        // By using lazy delegated property CommonModule is accessed only when
        // the authenticated client is first used
        CommonModule.getInstance().provideAuthenticatedOkHttpClient()
    }

    /**
     * A Vibe retrofit instance provider with authenticated client
     */
    fun provideVibeAuthenticatedRetrofit(baseUrl: String): Retrofit =
        provideRetrofit(baseUrl, provideAuthenticatedOkHttpClient())

    /**
     * Derived from the shared authenticated client, keeping its interceptors and adding logging.
     */
    private fun provideAuthenticatedOkHttpClient() =
        vibeAuthenticatedClient.newBuilder()
            .addInterceptor(provideLoggingInterceptor())
            .build()
    // endregion
    // endregion
}
