/*
 * Shows the upcoming departures for one intermodal journey leg inside a bottom sheet. The caller
 * builds the arguments with newArgument: the departures as a Gson JSON string, the leg as a
 * parcelable, and a direction text. The departures are parsed lazily on first use. initListView
 * binds both RecyclerViews and builds one set of upcoming-departure data that feeds the service
 * filter and the list. It then starts the view model's refresh task, and each refreshUIFlag
 * emission redraws the list. The header is wired in onViewCreated, after the base setup has run.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.bottom.departure.BaseUpcomingDepartureAdapter
import com.cyletec.sojotravel.feature.now.bottom.departure.BaseUpcomingDepartureFragment
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

class DepartureInterModalFragment : BaseUpcomingDepartureFragment() {

    companion object {
        private const val LEG_EXTRA = "leg_extra"
        private const val DEPARTURES_EXTRA = "departure_extra"
        private const val DIRECTION_INSTRUCTION_EXTRA = "direction_instruction_extra"

        fun newArgument(
            departures: List<Departure>, leg: VibeLeg, directionInstruction: String
        ): Bundle {
            // The departures are copied into an ArrayList before serialization, so the JSON is an
            // array that the TypeToken in the departures property can read back.
            return bundleOf(
                DEPARTURES_EXTRA to Gson().toJson(ArrayList(departures)),
                LEG_EXTRA to leg,
                DIRECTION_INSTRUCTION_EXTRA to directionInstruction
            )
        }
    }

    private val viewModal: DepartureInterModalViewModel by lazy {
        ViewModelProvider(this, factory).get(DepartureInterModalViewModel::class.java)
    }
    private val departureAdapter: BaseUpcomingDepartureAdapter = BaseUpcomingDepartureAdapter()
    override fun getDepartureListAdapter() = departureAdapter
    private val departures: ArrayList<Departure> by lazy {
        // A missing or null key falls back to "[]". A null arguments bundle or a null parse result
        // both end at the elvis, so callers always get a non-null list, possibly empty.
        arguments?.getString(DEPARTURES_EXTRA, "[]")?.let {
            // Malformed JSON falls back to an empty list
            try {
                Gson().fromJson<ArrayList<Departure>>(it, object : TypeToken<ArrayList<Departure>>() {}.type)
            } catch (e: JsonParseException) {
                null
            }
        } ?: arrayListOf()
    }
    /**
     * The leg is read from the arguments on every access and is not cached.
     */
    private val currentLeg: VibeLeg? get() = arguments?.getParcelable(LEG_EXTRA)
    /**
     * An absent instruction gives an empty description rather than null.
     */
    private val directionInstruction: String
        get() = arguments?.getString(DIRECTION_INSTRUCTION_EXTRA) ?: ""

    private fun initHeader() {
        requireView().findViewById<TextView>(R.id.tv_description).also {
            it.text = directionInstruction
        }

        requireView().findViewById<ImageView>(R.id.iv_back).also {
            it.setOnClickListener { activity?.onBackPressed() }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_departure).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val findFirstCompletelyVisibleItemPosition =
                        departureLayoutManager.findFirstCompletelyVisibleItemPosition()

                    // The shadow appears only once the list has scrolled past its first row. A
                    // position of 0 hides it, and so does -1, which is returned when no item is
                    // fully visible. For example, a first fully visible position of 3 shows the
                    // shadow.
                    requireView().findViewById<View>(R.id.v_top_bar_shadow).visibility =
                        if (findFirstCompletelyVisibleItemPosition > 0) View.VISIBLE else View.GONE
                }
            }
        )

        // The back button is registered with the base fragment's expanded-state handling.
        addShownViewsWhenExpanded(
            requireView().findViewById<ImageView>(R.id.iv_back)
        )

        val marginStart = requireContext().getDimensionPixel(
            R.dimen.drawer_departure_header_start_margin
        )
        val marginEnd = requireContext().getDimensionPixel(
            R.dimen.drawer_departure_header_end_margin
        )
        // The description's start and end margins come from dimension resources and are handed
        // over to be applied when the sheet expands.
        addMarginChangedViewWhenExpanded(
            requireView().findViewById<TextView>(R.id.tv_description),
            marginStart,
            marginEnd
        )
    }

    override fun initListView() {
        super.initListView()
        requireView().findViewById<RecyclerView>(R.id.rv_departure).also {
            it.layoutManager = departureLayoutManager
            it.adapter = departureListAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_service_name).also {
            it.layoutManager = serviceNameLayoutManager
            it.adapter = serviceNameAdapter
        }

        // The same constructed data feeds both the service filter and the departure list, so the
        // filter chips match the rows shown.
        val upcomingDepartureData = constructUpcomingDepartureDataByDeparts(departures)
        setUpServiceFilter(upcomingDepartureData)
        departureListAdapter.showDepartures(upcomingDepartureData)
        // Refreshing starts only after the initial list is on screen.
        viewModal.startRefreshingTask()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_more_departure, container, false)
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        // Observing with viewLifecycleOwner ties the observer to the view's lifetime. Each
        // emission only redraws the existing rows and does not reload departures.
        viewModal.refreshUIFlag.observe(viewLifecycleOwner, Observer {
            // Just refresh current list on screen
            departureListAdapter.notifyDataSetChanged()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
    }

    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        // An expanded offset of 0 lets the sheet expand to the top of its parent. The peek height
        // is truncated to whole pixels by toInt.
        behavior?.expandedOffset = 0
        behavior?.peekHeight = dpToPx(R.dimen.drawer_large_peek_height).toInt()
    }
}
