/*
 * Sends the two authentication calls, user registration and token refresh, to the backend at the
 * configured auth URL. Each public method builds an HttpRequest with a bearer token and a JSON
 * content type and hands it to executeRequest. executeRequest runs the request off the calling
 * thread and reports to the ResultCallback: a 200 reply is parsed into a TokenResponse, while
 * other status codes and I/O or JSON failures become SjmError values. The callback is invoked on
 * the background thread, not on the caller's thread.
 */
package ch.sbb.sjm.sdk.android.auth;

import android.os.AsyncTask;

import ch.sbb.sjm.sdk.android.ResultCallback;
import ch.sbb.sjm.sdk.android.SjmConfig;
import ch.sbb.sjm.sdk.android.SjmErrorCode;
import ch.sbb.sjm.sdk.android.SjmError;
import ch.sbb.sjm.sdk.android.http.HttpClient;
import ch.sbb.sjm.sdk.android.http.HttpMethod;
import ch.sbb.sjm.sdk.android.http.HttpRequest;
import ch.sbb.sjm.sdk.android.http.HttpResponse;
import ch.sbb.sjm.sdk.android.model.TokenResponse;
import ch.sbb.sjm.sdk.android.model.UserRegistration;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service offering the backend calls to register a user and to refresh its token.
 */
public class AuthService {

    private final SjmConfig config;

    public AuthService(SjmConfig config) {
        this.config = config;
    }

    /**
     * Status codes map as follows: 200 to a parsed token, 503 to BACKEND_NOT_REACHABLE, 401 to
     * SWISSPASS_TOKEN_INVALID, and anything else, such as 404, to UNEXPECTED_RESPONSE_CODE
     * carrying the code. Only IOException and JSONException are turned into onError calls.
     */
    private void executeRequest(HttpRequest httpRequest, ResultCallback<TokenResponse> callback) {
        // AsyncTask.execute queues the work on the shared serial background executor, so requests
        // from this service run one after another.
        AsyncTask.execute(() -> {
            try {
                HttpClient client = new HttpClient();
                HttpResponse response = client.execute(httpRequest);
                int statusCode = response.getStatusCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(TokenResponse.fromJson(new JSONObject(response.getBody())));
                } else {
                    SjmError exception;
                    switch (statusCode) {
                        case HttpURLConnection.HTTP_UNAVAILABLE:
                            exception = SjmErrorCode.BACKEND_NOT_REACHABLE.create();
                            break;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            exception = SjmErrorCode.SWISSPASS_TOKEN_INVALID.create();
                            break;
                        default:
                            exception = SjmErrorCode.UNEXPECTED_RESPONSE_CODE.create("Unexpected reponse code " + statusCode);
                    }
                    callback.onError(exception);
                }
            } catch (IOException e) {
                callback.onError(SjmErrorCode.COULD_NOT_EXECUTE_REQUEST.create(e));
            } catch (JSONException e) {
                callback.onError(SjmErrorCode.COULD_NOT_UNMARSHALL_JSON.create(e));
            }
        });
    }

    /**
     * @param token    Bearer token for the request
     * @param callback That will be notified of success or error
     */
    public void refreshToken(String token, ResultCallback<TokenResponse> callback) {
        // The auth URL is concatenated directly with the path, so it must end with a slash for the
        // result to be a valid URL. This request has no body, so HttpClient opens no output stream
        // for it.
        String url = config.getAuthUrl() + "refresh/token";
        HttpRequest httpRequest = new HttpRequest(url, HttpMethod.POST);
        httpRequest.bearerToken(token);
        httpRequest.contentType("application/json");
        executeRequest(httpRequest, callback);
    }

    public void registerUser(String token, String cepId, String cepAppName, ResultCallback<TokenResponse> callback) {
        // The registration body carries the app's package name from the config alongside the given
        // cep values, and the client_id header is sent only on this call.
        UserRegistration userRegistration = new UserRegistration(config.getPackageName(), cepId, cepAppName);
        String url = config.getAuthUrl() + "register/user";
        HttpRequest httpRequest = new HttpRequest(url, HttpMethod.POST);
        httpRequest.bearerToken(token);
        httpRequest.header("client_id", config.getClientId());
        httpRequest.setBody(userRegistration.toJson().toString());
        httpRequest.contentType("application/json");
        executeRequest(httpRequest, callback);
    }
}
