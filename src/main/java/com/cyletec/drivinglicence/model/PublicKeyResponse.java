/*
 * Gson model for the public-key reply, holding the key text and the transaction id it belongs to.
 */
package com.cyletec.drivinglicence.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PublicKeyResponse {
    @Expose
    @SerializedName("publicKey")
    private String publicKey = "";
    @Expose
    @SerializedName("transaction_id")
    private String transactionId = "";

    public final String getPublicKey() {
        return this.publicKey;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    /**
     * Rejects null with an exception; pass "" to clear.
     */
    public final void setPublicKey(String publicKey) {
        Intrinsics.checkParameterIsNotNull(publicKey, "<set-?>");
        this.publicKey = publicKey;
    }

    public final void setTransactionId(String transactionId) {
        Intrinsics.checkParameterIsNotNull(transactionId, "<set-?>");
        this.transactionId = transactionId;
    }

}
