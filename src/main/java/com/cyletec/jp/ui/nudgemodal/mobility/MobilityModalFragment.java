/*
 * Shows a modal about one leg of a journey (the nudge leg), carried as a ModalData object.
 * newInstance stores that object as JSON in the fragment arguments, and getMobilityModal decodes
 * it again on every read. onViewCreated sets up two lists and the close, replan and stop buttons,
 * then populateData fills the header, badge, icon and service messages from the leg and its theme.
 * When the modal is shown, it either shows an empty-alternative state or asks the view model to
 * fetch alternative connections. The observer registered in onObserverVMNotification sends each
 * ApiResult to the loading, error or success view state.
 */
package com.cyletec.jp.ui.nudgemodal.mobility;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.Flavor;
import com.cyletec.jp.JourneyPlannerKt;
import com.cyletec.jp.R;
import com.cyletec.jp.extensions.VibeLegExtKt;
import com.cyletec.jp.extensions.VibeLegKt;
import com.cyletec.jp.ui.nudgemodal.ListJourneyAdapter;
import com.cyletec.jp.ui.nudgemodal.ListServiceMessageAdapter;
import com.cyletec.jp.ui.nudgemodal.ModalData;
import com.cyletec.jp.ui.nudgemodal.ModalFragment;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.impls.ApiResult;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

