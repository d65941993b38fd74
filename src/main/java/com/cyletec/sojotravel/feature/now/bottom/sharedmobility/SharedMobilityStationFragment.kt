/*
 * Provides an abstract bottom-sheet fragment that shows one mobility station's header and walking
 * time. The station comes from the bundle built by newArguments; onCreate reads it and refresh
 * reads it again. initHeader fills the name and icon, wires the back arrow, passes views to the
 * base class's expanded-state helpers and hides the walking row. setWalkingTime shows that row and
 * remembers the value, so refresh can restore it after initHeader hides it again. Subclasses must
 * assign viewShadow before any bottom-sheet state callback arrives.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isInvisible

import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.fragment.nav.FragmentRefreshListener
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.toJson
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.model.ReplacementVibeJourney
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class SharedMobilityStationFragment : BottomBaseFragment(), FragmentRefreshListener {

    /**
     * Subclasses assign this in onCreateView; onBottomSheetStateChanged would throw
     * UninitializedPropertyAccessException if it were still unset.
     */
    lateinit var viewShadow: View
    var sharedMobilityStation: MobilityStation? = null

    /**
     * Holds the last non-null value passed to setWalkingTime; passing null hides the row but
     * leaves this unchanged.
     */
    var currentWalkingTime: Long? = null

    companion object {

        private const val SHARED_MOBILITY_STATION = "key_shared_mobility_station"
        const val KEY_BINDING_REPLACEMENT_JOURNEY = "key_binding_replacement_journey"
        const val KEY_BINDING_PRIVATE_TRANSIT_JOURNEY = "key_binding_private_transit_journey"

        const val TEXT_ALPHA_DISABLED = 0.25f
        const val BUTTON_ALPHA_DISABLED = 64

        /**
         * Always stores the station as a Parcelable; each journey is added as a JSON string only
         * when it is non-null, and for a private transit journey only its vibeJourney is
         * serialized.
         */
        fun newArguments(
            mobilityStation: MobilityStation,
            replacementJourney: ReplacementVibeJourney? = null,
            privateTransitJourney: PrivateTransitJourney? = null
        ): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(SHARED_MOBILITY_STATION, mobilityStation)

            replacementJourney?.let {
                bundle.putString(KEY_BINDING_REPLACEMENT_JOURNEY, toJson(it))
            }

            privateTransitJourney?.let {
                bundle.putString(KEY_BINDING_PRIVATE_TRANSIT_JOURNEY, toJson(it.vibeJourney))
            }

            return bundle
        }
    }

    /**
     * If the shared station needs to init or update its header do it in this method.
     */
    open fun initHeader() {
        // Returns without doing anything when the fragment has no view yet.
        val view = view ?: return

        view.findViewById<TextView>(R.id.tv_shared_mobility_station_name).text =
                sharedMobilityStation?.name.orEmpty()

        // Glide takes its context from the same ImageView it loads into; a null station or service
        // gives Glide a null model.
        Glide.with(view.findViewById<ImageView>(R.id.iv_shared_mobility_service).context)
                .load(sharedMobilityStation?.mobilityService?.icon)
                .into(view.findViewById<ImageView>(R.id.iv_shared_mobility_service))

        val onMobilityBackListener = View.OnClickListener {
            this.activity?.onBackPressed()
        }

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(onMobilityBackListener)

        // The next three calls hand views to the base class: the drag view, the station name with
        // its dp_20 and dp_70 margins, and the back arrow.
        addHiddenViewsWhenExpanded(view.findViewById<View>(R.id.view_drag))

        addMarginChangedViewWhenExpanded(view.findViewById<TextView>(R.id.tv_shared_mobility_station_name),
                view.findViewById<TextView>(R.id.tv_shared_mobility_station_name).context.getDimensionPixel(R.dimen.dp_20),
                view.findViewById<TextView>(R.id.tv_shared_mobility_station_name).context.getDimensionPixel(R.dimen.dp_70))

        addShownViewsWhenExpanded(view.findViewById<ImageView>(R.id.iv_back))

        // INVISIBLE keeps the row's space in the layout; refresh calls setWalkingTime after this
        // to show the row again.
        view.findViewById<LinearLayout>(R.id.ll_walking_duration).visibility = View.INVISIBLE
    }

    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        // An offset of 0 lets the expanded sheet reach the top; the peek height comes from a dimen
        // converted by dpToPx.
        behavior?.expandedOffset = 0
        behavior?.setPeekHeight(dpToPx(R.dimen.drawer_common_peek_height).toInt())
    }

    override fun onBottomSheetStateChanged(newState: Int) {
        // Only these three states hide the shadow; any other state leaves its visibility as it
        // was, and nothing in this class shows it again.
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING,
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                viewShadow.isGone = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedMobilityStation = arguments?.getParcelable(SHARED_MOBILITY_STATION)
    }

    /**
     * Re-reads the station from the arguments and rebuilds the header.
     */
    override fun refresh() {
        // The order matters: station first, then initHeader, which hides the walking row, then the
        // half-expanded state, then the remembered walking time re-shows the row.
        sharedMobilityStation = arguments?.getParcelable(SHARED_MOBILITY_STATION)
        initHeader()
        expandedToHalf()
        currentWalkingTime?.let { setWalkingTime(it) }
    }

    internal fun backToHN() {
        // Posting to the current thread's looper delays the back press until the running callback,
        // such as an observer, has returned.
        Handler().post { activity?.onBackPressed() }
    }

    fun setWalkingTime(walkingDurationMins: Long?) {
        val view = view ?: return

        if (walkingDurationMins == null) {
            view.findViewById<LinearLayout>(R.id.ll_walking_duration).isInvisible = true
            return
        }

        view.findViewById<LinearLayout>(R.id.ll_walking_duration).isInvisible = false
        // The value is passed to formatDuration as minutes, and it is stored only after the row
        // has been shown.
        view.findViewById<TextView>(R.id.tv_walking_duration).text = formatDuration(walkingDurationMins)

        currentWalkingTime = walkingDurationMins
    }
}
