/*
 * Shows an occupancy nudge modal for one journey leg. newInstance turns a NudgeItem and a VibeLeg
 * into JSON strings and stores them as fragment arguments. onViewCreated sets up the
 * suggested-connections list and the close and replan click handlers. onModalShown parses the
 * arguments back into objects, fills the list with the related journeys, and sets the icon, label,
 * description and replan text. It then hands the nudge item to the view model. The Gson instance
 * and the view model are created lazily on first use and shared by these steps.
 */
package com.cyletec.jp.ui.nudgemodal.occupancy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.jp.JourneyPlannerKt;
import com.cyletec.jp.R;
import com.cyletec.jp.data.model.occupancy.NudgeDetailContent;
import com.cyletec.jp.extensions.NudgeDetailContentKt;
import com.cyletec.jp.extensions.VibeLegKt;
import com.cyletec.jp.ui.nudgemodal.ListJourneyAdapter;
import com.cyletec.jp.ui.nudgemodal.ModalFragment;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.feed.NudgeData;
import com.cyletec.model.domain.feed.NudgeItem;
import com.cyletec.model.domain.feed.content.FeedItemNudgeContent;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Occupancy Modal Fragment.
 * Will display all the required information of the modal based on the Nudge Data.
 */
public final class OccupancyModalFragment extends ModalFragment {

  public static final String TAG = "OccupancyModalFragment";

  public static final Companion Companion = new Companion(null);
  /**
   * Both keys are written by newInstance and read by onModalShown, so the two must stay identical.
   */
  public static final String OCCUPANCY_NUDGE_DATA_KEY = "OccupancyNudgeData";
  public static final String OCCUPANCY_LEG_DATA_KEY = "OccupancyLegData";
  /**
   * The view model is built on the first getViewModel call, which here is the last step of
   * onModalShown, and not when the fragment is constructed.
   */
  private final Lazy viewModel$delegate = LazyKt.lazy(new OccupancyModalFragment$$special$$inlined$viewModelProvider$1(this, this));
  /**
   * Created once on the first getGson call and reused for both parses in onModalShown.
   */
  private final Lazy gson$delegate = LazyKt.lazy(OccupancyModalFragment$gson$2.INSTANCE);
  /**
   * Created with the fragment and kept across view recreation. onViewCreated attaches it to the
   * list, and onModalShown supplies its journeys.
   */
  private final ListJourneyAdapter journeysAdapter = new ListJourneyAdapter();

  private final Gson getGson() {
    Lazy lazy = gson$delegate;
    return (Gson) lazy.getValue();
  }

  @Override
  public ModalFragmentType getModalType() {
    return ModalFragmentType.OCCUPANCY;
  }

  private final OccupancyModalViewModel getViewModel()                     {
    Lazy lazy = viewModel$delegate;
    return (OccupancyModalViewModel) lazy.getValue();
  }

  @Override
  public void onAttach(final Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    super.onAttach(context);
    // Injection runs before super returns control to the view callbacks, so injected members are
    // set before onCreateView, onViewCreated and onModalShown use them.
    JourneyPlannerKt.getJPComponent().inject(this);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    // Passing false lets the fragment system attach the inflated view to the container itself.
    return inflater.inflate(R.layout.fragment_occupancy_mobility_modal, container, false);
  }

