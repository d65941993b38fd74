/*
 * Reads the provider list bundled as the asset file providers/providers.json and finds one
 * provider by id for RxJava callers. getProviders parses the whole file again on every call.
 * getProviderInformation calls it from inside Single.create, so the file is read once per
 * subscription, on whichever thread the subscription runs. Failures reach the subscriber as
 * UpstreamError. An unknown id or an IOException becomes 400 "Provider not found", and a JSON
 * parse or read failure from Gson becomes 500 "Internal error".
 */
package com.cyletec.upstream.repo;

import android.content.Context;

import com.cyletec.upstream.model.UpstreamError;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public final class LocalDataProvider {

    private final Context appContext;
    private final Gson gson;

    public LocalDataProvider(Context appContext) {
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        this.appContext = appContext;
        this.gson = new Gson();
    }
    
    /**
     * The Single is lazy: nothing is read until someone subscribes, and each subscriber gets a
     * fresh read and search.
     */
    public final Single<UpstreamProviderInfo> getProviderInformation(final String providerId) {
        Intrinsics.checkParameterIsNotNull(providerId, "providerId");
        Single single = Single.create(new SingleOnSubscribe() {
                                        @Override
                                        public final void subscribe(SingleEmitter emitter) {
                                            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                                            try {
                                                // getProviders() rethrows IOException unchecked; this keeps the catch below legal
                                                if(false) {
                                                    throw (IOException) null;
                                                }
                                                // Linear scan that stops at the first match, so if
                                                // two entries share an id the earlier one in the
                                                // file wins.
                                                Iterator<UpstreamProviderInfo> iterator = getProviders().iterator();
                                                UpstreamProviderInfo info = null;
                                            
                                                while(true) {
                                                    if(!iterator.hasNext()) {
                                                        break;
                                                    }
                                                    UpstreamProviderInfo next = iterator.next();
                                                    // Intrinsics.areEqual compares with equals and also
                                                    // accepts a null id on either side without throwing.
                                                    if(Intrinsics.areEqual(next.getId(), providerId)) {
                                                        info = next;
                                                        break;
                                                    }
                                                }
                                            
                                                if(info != null) {
                                                    emitter.onSuccess(info);
                                                    return;
                                                }
                                                // The list was read but no id matched.
                                                emitter.onError(new UpstreamError(400, new UpstreamError.Error("400", "Provider not found")));
                                                return;
                                            }
                                            catch(IOException e) {
                                                // Read failures, such as a missing asset, are
                                                // reported the same way as an unknown provider.
                                                emitter.onError(new UpstreamError(400, new UpstreamError.Error("400", "Provider not found")));
                                            }
                                            catch(JsonSyntaxException | JsonIOException e) {
                                                // Malformed JSON, or a reader failure that Gson
                                                // wraps, is reported as a server-side 500.
                                                emitter.onError(new UpstreamError(500, new UpstreamError.Error("500", "Internal error")));
                                            }
                                        }
                                    });
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { emitter \u2026)\n            }\n        }");
        return single;
    }

    public final List<UpstreamProviderInfo> getProviders() {
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream stream = appContext.getAssets().open("providers/providers.json")) {
            Intrinsics.checkExpressionValueIsNotNull(stream, "appContext.assets.open(\"providers/providers.json\")");
            // The anonymous TypeToken subclass captures the full generic list type, so Gson builds
            // UpstreamProviderInfo elements.
            Type type = new TypeToken<java.util.List<? extends UpstreamProviderInfo>>() {
                                              }.getType();
            Object fromJson = gson.fromJson(new InputStreamReader(stream), type);
            Intrinsics.checkExpressionValueIsNotNull(fromJson, "gson.fromJson(InputStreamReader(content), type)");
            return (List)fromJson;
        } catch (Throwable undeclared) {
            // Any throwable, checked IOException included, leaves this method unchanged and
            // without a throws clause. sneakyThrow never returns, and the throw keyword only
            // satisfies the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions (such as IOException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is not checked at run time, so the original
        // exception object is thrown as it is.
        throw (T) thrown;
    }
}
