/*
 * Turns failed HTTP calls into numeric error codes, and shares one Gson instance and one logger.
 * ErrorMapper handles two kinds of failure. A thrown exception is classified by its type alone. A
 * received Response is classified by its status code, and for 400 and 401 also by the "error"
 * string in its JSON body, which parseErrorCode reads. Transport, parsing and plain status
 * failures give codes in the 20000 range. Known body error strings such as invalid_grant give
 * codes in the 30000 and 40000 ranges.
 */
package ch.sbb.auth;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ApiHelper {
    /**
     * One instance, returned by getGson, parses every error body in this class.
     */
    private static final Gson GSON = new Gson();
    /**
     * The shared mapper; the marker argument only selects the public constructor, which delegates
     * to the private one.
     */
    public static final ApiHelper.ErrorMapper ERROR_MAPPER = new ErrorMapper((DefaultConstructorMarker) null);
    private static final Logger LOG = LoggerFactory.getLogger(ApiHelper.class);

    public static final Gson getGson() {
        return GSON;
    }

    public static final Logger getLogger() {
        return LOG;
    }

    public static final class ErrorMapper {
        private ErrorMapper() {
        }

        public ErrorMapper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * IOException is checked first, then Gson's two JSON exception types; any other exception,
         * including runtime ones, falls back to the generic 20000.
         */
        public final int mapExceptionToCode(Exception exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            if (exception instanceof IOException) {
                return 20009;
            } else {
                return !(exception instanceof JsonIOException) && !(exception instanceof JsonSyntaxException) ? 20000 : 20008;
            }
        }

        public final int mapResponseToCode(Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            int status = response.code();
            // Only 400 and 401 read the body; every other status is decided by its number alone
            // and leaves the body unread.
            if (status != HttpURLConnection.HTTP_BAD_REQUEST && status != HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (status == HttpURLConnection.HTTP_PAYMENT_REQUIRED) {
                    return 30002;
                } else if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                    return 30013;
                } else {
                    // 503 is tested before the general 5xx rule, so 503 gives 20009. 502 becomes
                    // the string "502", starts with "5" and gives 20010. Any status not matched
                    // above, including 2xx, gives 20000.
                    return status == HttpURLConnection.HTTP_UNAVAILABLE ? 20009 : (StringsKt.startsWith(String.valueOf(status), "5", false) ? 20010 : 20000);
                }
            } else {
                int errorCode = this.parseErrorCode(response);
                // A 400 whose body says invalid_grant (30003) is reported as 30002, while a 401
                // with the same body keeps 30003.
                return status == HttpURLConnection.HTTP_BAD_REQUEST && errorCode == 30003 ? 30002 : errorCode;
            }
        }

        /**
         * Known error strings map to fixed codes. An unknown or null error, a body without that
         * key, an absent body, or a logged syntax or read failure all fall back to 20007 for
         * status 400 and 30002 for any other status. So a 401 with an unrecognized error gives
         * 30002.
         */
        public final int parseErrorCode(Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            if (response.body() != null) {
                try {
                    String error = null;
                    Gson gson = getGson();
                    ResponseBody body = response.body();
                    if (body == null) {
                        Intrinsics.throwNpe();
                    }
                    // string() consumes the body, so the Response body cannot be read again
                    // afterwards; the type token tells Gson which map type to build.
                    HashMap errorMap = (HashMap) gson.fromJson(body.string(), (new ErrorMapTypeToken()).getType());
                    if (errorMap != null && errorMap.containsKey("error")) {
                        error = (String) errorMap.get("error");
                        if (error != null) {
                            switch (error) {
                                case "account_selection_required":
                                    return 40002;
                                case "request_uri_not_supported":
                                    return 40007;
                                case "temporarily_unavailable":
                                    return 30010;
                                case "login_required":
                                    return 40001;
                                case "invalid_grant":
                                    return 30003;
                                case "interaction_required":
                                    return 40000;
                                case "invalid_scope":
                                    return 30008;
                                case "invalid_client":
                                    return 30011;
                                case "server_error":
                                    return 30009;
                                case "access_denied":
                                    return 30006;
                                case "consent_required":
                                    return 40003;
                                case "unsupported_response_type":
                                    return 30007;
                                case "invalid_request_object":
                                    return 40005;
                                case "request_not_supported":
                                    return 40006;
                                case "registration_not_supported":
                                    return 40008;
                                case "unauthorized_client":
                                    return 30005;
                                case "invalid_request_uri":
                                    return 40004;
                                case "invalid_request":
                                    return 30004;
                                case "unsupported_grant_type":
                                    return 30012;
                                default:
                                    break;
                            }
                        }

                        // Reached when the "error" key exists but its value is null or matches
                        // none of the cases above.
                        return response.code() == HttpURLConnection.HTTP_BAD_REQUEST ? 20007 : 30002;
                    }
                } catch (JsonSyntaxException e) {
                    // Parse failures are only logged, not rethrown, so the caller still receives
                    // the status-based fallback below.
                    getLogger().error("response json conversion failed: ", e);
                } catch (IOException e) {
                    getLogger().error("response json conversion failed: ", e);
                }
            }

            return response.code() == HttpURLConnection.HTTP_BAD_REQUEST ? 20007 : 30002;
        }
    }
}
