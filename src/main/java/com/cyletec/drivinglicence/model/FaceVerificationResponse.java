/*
 * Gson model for the liveness and face-verification reply: an error code, face image data, a
 * result string, result XML and a transaction id, each bound to its JSON key by @SerializedName.
 */
package com.cyletec.drivinglicence.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FaceVerificationResponse {
    /**
     * Stays 0 when the key is absent, because Gson leaves fields it does not find at their initial
     * values.
     */
    @Expose
    @SerializedName("errorCode")
    private int errorCode;
    /**
     * String fields start as "" so a reply missing a key gives an empty string rather than null;
     * an explicit JSON null can still leave the field null.
     */
    @Expose
    @SerializedName("faceAvatarImageData")
    private String faceAvatarImageData = "";
    @Expose
    @SerializedName("Result")
    private String result = "";
    /**
     * Bound to the JSON key "face1.xml", not to the field name.
     */
    @Expose
    @SerializedName("face1.xml")
    private String resultXML = "";
    @Expose
    @SerializedName("transaction_id")
    private String transactionId = "";

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getFaceAvatarImageData() {
        return this.faceAvatarImageData;
    }

    public final String getResult() {
        return this.result;
    }

    public final String getResultXML() {
        return this.resultXML;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * String setters reject null with an exception, which keeps the non-null contract for code
     * that sets fields directly.
     */
    public final void setFaceAvatarImageData(String faceAvatarImageData) {
        Intrinsics.checkParameterIsNotNull(faceAvatarImageData, "<set-?>");
        this.faceAvatarImageData = faceAvatarImageData;
    }

    public final void setResult(String result) {
        Intrinsics.checkParameterIsNotNull(result, "<set-?>");
        this.result = result;
    }

    public final void setResultXML(String resultXML) {
        Intrinsics.checkParameterIsNotNull(resultXML, "<set-?>");
        this.resultXML = resultXML;
    }

    public final void setTransactionId(String transactionId) {
        Intrinsics.checkParameterIsNotNull(transactionId, "<set-?>");
        this.transactionId = transactionId;
    }

}
