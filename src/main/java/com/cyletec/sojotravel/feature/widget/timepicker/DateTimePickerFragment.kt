/*
 * Shows a dialog where one spinner picker edits either a start or an end time, chosen by a radio
 * group, and reports a checked pair to the parent fragment. newInstance packs both dates, the
 * initial mode and the minute step into arguments, and onViewCreated unpacks them and wires the
 * views. The fields hold the side not on screen while the picker holds the active one, so each
 * radio switch and the OK button first copy the picker into the field being left. OK then checks
 * the pair and either shows an error, keeping the picker open, or notifies the listener and
 * dismisses.
 */
package com.cyletec.sojotravel.feature.widget.timepicker

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cyletec.Util
import com.cyletec.core.widget.SpinnerDateTimePicker
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.roundUpMinutes
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.DateTime
import org.joda.time.Duration
import java.util.Calendar
import java.util.Date

/**
 * Create it through newInstance, so the arguments read in onViewCreated are present.
 */
class DateTimePickerFragment : DialogFragment() {

    /**
     * Bundle keys shared by newInstance and onViewCreated; Mode travels as a Serializable enum.
     */
    companion object {
        private const val START_TIME = "start_time"
        private const val END_TIME = "end_time"
        private const val MODE = "mode"
        private const val MINUTE_STEP = "minute_step"
        private const val DEFAULT_MINUTE_STEP = 30

        // duration in seconds
        private const val MIN_DURATION_IN_SECONDS = 3600

        fun newInstance(
            startTime: Date, endTime: Date,
            initialMode: Mode = Mode.START_TIME, minuteStep: Int = DEFAULT_MINUTE_STEP
        ): DateTimePickerFragment {
            val bundle = Bundle().apply {
                putSerializable(START_TIME, startTime)
                putSerializable(END_TIME, endTime)
                putSerializable(MODE, initialMode)
                putInt(MINUTE_STEP, minuteStep)
            }
            return DateTimePickerFragment().apply {
                arguments = bundle
            }
        }
    }

    interface DateTimePickerListener {
        fun onDateTimeUpdated(startTime: Date, endTime: Date)
    }

    /**
     * Stays null unless the parent fragment implements the interface; OK then validates and
     * dismisses without reporting anything.
     */
    private var listener: DateTimePickerListener? = null

    private lateinit var startTime: Date
    private lateinit var endTime: Date
    private lateinit var mode: Mode
    private var minuteStep: Int = DEFAULT_MINUTE_STEP

    enum class Mode {
        START_TIME, END_TIME
    }

    /**
     * Only the parent fragment is checked, not the hosting activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? DateTimePickerListener)?.let { listener = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DateTimePickerDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_time_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the lateinit fields stay unset and initViews never runs, so no view
        // gets listeners.
        arguments?.let {
            startTime = it.getSerializable(START_TIME) as Date
            endTime = it.getSerializable(END_TIME) as Date
            mode = it.getSerializable(MODE) as Mode
            minuteStep = it.getInt(MINUTE_STEP, DEFAULT_MINUTE_STEP)

            initViews()
        }
    }

    // Looks up a child of the fragment's root view
    private fun <T : View> binding(id: Int): T = view!!.findViewById(id)

    /**
     * Reads whatever date the picker currently shows, whichever side that is.
     */
    private fun getPickerTime(): Date {
        return binding<SpinnerDateTimePicker>(R.id.sp_time_picker).selectedDate.time
    }

    /**
     * Must run after the fields are filled, since it loads startTime or endTime into the picker.
     */
    private fun initViews() {
        binding<SpinnerDateTimePicker>(R.id.sp_time_picker).is24hFormat = DateFormat.is24HourFormat(requireContext())
        binding<SpinnerDateTimePicker>(R.id.sp_time_picker).timeZone = Util.INSTANCE.timeZone
        binding<SpinnerDateTimePicker>(R.id.sp_time_picker).minuteStep = minuteStep

        if (mode == Mode.START_TIME) {
            binding<RadioGroup>(R.id.radio_group).check(R.id.rb_start_time)
            binding<SpinnerDateTimePicker>(R.id.sp_time_picker).selectedDate =
                Calendar.getInstance().apply {
                    time = startTime
                }
        } else {
            binding<RadioGroup>(R.id.radio_group).check(R.id.rb_end_time)
            binding<SpinnerDateTimePicker>(R.id.sp_time_picker).selectedDate =
                Calendar.getInstance().apply {
                    time = endTime
                }
        }

        // Leaving a side saves the picker into it before loading the other; switching to start,
        // for instance, stores the shown end time into endTime. The else branch handles
        // rb_end_time.
        binding<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_start_time -> {
                    endTime = getPickerTime()

                    mode = Mode.START_TIME
                    binding<SpinnerDateTimePicker>(R.id.sp_time_picker).selectedDate =
                        Calendar.getInstance().apply {
                            time = startTime
                        }
                }
                else -> {
                    startTime = getPickerTime()

                    mode = Mode.END_TIME
                    binding<SpinnerDateTimePicker>(R.id.sp_time_picker).selectedDate =
                        Calendar.getInstance().apply {
                            time = endTime
                        }
                }
            }
        }
        // Moves the picker to the current time rounded by roundUpMinutes with the picker's own
        // step, and writes the same value into the active side's field.
        binding<TextView>(R.id.tv_reset_current_time).setThrottleClickListener {
            val timeNow = DateTime.now()
                .roundUpMinutes(minuteStep).toDate()
            val calendarTimeNow = Calendar.getInstance().apply {
                time = timeNow
            }
            binding<SpinnerDateTimePicker>(R.id.sp_time_picker).selectedDate =
                calendarTimeNow
            if (mode == Mode.START_TIME) {
                startTime = calendarTimeNow.time
            } else {
                endTime = calendarTimeNow.time
            }
        }
        binding<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        binding<Button>(R.id.btn_ok).setOnClickListener {
            // Only the active side is read back here; the other was saved when the radio last
            // switched.
            if (mode == Mode.START_TIME) {
                startTime = getPickerTime()
            } else {
                endTime = getPickerTime()
            }

            val now = Date()
            // Checks run in order and the first failure wins. Equal times pass the ordering check
            // but fail the duration check at 0 s; 10:00 to 10:45 gives 2700 s and the
            // shorter-than-an-hour message.
            when {
                startTime.before(now) || endTime.before(now) ->
                    showError(R.string.bookig_flow_error_valid_start_end_time)
                endTime.before(startTime) ->
                    showError(R.string.bookig_flow_error_valid_start_end_time)
                Duration(startTime.time, endTime.time).standardSeconds < MIN_DURATION_IN_SECONDS ->
                    showError(R.string.bookig_flow_error_reservation_shorter_1h)
                else -> {
                    listener?.onDateTimeUpdated(startTime, endTime)
                    dismiss()
                }
            }
        }
    }

    /**
     * The error dialog is not cancelable, so only its button closes it, and the picker dialog
     * stays open underneath for a correction.
     */
    private fun showError(messageId: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(messageId)
            .setPositiveButton(R.string.general_ok) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .create()
            .show()
    }
}
