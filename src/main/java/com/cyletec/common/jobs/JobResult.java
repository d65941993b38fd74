/*
 * Carries a job outcome, a success flag plus an optional error, and can be written to a Parcel and
 * rebuilt from one. Instances come from the two constants, from failure(error) or from CREATOR.
 */
package com.cyletec.common.jobs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds job result
 *
 */
public class JobResult implements Parcelable {

    /**
     * The shared constants carry no error, so getError returns null for both.
     */
    public static final JobResult SUCCESS = new JobResult(true, null);
    public static final JobResult FAILURE = new JobResult(false, null);

    private final boolean success;
    private final Throwable error;

    /**
     * Reads the fields in the order writeToParcel writes them: one byte where 1 means success,
     * then the serialized error, which may be null.
     */
    protected JobResult(Parcel in) {
        success = in.readByte() == 1;
        error = (Throwable) in.readSerializable();
    }

    private JobResult(boolean success, Throwable error) {
        this.success = success;
        this.error = error;
    }

    /**
     * Get failure with error
     *
     * @param error error cause
     * @return failure {@link JobResult} with supplied error
     */
    public static JobResult failure(Throwable error) {
        return new JobResult(false, error);
    }

    public Throwable getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public static final Creator<JobResult> CREATOR = new Creator<JobResult>() {
        @Override
        public JobResult createFromParcel(Parcel in) {
            return new JobResult(in);
        }

        @Override
        public JobResult[] newArray(int size) {
            return new JobResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, with the success byte first and the error
        // second; changing one side alone breaks reading.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeSerializable(error);
    }
}
