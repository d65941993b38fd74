/*
 * Hosts the requirement screen a user passes before using a mobility provider, showing the
 * provider's logo and a flavor-specific requirement fragment. The provider arrives as JSON in the
 * MOBILITY_SERVICE_POINT extra. Once the fragment reports that all permissions are granted, the
 * app mode is upgraded and the activity returns RESULT_OK and closes.
 */
package com.cyletec.sojotravel.feature.authenticated

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cyletec.core.achitecture.base.BaseDaggerActivity
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.viewmodel.IncognitoViewModel
import com.cyletec.model.domain.mobility.MobilityServicePoint
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementByFlavorFragment
import com.bumptech.glide.Glide
import com.google.gson.Gson

internal class AuthenticatedRequiredActivity : BaseDaggerActivity() {

    internal val incognitoViewModel: IncognitoViewModel by lazy {
        ViewModelProviders.of(this, coreFactory).get(IncognitoViewModel::class.java)
    }

    /**
     * The fragment is created lazily, on first use in onCreate. A missing provider or name gives
     * an empty providerName.
     */
    private val authenticatedRequirement: Fragment by lazy {
        AuthenticatedRequirementByFlavorFragment().apply {
            providerName = mobilityServicePoint?.mobilityService?.name ?: ""
            // In basic mode, incognito status is turned on and the app moves to authenticated
            // mode. In smart mode, SMART is applied again with the extra flag set to true. Any
            // other mode is left as it is before the activity finishes with RESULT_OK.
            onAllPermissionGranted = {
                if (AppModeStatus.appMode == AppMode.BASIC) {
                    incognitoViewModel.switchIncognitoStatus(true)
                    AppModeStatus.updateAppMode(AppMode.AUTHENTICATED)
                } else if (AppModeStatus.isSmartMode) {
                    AppModeStatus.updateAppMode(AppMode.SMART, true)
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * The JSON extra is parsed again on every read, so each access returns a new object. A missing
     * extra yields null, which leads to an empty provider name and a null logo source.
     */
    internal val mobilityServicePoint: MobilityServicePoint?
        get() = Gson().fromJson(
            intent.getStringExtra(MOBILITY_SERVICE_POINT),
            MobilityServicePoint::class.java
        )

    private fun setProviderIcon() {
        Glide.with(findViewById<ImageView>(R.id.iv_provider_logo).context)
            .load(mobilityServicePoint?.mobilityService?.icon)
            .into(findViewById<ImageView>(R.id.iv_provider_logo))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_authenticated)
        setProviderIcon()
        // replace puts the requirement fragment into fl_permission_list, removing any fragment
        // already held there.
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fl_permission_list, authenticatedRequirement)
            commit()
        }
    }

    companion object {

        const val MOBILITY_SERVICE_POINT = "MOBILITY_SERVICE_POINT"
    }
}
