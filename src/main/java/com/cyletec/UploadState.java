/*
 * Holds upload bookkeeping that Gson serializes: last upload time, failure count, minimum geofence
 * radius, two region timestamps, the id of the upload in progress and a config hash. Every mutator
 * except setListener calls notifyListener afterwards, so a registered listener hears of each
 * change. The id is set by startUpload and cleared by completeUpload, clearSyncId or reset;
 * startUpload refuses to start while an id is still set.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class UploadState {

    @SerializedName("uploadTimestamp")
    private long uploadTimestamp;

    @SerializedName("uploadFailureCount")
    private int uploadFailureCount;

    @SerializedName("minGeofenceRadius")
    private int minGeofenceRadius;

    @SerializedName("transitNodeTimestamp")
    private long transitNodeTimestamp;

    @SerializedName("sensingRegionTimestamp")
    private long sensingRegionTimestamp;

    @SerializedName("uploadId")
    private UUID uploadId;

    @SerializedName("configHash")
    private String configHash;

    /**
     * transient keeps Gson from writing or reading the listener, so it must be set again after
     * deserializing.
     */
    private transient UploadStateListener listener;

    /**
     * Defaults are zero counters and timestamps, no upload id, no config hash and a 200 minimum
     * geofence radius.
     */
    public UploadState() {
        this(0, 0, 200, 0, 0, null, null);
    }

    public UploadState(long uploadTimestamp, int uploadFailureCount, int minGeofenceRadius,
                       long transitNodeTimestamp, long sensingRegionTimestamp, UUID uploadId,
                       String configHash) {
        this.uploadTimestamp = uploadTimestamp;
        this.uploadFailureCount = uploadFailureCount;
        this.minGeofenceRadius = minGeofenceRadius;
        this.transitNodeTimestamp = transitNodeTimestamp;
        this.sensingRegionTimestamp = sensingRegionTimestamp;
        this.uploadId = uploadId;
        this.configHash = configHash;
    }

    private void notifyListener() {
        // Copied to a local so the null check and the call see the same listener.
        final UploadStateListener listener = this.listener;
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    /**
     * Restores the defaults but keeps configHash.
     */
    public void reset() {
        uploadId = null;
        uploadTimestamp = 0;
        uploadFailureCount = 0;
        sensingRegionTimestamp = 0;
        transitNodeTimestamp = 0;
        minGeofenceRadius = 200;
        notifyListener();
    }

    public void setSensingRegionTimestamp(long sensingRegionTimestamp) {
        this.sensingRegionTimestamp = sensingRegionTimestamp;
        notifyListener();
    }

    void setListener(UploadStateListener listener) {
        this.listener = listener;
    }

    public void setConfigHash(String configHash) {
        this.configHash = configHash;
        notifyListener();
    }

    /**
     * Throws while a previous id is still set; completeUpload, clearSyncId or reset must clear it
     * first.
     */
    public void startUpload(UUID uploadId) {
        if (this.uploadId != null) {
            throw new IllegalStateException(
                    "Cannot set new upload id if previous upload has not (yet) completed");
        }
        this.uploadId = uploadId;
        notifyListener();
    }

    public String getConfigHash() {
        return configHash;
    }

    public void setTransitNodeTimestamp(long transitNodeTimestamp) {
        this.transitNodeTimestamp = transitNodeTimestamp;
        notifyListener();
    }

    public int getMinGeofenceRadius() {
        return minGeofenceRadius;
    }

    public long getSensingRegionTimestamp() {
        return sensingRegionTimestamp;
    }

    public long getTransitNodeTimestamp() {
        return transitNodeTimestamp;
    }

    public int getUploadFailureCount() {
        return uploadFailureCount;
    }

    public UUID getUploadId() {
        return uploadId;
    }

    public long getUploadTimestamp() {
        return uploadTimestamp;
    }

    /**
     * Keeps the current upload id, so a failed upload can be retried under the same id unless
     * clearSyncId is called.
     */
    public void recordFailure() {
        uploadFailureCount++;
        uploadTimestamp = System.currentTimeMillis();
        notifyListener();
    }

    /**
     * Drops the upload id of a failed upload, so the next upload starts with a new one.
     */
    public void clearSyncId() {
        uploadId = null;
        notifyListener();
    }

    /**
     * Records the completion time and clears both the id and the failure count; for example, 3
     * failures become 0.
     */
    public void completeUpload() {
        uploadTimestamp = System.currentTimeMillis();
        uploadId = null;
        uploadFailureCount = 0;
        notifyListener();
    }

    interface UploadStateListener {

        void onStateChanged();
    }
}
