/*
 * Shows the detail page for a journey leg next to the leg the user started from, as a subclass of
 * the transport trip screen. The caller builds its arguments with newArguments, and onAttach reads
 * the origin leg back and compares its departure with the current leg. The header, the scroll
 * target and the on-time hint then all read that stored state. The header text describes the
 * origin leg's route, while the departure card binds the current leg and trip.
 */
package com.cyletec.sojotravel.feature.assistance.card.details

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.core.data.config.BuildType
import com.cyletec.core.data.config.buildType
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder
import com.cyletec.sojotravel.feature.now.bottom.transporttrip.TransportTripFragment
import com.cyletec.utils.extensions.vibesdk.isSameDeparture
import org.joda.time.Duration
import kotlin.math.abs

internal class AssistanceDetailFragment : TransportTripFragment() {

    private lateinit var originLeg: VibeLeg
    /**
     * True when the current leg has the same departure as the origin leg; in that case the on-time
     * hint stays hidden.
     */
    private var isSameLeg = false

    @SuppressLint("SetTextI18n")
    override fun displayHeaderContent() {
        val description = "${originLeg.departurePoi.name} ${requireContext().getString(R.string.general_to)} ${originLeg.arrivalPoi.name}"
        requireView().findViewById<TextView>(R.id.tv_description_black).text = description
        requireView().findViewById<TextView>(R.id.tv_description_gray).text = description
        val co_transportLegDetailHeader = requireView().findViewById<DepartureOverviewView>(R.id.co_detail_header)
        co_transportLegDetailHeader.bind(
            DepartureDataHolder.fromLeg(
                leg = leg,
                isTextBlackAndBold = true,
                trip = trip
            )
        )
    }

    override val stationNameToScroll: String
        get() = originLeg.departurePoi.name

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before the header, the scroll target or the hint is used, since all of
        // them read originLeg. The comparison also needs the parent's leg to be available at this
        // point.
        originLeg = arguments?.get(KEY_ORIGIN_LEG) as VibeLeg
        isSameLeg = leg.isSameDeparture(originLeg)
    }

    override fun showOnTimeAdvise() {
        // The hint appears only in develop builds, and only when the two legs depart differently.
        if (buildType == BuildType.DEVELOP && !isSameLeg) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_on_time_advise).visibility = View.VISIBLE
            // The value is positive when the current leg arrives before the origin leg. For
            // example, an origin arrival at 10:30 and a current arrival at 10:20 give 600000 ms,
            // which is 10 minutes, so the earlier text is shown with 10.
            val timeDifferenceMinute = Duration(originLeg.arrivalTimestamp - leg.arrivalTimestamp).standardMinutes
            // Differences under a whole minute truncate to 0, so the code falls through and the
            // hint is hidden again.
            if (timeDifferenceMinute != 0L) {
                requireView().findViewById<TextView>(R.id.tv_time_instruction).text =
                    if (timeDifferenceMinute > 0L) {
                        String.format(getString(R.string.assistance_detail_view_earlier_infor), abs(timeDifferenceMinute))
                    } else {
                        String.format(getString(R.string.assistance_detail_view_later_infor), abs(timeDifferenceMinute))
                    }
                return
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_on_time_advise).visibility = View.GONE
    }

    companion object {

        private const val KEY_ORIGIN_LEG = "ORIGIN_LEG"

        /**
         * Both legs are stored as parcelables. The current leg goes under the literal key KEY_LEG
         * and the origin leg under ORIGIN_LEG.
         */
        fun newArguments(leg: VibeLeg, originLeg: VibeLeg): Bundle {
            return Bundle().apply {
                putParcelable("KEY_LEG", leg)
                putParcelable(KEY_ORIGIN_LEG, originLeg)
            }
        }
    }
}
