package com.cyletec.model.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Model containing the result of a JWT rotation.
 *
 */
public class JwtRotationResult implements Parcelable {

    /**
     * Rebuilds instances from parcels written by writeToParcel, so the read order in the parcel
     * constructor must stay in step with the write order.
     */
    public static final Creator<JwtRotationResult> CREATOR = new Creator<JwtRotationResult>() {
        /**
         * {@inheritDoc}
         */
        @Override
        public JwtRotationResult createFromParcel(final Parcel source) {
            return new JwtRotationResult(source);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public JwtRotationResult[] newArray(final int size) {
            return new JwtRotationResult[size];
        }
    };

    @SerializedName ("jwt")
    private final String jwt;

    /**
     * The JSON key is "timestamp", not the field name, so renaming the field does not change the
     * wire format.
     */
    @SerializedName ("timestamp")
    private final long rotationTimestamp;

    /**
     * Create a model instance from a parcel.
     *
     * @param source the parcel from which the model should be read.
     */
    private JwtRotationResult(@NonNull final Parcel source) {
        // Reads must follow the write order in writeToParcel, string first and then long. Swapping
        // either side would misread the parcel.
        jwt = source.readString();
        rotationTimestamp = source.readLong();
    }

    /**
     * Create a model instance.
     *
     * @param jwt               the JWT value.
     * @param rotationTimestamp the rotation timestamp.
     */
    public JwtRotationResult(@NonNull final String jwt, final long rotationTimestamp) {
        this.jwt = jwt;
        this.rotationTimestamp = rotationTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // This compares the exact class rather than using instanceof, so a subclass instance never
        // equals a JwtRotationResult and equals stays symmetric.
        if ((o == null) || (JwtRotationResult.class != o.getClass())) {
            return false;
        }

        final JwtRotationResult other = (JwtRotationResult) o;

        if (rotationTimestamp != other.rotationTimestamp) {
            return false;
        }

        // Two results are equal only when both the timestamp and the JWT match.
        return jwt.equals(other.jwt);
    }

    /**
     * Retrieve the JWT value.
     *
     * @return the JWT value.
     */
    @NonNull
    public String getJwt() {
        return jwt;
    }

    /**
     * Retrieve the rotation timestamp.
     *
     * @return the rotation timestamp.
     */
    public long getRotationTimestamp() {
        return rotationTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = jwt.hashCode();
        // This folds the 64-bit timestamp into 32 bits by XOR-ing its halves. For example,
        // 0x100000001 gives 1 ^ 0x100000001 = 0x100000000, which casts to 0.
        result = (31 * result) + (int) (rotationTimestamp ^ (rotationTimestamp >>> 32));

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(jwt);
        dest.writeLong(rotationTimestamp);
    }
}
