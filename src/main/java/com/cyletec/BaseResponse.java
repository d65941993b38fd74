package com.cyletec;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The envelope every backend answer shares: {"success": bool, "message": text, "error": text}.
 * Subclasses add their payload. Two responses are equal when all three fields are, so parsed
 * error bodies can be matched against known ones.
 */
public class BaseResponse {

    /**
     * An empty successful answer, for calls that have nothing to send.
     */
    public static final BaseResponse EMPTY = new BaseResponse(true, null, null);

    /**
     * A body without "success" reads as unsuccessful.
     */
    @SerializedName("success")
    private final boolean success;

    @SerializedName("message")
    private final String message;

    @SerializedName("error")
    private final String error;

    protected BaseResponse() {
        // a UserStateContainer is built by its deserializer only from a successful answer
        this.success = this instanceof UserStateContainer;
        this.message = null;
        this.error = null;
    }

    public BaseResponse(boolean success, String message, String error) {
        this.success = success;
        this.message = message;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public String getMessage() {
        return message;
    }

    /**
     * The "error" field of the body; subclasses whose backend reports failures otherwise override it.
     */
    public String getErrorCode() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseResponse)) {
            return false;
        }
        BaseResponse that = (BaseResponse) o;
        return success == that.success && Objects.equals(message, that.message)
                && Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, message, error);
    }
}
