/*
 * Picks a browser package to host a Custom Tab and starts CustomTabActivity with the request.
 * collectBrowsers asks PackageManager for every handler of an http VIEW intent and checks whether
 * each one resolves the custom tabs service. It sorts Chrome, Samsung, Edge and Tor packages into
 * INSTALLED, OLD or DISABLED by package name and version. getPreferredBrowser and filterPackages
 * read that list. getPreferredBrowserPackage passes the filtered view handlers to
 * CustomTabsClient. Every public call queries the package manager again, and the fields are read
 * without being changed.
 */
package ch.sbb.spc

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsClient
import ch.sbb.auth.CustomTabActivity
import ch.sbb.auth.SwissPassRequest
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.regex.Pattern

object PackageResolver {
    /**
     * Package names are matched with contains, so any name holding one of these strings counts as
     * that browser family.
     */
    private var chromeBetaPackage = "com.chrome.beta"
    private var chromeDevPackage = "com.chrome.dev"
    private var googleChromePackage = "com.google.android.apps.chrome"
    private var samsungPackage = "com.sec.android.app.sbrowser"
    private var edgePackage = "com.microsoft.emmx"
    private var samsungBetaPackage = "com.sec.android.app.sbrowser.beta"
    private var torPackage = "org.torproject.torbrowser"
    private var torAlphaPackage = "org.torproject.torbrowser_alpha"
    /**
     * Intent action used to probe for a bound custom tabs service. Its value is
     * "android.support.customtabs.action.CustomTabsService".
     */
    private val customTabsServiceAction = "android" + ".support.customtabs.action.CustomTabsService"
    /**
     * Compared with the major part of a Chrome versionName. For example, "47.0.1" gives 47, which
     * fails; "48.1" gives 48, which passes.
     */
    private var minVersionCode = 48
    /**
     * Lowest major versionName part accepted for Samsung packages. For example, "5.2" is accepted
     * and "4.9" is not.
     */
    private var minSecondaryVersionCode = 5
    /**
     * Major versions listed here are rejected even when they reach minVersionCode.
     */
    private val excludedVersionCodes = ArrayList<Int>()
    /**
     * Compared with PackageInfo.versionCode, the integer build code, not with the parsed
     * versionName major.
     */
    private var blockedVersionCode = 1120147500
    private val log: Logger = LoggerFactory.getLogger(PackageResolver::class.java)

