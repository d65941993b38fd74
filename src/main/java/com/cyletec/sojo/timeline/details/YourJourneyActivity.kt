/*
 * Shows the details of one journey: a route map, a timeline of its route, date and identifier
 * labels, and buttons to rate, report or delete it. The activity holds almost no state of its own.
 * It passes the intent extras and most clicks to the view model, then renders whatever that view
 * model's LiveData streams publish. Data therefore flows from the view model to the views, and
 * user input flows back the other way. The embedded map view gets its lifecycle calls relayed by
 * hand from onCreate, onResume and onDestroy. Dialogs, the loading indicator and finishing with a
 * result are all triggered by view-model events rather than decided here.
 */
package com.cyletec.sojo.timeline.details

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.model.JourneyItem
import com.cyletec.core.widget.SojoCustomToolbar
import com.cyletec.map.widget.RouteMapView
import com.cyletec.sojo.timeline.R
import com.cyletec.sojo.timeline.feedback.WrongFeedbackDialog
import com.cyletec.sojo.timeline.widget.TimeLineRouteLayout
import com.cyletec.utils.extensions.common.toVisibility

class YourJourneyActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState {

  /**
   * Created lazily on first access, which happens after super.onCreate, where the inherited
   * factory is read.
   */
  private val viewModel by lazy {
    ViewModelProvider(this, factory)[YourJourneyViewModel::class.java]
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_your_journey)

    // The map receives a null bundle instead of savedInstanceState, so it does not restore saved
    // map state when the activity is recreated.
    findViewById<RouteMapView>(R.id.map_journey).onCreate(null)
    // The extras are passed as they are and may be null.
    viewModel.onCreate(intent.extras)

