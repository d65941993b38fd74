/*
 * Gson response model that maps the JSON "data" field to a list of AffiliateItem and extends the
 * shared Response type.
 */
package com.cyletec.core.vibeclient.agent.api.data;

import com.cyletec.core.vibeclient.agent.model.AffiliateItem;
import com.cyletec.utils.api.Response;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AffiliateResponse extends Response {
    @SerializedName("data")
    private final List<AffiliateItem> affiliateContent;

    public AffiliateResponse(List<AffiliateItem> affiliateContent) {
        // Throws at once if the list passed in is null, naming the parameter in the message.
        Intrinsics.checkNotNullParameter(affiliateContent, "affiliateContent");
        this.affiliateContent = affiliateContent;
    }

    public final List<AffiliateItem> getAffiliateContent() {
        return this.affiliateContent;
    }
}
