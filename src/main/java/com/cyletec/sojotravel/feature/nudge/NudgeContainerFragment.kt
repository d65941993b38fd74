/*
 * Shows one mobility reservation nudge and keeps it in step with MobilityReservationViewModel.
 * While the fragment is resumed, handlers registered with LocalBroadcastCenter ask the view model
 * to refresh reservations, recompute the view state or set the nudge from an order, and one hides
 * the nudge when a reservation ends. All of these handlers are unregistered in onPause. The view
 * model's LiveData then drive the widget: nudgeViewState picks the title and style,
 * nudgeDescription sets the text, and nudgeInfo shows or hides it. Taps send the widget's
 * reservationId back to the view model, and setNudgeEnabled lets a caller keep the nudge hidden
 * whatever data arrives.
 */
package com.cyletec.sojotravel.feature.nudge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.ReservationNudge
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityReservationViewModel
import com.cyletec.sojotravel.feature.widget.nudge.MobilityReservationNudge
import com.cyletec.upstream.api.UpstreamSdkEvent
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import kotlinx.android.synthetic.main.fragment_nudge_container.view.*

class NudgeContainerFragment : BaseDaggerFragment() {

    companion object {
        const val ACTION_NUDGE_CLICKED = "action_nudge_clicked"
        /**
         * Event name whose handler receives an UpstreamOrder and passes it to the view model's
         * setNudge.
         */
        const val EVENT_RESERVATION_UPDATED = "event_reservation_update"

        fun newInstance() = NudgeContainerFragment()
    }

    // Created on first access and scoped to this fragment through the injected factory.
    private val reservationViewModel: MobilityReservationViewModel by lazy {
        ViewModelProviders.of(this, factory).get(MobilityReservationViewModel::class.java)
    }

    // Caller-controlled flag, true by default; while false, every nudgeInfo update hides the nudge
    // instead of showing it.
    private var nudgeVisible = true

    // Values emitted by nudgeViewState: RESERVATION uses the normal style, ENDED leaves the widget
    // untouched, and ACTIVATED and NEARLY_END share the activated style.
    enum class NudgeContainerState {
        RESERVATION,
        ACTIVATED,
        NEARLY_END,
        ENDED
    }

    // The handlers are held in fields so that onPause can pass the same references to unregister.
    private val onReservationListUpdate: () -> Unit = {
        reservationViewModel.refreshReservations()
    }

    private val onReservationUpdate: (UpstreamOrder) -> Unit = { order ->
        reservationViewModel.setNudge(order)
    }

    private val onReservationEnded: () -> Unit = {
        hideNudge()
    }

    // Shared by both the reservation-start and the nearly-end broadcasts.
    private val onStateChange: () -> Unit = {
        reservationViewModel.updateViewState()
    }

    // Relies on view!!, so it is only valid while the fragment's view exists.
    private fun hideNudge() {
        view!!.nudge_mobility_reservation.visibility = View.GONE
    }

    // Passes the active and nearly-end description strings from resources to the view model.
    private fun setTemplateString() {
        reservationViewModel.setActiveTemplate(getString(R.string.mobility_reservation_nudge_active_description))
        reservationViewModel.setNearlyEndTemplate(getString(R.string.mobility_reservation_nudge_nearly_end_description))
    }

    private fun showNudge() {
        // Does nothing when nudgeInfo holds null, so the widget keeps its current visibility.
        reservationViewModel.nudgeInfo.value?.let { showNudge(it) }
    }

    private fun showNudge(nudge: ReservationNudge) {
        view!!.nudge_mobility_reservation.apply {
            // The nudge's id becomes the view's reservation id.
            reservationId = nudge.id
            visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nudge_container, container, false)
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()

        reservationViewModel.nudgeViewState.observe(
            viewLifecycleOwner,
            Observer {
                // Example: NEARLY_END falls into the else branch, so it gets the active title and
                // the ACTIVATED style, just like ACTIVATED.
                when (it) {
                    NudgeContainerState.RESERVATION -> {
                        view!!.nudge_mobility_reservation.setTitle(R.string.general_today)
                        view!!.nudge_mobility_reservation.setState(
                            MobilityReservationNudge.ViewState.NORMAL
                        )
                    }
                    // The widget is left as it is here; hiding on end is done by the
                    // RESERVATION_ENDED broadcast handler.
                    NudgeContainerState.ENDED -> return@Observer
                    else -> {
                        view!!.nudge_mobility_reservation.setTitle(R.string.mobility_reservation_nudge_active_title)
                        view!!.nudge_mobility_reservation.setState(
                            MobilityReservationNudge.ViewState.ACTIVATED
                        )
                    }
                }
            }
        )
        reservationViewModel.nudgeDescription.observe(
            viewLifecycleOwner,
            Observer {
                view!!.nudge_mobility_reservation.setDescription(it)
            }
        )
        reservationViewModel.nudgeInfo.observe(
            viewLifecycleOwner,
            Observer { nudge ->
                if (nudgeVisible && nudge != null) {
                    showNudge(nudge)
                } else {
                    hideNudge()
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // Broadcasts sent while paused are missed, and the refresh in onResume makes up for that.
        LocalBroadcastCenter.unregister(onReservationUpdate)
        LocalBroadcastCenter.unregister(onReservationEnded)
        LocalBroadcastCenter.unregister(onStateChange)
        LocalBroadcastCenter.unregister(onReservationListUpdate)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastCenter.register(
            this, UpstreamSdkEvent.RESERVATION_LIST_UPDATED.name, onReservationListUpdate
        )
        // The start and nearly-end actions both trigger the same view-state recomputation.
        LocalBroadcastCenter.register(
            this, "action_show_reservation_start", onStateChange
        )
        LocalBroadcastCenter.register(
            this, "action_reservation_nearly_end", onStateChange
        )
        LocalBroadcastCenter.register(
            this, EVENT_RESERVATION_UPDATED, onReservationUpdate
        )
        LocalBroadcastCenter.register(
            this, UpstreamSdkEvent.RESERVATION_ENDED.name, onReservationEnded
        )
        // Refreshes on every resume to catch up on anything missed while paused.
        reservationViewModel.refreshReservations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTemplateString()
        this.view!!.nudge_mobility_reservation.setThrottleClickListener {
            // The id is set in showNudge; if no nudge has been shown yet it is null and the tap
            // does nothing.
            this.view!!.nudge_mobility_reservation.reservationId?.let { reservationId ->
                reservationViewModel.onNudgeMobilityReservationClicked(
                    reservationId
                )
            }
        }
    }

    // Example: setNudgeEnabled(false) hides the nudge at once and keeps later updates hidden;
    // setNudgeEnabled(true) re-shows the last nudge, if there is one.
    fun setNudgeEnabled(nudgeVisible: Boolean) {
        this.nudgeVisible = nudgeVisible
        if (nudgeVisible) showNudge() else hideNudge()
    }
}
