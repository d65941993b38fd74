/*
 * Backs a journey details screen by restoring a JourneyItem from a saved Bundle, where it is
 * stored as JSON, and spreading it into LiveData fields for the date text, map data, identifier,
 * feedback buttons and dialogs. Feedback and deletion requests go through UserRepository as Rx
 * streams, and each subscription is handed to untilCleared. A successful feedback result runs
 * onUpdateNewData again with the returned item, so every derived field refreshes through that one
 * path. exitActivity reads the current journeyItem, so it does nothing until data has been loaded.
 */
package com.cyletec.sojo.timeline.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.model.JourneyItem
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.map.widget.RouteMapView
import com.cyletec.sojo.timeline.R
import com.cyletec.sojo.timeline.extensions.isJourneyLegsAvailable
import com.cyletec.sojo.timeline.extensions.shouldShowIdentifier
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.rx.SimpleObserver
import com.cyletec.utils.utils.GsonUtils
import com.cyletec.utils.utils.TimestampHelper

class YourJourneyViewModel(
    private val userRepository: UserRepository,
    private val context: Context
) : BaseViewModel() {

    /**
     * Holds the current item; openWrongFeedbackDialog, onCorrectFeedbackClicked and exitActivity
     * read it and do nothing while it is null.
     */
    val journeyItem: LiveData<JourneyItem> = MutableLiveData()

    val identifier: LiveData<String> = MutableLiveData()
    val isMapExpanded: LiveData<Boolean> = MutableLiveData()
    val journeyFormattedDate: LiveData<String> = MutableLiveData()
    val isOnGoingJourney: LiveData<Boolean> = MutableLiveData()
    val shouldShowFeedBack: LiveData<Boolean> = MutableLiveData()
    val buttonUpdateReportVisibility: LiveData<Boolean> = MutableLiveData()
    val buttonReportVisibility: LiveData<Boolean> = MutableLiveData()
    val mapData: LiveData<RouteMapView.RouteMapViewData> = MutableLiveData()
    val identifierVisibility: LiveData<Boolean> = MutableLiveData()
    val finishActivityWithResult: LiveData<Pair<Intent, Int>> = MutableLiveData()
    val showWrongFeedbackDialog: LiveData<JourneyItem> = MutableLiveData()
    val showDeletionErrorDialog: LiveData<Boolean> = MutableLiveData()
    val showJourneyFeedbackFailureDialog: LiveData<Boolean> = MutableLiveData()
    val showLoadingDialog: LiveData<Boolean> = MutableLiveData()

    /**
     * A single listener instance, handed out by getMapResizingListener, that mirrors the map's
     * expand and collapse events into isMapExpanded.
     */
    private val mapResizingListener = object : RouteMapView.MapResizingListener {
        override fun onMapExpanded() {
            isMapExpanded.asMutable()?.value = true
        }

        override fun onMapCollapsed() {
            isMapExpanded.asMutable()?.value = false
        }
    }

    fun onCreate(savedData: Bundle?) {
        extractData(savedData)
    }

    fun extractData(savedData: Bundle?) {
        // Only a bundle containing the JourneyItem.TAG key is parsed; a null bundle or one without
        // the key leaves every field unset.
        val isAlreadySaved = savedData != null && savedData.containsKey(JourneyItem.TAG)
        if (isAlreadySaved) {
            val savedJourneyData = GsonUtils.fromJson(savedData?.getString(JourneyItem.TAG), JourneyItem::class.java)
            onUpdateNewData(savedJourneyData)
        }
    }

    fun onUpdateNewData(item: JourneyItem) {
        this.journeyItem.asMutable()?.value = item
        this.mapData.asMutable()?.value = item.toRouteMapViewData()
        this.isOnGoingJourney.asMutable()?.value = item.isActive
        // The feedback prompt shows only while the item has no feedback yet.
        this.shouldShowFeedBack.asMutable()?.value = item.feedback == null

        val formattedJourneyTime = getFormattedJourneyTime(context, item.journey.startTime)
        this.journeyFormattedDate.asMutable()?.value = formattedJourneyTime

        // The identifier is taken from the first leg and kept only if shouldShowIdentifier holds,
        // otherwise null; when no legs are available, identifier keeps whatever value it had
        // before.
        if (item.journey.isJourneyLegsAvailable()) {
            val journeyLeg = item.journey.legs.first()
            this.identifier.asMutable()?.value =
                journeyLeg.identifier.takeIf { journeyLeg.shouldShowIdentifier() }
        }

        // With feedback present, exactly one report button is visible: the update button when the
        // feedback was marked incorrect, the report button when it was correct. Without feedback,
        // both keep their earlier values.
        item.feedback?.run {
            buttonUpdateReportVisibility.asMutable()?.value = !isCorrect
            buttonReportVisibility.asMutable()?.value = isCorrect
        }

        // Computed last because it reads identifier and isOnGoingJourney, which are set above; for
        // example, identifier "X" with isActive false gives true, while a null identifier or an
        // active journey gives false.
        identifierVisibility.asMutable()?.value =
            identifier.value != null && isOnGoingJourney.value == false
    }

    /**
     * A timestamp that TimestampHelper counts as today becomes the localized "today" string; any
     * other timestamp is formatted with the device's short date pattern.
     */
    fun getFormattedJourneyTime(appContext: Context, journeyTime: Long): String =
            if (TimestampHelper.isToday(journeyTime)) {
            appContext.getString(R.string.general_today)
        } else {
                DateFormat.getDateFormat(appContext).format(journeyTime)
        }

    fun getMapResizingListener() = mapResizingListener

    fun onUpdateReportClicked() {
        openWrongFeedbackDialog()
    }

    fun onWrongFeedbackClicked() {
        openWrongFeedbackDialog()
    }

    fun onCorrectFeedbackClicked() {
        journeyItem.value?.let(::sendCorrectJourneyFeedback)
    }

    fun openWrongFeedbackDialog() {
        journeyItem.value?.let {
            showWrongFeedbackDialog.asMutable()?.value = it
        }
    }

    fun sendWrongJourneyFeedback(item: JourneyItem, reason: String) {
        sendJourneyFeedback(item, false, reason)
    }

    fun sendCorrectJourneyFeedback(item: JourneyItem) {
        sendJourneyFeedback(item, true)
    }

    /**
     * feedbackMessage is null for correct feedback and carries the reason for wrong feedback. The
     * loading dialog is shown before the request and hidden on completion, whatever the outcome.
     */
    fun sendJourneyFeedback(journey: JourneyItem, isCorrect: Boolean, feedbackMessage: String? = null) {
        showLoading()
        userRepository.sendJourneyFeedback(journey, isCorrect, feedbackMessage)
                .subscribeWith(object : SimpleObserver<JourneyItem>() {
                    override fun onCompleted(success: Boolean, data: JourneyItem?, throwable: Throwable?) {
                        super.onCompleted(success, data, throwable)
                        hideLoading()
                        if (success && data != null) {
                            showJourneyFeedbackSuccess(data)
                        } else {
                            // A failure that arrives without a throwable shows no dialog.
                            throwable?.run(::showJourneyFeedbackFailure)
                        }
                    }
                })
                .let(::untilCleared)
    }

    fun showJourneyFeedbackSuccess(value: JourneyItem) {
        onUpdateNewData(value)
    }

    fun showJourneyFeedbackFailure(throwable: Throwable) {
        showJourneyFeedbackFailureDialog.asMutable()?.postValue(true)
    }

    fun deleteJourney(journeyId: String) {
        userRepository
                .deleteJourney(journeyId)
                .subscribeWith(object : SimpleObserver<Boolean>() {
                    override fun onCompleted(success: Boolean, data: Boolean?, throwable: Throwable?) {
                        // Only a successful call that reports true exits the screen; a false
                        // result or an error shows the deletion error dialog instead.
                        if (success && data == true) {
                            exitActivity(true)
                        } else {
                            showDeletionErrorDialog()
                        }
                    }
                })
                .let(::untilCleared)
    }

    fun showLoading() {
        showLoadingDialog.asMutable()?.postValue(true)
    }

    fun hideLoading() {
        showLoadingDialog.asMutable()?.postValue(false)
    }

    fun showDeletionErrorDialog() {
        showDeletionErrorDialog.asMutable()?.postValue(true)
    }

    /**
     * With itemDeleted true, the journey id goes back under JOURNEY_ID_KEY with the deletion
     * result code (12); with false, the whole item goes back as JSON under JOURNEY_ITEM_KEY with
     * the update code (13).
     */
    fun exitActivity(itemDeleted: Boolean) {
        journeyItem.value?.let { journeyItem ->
            val intent = Intent()
            if (itemDeleted) {
                intent.putExtra(JOURNEY_ID_KEY, journeyItem.journey.id)
                finishActivityWithResult.asMutable()?.value = intent to JOURNEY_DELETION_RESULT_CODE
            } else {
                intent.putExtra(JOURNEY_ITEM_KEY, getSerializedJourneyItem(journeyItem))
                finishActivityWithResult.asMutable()?.value = intent to JOURNEY_UPDATE_RESULT_CODE
            }
        }
    }

    private fun getSerializedJourneyItem(profileJourneyItem: JourneyItem): String {
        return GsonUtils.toJson(profileJourneyItem)
    }

    companion object {

        const val JOURNEY_ID_KEY = "journey_id"
        const val JOURNEY_ITEM_KEY = "journey_item"

        /**
         * Deletion and update are told apart by the caller only through the result code, not by
         * the extras' keys alone.
         */
        const val JOURNEY_VIEW_REQUEST_CODE = 11
        const val JOURNEY_DELETION_RESULT_CODE = 12
        const val JOURNEY_UPDATE_RESULT_CODE = 13
    }
}
