/*
 * A compound view of four NumberPickers (day offset, hour, minute step, AM/PM) that edits a
 * Calendar. Changes to selectedDate, timeZone, is24hFormat or minuteStep post invalidateData to
 * copy calendar fields into the pickers, and the format and step setters also reset the picker
 * ranges first. User scrolls go through the listeners into updateSelectedDate, which rebuilds
 * selectedDate from the current time plus the picker values. The hour and minute listeners carry
 * wrap-arounds into the date and AM/PM pickers. Init runs the steps in order: inflate, ranges,
 * formatters, listeners, then the first data push.
 */
package com.cyletec.core.widget

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.cyletec.core.R
import com.cyletec.core.common.extensions.twoDigitFormat
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.utils.DateTimeFormatHelper
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SpinnerDateTimePicker @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

	companion object {
		private const val DATE_FORMAT = "EE. d. MMM"
		private const val DEFAULT_MINUTE_STEP = 5
		private const val MAX_MINUTE_VALUE = 59
		/**
		 * The date picker value is an offset, so 100000 means today, 99999 yesterday and 100001
		 * tomorrow, within a range of 0 to 200000.
		 */
		private const val MAX_DISPLAY_DAY_FROM_NOW = 100000
	}

	var is24hFormat = DateFormat.is24HourFormat(context)
		set(value) {
			// Only a real change reposts, because the posted work rebuilds the ranges and values.
			if (field != value) {
				field = value
				// Ranges are reset before values so a value fits the new maximum, for example hour
				// 15 only fits once the range is 0 to 23.
				post {
					initPickerState()
					invalidateData()
				}
			}
		}

	var minuteStep = DEFAULT_MINUTE_STEP
		set(value) {
			// There is no equality check, so every assignment reposts. Step 5 gives a minute max
			// of 59/5 = 11, which is twelve slots from 00 to 55, and step 0 would divide by zero.
			field = value
			post {
				initPickerState()
				invalidateData()
			}
		}

	var timeZone: TimeZone = TimeZone.getDefault()
		set(value) {
			field = value
			// Reassigning selectedDate reruns its setter, which stamps the new zone on the
			// calendar and reposts invalidateData.
			selectedDate = selectedDate
		}

	var selectedDate: Calendar = Calendar.getInstance(timeZone)
		set(value) {
			field = value
			// The caller's Calendar object is stored and its zone is changed in place.
			field.timeZone = timeZone
			post {
				invalidateData()
			}
		}

	init {
		LayoutInflater.from(context).inflate(R.layout.layout_date_time_picker, this, true)
		initPickerState()
		setPickersFormatter()
		setPickerListeners()
		invalidateData()
	}

	// Makes the picker's internal input text non-editable so the formatted value stays visible
	private fun fixSelectedValueNotShown(picker: NumberPicker) {
		try {
			val inputTextField = NumberPicker::class.java.getDeclaredField("mInputText")
			inputTextField.isAccessible = true
			// The safe cast leaves the picker untouched if the field is not an EditText, and only
			// NoSuchFieldException is caught.
			val inputText = inputTextField.get(picker) as? EditText
			inputText?.apply {
				filters = emptyArray()
				isFocusable = false
				isFocusableInTouchMode = false
			}
		} catch (e: NoSuchFieldException) {
			Timber.e(e, "Pick error")
		}
	}

	/**
	 * HOUR covers 0 to 11, matching the 12-hour picker range.
	 */
	private fun hourField() = if (is24hFormat) Calendar.HOUR_OF_DAY else Calendar.HOUR

	private fun hourPickerValueChange(picker: NumberPicker, oldValue: Int, newValue: Int) {
		// A jump from max to min is a forward wrap. In 24-hour mode 23 to 0 moves the date ahead
		// one day. In 12-hour mode 11 to 0 crosses midnight only when PM is 1, and AM/PM flips
		// either way.
		if (oldValue == picker.maxValue && newValue == picker.minValue) {
			if (is24hFormat) {
				findViewById<NumberPicker>(R.id.picker_date).apply {
					value++
				}
				updateSelectedDate()
				return
			} else {
				if (findViewById<NumberPicker>(R.id.picker_am_pm).value == 1) {
					findViewById<NumberPicker>(R.id.picker_date).apply {
						value++
					}
				}
			}
		} else if (oldValue == picker.minValue && newValue == picker.maxValue) {
			if (is24hFormat) {
				findViewById<NumberPicker>(R.id.picker_date).apply {
					value--
				}
				updateSelectedDate()
				return
			} else {
				if (findViewById<NumberPicker>(R.id.picker_am_pm).value == 0) {
					findViewById<NumberPicker>(R.id.picker_date).apply {
						value--
					}
				}
			}
		} else {
			updateSelectedDate()
			return
		}
		// (value + 1) % 2 toggles between 0 and 1.
		findViewById<NumberPicker>(R.id.picker_am_pm).apply {
			value = (value + 1) % 2
		}
		updateSelectedDate()
	}

	private fun initPickerState() {
		val width = context.getDimensionPixel(if (is24hFormat) R.dimen.dp_66 else R.dimen.dp_44)
		findViewById<NumberPicker>(R.id.picker_date).apply {
			// "Today" sits in the middle so days can be picked in both directions
			maxValue = MAX_DISPLAY_DAY_FROM_NOW * 2
			fixSelectedValueNotShown(this)
		}
		findViewById<NumberPicker>(R.id.picker_hour).apply {
			layoutParams = layoutParams.apply {
				this?.width = width
			}
			maxValue = if (is24hFormat) 23 else 11
			fixSelectedValueNotShown(this)
		}
		findViewById<NumberPicker>(R.id.picker_minute).apply {
			layoutParams = layoutParams.apply {
				this?.width = width
			}
			maxValue = MAX_MINUTE_VALUE / minuteStep
			fixSelectedValueNotShown(this)
		}
		findViewById<NumberPicker>(R.id.picker_am_pm).apply {
			visibility = (!is24hFormat).toVisibility()
			maxValue = 1
			fixSelectedValueNotShown(this)
		}
	}

	private fun invalidateData() {
		val now = Calendar.getInstance(timeZone)
		// Within the same year the day-of-year difference is used, so now on day 40 and selected
		// on day 45 gives -5 and a picker value of 100005. Across years, whole local days since
		// the epoch are compared after adding the zone offset.
		val dayDiff =
			if (now[Calendar.YEAR] == selectedDate[Calendar.YEAR]) {
				now[Calendar.DAY_OF_YEAR] - selectedDate[Calendar.DAY_OF_YEAR]
			} else {
				(TimeUnit.DAYS.convert(now.timeInMillis + timeZone.getOffset(now.timeInMillis), TimeUnit.MILLISECONDS) - TimeUnit.DAYS.convert(selectedDate.timeInMillis + timeZone.getOffset(selectedDate.timeInMillis), TimeUnit.MILLISECONDS)).toInt()
			}
		findViewById<NumberPicker>(R.id.picker_date).apply {
			value = MAX_DISPLAY_DAY_FROM_NOW - dayDiff
		}
		findViewById<NumberPicker>(R.id.picker_hour).apply {
			value = selectedDate[hourField()]
		}
		findViewById<NumberPicker>(R.id.picker_minute).apply {
			// Minutes are floored to the step, so 37 with step 5 gives 7, shown as 35.
			value = selectedDate[Calendar.MINUTE] / minuteStep
		}
		if (!is24hFormat) {
			findViewById<NumberPicker>(R.id.picker_am_pm).apply {
				value = selectedDate[Calendar.AM_PM]
			}
		}
	}

	private fun setPickerListeners() {
		findViewById<NumberPicker>(R.id.picker_date).setOnValueChangedListener { _, _, _ -> updateSelectedDate() }
		findViewById<NumberPicker>(R.id.picker_hour).setOnValueChangedListener { picker, oldVal, newVal ->
			hourPickerValueChange(picker, oldVal, newVal)
		}
		findViewById<NumberPicker>(R.id.picker_minute).setOnValueChangedListener { picker, oldVal, newVal ->
			val hourPicker = findViewById<NumberPicker>(R.id.picker_hour)
			val hourOldValue = hourPicker.value
			// Carry only happens with more than three slots, so step 20 (range 0 to 2) never moves
			// the hour.
			if (picker.maxValue - picker.minValue > 2) {
				if (oldVal == picker.maxValue && newVal == picker.minValue) {
					hourPicker.value++
				} else if (oldVal == picker.minValue && newVal == picker.maxValue) {
					hourPicker.value--
				}
			}
			// A changed hour goes through hourPickerValueChange so the wrap also reaches the date
			// and AM/PM pickers.
			if (hourOldValue != hourPicker.value) hourPickerValueChange(hourPicker, hourOldValue, hourPicker.value) else updateSelectedDate()
		}
		findViewById<NumberPicker>(R.id.picker_am_pm).setOnValueChangedListener { _, _, _ -> updateSelectedDate() }
	}

	private fun setPickersFormatter() {
		findViewById<NumberPicker>(R.id.picker_date).setFormatter {
			// The offset from 100000 is added to the current date in timeZone for display.
			if (it == MAX_DISPLAY_DAY_FROM_NOW) getString(R.string.general_today) else DateTimeFormatHelper.format(DATE_FORMAT, Calendar.getInstance(timeZone).apply { add(Calendar.DAY_OF_YEAR, it - MAX_DISPLAY_DAY_FROM_NOW) }.timeInMillis)
		}
		findViewById<NumberPicker>(R.id.picker_hour).setFormatter {
			(if (!is24hFormat && it == 0) 12 else it).twoDigitFormat()
		}
		findViewById<NumberPicker>(R.id.picker_minute).setFormatter {
			(it * minuteStep).twoDigitFormat()
		}
		findViewById<NumberPicker>(R.id.picker_am_pm).setFormatter {
			if (it == 1) "PM" else "AM"
		}
	}

	private fun updateSelectedDate() {
		val timeInMillis = Calendar.getInstance(timeZone).timeInMillis
		// The base is now truncated to the whole minute, then the day offset is added, so picker
		// 100002 means two days ahead before hour and minute are set.
		selectedDate.timeInMillis = timeInMillis - timeInMillis % TimeUnit.MINUTES.toMillis(1)
		selectedDate.add(Calendar.DAY_OF_YEAR, findViewById<NumberPicker>(R.id.picker_date).value - MAX_DISPLAY_DAY_FROM_NOW)
		selectedDate[hourField()] = findViewById<NumberPicker>(R.id.picker_hour).value
		selectedDate[Calendar.MINUTE] = findViewById<NumberPicker>(R.id.picker_minute).value * minuteStep
		// In 24-hour mode HOUR_OF_DAY already fixes the half of the day.
		if (!is24hFormat) {
			selectedDate[Calendar.AM_PM] = findViewById<NumberPicker>(R.id.picker_am_pm).value
		}
	}

}
