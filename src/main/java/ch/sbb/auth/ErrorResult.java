package ch.sbb.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Plain result of a request: code 0 means success, message and description explain any other
 * code. The client flows rewrap results of every subtype into one of these.
 */
public class ErrorResult implements AuthResult {
    private final int code;
    private final String message;
    private final String description;

    public ErrorResult(int code, String message, String description) {
        this.code = code;
        this.message = message;
        this.description = description;
    }

    /**
     * Mask bit 1 gives code 0, bit 2 an empty message and bit 4 an empty description.
     */
    public ErrorResult(int code, String message, String description, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? "" : message, (mask & 4) != 0 ? "" : description);
    }

    public ErrorResult(AuthResult result) {
        this(result.getCode(), result.getMessage(), result.getDescription());
        Intrinsics.checkParameterIsNotNull(result, "result");
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(code=" + code + ", message=" + message + ", description=" + description + ")";
    }
}