public final class MobilityModalFragment extends ModalFragment {
    /**
     * Singleton holder, called as MobilityModalFragment.Companion.newInstance(...).
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Bundle key for the JSON ModalData; newInstance writes it and getMobilityModal reads it, so
     * both must use this same key.
     */
    private static final String MODAL_DATA_KEY = "ModalData";
    public static final String MODAL_FRAGMENT_TAG = "MobilityModalFragment";
    /**
     * Holds the suggested alternative journeys; it lives as long as the fragment and is attached
     * to the RecyclerView again each time onViewCreated runs.
     */
    private final ListJourneyAdapter connectionsAdapter = new ListJourneyAdapter();
    /**
     * Created on the first getMobilityViewModel call and scoped to this fragment through
     * getFactory(); the first call comes from view callbacks, after onAttach has run the
     * component's inject.
     */
    private final Lazy mobilityViewModelDelegate = LazyKt.lazy(new Function0<MobilityModalViewModel>() {
        @Override
        public MobilityModalViewModel invoke() {
            return ViewModelProviders.of(MobilityModalFragment.this, getFactory()).get(MobilityModalViewModel.class);
        }
    });
    /**
     * Filled only by populateData, from the nudge leg's transit details.
     */
    private final ListServiceMessageAdapter serviceMessageAdapter = new ListServiceMessageAdapter();

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Gson turns ModalData into a plain string so it fits in the argument Bundle, which
         * Android restores when the fragment is recreated.
         */
        public final MobilityModalFragment newInstance(ModalData modalData) {
            String modalDataJson = new Gson().toJson(modalData);
            Bundle bundle = new Bundle();
            bundle.putString(MobilityModalFragment.MODAL_DATA_KEY, modalDataJson);
            MobilityModalFragment mobilityModalFragment = new MobilityModalFragment();
            mobilityModalFragment.setArguments(bundle);
            return mobilityModalFragment;
        }
    }

    private final MobilityModalViewModel getMobilityViewModel() {
        return (MobilityModalViewModel) this.mobilityViewModelDelegate.getValue();
    }

    /**
     * Decodes a new object on each call rather than caching one; returns null when there are no
     * arguments or the key is absent, and every caller here checks for null.
     */
    final ModalData getMobilityModal() {
        ModalData modalData = null;
        Bundle arguments = getArguments();
        String modalDataJson = arguments != null ? arguments.getString(MODAL_DATA_KEY) : null;
        if (modalDataJson != null) {
            modalData = new Gson().fromJson(modalDataJson, ModalData.class);
        }
        return modalData;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs after super.onAttach and before any view callback, so collaborators such
        // as the factory used by the lazy view model are set up by the time they are used.
        JourneyPlannerKt.getJPComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_mobility_modal, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The click callback is set before the adapter is attached, so no rendered item is ever
        // without a listener.
        this.connectionsAdapter.setListCallback(new ListJourneyAdapter.ListCallback() {
            @Override
            public void onItemClicked(VibeJourney vibeJourney) {
                MobilityModalFragment.this.onVibeJourneyClicked(vibeJourney);
            }
        });
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_suggest_connections);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.connectionsAdapter);
        // Tells the list its own size does not depend on adapter content, so item changes do not
        // force a re-layout of the parent; both lists use the same settings.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        RecyclerView serviceMessageRecyclerView = getView().findViewById(R.id.rv_service_message);
        serviceMessageRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        serviceMessageRecyclerView.setAdapter(this.serviceMessageAdapter);
        serviceMessageRecyclerView.setHasFixedSize(true);
        serviceMessageRecyclerView.setNestedScrollingEnabled(true);
        ((ImageView) getView().findViewById(R.id.iv_close_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobilityModalFragment.this.onCloseModalClicked();
            }
        });
        ((RelativeLayout) getView().findViewById(R.id.rl_replan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobilityModalFragment.this.onReplanJourneyClicked();
            }
        });
        ((TextView) getView().findViewById(R.id.tv_stop_journey)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without modal data the stop tap does nothing; with data, the stop journey only
                // after the user confirms.
                if (MobilityModalFragment.this.getMobilityModal() != null) {
                    // The confirm button dismisses the dialog and then calls onStopJourneyClicked;
                    // the cancel button only dismisses it.
                    MobilityModalFragment.this.getDialogManager().confirmationDialog(R.string.general_stop_journey_dialog_title, R.string.general_stop_journey_dialog_message, R.string.general_stop_journey_dialog_stop, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            MobilityModalFragment.this.onStopJourneyClicked();
                        }
                    }, R.string.general_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }, false);
                }
            }
        });
        // Must run last, after all views are found and wired, because it reads the same views
        // through getView().
        populateData();
    }

    @Override
    public ModalFragment.ModalFragmentType getModalType() {
        return ModalFragment.ModalFragmentType.MOBILITY;
    }

    @Override
    public void onModalShown() {
        super.onModalShown();
        // If no modal data can be decoded, the view state stays as it is and nothing is fetched.
        ModalData mobilityModal = getMobilityModal();
        if (mobilityModal != null) {
            // In the Switzerland flavor, a leg whose theme is INFORMATION gets no fetch and goes
            // straight to the empty state; every other case asks the view model, and the result
            // comes back through the observer.
            if (BuildConfigKt.getFlavor() == Flavor.SWITZERLAND && VibeLegKt.getMobilityModalTheme(mobilityModal.getNudgeLeg()) == MobilityModalTheme.INFORMATION) {
                showEmptyAlternativeUI();
            } else {
                getMobilityViewModel().fetchAlternativeConnections(mobilityModal);
            }
        }
    }

    @Override
    public void onObserverVMNotification() {
        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, so onConnectionsChanged only runs while getView() is non-null.
        getMobilityViewModel().getListConnections().observe(getViewLifecycleOwner(), new Observer<ApiResult<MobilityModalViewModel.SuggestConnection>>() {
            @Override
            public void onChanged(ApiResult<MobilityModalViewModel.SuggestConnection> result) {
                MobilityModalFragment.onConnectionsChanged(MobilityModalFragment.this, result);
            }
        });
    }

    /**
     * Sends each result to one view state. Success shows the list and builds the description text,
     * Error and Loading only switch views, and any other ApiResult type changes nothing.
     */
    private static final void onConnectionsChanged(MobilityModalFragment mobilityModalFragment, ApiResult apiResult) {
        String description;
        if (apiResult instanceof ApiResult.Success) {
            mobilityModalFragment.showSuccessUI();
            ListJourneyAdapter listJourneyAdapter = mobilityModalFragment.connectionsAdapter;
            List<VibeJourney> journeys = ((MobilityModalViewModel.SuggestConnection) ((ApiResult.Success) apiResult).getData()).getJourneys();
            // showSuccessUI runs first, so the list is already visible when the journeys are
            // handed to the adapter.
            listJourneyAdapter.showJourneys(journeys);
            // The origin is compared with the localized current-location string, so this branch is
            // taken only when the view model stored exactly that resource text as the origin.
            if (Intrinsics.areEqual(((MobilityModalViewModel.SuggestConnection) ((ApiResult.Success) apiResult).getData()).getFrom(), mobilityModalFragment.getString(R.string.touch_time_table_current_location))) {
                String currentLocationFormat = mobilityModalFragment.getString(R.string.mobility_nudge_alternative_connections_current_location);
                Object[] objArr = {((MobilityModalViewModel.SuggestConnection) ((ApiResult.Success) apiResult).getData()).getTo()};
                // Only the destination fills the format. For example, with origin equal to the
                // current-location text and destination B, the text is the current-location format
                // applied to B.
                description = String.format(currentLocationFormat, Arrays.copyOf(objArr, objArr.length));
            } else {
                String fromToFormat = mobilityModalFragment.getString(R.string.mobility_nudge_alternative_connections);
                Object[] objArr2 = {((MobilityModalViewModel.SuggestConnection) ((ApiResult.Success) apiResult).getData()).getFrom(), ((MobilityModalViewModel.SuggestConnection) ((ApiResult.Success) apiResult).getData()).getTo()};
                // Otherwise the format gets two arguments in order, origin then destination; the
                // array copy passes the same values.
                description = String.format(fromToFormat, Arrays.copyOf(objArr2, objArr2.length));
            }
            TextView textView = mobilityModalFragment.getView().findViewById(R.id.tv_description);
            textView.setText(description);
        } else if (apiResult instanceof ApiResult.Error) {
            // The error state hides the list but keeps its space, and hides the description.
            mobilityModalFragment.showErrorUI();
        } else if (apiResult instanceof ApiResult.Loading) {
            mobilityModalFragment.showLoadingUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model's cleanup is tied to the view, so it runs each time the view is torn
        // down, even if the fragment itself stays.
        getMobilityViewModel().onDestroy();
    }

    /**
     * Fills everything that depends only on the modal data and not on the fetched connections;
     * with no data, the views keep their layout defaults.
     */
    private final void populateData() {
        ModalData mobilityModal = getMobilityModal();
        if (mobilityModal != null) {
            TextView textView = getView().findViewById(R.id.tv_button_replan);
            // Reads the format through the navigator's application context and fills its one
            // argument with the arrival name of the whole journey, not of the nudge leg.
            String replanFormat = getNavigator().getAppContext().getString(R.string.general_replan_to);
            Object[] objArr = {mobilityModal.getVibeJourney().getArrivalPoi().getName()};
            String format = String.format(replanFormat, Arrays.copyOf(objArr, objArr.length));
            textView.setText(format);
            // The service message adapter is only updated when both the transit details and their
            // message list are non-null; otherwise it keeps whatever it held.
            VibeTransitDetails transitDetails = mobilityModal.getNudgeLeg().getTransitDetails();
            if (transitDetails != null) {
                List<VibeServiceMessage> serviceMessages = transitDetails.getServiceMessages();
                if (serviceMessages != null) {
                    this.serviceMessageAdapter.setServiceMessages(serviceMessages);
                }
            }
            // One theme object, chosen from the nudge leg, supplies the label background, badge,
            // icon, icon tint, label prefix and title colour used below.
            ModalAttributes mobilityModalTheme = VibeLegKt.getMobilityModalTheme(mobilityModal.getNudgeLeg());
            ((TextView) getView().findViewById(R.id.tv_label)).setBackgroundResource(mobilityModalTheme.getLabelBackground());
            // Without a badge, the badge view takes no space.
            if (mobilityModalTheme.getMotBadge() != null) {
                ImageView imageView = getView().findViewById(R.id.iv_mot_badge);
                imageView.setVisibility(View.VISIBLE);
                ImageView imageView2 = getView().findViewById(R.id.iv_mot_badge);
                // Non-null here because of the check above, so unboxing it cannot throw.
                Integer motBadge = mobilityModalTheme.getMotBadge();
                imageView2.setImageResource(motBadge.intValue());
            } else {
                ImageView imageView3 = getView().findViewById(R.id.iv_mot_badge);
                imageView3.setVisibility(View.GONE);
            }
            // Only the NEWYORKMTA flavor tints the transport icon; other flavors show its own
            // colours.
            if (BuildConfigKt.getFlavor() == Flavor.NEWYORKMTA) {
                ((ImageView) getView().findViewById(R.id.iv_mot)).setColorFilter(ContextCompat.getColor(requireContext(), mobilityModalTheme.getMotColorTint()));
            }
            // The icon resource depends on both the theme and the leg's transit mode.
            ModeOfTransport transitMode = mobilityModal.getNudgeLeg().getTransitMode();
            ((ImageView) getView().findViewById(R.id.iv_mot)).setImageResource(mobilityModalTheme.getMotIcon(transitMode));
            // The header has three cases. A non-empty header whose first service message is a
            // DELAY gets the upper-cased theme prefix, as in "PREFIX : header". An empty header
            // becomes "PREFIX : departure - arrival" from the leg's own stops. Any other non-empty
            // header is used unchanged.
            String nudgeHeaderPrimary = VibeLegExtKt.getNudgeHeaderPrimary(mobilityModal.getNudgeLeg());
            VibeTransitDetails transitDetails2 = mobilityModal.getNudgeLeg().getTransitDetails();
            VibeServiceMessageCategory vibeServiceMessageCategory = null;
            List<VibeServiceMessage> serviceMessages2 = transitDetails2 != null ? transitDetails2.getServiceMessages() : null;
            if (serviceMessages2 != null) {
                // Only the first message's category counts; an empty or missing list leaves the
                // category null, so the DELAY prefix is not added.
                VibeServiceMessage vibeServiceMessage = CollectionsKt.firstOrNull(serviceMessages2);
                if (vibeServiceMessage != null) {
                    vibeServiceMessageCategory = vibeServiceMessage.getCategory();
                }
            }
            // The text from the DELAY branch is always non-empty, so the else-if below is checked
            // only when the header is not a delayed one.
            if ((nudgeHeaderPrimary.length() > 0) && vibeServiceMessageCategory == VibeServiceMessageCategory.DELAY) {
                String labelPrefix = getString(mobilityModalTheme.getDefaultLabelPrefix());
                nudgeHeaderPrimary = StringKt.toDefUpperCase(labelPrefix) + " : " + nudgeHeaderPrimary;
            } else if (!(nudgeHeaderPrimary.length() > 0)) {
                String labelPrefix = getString(mobilityModalTheme.getDefaultLabelPrefix());
                String defUpperCase = StringKt.toDefUpperCase(labelPrefix);
                String departureName = mobilityModal.getNudgeLeg().getDeparturePoi().getName();
                String arrivalName = mobilityModal.getNudgeLeg().getArrivalPoi().getName();
                // Uses the leg's departure and arrival names, which can differ from the whole
                // journey's arrival used for the replan button.
                nudgeHeaderPrimary = defUpperCase + " : " + departureName + " - " + arrivalName;
            }
            ((TextView) getView().findViewById(R.id.tv_label)).setText(nudgeHeaderPrimary);
            ((TextView) getView().findViewById(R.id.tv_label)).setTextColor(ResourcesKt.getColorResource(mobilityModalTheme.getServiceMessageTitleColor()));
        }
    }

    /**
     * Same as the error state except the list is GONE rather than INVISIBLE, so it frees
     * its space.
     */
    private final void showEmptyAlternativeUI() {
        // The container is shown again because a loading state may have hidden it.
        NestedScrollView nestedScrollView = getView().findViewById(R.id.scrollable_content);
        nestedScrollView.setVisibility(View.VISIBLE);
        TextView textView = getView().findViewById(R.id.tv_description);
        textView.setVisibility(View.GONE);
        ViewGroup recyclerView = (RecyclerView) getView().findViewById(R.id.rv_suggest_connections);
        recyclerView.setVisibility(View.GONE);
        ProgressBar progressBar = getView().findViewById(R.id.pb_loading_connections);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Used for ApiResult.Error; the list stays INVISIBLE, so it keeps its layout space while the
     * description and spinner are removed.
     */
    private final void showErrorUI() {
        NestedScrollView nestedScrollView = getView().findViewById(R.id.scrollable_content);
        nestedScrollView.setVisibility(View.VISIBLE);
        TextView textView = getView().findViewById(R.id.tv_description);
        textView.setVisibility(View.GONE);
        ViewGroup recyclerView = (RecyclerView) getView().findViewById(R.id.rv_suggest_connections);
        recyclerView.setVisibility(View.INVISIBLE);
        ProgressBar progressBar = getView().findViewById(R.id.pb_loading_connections);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Leaves the description and list visibility as they were; they are only hidden by the
     * INVISIBLE container.
     */
    private final void showLoadingUI() {
        NestedScrollView nestedScrollView = getView().findViewById(R.id.scrollable_content);
        // Hiding the container hides all of its content at once while the spinner shows.
        nestedScrollView.setVisibility(View.INVISIBLE);
        ProgressBar progressBar = getView().findViewById(R.id.pb_loading_connections);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used for ApiResult.Success before the adapter gets new journeys; it undoes every visibility
     * change made by the loading, error and empty states.
     */
    private final void showSuccessUI() {
        NestedScrollView nestedScrollView = getView().findViewById(R.id.scrollable_content);
        nestedScrollView.setVisibility(View.VISIBLE);
        TextView textView = getView().findViewById(R.id.tv_description);
        textView.setVisibility(View.VISIBLE);
        ViewGroup recyclerView = (RecyclerView) getView().findViewById(R.id.rv_suggest_connections);
        recyclerView.setVisibility(View.VISIBLE);
        ProgressBar progressBar = getView().findViewById(R.id.pb_loading_connections);
        progressBar.setVisibility(View.GONE);
    }
}
