/*
 * Holds a voucher's card, image and expiry data and picks a description in the device's language.
 * The description texts are copied into a map owned by the instance, and getDescription looks them
 * up by the default locale's language code, falling back to "en".
 */
package com.cyletec.model.domain.sidekick;

import com.cyletec.model.domain.profile.SubscriptionStatus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Voucher {
    /**
     * These are the expected status values, but the constructor stores any status string without
     * checking it against them.
     */
    public static final String STATUS_EXPIRED = "EXPIRED";
    public static final String STATUS_REDEEMED = "REDEEMED";
    public static final String STATUS_VALID = "VALID";
    /**
     * Filled by copying in the constructor, so later changes to the caller's map have no effect
     * here; a null argument leaves it empty.
     */
    private final Map<String, String> descriptionMap = new HashMap<>();
    private final boolean activeCard;
    private final String barcodeUrl;
    private final String externalId;
    private final String imageUrl;

    private final String status;
    private final long expiryTimestamp;
    private final SubscriptionStatus subscriptionStatus;
    
    public Voucher(SubscriptionStatus subscriptionStatus, boolean activeCard, String externalId,
                   String barcodeUrl, String imageUrl, String status, Map<String, String> descriptionMap,
                   long expiryTimestamp) {
        this.subscriptionStatus = subscriptionStatus;
        this.activeCard = activeCard;
        this.externalId = externalId;
        this.barcodeUrl = barcodeUrl;
        this.imageUrl = imageUrl;
        this.status = status;
        if (descriptionMap != null) {
            this.descriptionMap.putAll(descriptionMap);
        }
        this.expiryTimestamp = expiryTimestamp;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }

    /**
     * For a default locale of de_DE the language is "de": the "de" entry is returned if that key
     * exists, otherwise the "en" entry, and null if neither key exists.
     */
    public String getDescription() {
        String language = Locale.getDefault().getLanguage();
        boolean isLocaleAvailable = descriptionMap.containsKey(language);
        return isLocaleAvailable ? descriptionMap.get(language) : descriptionMap.get("en");
    }

    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }


    public boolean isActiveCard() {
        return activeCard;
    }
}
