/*
 * Declares the stop lookup contract, offered both as an RxJava Single and as a callback variant
 * that takes the same StopRequest.
 */
package com.cyletec.core.vibeclient.stop;

import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.StopRequest;
import com.cyletec.utils.api.CoreApiCallback;

import io.reactivex.Single;

import java.util.List;

public interface StopClient {

    Single<List<Stop>> getStops(StopRequest request);

    void getStops(StopRequest request, CoreApiCallback<List<Stop>> callback);
}
