package com.cyletec.dashboard.data;

import com.cyletec.dashboard.data.api.DashboardAccessApi;
import com.cyletec.dashboard.data.api.Response;

import io.reactivex.Single;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repository for doing requests to the dashboard
 */
public final class DashboardAccessRepository {

    private final DashboardAccessApi apiInterface;

    /**
     * Initialize DashboardAccessRepository with API dependencies
     */
    public DashboardAccessRepository(final DashboardAccessApi apiInterface) {
        this.apiInterface = apiInterface;
    }

    /**
     * Requests the dashboard access and parse response.
     *
     * @param code to be sent to Dashboard
     * @return result of {@link DashboardAccessApi} processing
     */
    public Single<Boolean> sendLoginRequest(final String code) {
        // The request body is built right away when this method is called, before anyone
        // subscribes.
        return apiInterface.sendLoginRequest(getRequestBody(code)).map(Response::isSuccess);
    }

    /**
     * Returns RequestBody from String
     */
    private RequestBody getRequestBody(String code) {
        try {
            JSONObject json = new JSONObject();
            // A null code removes the key, so the body is then an empty JSON object.
            json.put("code", code);

            RequestBody rawJson = RequestBody.Companion.create(
                    json.toString(),
                    MediaType.Companion.parse("application/json")
            );
            return rawJson;
        } catch (JSONException e) {
            // rethrow the checked exception unchanged
            throw DashboardAccessRepository.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Requests the public url of the user dashboard.
     *
     * @return result of {@link DashboardAccessApi} processing
     */
    public Single<String> requestUserDashboardPublicUrl() {
        return apiInterface.getUserDashboardPublicUrl().map(Response::getData);
    }

    /**
     * Throws any Throwable without wrapping it. T is erased, so the cast is unchecked and a
     * checked exception escapes as itself. It never returns normally, and the return type lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
