/*
 * Captures HashMap<String, String> as a runtime type for Gson's error-body parsing.
 */
package ch.sbb.auth;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class ErrorMapTypeToken extends TypeToken<HashMap<String, String>> {
    ErrorMapTypeToken() {
    }
}
