/*
 * Shows the user's journey timeline; JourneyTimelineViewModel does the work of loading, paging,
 * refreshing, feedback and deletion, and this activity only binds its LiveData to views and
 * dialogs. onCreate starts the load and then wires the swipe refresh, the retry click and the
 * RecyclerView to listeners and an adapter that the view model owns. The observers set visibility
 * for the retry, list, empty and feedback areas, open the detail screen, and show feedback or
 * delete dialogs whose answers go back to the view model. Activity results and network changes are
 * passed straight to the view model.
 */
package com.cyletec.sojo.timeline

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.achitecture.permission.wall.PermissionPrimerDialogFragment
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.sojo.timeline.R
import com.cyletec.sojo.timeline.details.YourJourneyActivity
import com.cyletec.sojo.timeline.feedback.WrongFeedbackDialog
import com.cyletec.utils.extensions.common.toVisibility
import kotlinx.android.synthetic.main.activity_journey_time_line.*

class JourneyTimelineActivity : AuthenticatedDaggerActivity(),
        PermissionPrimerDialogFragment.PermissionPrimerConsumeDialog, SupportSnackBarNetworkState, ConsumedNetworkStateChanged {

    // This is resolved on first use from the injected factory; ViewModelProviders keeps one
    // instance per activity, so it survives configuration changes.
    private val viewModel by lazy { ViewModelProviders.of(this, factory)[JourneyTimelineViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because the synthetic view properties look up
        // their views in this layout.
        setContentView(R.layout.activity_journey_time_line)
        viewModel.loadJourney()
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    // Each observer is bound to this activity's lifecycle, so it gets updates only while the
    // activity is active and is removed when it is destroyed.
    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        viewModel.tryAgainJourneyVisibility.observe(this, Observer {
            layout_try_again.visibility = it.toVisibility()
        })
        viewModel.layoutJourneyListVisibility.observe(this, Observer {
            rl_time_line.visibility = it.toVisibility()
        })
        viewModel.emptyJourneyVisibility.observe(this, Observer {
            tv_empty_journeys.visibility = it.toVisibility()
        })
        viewModel.isOnSwipeToRefreshing.observe(this, Observer {
            srl_swipe_refresh.isRefreshing = it
        })
        viewModel.recycleViewVisibility.observe(this, Observer {
            rv_profile_journey.visibility = it.toVisibility()
        })
        viewModel.feedbackIntroVisibility.observe(this, Observer {
            sl_feedback_container.visibility = it.toVisibility()
        })
        // The journey that was emitted goes back to the view model with the user's verdict; an
        // incorrect verdict also carries the reason the user typed.
        viewModel.showWrongFeedbackDialog.observe(this, Observer {
            WrongFeedbackDialog.showDialog(navigator.fragmentManager, it.feedback, object : WrongFeedbackDialog.FeedbackDialogResult {
                override fun onSubmitAsCorrect() {
                    viewModel.sendCorrectJourneyFeedback(it)
                }

                override fun onSubmitAsIncorrect(reason: String) {
                    viewModel.sendWrongJourneyFeedback(it, reason)
                }
            })
        })
        viewModel.showJourneyDetailScreen.observe(this, Observer {
            // 11 is the request code for the journey details screen
            navigator.startActivity(YourJourneyActivity::class.java, it, 11)
        })
        // On confirm, the journey at index is deleted; on cancel, onItemChanged is called for the
        // same index so the adapter redraws that row.
        viewModel.showJourneyDeletionConfirmDialog.observe(this, Observer { index ->
            dialogManager.confirmationDialog(
                    R.string.profile_screen_detail_delete_journey_title,
                    R.string.profile_screen_sub_title_delete_journey_without_fare,
                    R.string.general_delete,
                    { _, _ -> viewModel.deleteJourneyFromPresenter(index) },
                    R.string.general_cancel,
                    { _, _ -> viewModel.timelineAdapter.onItemChanged(index) }, false
            )
        })
        // When the user dismisses the error dialog after a failed delete, the row at index is
        // redrawn the same way.
        viewModel.showErrorDeletionDialog.observe(this, Observer { index ->
            dialogManager.oneActionDialog(
                    R.string.profile_screen_error_deleting_journey_title,
                    R.string.profile_screen_detail_error_deleting_journey_message,
                    { _, _ -> viewModel.timelineAdapter.onItemChanged(index) }
            )
        })

        viewModel.showJourneyFeedbackFailureDialog.observe(this, Observer {
            dialogManager.showToast(R.string.general_operation_failed_try_again)
        })
    }

    override fun onResume() {
        super.onResume()
        handleTrackingScreen()
    }

    // Dismissing the permission primer dialog closes the whole screen.
    override fun onDismiss() {
        finish()
    }

    // The view model decides whether to reload or update the visible state when connectivity
    // changes.
    override fun onNetworkStateChanged(hasInternet: Boolean) {
        viewModel.onNetworkStateChanged(hasInternet)
    }

    // The page name depends on the build flavor: SWITZERLAND reports your_journeys, NEWYORKMTA
    // reports trips, and any other flavor reports my_journeys. This runs on every resume, so each
    // return to the screen is tracked.
    private fun handleTrackingScreen() {
        val pageName = when {
            flavor == Flavor.SWITZERLAND -> "your_journeys"
            flavor == Flavor.NEWYORKMTA -> "trips"
            else -> "my_journeys"
        }
        Analytics.trackScreen(pageName)
    }

    private fun initViews() {
        srl_swipe_refresh.setOnRefreshListener(viewModel.swipeOnRefreshListener)
        layout_try_again.setOnClickListener {
            viewModel.onLayoutTryAgainLoadJourneysClick()
        }
        // The view model's endless scroll listener handles paging, and setHasFixedSize tells
        // RecyclerView that adapter changes do not change its own size.
        rv_profile_journey.addOnScrollListener(viewModel.endlessScrollListener)
        rv_profile_journey.setHasFixedSize(true)
        rv_profile_journey.layoutManager = LinearLayoutManager(this)
        rv_profile_journey.adapter = viewModel.timelineAdapter
    }
}
