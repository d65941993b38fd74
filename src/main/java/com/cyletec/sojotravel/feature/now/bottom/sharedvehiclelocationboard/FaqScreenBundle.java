package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import android.os.Bundle;

import com.cyletec.sojotravel.feature.now.FAQActivity;

/**
 * FAQActivity.Companion.getScreenBundle for SharedVehicleFragment: FAQActivity is Java, and Kotlin
 * reads {@code FAQActivity.Companion} as the nested class, not the static instance that holds the
 * method; Java reads it as the instance.
 */
final class FaqScreenBundle {
    private FaqScreenBundle() {
    }

    static Bundle of(String faqUrl) {
        return FAQActivity.Companion.getScreenBundle(faqUrl);
    }
}