  @Override
  public void onModalShown() {
    super.onModalShown();
    // If there are no arguments or either JSON string is missing, the modal stays unfilled and the
    // view model is not updated.
    final Bundle arguments = getArguments();
    String nudgeDataJson;
    if (arguments != null) nudgeDataJson = arguments.getString(OCCUPANCY_NUDGE_DATA_KEY);
    else nudgeDataJson = null;
    final Bundle arguments1 = getArguments();
    String legDataJson;
    if (arguments1 != null) legDataJson = arguments1.getString(OCCUPANCY_LEG_DATA_KEY);
    else legDataJson = null;
    if (nudgeDataJson != null && legDataJson != null) {
      // Both parses reverse the serialization done in newInstance.
      final NudgeItem nudgeItem = getGson().fromJson(nudgeDataJson, NudgeItem.class);
      final VibeLeg legItem = getGson().fromJson(legDataJson, VibeLeg.class);
      final ListJourneyAdapter journeysAdapter = this.journeysAdapter;
      // Each of these checks throws if its value is null, so a payload missing data, related
      // journeys or nudge content ends the method here.
      Intrinsics.checkExpressionValueIsNotNull(nudgeItem, "nudgeItem");
      final NudgeData data = nudgeItem.getData();
      Intrinsics.checkExpressionValueIsNotNull(data, "nudgeItem.data");
      final List<VibeJourney> relatedJourneys = data.getRelatedJourneys();
      Intrinsics.checkExpressionValueIsNotNull(relatedJourneys, "nudgeItem.data.relatedJourneys");
      // The journeys list is filled before the detail content is checked, so it shows even when
      // there is no detail content.
      journeysAdapter.showJourneys(relatedJourneys);
      final FeedItemNudgeContent nudgeContent = nudgeItem.getNudgeContent();
      Intrinsics.checkExpressionValueIsNotNull(nudgeContent, "nudgeItem.nudgeContent");
      final String detailContentJson = nudgeContent.getDetailContent();
      // Without detail content, the icon and text views keep whatever the layout set, but the view
      // model is still updated below.
      if (detailContentJson != null) {
        final NudgeDetailContent.Companion companion = NudgeDetailContent.Companion;
        Intrinsics.checkExpressionValueIsNotNull(detailContentJson, "content");
        final NudgeDetailContent nudgeDetailContent = companion.fromJson(detailContentJson);
        Intrinsics.checkExpressionValueIsNotNull(legItem, "it");
        final ModeOfTransport modeOfTransport = legItem.getTransitMode();
        Intrinsics.checkExpressionValueIsNotNull(modeOfTransport, "it.transitMode");
        ((ImageView) getView().findViewById(R.id.iv_mot)).setImageResource(VibeLegKt.getMobilityModalTheme(legItem).getMotIcon(modeOfTransport));
        final TextView tv_label = getView().findViewById(R.id.tv_label);
        Intrinsics.checkExpressionValueIsNotNull(tv_label, "tv_label");
        Intrinsics.checkExpressionValueIsNotNull(legItem, "legItem");
        // The header text is built from both the detail content and the leg.
        tv_label.setText(NudgeDetailContentKt.getHeaderLabelText(nudgeDetailContent, legItem));
        final TextView tv_description = getView().findViewById(R.id.tv_description);
        Intrinsics.checkExpressionValueIsNotNull(tv_description, "tv_description");
        tv_description.setText(nudgeDetailContent.getContentLabel());
        final TextView tv_button_replan = getView().findViewById(R.id.tv_button_replan);
        Intrinsics.checkExpressionValueIsNotNull(tv_button_replan, "tv_button_replan");
        tv_button_replan.setText(nudgeDetailContent.getReplanJourneyText());
      }
      // Runs for every parsed nudge item, whether or not the views above were filled.
      getViewModel().onModalDataUpdated(nudgeItem);
    }
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // The callback comes from ModalFragment and is set before the adapter is attached to the list.
    journeysAdapter.setListCallback(getListAlternativeJourneyCallback());

    final RecyclerView rv_suggest_connections = getView().findViewById(R.id.rv_suggest_connections);
    Intrinsics.checkExpressionValueIsNotNull(rv_suggest_connections, "rv_suggest_connections");

    // A LinearLayoutManager with only a context lays the journeys out as a vertical list.
    rv_suggest_connections.setLayoutManager(new LinearLayoutManager(requireContext()));
    final RecyclerView rv_suggest_connections1 = getView().findViewById(R.id.rv_suggest_connections);
    Intrinsics.checkExpressionValueIsNotNull(rv_suggest_connections1, "rv_suggest_connections");
    rv_suggest_connections1.setAdapter(journeysAdapter);
    ((RecyclerView) getView().findViewById(R.id.rv_suggest_connections)).setHasFixedSize(true);
    final RecyclerView rv_suggest_connections2 = getView().findViewById(R.id.rv_suggest_connections);
    Intrinsics.checkExpressionValueIsNotNull(rv_suggest_connections2, "rv_suggest_connections");
    rv_suggest_connections2.setNestedScrollingEnabled(true);
    ((ImageView) getView().findViewById(R.id.iv_close_screen))
        .setOnClickListener(new View.OnClickListener() {

          @Override
          public final void onClick(final View it) {
            // Closing is delegated to the handler in ModalFragment.
            onCloseModalClicked();
          }
        });
    ((RelativeLayout) getView().findViewById(R.id.rl_replan))
        .setOnClickListener(new View.OnClickListener() {

          @Override
          public final void onClick(final View it) {
            // The whole replan row is clickable, not just its text, and the click goes to the
            // handler in ModalFragment.
            onReplanJourneyClicked();
          }
        });
  }

  /**
   * Companion-Object of Fragment. Used to create new Instance of the Fragment and
   * placing bundleArguments when created.
   */
  public static final class Companion {

    private Companion() {
    }

    public /* synthetic */ Companion(final DefaultConstructorMarker $constructor_marker) {
      this();
    }

    /**
     * A Bundle here holds only strings, so both objects are converted to JSON. A new Gson is made
     * for each conversion because no fragment, and so no lazy gson field, exists yet.
     */
    public final OccupancyModalFragment newInstance(final NudgeItem nudgeItem,
        final VibeLeg legItem) {
      Intrinsics.checkParameterIsNotNull(nudgeItem, "nudgeItem");
      Intrinsics.checkParameterIsNotNull(legItem, "legItem");
      final String nudgeDataJson = new Gson().toJson(nudgeItem);
      final String legDataJson = new Gson().toJson(legItem);
      final Bundle bundle = new Bundle();
      bundle.putString(OccupancyModalFragment.OCCUPANCY_NUDGE_DATA_KEY, nudgeDataJson);
      bundle.putString(OccupancyModalFragment.OCCUPANCY_LEG_DATA_KEY, legDataJson);
      // The arguments are attached before the fragment is returned, so they are in place by the
      // time onModalShown reads them.
      final OccupancyModalFragment instance = new OccupancyModalFragment();
      instance.setArguments(bundle);
      return instance;
    }
  }
}