    initViews()
  }

  override fun onDestroy() {
    super.onDestroy()

    findViewById<RouteMapView>(R.id.map_journey).onDestroy()
  }

  override fun onObserverVMNotification() {
    super.onObserverVMNotification()

    // While the feedback prompt is shown, the header views are dimmed to 0.3 opacity through
    // headersAlpha. They return to 1.0 when it is hidden.
    viewModel.shouldShowFeedBack.observe(this) { shouldShowFeedBack ->
      headersAlpha = if (shouldShowFeedBack) 0.3f else 1.0f
      findViewById<LinearLayout>(R.id.ll_journey_feedback_confirm).visibility =
        shouldShowFeedBack.toVisibility()
    }
    viewModel.journeyItem.observe(this) { journeyItem ->
      updateTimeLineRoute(journeyItem)
    }
    viewModel.identifier.observe(this) { identifier ->
      findViewById<TextView>(R.id.tv_identifier).text = identifier
    }
    viewModel.identifierVisibility.observe(this) { identifierVisibility ->
      findViewById<TextView>(R.id.tv_identifier).visibility = identifierVisibility.toVisibility()
    }
    viewModel.isOnGoingJourney.observe(this) { isOnGoingJourney ->
      findViewById<TextView>(R.id.tv_ongoing_journey).visibility = isOnGoingJourney.toVisibility()
    }
    viewModel.isMapExpanded.observe(this) { isMapExpanded ->
      findViewById<ImageView>(R.id.btn_collapse_map).visibility = isMapExpanded.toVisibility()
      // The collapse button and the bottom panel are always opposite. An expanded map shows the
      // button and hides the panel, and a collapsed map does the reverse.
      findViewById<RelativeLayout>(R.id.rl_bottom_content).visibility = (!isMapExpanded).toVisibility()
    }
    viewModel.journeyFormattedDate.observe(this) { journeyDate ->
      findViewById<TextView>(R.id.tv_journey_date).text = journeyDate
      // A null date both clears the text and hides the label.
      findViewById<TextView>(R.id.tv_journey_date).visibility = (journeyDate != null).toVisibility()
    }
    viewModel.buttonUpdateReportVisibility.observe(this) { visibility ->
      findViewById<Button>(R.id.btn_update_report).visibility = visibility.toVisibility()
    }
    viewModel.buttonReportVisibility.observe(this) { visibility ->
      findViewById<Button>(R.id.btn_report_journey).visibility = visibility.toVisibility()
    }
    viewModel.mapData.observe(this) { data ->
      findViewById<RouteMapView>(R.id.map_journey).setData(data)
    }
    viewModel.showWrongFeedbackDialog.observe(this) { item ->
      WrongFeedbackDialog.showDialog(navigator.fragmentManager, item.feedback, object : WrongFeedbackDialog.FeedbackDialogResult {
        override fun onSubmitAsCorrect() {
          viewModel.sendCorrectJourneyFeedback(item)
        }

        override fun onSubmitAsIncorrect(reason: String) {
          viewModel.sendWrongJourneyFeedback(item, reason)
        }
      })
    }
    // The first and second elements of the pair are passed as the two arguments, in that order.
    viewModel.finishActivityWithResult.observe(this) { resultPair ->
      navigator.finishActivityWithResult(resultPair.first, resultPair.second)
    }
    viewModel.showDeletionErrorDialog.observe(this) {
      dialogManager.messageDialog(messageRes = R.string.profile_screen_detail_error_deleting_journey_message)
    }
    viewModel.showJourneyFeedbackFailureDialog.observe(this) {
      dialogManager.showToast(R.string.general_operation_failed_try_again)
    }
    viewModel.showLoadingDialog.observe(this) { showLoadingDialog ->
      if (showLoadingDialog) {
        dialogManager.showLoading()
      } else {
        dialogManager.hideLoading()
      }
    }
  }

  override fun onResume() {
    super.onResume()

    findViewById<RouteMapView>(R.id.map_journey).onResume()
    handleTrackingScreen()
  }

  private fun initViews() {
    findViewById<SojoCustomToolbar>(R.id.tb_journey).setNavIconClickListener {
      viewModel.exitActivity(false)
    }
    // Resize events from the map go straight to a listener that the view model supplies.
    findViewById<RouteMapView>(R.id.map_journey).mapResizingListener = viewModel.getMapResizingListener()
    findViewById<ImageView>(R.id.btn_collapse_map).setOnClickListener {
      findViewById<RouteMapView>(R.id.map_journey).collapsedMap()
    }
    findViewById<ImageView>(R.id.iv_correct_feedback).setOnClickListener {
      viewModel.onCorrectFeedbackClicked()
    }
    findViewById<ImageView>(R.id.iv_wrong_feedback).setOnClickListener {
      viewModel.onWrongFeedbackClicked()
    }
    // This button and btn_update_report both call onUpdateReportClicked. Their separate visibility
    // streams decide which of the two the user sees.
    findViewById<Button>(R.id.btn_report_journey).setOnClickListener {
      viewModel.onUpdateReportClicked()
    }
    findViewById<Button>(R.id.btn_delete_journey)
      .setOnClickListener {
        // Nothing happens if no journey item has been published yet. Otherwise a confirmation
        // dialog appears, and the journey is deleted by its id only when the positive button is
        // pressed.
        viewModel.journeyItem.value?.let {
          dialogManager.confirmationDialog(
            R.string.profile_screen_detail_delete_journey_title,
            R.string.profile_screen_sub_title_delete_journey_without_fare,
            DialogInterface.OnClickListener { _, _ ->
              viewModel.deleteJourney(it.journey.id)
            },
            null,
            false
          )
        }
      }
    findViewById<Button>(R.id.btn_update_report).setOnClickListener {
      viewModel.onUpdateReportClicked()
    }
  }

  private fun updateTimeLineRoute(journeyItem: JourneyItem) {
    findViewById<TimeLineRouteLayout>(R.id.layout_time_line_route).setDataToView(journeyItem)
  }

  private fun handleTrackingScreen() {
    // The analytics screen name depends on the build flavor. Any flavor other than the two listed
    // gets the default name.
    val screenName = if (flavor == Flavor.SWITZERLAND) {
      "your_journeys_detail"
    } else if (flavor == Flavor.NEWYORKMTA) {
      "trips_detail"
    } else {
      "my_journeys_detail"
    }
    Analytics.trackScreen(screenName)
  }

  /**
   * The setter writes one alpha to three header views. The getter reads it back from the top
   * content alone.
   */
  private var headersAlpha: Float
    set(value) {
      findViewById<RelativeLayout>(R.id.rl_top_content).alpha = value
      findViewById<View>(R.id.v_divider).alpha = value
      findViewById<LinearLayout>(R.id.ll_journey_route_info).alpha = value
    }
    get() {
      return findViewById<RelativeLayout>(R.id.rl_top_content).alpha
    }
}