    /**
     * Lists the default handler first, then every handler again from the query, so the default
     * package appears twice. Returns an empty list when no PackageManager is available.
     */
    private fun getViewHandlerPackages(context: Context): List<String> {
        val packages: MutableList<String> = ArrayList()
        var resolveList: MutableList<ResolveInfo> = ArrayList()
        val pm = context.packageManager
        val uri = Uri.parse("http://www.example.com")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (pm != null) {
            val activity = pm.resolveActivity(intent, 0)
            if (activity != null) {
                packages.add(activity.activityInfo.packageName)
            }
            // From API 23, MATCH_ALL turns off the platform's default filtering. Older releases
            // query with flag 0.
            resolveList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) pm.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_ALL
                )
                else pm.queryIntentActivities(intent, 0)
            for (info in resolveList) {
                packages.add(info.activityInfo.packageName)
            }
        }
        return packages
    }

    /**
     * NEW_TASK lets a non-Activity context start the activity. The package extra tells
     * CustomTabActivity which browser to open the URI in.
     */
    @JvmStatic
    fun launchCustomTab(context: Context, uri: Uri, customTabPackage: String, request: SwissPassRequest) {
        Intent(context, CustomTabActivity::class.java).apply {
            action = CustomTabActivity.SWISSPASS_OPEN_CUSTOM_TAB_ACTION
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(CustomTabActivity.REQUESTID_KEY, request.requestId)
            putExtra(CustomTabActivity.PACKAGE_KEY, customTabPackage)
            putExtra(CustomTabActivity.URI_KEY, uri)
        }.also { context.startActivity(it) }
    }

    /**
     * Picks the action from the status: OLD asks for an update and DISABLED for enabling. Any
     * other status, INSTALLED included, falls to the install action. No package extra is sent.
     */
    @JvmStatic
    fun launchCustomTabForBrowser(
        context: Context,
        request: SwissPassRequest,
        browserInfo: BrowserInfo,
        uri: Uri
    ) {
        Intent(context, CustomTabActivity::class.java).apply {
            action = when (browserInfo.status) {
                BrowserStatus.OLD -> CustomTabActivity.SWISSPASS_CHROME_UPDATE_ACTION
                BrowserStatus.DISABLED -> CustomTabActivity.SWISSPASS_CHROME_ENABLE_ACTION
                else -> CustomTabActivity.SWISSPASS_CHROME_INSTALL_ACTION
            }
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(CustomTabActivity.URI_KEY, uri)
            putExtra(CustomTabActivity.REQUESTID_KEY, request.requestId)
        }.also { context.startActivity(it) }
    }

    /**
     * Passes when versionCode is at least minVersionCode and is not in excludedVersionCodes.
     */
    private fun isVersionSupported(versionCode: Int): Boolean {
        if (versionCode < minVersionCode) {
            return false
        }
        for (code in excludedVersionCodes) {
            if (versionCode == code) {
                return false
            }
        }
        return true
    }

    /**
     * Also matches the literal stable Chrome package, which has no field.
     */
    private fun isChromePackage(packageName: String): Boolean {
        return (packageName.contains("com.android.chrome") ||
                packageName.contains(chromeBetaPackage) ||
                packageName.contains(chromeDevPackage) ||
                packageName.contains(googleChromePackage))
    }

    /**
     * Builds the classified browser list in query order. Enabled handlers come first, then
     * disabled-only Chrome or Samsung entries. Packages it cannot classify are left out.
     */
    private fun collectBrowsers(context: Context): List<BrowserInfo> {
        val browsers: MutableList<BrowserInfo> = ArrayList()
        var activities: List<ResolveInfo> = ArrayList()
        var disabled: List<ResolveInfo> = ArrayList()
        val pm = context.packageManager
        val uri = Uri.parse("http://www.example.com")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (pm != null) {
            activities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) pm.queryIntentActivities(
                intent,
                PackageManager.MATCH_ALL
            )
            else pm.queryIntentActivities(intent, 0)
            // Before API 24 this stays empty, so no DISABLED entry can be produced there.
            disabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                pm.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)
            else ArrayList()
        }
        for (info in activities) {
            val serviceIntent = Intent()
            serviceIntent.apply {
                action = customTabsServiceAction
                `package` = info.activityInfo.packageName
            }
            // If pm was null, activities stays empty and this loop never runs.
            val resolvedService = pm!!.resolveService(serviceIntent, 0)
            // The handler exposes the custom tabs service, so its service package's versionName
            // decides the status.
            if (resolvedService != null) {
                try {
                    val packageInfoGcm =
                        context.packageManager.getPackageInfo(resolvedService.serviceInfo.packageName, 0)
                    val version = packageInfoGcm.versionName
                    if (!version!!.isEmpty()) {
                        // Splits on a literal dot and keeps the first part. For example,
                        // "120.0.6099" gives 120. A non-numeric part such as "dev" throws
                        // NumberFormatException, which is logged, and the package is skipped.
                        val versionNumber =
                            version.split(Pattern.quote(".").toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (versionNumber.isNotEmpty()) {
                            val versionCode = Integer.parseInt(versionNumber[0])
                            // Order matters. A Chrome package with a supported version is
                            // INSTALLED, and any other Chrome is OLD. A Samsung package with major
                            // ≥ minSecondaryVersionCode and an unblocked versionCode is INSTALLED,
                            // and any other Samsung is OLD. Edge and Tor are always OLD.
                            // Everything else is dropped.
                            when {
                                (isVersionSupported(versionCode) && isChromePackage(packageInfoGcm.packageName)) -> BrowserInfo(BrowserStatus.INSTALLED, packageInfoGcm.packageName)
                                (isChromePackage(info.activityInfo.packageName)) -> BrowserInfo(BrowserStatus.OLD, packageInfoGcm.packageName)
                                (isVersionAboveMinimum(versionCode) && isNotBlockedVersion(
                                packageInfoGcm.versionCode
                            ) && isSamsungPackage(packageInfoGcm.packageName)) -> BrowserInfo(BrowserStatus.INSTALLED, packageInfoGcm.packageName)
                                (isSamsungPackage(info.activityInfo.packageName)) -> BrowserInfo(BrowserStatus.OLD, packageInfoGcm.packageName)
                                (isEdgePackage(info.activityInfo.packageName)) -> BrowserInfo(BrowserStatus.OLD, packageInfoGcm.packageName)
                                (isTorPackage(info.activityInfo.packageName)) -> BrowserInfo(BrowserStatus.OLD, packageInfoGcm.packageName)
                                else -> null
                            }?.also { browsers.add(it) }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    log.error("PackageInfo name not found: message: ${e.message}, cause: ${e.cause}", e)
                } catch (e: NumberFormatException) {
                    log.error("PackageInfo version not valid: message: ${e.message}, cause: ${e.cause}", e)
                }

                // Skips the fallback below, which is only for handlers without the custom tabs
                // service.
                continue
            }
            // A handler without the service is recorded as OLD when it is Chrome or Samsung. Other
            // packages are ignored.
            try {
                val packageInfo =
                    context.packageManager.getPackageInfo(info.activityInfo.packageName, 0)
                when {
                    (isChromePackage(packageInfo.packageName)) -> BrowserInfo(BrowserStatus.OLD, info.activityInfo.packageName)
                    (isSamsungPackage(packageInfo.packageName)) -> BrowserInfo(BrowserStatus.OLD, info.activityInfo.packageName)
                    else -> null
                }?.also { browsers.add(it) }
            } catch (e: PackageManager.NameNotFoundException) {
                log.error("PackageInfo name not found: message: ${e.message}, cause: ${e.cause}", e)
            }
        }
        // MATCH_DISABLED_COMPONENTS also returns enabled components. A package already in
        // activities is therefore skipped, and only packages missing from it can be marked
        // DISABLED.
        for (disabledP in disabled) {
            var found = false
            for (enabledP in activities) {
                if (enabledP.activityInfo.packageName == disabledP.activityInfo.packageName) {
                    found = true
                }
            }
            when {
                (!found && isChromePackage(disabledP.activityInfo.packageName)) -> {
                    BrowserInfo(
                        BrowserStatus.DISABLED,
                        disabledP.activityInfo.packageName
                    )
                }
                (found) -> {
                    null
                }
                (!isSamsungPackage(disabledP.activityInfo.packageName)) -> {
                    null
                }
                else -> {
                    BrowserInfo(BrowserStatus.DISABLED, disabledP.activityInfo.packageName)
                }
            }?.also { browsers.add(it) }

        }
        return browsers
    }

    /**
     * Returns false only for the single build code in blockedVersionCode.
     */
    private fun isNotBlockedVersion(versionCode: Int): Boolean = versionCode != blockedVersionCode

    private fun isEdgePackage(packageName: String): Boolean = packageName.contains(edgePackage)

    /**
     * Returns the first INSTALLED entry in collection order. Failing that, it returns the first
     * entry named exactly "com.android.chrome", which can be OLD or DISABLED. Otherwise it builds
     * a NOT_INSTALLED entry for that name, which launchCustomTabForBrowser turns into the install
     * action.
     */
    @JvmStatic
    fun getPreferredBrowser(context: Context): BrowserInfo {
        val infos = collectBrowsers(context)
        for (info in infos) {
            if (info.status == BrowserStatus.INSTALLED) return info
        }
        for (info in infos)
            if (info.packageName == "com.android.chrome") return info
        return BrowserInfo(BrowserStatus.NOT_INSTALLED, "com.android.chrome")
    }

    private fun isVersionAboveMinimum(versionCode: Int): Boolean {
        return (versionCode >= minSecondaryVersionCode)
    }

    private fun isSamsungPackage(packageName: String): Boolean {
        return (packageName.contains(samsungPackage) ||
                packageName.contains(samsungBetaPackage))
    }

    /**
     * Passing true for ignoreDefault makes CustomTabsClient go by list order rather than the
     * system default. The result is null when no listed package serves custom tabs.
     */
    @JvmStatic
    fun getPreferredBrowserPackage(context: Context): String? {
        val packages = getViewHandlerPackages(context)
        return CustomTabsClient.getPackageName(context, filterPackages(context, packages), true)
    }

    private fun isTorPackage(packageName: String): Boolean {
        return (packageName.contains(torPackage) ||
                packageName.contains(torAlphaPackage))
    }

    /**
     * Binds to and warms up the chosen browser's service. Nothing happens when no package was
     * found.
     */
    @JvmStatic
    fun openPreferredBrowser(context: Context) {
        val preferredBrowser = getPreferredBrowserPackage(context)
        if (!preferredBrowser.isNullOrEmpty())
            CustomTabsClient.connectAndInitialize(context, preferredBrowser)
    }

    /**
     * Known browser families are kept only when collectBrowsers marks that exact package
     * INSTALLED. Other packages pass through unchanged. For example, Chrome marked OLD alongside
     * an unknown browser returns only the unknown browser. An input package listed twice stays
     * listed twice.
     */
    fun filterPackages(context: Context, packages: List<String>): List<String> {
        val filteredPackages: MutableList<String> = ArrayList()
        val infos = collectBrowsers(context)
        for (pack in packages) {
            if (isChromePackage(pack) ||
                isSamsungPackage(pack) ||
                isEdgePackage(pack) ||
                isTorPackage(pack)
            ) {
                for (info in infos)
                    if (info.packageName == pack && info.status == BrowserStatus.INSTALLED)
                        filteredPackages.add(pack)
            } else {
                filteredPackages.add(pack)
            }
        }
        return filteredPackages
    }

}
