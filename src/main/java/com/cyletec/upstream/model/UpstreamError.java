/*
 * Carries an upstream API failure as a throwable that can also travel between Android components
 * in a Parcel. It pairs an integer status with a nested error holding a code and a message, and
 * getMessage returns that nested message. Parceling writes the status first and then the nested
 * error's two strings, and the creator reads them back in that same order.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UpstreamError extends Throwable implements Parcelable {

    @SerializedName("error")
    private final Error error;

    /**
     * Not final, unlike the error, so setStatus can change it after construction; it is parceled
     * ahead of the error.
     */
    private int status;

    public UpstreamError(int status, Error error) {
        this.status = status;
        this.error = error;
    }

    @Override
    public String getMessage() {
        return error.message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        error.writeToParcel(dest, 0);
    }

    public static final class Error implements Parcelable {

        @SerializedName("code")
        private final String code;
        @SerializedName("message")
        private final String message;

        public Error(final String code, final String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public static final Creator<Error> CREATOR = new Creator<Error>() {
            @Override
            public Error createFromParcel(Parcel in) {
                // Reads code and then message, matching the order writeToParcel below uses.
                return new Error(in.readString(), in.readString());
            }

            @Override
            public Error[] newArray(int size) {
                return new Error[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(message);
        }
    }

    public Error getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static final Creator<UpstreamError> CREATOR = new Creator<UpstreamError>() {
        @Override
        public UpstreamError createFromParcel(Parcel in) {
            // The status int is read before the nested error's strings because writeToParcel
            // writes it first.
            return new UpstreamError(in.readInt(), Error.CREATOR.createFromParcel(in));
        }

        @Override
        public UpstreamError[] newArray(int size) {
            return new UpstreamError[size];
        }
    };

}
