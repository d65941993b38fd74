/*
 * Full-screen dialog where the user picks a date and time and toggles departure or arrival,
 * returning the choice as a TimeFilter. The filter comes in serialized through the arguments and
 * is handed to TimeFilterDialogViewModel in initView. The view model's isDeparting and
 * timeFilterObservable then drive the toggles and the picker. On OK, the picked time goes back
 * into the view model, and the resulting filter is delivered to the parent fragment, which must
 * implement OnTimePickerListener.
 */
package com.cyletec.jp.ui.results.journeys.timefilter

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.cyletec.Util
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory
import com.cyletec.core.widget.SpinnerDateTimePicker
import com.cyletec.jp.R
import com.cyletec.jp.getJPComponent
import com.cyletec.jp.data.model.TimeFilter
import com.cyletec.utils.extensions.common.removeSecond
import com.cyletec.utils.extensions.common.setThrottleClickListener

import java.util.Calendar

import javax.inject.Inject

class TimeFilterDialogFragment : DialogFragment() {
    private var timePickerListener: OnTimePickerListener? = null

    /**
     * Built on first access through the injected factory, so it must not be read before onAttach
     * has run inject.
     */
    private val viewModel: TimeFilterDialogViewModel by lazy {
        ViewModelProviders.of(this, factory).get(TimeFilterDialogViewModel::class.java)
    }

    @Inject
    lateinit var factory: FeatureModuleViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.JPDialogFragment_TimeFilter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_time_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListener()
        initView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
        // Sizes the dialog window to match the parent in both directions.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so the picker follows the device's 12/24-hour setting even
        // if it changed while the dialog was in the background.
        view!!.findViewById<SpinnerDateTimePicker>(R.id.date_time_picker)
            .is24hFormat = DateFormat.is24HourFormat(context)
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    private fun setupListener() {
        view!!.findViewById<Button>(R.id.btn_cancel).setThrottleClickListener {
            dismiss()
        }

        view!!.findViewById<Button>(R.id.btn_ok).setThrottleClickListener {
            val newTimestamp =
                view!!.findViewById<SpinnerDateTimePicker>(R.id.date_time_picker).selectedDate.removeSecond()
                    .timeInMillis
            // The timestamp is stored in the view model first, and only then is the selected
            // filter read and passed to the listener.
            viewModel.updateFinalTimestamp(newTimestamp)
            timePickerListener?.onTimeFilterReceived(viewModel.getTimeFilterSelected())
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_departure).setThrottleClickListener {
            viewModel.onTextDepartureClicked()
        }

        view!!.findViewById<TextView>(R.id.tv_arrival).setThrottleClickListener {
            viewModel.onTextArrivalClicked()
        }

        view!!.findViewById<TextView>(R.id.tv_reset_current_time).setThrottleClickListener {
            viewModel.onButtonNowClicked()
        }

        // For each emitted value exactly one of the two toggles is selected.
        viewModel.isDeparting.observe(this) { isDepart ->
            view!!.findViewById<TextView>(R.id.tv_departure).isSelected = isDepart
            view!!.findViewById<TextView>(R.id.tv_arrival).isSelected = !isDepart
        }

        viewModel.timeFilterObservable.observe(this) { timeFilter ->
            view!!.findViewById<SpinnerDateTimePicker>(R.id.date_time_picker).run {
                // Each emitted filter replaces the picker's date with a fresh Calendar holding its
                // timestamp.
                selectedDate =
                    Calendar.getInstance().apply {
                        timeInMillis = timeFilter.timestamp
                    }

            }
        }
    }

    private fun initView() {
        // The time zone is set before any filter is pushed to the view model.
        view!!.findViewById<SpinnerDateTimePicker>(R.id.date_time_picker).timeZone = Util.timeZone
        val timeFilter = arguments?.getSerializable(KEY_TIME_FILTER) as TimeFilter
        // A timestamp of 0 counts as unset and is replaced in place with the current time, so such
        // a filter opens at now.
        if (timeFilter.timestamp == 0L) {
            timeFilter.timestamp = System.currentTimeMillis()
        }
        viewModel.updateTimeFilter(timeFilter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run here, before onStart first reads the lazy view model.
        getJPComponent().inject(this)

        try {
            // The listener must be the parent fragment; a parent of another type makes attach fail
            // with a ClassCastException.
            timePickerListener = parentFragment as OnTimePickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnTimePickerListener")
        }
    }

    interface OnTimePickerListener {
        fun onTimeFilterReceived(timeFilter: TimeFilter)
    }

    companion object {
        private const val KEY_TIME_FILTER = "KEY_TIME_FILTER"
        val TAG: String = TimeFilterDialogFragment::class.java.simpleName

        fun newInstance(timeFilter: TimeFilter): TimeFilterDialogFragment {
            val fragment = TimeFilterDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_TIME_FILTER, timeFilter)
            fragment.arguments = bundle
            return fragment
        }

        fun show(fragmentManager: FragmentManager, timeFilter: TimeFilter) {
            val fragment = fragmentManager.findFragmentByTag(TAG)
            // Returns early when a dialog under TAG is already added, so repeated calls don't
            // stack two dialogs.
            if (fragment is TimeFilterDialogFragment && fragment.isAdded) {
                return
            }

            val args = Bundle().apply { putSerializable(KEY_TIME_FILTER, timeFilter) }
            val timeFilterFragment = TimeFilterDialogFragment().apply {
                arguments = args
            }
            timeFilterFragment.show(fragmentManager, TAG)
        }
    }
}
