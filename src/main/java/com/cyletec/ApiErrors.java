/*
 * Helpers for Retrofit Singles of BaseResponse. mapHttpErrors first replaces an HttpException with
 * the exception an ErrorConverter builds from the status code and the parsed error body. Then
 * checkSuccess turns any delivered response whose isSuccess() is false into an error. The checks
 * run inside Single.create, so they happen at subscription rather than when the chain is built.
 */
package com.cyletec;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiErrors {

    private static final Gson gson = new Gson();

    private ApiErrors() {
    }

    /**
     * A response whose isSuccess() is true passes through. Otherwise the Single fails with an
     * IOException carrying getMessage(), or with an IllegalStateException when getMessage() is null.
     */
    public static <T extends BaseResponse> Single<T> checkSuccess(Single<T> data) {
        return data.flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<BaseResponse, SingleSource>) response -> checkResponse(response));
    }

    /**
     * Single.create defers the check until subscription, and exactly one of onSuccess or onError
     * is called per subscriber.
     */
    public static <T extends BaseResponse> SingleSource<T> checkResponse(T response) throws Exception {
        return Single.create((io.reactivex.SingleOnSubscribe<T>) out -> {
            if (response.isSuccess()) {
                out.onSuccess(response);
            } else if (response.getMessage() == null) {
                out.onError(new IllegalStateException("Unexpected response"));
            } else {
                out.onError(new IOException(response.getMessage()));
            }
        });
    }

    public static <T extends BaseResponse> Single<T> mapHttpErrors(
            Single<T> data,
            ErrorConverter errorConverter) {
        // onErrorResumeNext comes first so that only upstream errors are converted. compose then
        // checks delivered bodies, while converted errors skip the flatMap inside checkSuccess.
        return data
                .onErrorResumeNext(error -> handleError(errorConverter, error))
                .compose((io.reactivex.SingleTransformer<T, T>) ApiErrors::checkSuccess);
    }

    private static <T extends BaseResponse> Single<T> toSingleError(
            Throwable error,
            ErrorConverter errorConverter) {
        // Always ends in onError and never succeeds: an HttpException becomes the converter's
        // exception, and any other error is emitted again as it came.
        return Single.create((io.reactivex.SingleOnSubscribe) (io.reactivex.SingleOnSubscribe<Object>) out -> {
            Throwable result = error;
            if (error instanceof HttpException) {
                HttpException httpError = (HttpException) error;
                int code = httpError.code();
                BaseResponse serverResponse = null;

                Response response = httpError.response();
                ResponseBody errorBody = response == null ? null : response.errorBody();
                if (errorBody != null) {
                    try {
                        // A body that is not valid JSON is ignored and leaves serverResponse null.
                        serverResponse = gson.fromJson(errorBody.charStream(), BaseResponse.class);
                    } catch (JsonSyntaxException unused) {
                        // ignore
                    }
                }

                // This is the fallback when the response, its body or the parse is missing.
                // Example: a 503 with an HTML body reaches the converter as code 503 with a failed
                // BaseResponse carrying the HTTP status message.
                if (serverResponse == null) {
                    serverResponse = new BaseResponse(false, httpError.message(), null);
                }

                result = errorConverter.create(code, serverResponse, httpError);
            } else if (error instanceof SocketTimeoutException
                || error instanceof IOException) {
                // ignore
            }
            out.onError(result);
        });
    }

    private static SingleSource handleError(ErrorConverter errorConverter, Throwable error) throws Exception {
        return toSingleError(error, errorConverter);
    }

    /**
     * Whatever create returns replaces the HttpException as the Single's error.
     */
    public interface ErrorConverter {

        Exception create(int errorCode, BaseResponse response, HttpException e);
    }
}
