/*
 * A dialog that asks the view model for a public-transport route from the device's last known
 * location to a destination passed in its arguments, then hands the first journey found to the
 * hosting context and closes. Callers build the arguments with newArgument. onViewCreated
 * registers the result observer, reads the destination, starts the request and fills in the label.
 * If the destination is missing or the request fails, the progress panel is swapped for the error
 * panel and the dialog becomes cancellable.
 */
package com.cyletec.jp.ui.results.journeys.recalculate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.achitecture.base.BaseDialogFragment
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.getJPComponent
import com.cyletec.jp.R
import com.cyletec.jp.ui.results.journeys.OnJourneyClickedCallback
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toDefLowercase
import com.cyletec.utils.impls.ApiResult

class RecalculatingRouteDialogFragment : BaseDialogFragment() {

    /**
     * Built lazily on first use with factory; the first use is in onViewCreated, after onAttach
     * has already called inject(this).
     */
    internal val viewModel by lazy { ViewModelProvider(this, factory).get(RecalculatingRouteViewModel::class.java) }

    companion object {
        private const val KEY_TARGET_POI = "KEY_TARGET_POI"

        fun newArgument(targetPoi: RequestPoi): Bundle = Bundle().apply {
            putSerializable(KEY_TARGET_POI, targetPoi)
        }
    }

    /**
     * Returns null when there are no arguments or the stored value is not a RequestPoi;
     * onViewCreated then goes straight to the error state.
     */
    private fun getTargetPoi(): RequestPoi? = arguments?.getSerializable(KEY_TARGET_POI) as? RequestPoi

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getJPComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recalculating_route, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so results that arrive after this view is
        // destroyed are not delivered to it.
        onObserverVMNotification()
        // The dialog cannot be dismissed while the request runs; handleError makes it cancellable
        // again so the user can leave after a failure.
        isCancelable = false
        requireView().findViewById<Button>(R.id.btn_modify_search).setThrottleClickListener { dismiss() }
        getTargetPoi()?.let {
            viewModel.recalculateRouteTo(it)
            // The label is the current-location string, a space, the lowercased "to" string, a
            // space, then the destination name.
            requireView().findViewById<TextView>(R.id.tv_recalculate_to)
                .setText(
                    StringBuffer()
                        .append(getString(R.string.touch_time_table_current_location))
                        .append(" ")
                        .append(getString(R.string.general_to).toDefLowercase())
                        .append(" ")
                        .append(it.name)
                )
        } ?: run {
            handleError()
        }
    }

    /**
     * Shared by the missing-destination path and the error result; it shows the error panel and
     * hides the progress panel.
     */
    private fun handleError() {
        isCancelable = true
        requireView().findViewById<LinearLayout>(R.id.ll_recalculate_error).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_recalculating).visibility = View.GONE
    }

    private fun onObserverVMNotification() {
        viewModel.recalculateRouteResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    (context as? OnJourneyClickedCallback)?.onJourneyItemClicked(result.data)
                    // The dialog closes even when the context does not implement
                    // OnJourneyClickedCallback, in which case the journey is dropped.
                    dismiss()
                }
                is ApiResult.Error -> handleError()
                else -> {}
            }
        }
    }
}
