/*
 * Hosts a journey detail fragment for the view model's active journey, opened as a bookmarked
 * journey's details. The activity closes when the view model's finishActivity emits true, or when
 * it is restored without the required permissions. Dismissing the fragment is handled like a back
 * press.
 */
package com.cyletec.sojotravel.feature.journey

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import ch.sbb.ssm.mobilitaetsapp.R

class JourneyDetailActivity : AuthenticatedDaggerActivity(),
    JourneyDetailFragment.SimpleJourneyDetailCallback,
    SupportSnackBarNetworkState {

    private val viewModel by lazy {
        ViewModelProvider(this, factory)[JourneyDetailViewModel::class.java]
    }

    /**
     * Only forwards to the interface's default behavior.
     */
    override fun onBookmarkJourney(journey: VibeJourney) {
        super.onBookmarkJourney(journey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The permission check runs only when the activity is re-created with saved state; a fresh
        // launch skips it.
        if (savedInstanceState != null && !isAllPermissionGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO)) {
            finish()
            return
        }
        // The layout uses the fully qualified app R, while the imported R supplies the layout_root
        // container id.
        setContentView(com.cyletec.sojotravel.R.layout.activity_journey_detail, true, true)
        showActiveJourneyDetails()
        forceCloseActivityForPipModeIfNeeded()
    }

    override fun onObserverVMNotification() {
        // Only a true value finishes the activity; false is ignored.
        viewModel.finishActivity.observe(this, Observer { if (it) finish() })
    }

    override fun onDestroy() {
        viewModel.onDestroy()
        super.onDestroy()
    }

    private fun showActiveJourneyDetails() {
        // If there is no active journey, no fragment is added and the screen stays empty.
        viewModel.activeJourney?.let { activeJourney ->
            with(supportFragmentManager.beginTransaction()) {
                replace(
                    R.id.layout_root,
                    JourneyDetailFragment.newInstance(
                        activeJourney, this@JourneyDetailActivity,
                        showReason = JourneyDetailFragment.ShowReason.BOOKMARKED_JOURNEY_DETAIL
                    )
                )
                // commit schedules the transaction, so the fragment is attached later, not at
                // once.
                commit()
            }
        }
    }

    override fun onJourneyDetailDismiss() {
        // The fragment's dismiss follows the same path as the system back button.
        onBackPressed()
    }
}
