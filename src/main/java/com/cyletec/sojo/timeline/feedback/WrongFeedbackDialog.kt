/*
 * Shows a bottom sheet of five fixed options describing what is wrong with a timeline item, and
 * reports the user's choice through a callback. showDialog stores an optional Feedback as JSON in
 * the arguments and attaches the callback. setupDialog then inflates the layout, expands the
 * sheet, builds the list and wires the button, and reads the arguments last. Each selection change
 * sets isMadeChange and recomputes the button text, the enabled state and shouldSubmitAsCorrect.
 * The click handler reads that flag to choose which callback method to call.
 */
package com.cyletec.sojo.timeline.feedback

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.model.domain.profile.Feedback
import com.cyletec.sojo.timeline.R
import com.cyletec.utils.extensions.common.toArrayString
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

/**
 * A dialog that shows a list of options detailing why a timeline item is incorrect.
 */
@SuppressLint("RestrictedApi")
class WrongFeedbackDialog : BottomSheetDialogFragment(),
    OptionsAdapter.OnSelectedChangeListener {

    /**
     * Assigned only by showDialog, so a fragment that the system recreates never has it set; the
     * click handler checks for this.
     */
    private lateinit var dialogResultCallback: FeedbackDialogResult

    private lateinit var dialogView: View
    private lateinit var optionsAdapter: OptionsAdapter
    /**
     * True only when stored feedback exists and is marked incorrect; this switches
     * updateSelectionStatus into update mode.
     */
    private var isUpdatingWrongFeedback: Boolean = false
    /**
     * Set on the first selection change and never cleared, so in update mode the button stays
     * enabled once the user has touched the list.
     */
    private var isMadeChange: Boolean = false
    /**
     * Written only by updateSelectionStatus and read only by the click handler.
     */
    private var shouldSubmitAsCorrect: Boolean = false

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        dialogView = View.inflate(context, R.layout.dialog_journey_wrong_feedback, null)
        dialog.setContentView(dialogView)

        initBottomSheetBehaviour()
        initViews()
        setEvents()
        // Must run after initViews, because it pushes stored selections into optionsAdapter and
        // reads back its selected count.
        extractArguments()
    }

    private fun extractArguments() {
        val feedbackJson = arguments?.getString(KEY_FEEDBACK_OBJECT)

        if (feedbackJson != null) {
            val feedback = Gson().fromJson(feedbackJson, Feedback::class.java)
            if (!feedback.isCorrect) {
                isUpdatingWrongFeedback = true

                // The stored details are split on commas, so "mot,arrivalTimestamp" becomes two
                // codes handed to setSelections; null details leave nothing selected.
                feedback.details?.let {
                    val selections = toListOpts(it)
                    optionsAdapter.setSelections(selections)
                }
            } else {
                isUpdatingWrongFeedback = false
            }
        } else {
            isUpdatingWrongFeedback = false
        }

        // Sets the button's starting state; a null or correct feedback falls through to new-report
        // mode.
        updateSelectionStatus(optionsAdapter.getSelectedItems().size)
    }

    private fun toListOpts(string: String): List<String> {
        return string.split(",").toList()
    }

    private fun getDefaultOpts(): ArrayList<WrongFeedback> {
        val mot = getString(R.string.journey_feedback_incorrect_mot)
        val departureLocation = getString(R.string.journey_feedback_incorrect_departure_location)
        val departureTime = getString(R.string.journey_feedback_incorrect_departure_time)
        val arrivalLocation = getString(R.string.journey_feedback_incorrect_arrival_location)
        val arrivalTime = getString(R.string.journey_feedback_incorrect_arrival_time)

        // The second string of each option is the code that getReason collects through item.code
        // and that stored details are split back into, so these codes must match across both
        // paths.
        val list = arrayOf(
            WrongFeedback(mot, "mot"),
            WrongFeedback(departureLocation, "departureLocation"),
            WrongFeedback(departureTime, "departureTimestamp"),
            WrongFeedback(arrivalLocation, "arrivalLocation"),
            WrongFeedback(arrivalTime, "arrivalTimestamp")
        )

        return arrayListOf(*list)
    }

    private fun getReason(): String {
        val selectedItems = optionsAdapter.getSelectedItems()

        val opts = arrayListOf<String>()
        for (item in selectedItems) {
            opts.add(item.code)
        }

        // Only codes are sent, never the visible labels.
        return opts.toArrayString()
    }

    /**
     * For example, when updating wrong feedback with 0 selected, the button reads report-correct,
     * is enabled and submits as correct. With 2 selected and no change yet, it reads update-report
     * and is disabled. For a new report, the button is enabled only with at least one selection.
     */
    private fun updateSelectionStatus(number: Int = 0) {
        val selected = number > 0
        var enabled: Boolean
        val text: String

        if (isUpdatingWrongFeedback) {
            enabled = isMadeChange || !selected
            if (selected) {
                text = getString(R.string.journey_feedback_update_report)
                shouldSubmitAsCorrect = false
            } else {
                text = getString(R.string.journey_feedback_report_journey_correct)
                shouldSubmitAsCorrect = true
            }
        } else {
            text = getString(R.string.journey_feedback_submit)
            enabled = selected
            shouldSubmitAsCorrect = false
        }

        dialogView.findViewById<Button>(R.id.btn_submit_feedback).text = text
        dialogView.findViewById<Button>(R.id.btn_submit_feedback).isEnabled = enabled
    }

    private fun initBottomSheetBehaviour() {
        // The inflated view's parent is the sheet container that BottomSheetBehavior.from needs;
        // this requires setContentView to have run first.
        val parent = dialogView.parent as View
        val dialogBehaviour: BottomSheetBehavior<*> = BottomSheetBehavior.from(parent)
        dialogBehaviour.state = BottomSheetBehavior.STATE_EXPANDED

        dialogView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the peek height is set only after the
                // first layout pass, when the height is known.
                dialogView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Peeking at the full content height keeps a collapsed sheet from cutting off the
                // options.
                dialogBehaviour.setPeekHeight(dialogView.height)
            }
        })
    }

    private fun initViews() {
        optionsAdapter = OptionsAdapter(getDefaultOpts(), this)
        dialogView.findViewById<RecyclerView>(R.id.rv_view_options).apply {
            adapter = optionsAdapter
        }
        dialogView.findViewById<RecyclerView>(R.id.rv_view_options).layoutManager =
            LinearLayoutManager(context)
    }

    private fun setEvents() {
        dialogView.findViewById<Button>(R.id.btn_submit_feedback)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Decided by the last updateSelectionStatus call, never by the button text.
                    // A recreated instance has no callback, so it only closes.
                    if (::dialogResultCallback.isInitialized) {
                        if (shouldSubmitAsCorrect) {
                            dialogResultCallback.onSubmitAsCorrect()
                        } else {
                            val reason = getReason()
                            dialogResultCallback.onSubmitAsIncorrect(reason)
                        }
                    }
                    // The dialog dismisses even when no callback is present.
                    dismiss()
                }
            })
    }

    /**
     * Invoked when the selection of the options changes
     *
     * @param [selectedItems] a sparse array of ints to booleans which detail if items in a list are selected or not
     */
    override fun onSelectedChange(selectedItems: SparseBooleanArray) {
        // The array's entry count is passed on as the number of selected options.
        isMadeChange = true
        updateSelectionStatus(selectedItems.size())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface FeedbackDialogResult {
        fun onSubmitAsCorrect()
        fun onSubmitAsIncorrect(reason: String)
    }

    companion object {
        private const val TAG = "WrongFeedbackDialog"
        private const val KEY_FEEDBACK_OBJECT = "feedbackObj"

        /**
         * Any dialog already shown under TAG is dismissed first, so only one stays open; a null
         * feedback leaves the key out of the bundle and opens a fresh report.
         */
        fun showDialog(
            fm: FragmentManager,
            feedback: Feedback?,
            callback: FeedbackDialogResult
        ) {
            (fm.findFragmentByTag(TAG) as? WrongFeedbackDialog)?.also {
                it.dismiss()
            }

            val dialog = WrongFeedbackDialog()
            val bundle = Bundle().apply {
                val gson = Gson()

                feedback?.let {
                    putString(KEY_FEEDBACK_OBJECT, gson.toJson(it))
                }
            }
            dialog.arguments = bundle
            // The callback lives only on this instance, not in the bundle, so it is lost if the
            // fragment is recreated.
            dialog.dialogResultCallback = callback
            dialog.show(fm, TAG)
        }
    }
}
