/*
 * Turns the single-response Retrofit calls of SensingApi and SensorsimApi into Completables. Each
 * method maps the one emitted response through flatMapCompletable into a source that completes
 * when isSuccess() is true and otherwise ends with a Throwable carrying a message. The API Single
 * is only subscribed when the returned Completable is, so nothing is sent before that. Network or
 * parsing failures from the Single pass straight through as errors without reaching the mapping
 * function.
 */
package com.cyletec.core.vibeclient.sensing.repo;

import com.cyletec.core.vibeclient.sensing.api.SensingApi;
import com.cyletec.core.vibeclient.sensing.api.SensorsimApi;
import com.cyletec.core.vibeclient.sensing.api.data.SensorsimResponse;
import com.cyletec.core.vibeclient.sensing.api.data.SensorsimServiceStatusCode;
import com.cyletec.core.vibeclient.sensing.model.SensorsimRequest;
import com.cyletec.utils.api.Response;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.RequestBody;

public final class SensingRepo {
    private final SensingApi sensingApi;
    private final SensorsimApi sensorsimApi;

    public SensingRepo(SensingApi sensingApi, SensorsimApi sensorsimApi) {
        Intrinsics.checkParameterIsNotNull(sensingApi, "sensingApi");
        Intrinsics.checkParameterIsNotNull(sensorsimApi, "sensorsimApi");
        this.sensingApi = sensingApi;
        this.sensorsimApi = sensorsimApi;
    }

    public final Completable sensorsim(SensorsimRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // The function runs once for the single emitted response; flatMapCompletable subscribes to
        // the source it returns at once and forwards that source's one terminal event to the
        // caller.
        Completable result = this.sensorsimApi.sensorsim(request).flatMapCompletable(new Function<SensorsimResponse, CompletableSource>() {
            @Override
            public final CompletableSource apply(final SensorsimResponse response) {
         	   Intrinsics.checkParameterIsNotNull(response, "it");
         	   return new CompletableSource() {
         	       @Override
         	       public final void subscribe(CompletableObserver observer) {
         	           Intrinsics.checkParameterIsNotNull(observer, "cs");
         	           SensingRepo repo = SensingRepo.this;
         	           if (!response.isSuccess()) {
         	               // Map the service status code to a readable error
         	               switch (response.getStatusCode()) {
         	                   // Example: a failed response with statusCode 101 ends with "Can not
         	                   // get matched route", ignoring any error text the server sent.
         	                   case SensorsimServiceStatusCode.ROUTE_NOT_EXIST /* 101 */:
         	                       observer.onError(new Throwable("Can not get matched route"));
         	                       return;
         	                   // Code 102, and any code without its own case, such as 0, uses the
         	                   // server's error string, falling back to a generic retry message
         	                   // when that string is null.
         	                   case 102:
         	                   default:
         	                       String error = response.getError();
         	                       observer.onError(new Throwable(error != null ? error : "System error, please try again later"));
         	                       return;
         	                   // Listing these cases after default does not change which one
         	                   // matches; every branch returns, so none falls through.
         	                   case SensorsimServiceStatusCode.SENSOR_COMPLETED_PREVIOUSLY /* 103 */:
         	                       observer.onError(new Throwable("Your journey has been simulated previously"));
         	                       return;
         	                   case SensorsimServiceStatusCode.DEBUG_MODE_CHECKING_FAIL /* 104 */:
         	                       observer.onError(new Throwable("You must enable debug mode"));
         	                       return;
         	               }
         	           } else {
         	               // A successful response completes without reading statusCode, so codes
         	               // matter only when isSuccess() is false.
         	               observer.onComplete();
         	           }
         	       }
         	   };
            }
        });
        // The Kotlin check throws if the Completable is null; the string is only the message used
        // in that case.
        Intrinsics.checkExpressionValueIsNotNull(result, "sensorsimApi.sensorsim(r\u2026}\n            }\n        }");
        return result;
    }

    public final Completable uploadSensingData(RequestBody requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        Completable result = this.sensingApi.uploadSensingData(requestBody).flatMapCompletable(new Function<Response, CompletableSource>() {
            @Override
            public final CompletableSource apply(final Response response) {
         	   Intrinsics.checkParameterIsNotNull(response, "it");
         	   return new CompletableSource() {
         	       @Override
         	       public final void subscribe(CompletableObserver observer) {
         	           Intrinsics.checkParameterIsNotNull(observer, "cs");
         	           SensingRepo repo = SensingRepo.this;
         	           if (!response.isSuccess()) {
         	               // No fallback text is applied here: a failed upload whose getError() is
         	               // null ends with a Throwable whose message is null.
         	               observer.onError(new Throwable(response.getError()));
         	           } else {
         	               observer.onComplete();
         	           }
         	       }
         	   };
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "sensingApi.uploadSensing\u2026}\n            }\n        }");
        return result;
    }
}
