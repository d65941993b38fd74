/*
 * Wraps Retrofit's RxJava2 call adapter so that every Observable, Single or Completable call
 * passes its error through convertError before subscribers see it. get asks the RxJava2 factory
 * for an adapter and wraps it in RxCallAdapterWrapper, whose adapt checks the raw return type and
 * attaches onErrorResumeNext. An HttpException whose error body parses as JSON becomes an
 * UpstreamError carrying the HTTP status code. UnknownHostException and ConnectException become
 * NoConnectivityException, and any other error passes through unchanged. Instances are made only
 * through create().
 */
package com.cyletec.upstream.api.middleware

import com.cyletec.core.exception.NoConnectivityException
import com.cyletec.upstream.model.UpstreamError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Converts low-level Network and Server Exceptions to a more readable custom exceptions.
 *
 * Wraps the RxJava2 call adapter so that [Observable], [Single] and [Completable]
 * calls turn backend error responses into [UpstreamError] and connectivity failures
 * into [NoConnectivityException]; any other exception is passed on unchanged.
 */
class UpstreamRxErrorHandlingAdapterFactory private constructor() : CallAdapter.Factory() {
    /**
     * Adapters from this delegate subscribe on the io scheduler, so calls made through this
     * factory run off the caller's thread.
     */
    private val original = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

    /**
     * Each return type is first handed to the RxJava2 factory, and its adapter is cast unchecked
     * to CallAdapter<Any, Any> so the wrapper can treat all three stream types alike.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *> =
        original.get(returnType, annotations, retrofit)!!.let {
            RxCallAdapterWrapper((returnType),
                (it) as CallAdapter<Any, Any>
            )
        }


    /**
     * A wrapper class to decorate the [original] CallAdapter
     * with the extended logic to convert errors
     */
    inner class RxCallAdapterWrapper(
        private val type: Type,
        private val wrapped: CallAdapter<Any, Any>
    ) : CallAdapter<Any, Any> {
        private val gson = Gson()

        override fun responseType() = wrapped.responseType()

        /**
         * Returns null for any raw type other than Observable, Single or Completable, so only
         * these three get error conversion.
         */
        override fun adapt(call: Call<Any>): Any? {
            val rawType = getRawType(type)
            val isObservable = rawType == Observable::class.java
            val isSingle = rawType == Single::class.java
            val isCompletable = rawType == Completable::class.java
            if (!(isObservable || isSingle || isCompletable)) {
                return null
            }
            // Completable has no item type, so only Observable and Single must be parameterized;
            // check throws IllegalStateException with the built message otherwise.
            if (!isCompletable) {
                check(type is ParameterizedType) {
                    "${if (isObservable) "Observable" else "Single"} return type must be parameterized as ${if (isObservable) "Observable" else "Single"} <Foo> or ${if (isObservable) "Observable" else "Single"} <? extends Foo>"
                }
            }


            // A when with no subject needs an else branch to be used as an expression, even though
            // the earlier return already rules that branch out.
            return when {
                isObservable -> (wrapped.adapt(call) as Observable<Any>)
                    .onErrorResumeNext { t: Throwable ->
                        Observable.error(convertError(t))
                    }
                isSingle -> (wrapped.adapt(call) as Single<Any>)
                    .onErrorResumeNext { t -> Single.error(convertError(t)) }
                isCompletable -> (wrapped.adapt(call) as Completable)
                    .onErrorResumeNext { t -> Completable.error(convertError(t)) }
                else -> null
            }
        }


        /**
         * Returns a replacement Throwable or the same instance; the result is re-emitted through
         * the matching error factory in adapt.
         */
        private fun convertError(throwable: Throwable): Throwable {
            var t = throwable
            val connectivityExceptions =
                listOf(
                    UnknownHostException::class.java,
                    ConnectException::class.java
                )

            t = when (t) {
                // Parse the backend error body; keep the original error if there is none
                is HttpException -> (t.response()?.let {
                    // With no error body, the early return hands the original HttpException back
                    // from convertError.
                    val body = it.errorBody() ?: return t
                    try {
                        // string() reads and consumes the body, and fromJson gives null for an
                        // empty body, so the original error is kept. For example, a 404 with a
                        // JSON body becomes an UpstreamError whose status is 404.
                        gson.fromJson(body.string(), UpstreamError::class.java)
                            ?.also { error -> error.status = it.code() } ?: t
                    } catch (ex: IOException) {
                        t
                    } catch (ex: JsonParseException) {
                        t
                    }
                } ?: t)
                else -> connectivityExceptions.firstOrNull { it.isInstance(t) }?.let {
                    NoConnectivityException(t)
                } ?: t
            }
            return t
        }

    }

    companion object {
        /**
         * Creates an implementation of the Call Adapter Factory
         */
        fun create(): CallAdapter.Factory = UpstreamRxErrorHandlingAdapterFactory()
    }
}
