/*
 * Sends the user from this app into the SBB Mobile app through ACTION_VIEW intents, and falls back
 * to the app's store listing when it is not installed. Each public deep-link entry point logs an
 * analytics event, picks the production or integration package and scheme from the build type, and
 * checks installation through the package manager. It then either launches a URI or opens the
 * store. The exact string "develop" is the only build type that selects the integration package,
 * scheme and host; every other value selects production. Trip offers reuse the fare's own purchase
 * link, rewritten by adjustTripOfferUri before launch.
 */
package com.cyletec.swisspass.ticketing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.cyletec.analytics.Analytics
import com.cyletec.model.domain.journey.VibeFare

object SbbDeepLinkHelper {

    private const val DEVELOP_BUILD_TYPE = "develop"
    private const val SBB_MOBILE_SCHEME = "sbbmobile"
    private const val SBB_MOBILE_HOST_INT = "appint.sbbmobile.ch"
    private const val SBB_MOBILE_SCHEME_INT = "sbbmobileint"
    private const val SBB_MOBILE_PACKAGE_NAME = "ch.sbb.mobile.android.b2c"
    private const val SBB_MOBILE_INT_PACKAGE_NAME = "ch.sbb.mobile.android.b2c_int"
    private const val SBB_MOBILE_PATH_TICKET_LIST = "ticketlist"
    private const val SBB_MOBILE_APP_ID_PARAMETER = "appid"

    // region deep link to sbb mobile

    fun deepLinkToSbbMobile(context: Context, buildType: String) {
        Analytics.trackEvent(
            "ticketing_show_offers",
            values = mapOf("fare_in_cents" to "Fare not fount")
        )
        // The package name is resolved once and used both for the install check and for the store
        // listing, so both refer to the same variant.
        val packageName = getSbbMobilePackageName(buildType)
        if (isAppInstalled(packageName, context)) {
            val sbbUri = "${getSbbMobileScheme(buildType)}://"
            startDeepLink(context, sbbUri)
        } else {
            openPlayStore(context, packageName)
        }
    }

    // endregion

    // region deep link to ticket list page

    fun deepLinkToSbbMobileTicketList(
        context: Context,
        buildType: String,
        applicationId: String,
        origin: String,
    ) {
        Analytics.trackEvent("ticketing_show_tickets", values = mapOf("origin" to origin))
        val packageName = getSbbMobilePackageName(buildType)
        if (isAppInstalled(packageName, context)) {
            val sbbUri = "${getSbbMobileScheme(buildType)}://$SBB_MOBILE_PATH_TICKET_LIST?$SBB_MOBILE_APP_ID_PARAMETER=$applicationId"
            startDeepLink(context, sbbUri)
        } else {
            openPlayStore(context, packageName)
        }
    }

    // endregion

    // region deep link to sbb trip offer page

    fun deepLinkToSbbTripOffer(context: Context, buildType: String, applicationId: String, vibeFare: VibeFare) {
        Analytics.trackEvent(
            "ticketing_show_offers",
            values = mapOf("fare_in_cents" to vibeFare.price.toString())
        )
        val packageName = getSbbMobilePackageName(buildType)
        if (isAppInstalled(packageName, context)) {
            // If the fare has no purchase link nothing is launched, although the analytics event
            // above has already been sent.
            vibeFare.purchaseDeepLink?.let { tripUri ->
                val uri = adjustTripOfferUri(tripUri, buildType, applicationId)
                startDeepLink(context, uri.toString())
            }
        } else {
            openPlayStore(context, packageName)
        }
    }

    fun adjustTripOfferUri(uri: Uri, buildType: String, applicationId: String): Uri {
        val builder = Uri.Builder()
            .scheme(uri.scheme)
            .authority(if (buildType == DEVELOP_BUILD_TYPE) SBB_MOBILE_HOST_INT else uri.host)
            .path(uri.path)
        uri.queryParameterNames.forEach { name ->
            if (name == SBB_MOBILE_APP_ID_PARAMETER) {
                builder.appendQueryParameter(name, applicationId)
            } else {
                builder.appendQueryParameter(name, uri.getQueryParameter(name))
            }
        }
        return builder.build()
    }

    // endregion

    private fun isAppInstalled(packageName: String, context: Context): Boolean {
        // Any package info returned for the name counts as installed; flags 0 asks for no extra
        // detail, and only NameNotFoundException is mapped to false.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun openPlayStore(context: Context, packageName: String) {
        try {
            // The market scheme is tried first; when no activity handles it, startActivity throws
            // ActivityNotFoundException and the web listing is opened instead.
            startDeepLink(context, "market://details?id=$packageName")
        } catch (e: ActivityNotFoundException) {
            startDeepLink(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /**
     * Fires an implicit view intent; if no activity matches, startActivity throws
     * ActivityNotFoundException, which is caught only inside openPlayStore.
     */
    fun startDeepLink(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The comparison is exact and case-sensitive, as in getSbbMobilePackageName.
     */
    fun getSbbMobileScheme(buildType: String): String {
        return if (buildType == DEVELOP_BUILD_TYPE) SBB_MOBILE_SCHEME_INT else SBB_MOBILE_SCHEME
    }

    fun getSbbMobilePackageName(buildType: String): String {
        return if (buildType == DEVELOP_BUILD_TYPE) SBB_MOBILE_INT_PACKAGE_NAME else SBB_MOBILE_PACKAGE_NAME
    }
}
