/*
 * Extension helpers that read provider info for the UI. Boolean checks are true only for an
 * explicit true, so null counts as false. Dotted resource keys have their dots replaced with
 * underscores before getString resolves them. Localized maps are looked up by the device language,
 * falling back to their first entry.
 */
package com.cyletec.upstream.extensions

import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.extensions.common.getDrawableByName
import com.cyletec.utils.extensions.common.ResourcesKt.getString
import java.util.Locale

/**
 * A null capability compares unequal to true, so it yields false.
 */
fun UpstreamProviderInfo.canReserve() = capabilities.reserve == true

fun UpstreamProviderInfo.isSwisspassCardRequire() = this.checks.swisspassCard == true

fun UpstreamProviderInfo.isDrivingLicenseRequire() = this.checks.drivingLicence == true

/**
 * The first account key, such as "a.b", becomes "a_b"; a missing or blank key gives null instead
 * of a lookup.
 */
fun UpstreamProviderInfo.Ui.getCompleteAccountMessage() =
    this.account?.firstOrNull()?.replace(".", "_")?.takeIf { it.isNotBlank() }
        ?.let { getString(it) }

fun UpstreamProviderInfo.Ui.getCallMenuTitle(): String? =
    this.rideMenus?.firstOrNull { it.action == "phone" }?.label?.replace(".", "_")
        ?.takeIf { it.isNotBlank() }?.let { getString(it) }

/**
 * The provider name is passed as a format argument, and the title key is used without dot
 * replacement.
 */
fun UpstreamProviderInfo.getSubscriptionTitle() =
    this.ui.optIns.firstOrNull()?.title?.let { getString(it, this.name) }

/**
 * The language code is lowercased with the English locale, e.g. "de". A null map gives null, while
 * an empty map makes first() throw NoSuchElementException.
 */
fun UpstreamProviderInfo.Support.getSubscriptionUrl(): String? =
    this.subscription?.get(
        Locale.getDefault().language.lowercase(Locale.ENGLISH)
    ) ?: subscription?.values?.first()

fun UpstreamProviderInfo.Support.getFAQ(): String {
    // The map is non-null here, so only an empty map throws from first().
    val localizedTnc = faq[Locale.getDefault().language.lowercase(Locale.ENGLISH)]
        ?: faq.values.first()
    return localizedTnc
}

fun UpstreamProviderInfo.Legal.getPrivacyPolicy(): String {
    val localizedTnc = privacyPolicy[Locale.getDefault().language.lowercase(Locale.ENGLISH)]
        ?: privacyPolicy.values.first()
    return localizedTnc
}

fun UpstreamProviderInfo.Legal.getTermsAndCondition(): String {
    val localizedTnc = termsAndCondition[Locale.getDefault().language.lowercase(Locale.ENGLISH)]
        ?: termsAndCondition.values.first()
    return localizedTnc
}


fun UpstreamProviderInfo.Ui.OptIn.getIconResId(): Int? =
    icon?.let { getDrawableByName(it) }

fun UpstreamProviderInfo.Ui.OptIn.getTitle(): String =
    getString(title.replace(".", "_"))

/**
 * Unlike the overload with no arguments, this one uses text as given, without replacing dots.
 */
fun UpstreamProviderInfo.Ui.OptIn.getDescription(vararg formatArgs: Any): String =
    getString(text, *formatArgs)

fun UpstreamProviderInfo.Ui.OptIn.getDescription(): String =
    getString(text.replace(".", "_"))
