/*
 * Holds the state of a debug screen of on/off switches whose values live in PreferencesRepository.
 * The constructor seeds each SingleLiveEvent from the matching stored preference, so observers
 * start from the persisted state. Each toggle method first writes the new value to the repository
 * and then sets it on the same event, which keeps storage and screen in step. The trace ID switch
 * is the one toggle that also writes to CorePreferencesRepository. The getters return the event
 * objects themselves, so callers observe them rather than copy values.
 */
package com.cyletec.sojotravel.feature.debug;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;

public final class DebugViewModel extends BaseViewModel {
    private final PreferencesRepository prefRepo;
    private final CorePreferencesRepository corePreferencesRepository;
    /**
     * One event per switch, each holding the current Boolean shown for that switch; they are final
     * and last as long as the view model.
     */
    private final SingleLiveEvent<Boolean> useAffiliateNudge = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> useFakeAffiliateNudge = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> useGoogleAPIRequestCounter = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> useVisualizeZoomLevel = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> useTraceID = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> usePictureInPictureMode = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> flyToIntent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> testIntentDisruptionDialog = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showEmptyPlatformEdges = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> showDrivingLicenceFeature = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> testNewsDialog = new SingleLiveEvent<>();

    /**
     * These three follow the same pattern as the fields above: each is seeded in the constructor
     * and changed only by its toggle method.
     */
    private final SingleLiveEvent<Boolean> logoutBackupSolution = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> useNewJourneyPlanner = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> useDeliveryMarketPlace = new SingleLiveEvent<>();

    public DebugViewModel(
        PreferencesRepository prefRepo,
        CorePreferencesRepository corePreferencesRepository
    ) {
        this.prefRepo = prefRepo;
        this.corePreferencesRepository = corePreferencesRepository;
        // Preferences are read once here. A change made to a stored flag elsewhere after
        // construction is not picked up until a new view model is built.
        useAffiliateNudge.setValue(this.prefRepo.getEnableAffiliateNudge());
        useFakeAffiliateNudge.setValue(this.prefRepo.getEnableAffiliateFakeData());
        useGoogleAPIRequestCounter.setValue(this.prefRepo.getEnableCountGoogleAPIRequest());
        useVisualizeZoomLevel.setValue(this.prefRepo.getUseVisualizeZoomLevel());
        // Trace ID starts from prefRepo only, even though toggling it also writes
        // CorePreferencesRepository. If the two stores disagree, the switch shows prefRepo's
        // value.
        useTraceID.setValue(this.prefRepo.getEnableTraceID());
        usePictureInPictureMode.setValue(this.prefRepo.getEnablePictureInPictureMode());
        flyToIntent.setValue(this.prefRepo.getEnableFlyToMode());
        testIntentDisruptionDialog.setValue(this.prefRepo.getEnableIntentDisruptionDialog());
        showEmptyPlatformEdges.setValue(this.prefRepo.getEnableShowEmptyPlatformEdges());
        showDrivingLicenceFeature.setValue(this.prefRepo.getEnableDrivingLicenceFeature());
        testNewsDialog.setValue(this.prefRepo.getTestNewsDialog());
        logoutBackupSolution.setValue(this.prefRepo.getUseBackUpAvoidLogOutSolution());
        useNewJourneyPlanner.setValue(this.prefRepo.isNewJourneyPlanner());
        useDeliveryMarketPlace.setValue(this.prefRepo.isDeliveryMarketPlace());
    }

    /**
     * Returns the live event object, not a snapshot, so observers see every later toggle of this
     * switch.
     */
    public SingleLiveEvent<Boolean> getFlyToIntent() {
        return flyToIntent;
    }

    public SingleLiveEvent<Boolean> getLogoutBackupSolution() {
        return logoutBackupSolution;
    }

    /**
     * Reads the push token from the repository on each call instead of holding it in an event, so
     * it reflects what is stored at that moment.
     */
    public String getRegistrationToken() {
        return prefRepo.getPushToken();
    }

    public SingleLiveEvent<Boolean> getShowDrivingLicenceFeature() {
        return showDrivingLicenceFeature;
    }

    public SingleLiveEvent<Boolean> getShowEmptyPlatformEdges() {
        return showEmptyPlatformEdges;
    }

    public SingleLiveEvent<Boolean> getTestIntentDisruptionDialog() {
        return testIntentDisruptionDialog;
    }

    public SingleLiveEvent<Boolean> getTestNewsDialog() {
        return testNewsDialog;
    }

    public SingleLiveEvent<Boolean> getUseAffiliateNudge() {
        return useAffiliateNudge;
    }

    public SingleLiveEvent<Boolean> getUseDeliveryMarketPlace() {
        return useDeliveryMarketPlace;
    }

    public SingleLiveEvent<Boolean> getUseFakeAffiliateNudge() {
        return useFakeAffiliateNudge;
    }

    public SingleLiveEvent<Boolean> getUseGoogleAPIRequestCounter() {
        return useGoogleAPIRequestCounter;
    }

    public SingleLiveEvent<Boolean> getUseNewJourneyPlanner() {
        return useNewJourneyPlanner;
    }

    public SingleLiveEvent<Boolean> getUsePictureInPictureMode() {
        return usePictureInPictureMode;
    }

    public SingleLiveEvent<Boolean> getUseTraceID() {
        return useTraceID;
    }

    public SingleLiveEvent<Boolean> getUseVisualizeZoomLevel() {
        return useVisualizeZoomLevel;
    }

    /**
     * Persisting before setting the event means an observer that reacts by reading the preference
     * sees the new value. The event is set even when active equals the current value.
     */
    public void toggleAffiliateNudge(boolean active) {
        prefRepo.setEnableAffiliateNudge(active);
        useAffiliateNudge.setValue(active);
    }

    public void toggleDrivingLicenceFeature(boolean active) {
        prefRepo.setEnableDrivingLicenceFeature(active);
        showDrivingLicenceFeature.setValue(active);
    }

    public void toggleFlyToMode(boolean active) {
        prefRepo.setEnableFlyToMode(active);
        flyToIntent.setValue(active);
    }

    public void toggleShowEmptyPlatformEdges(boolean active) {
        prefRepo.setEnableShowEmptyPlatformEdges(active);
        showEmptyPlatformEdges.setValue(active);
    }

    public void toggleTestIntentDisruptionDialog(boolean active) {
        prefRepo.setEnableIntentDisruptionDialog(active);
        testIntentDisruptionDialog.setValue(active);
    }

    public void toggleTestNewsDialog(boolean active) {
        prefRepo.setTestNewsDialog(active);
        testNewsDialog.setValue(active);
    }

    public void toggleUseBackupSolutionForceLogout(boolean active) {
        prefRepo.setUseBackUpAvoidLogOutSolution(active);
        logoutBackupSolution.setValue(active);
    }

    public void toggleUseDeliveryMarketPlace(boolean active) {
        prefRepo.setDeliveryMarketPlace(active);
        useDeliveryMarketPlace.setValue(active);
    }

    public void toggleUseFakeAffiliateNudge(boolean active) {
        prefRepo.setEnableAffiliateFakeData(active);
        useFakeAffiliateNudge.setValue(active);
    }

    public void toggleUseGoogleAPIRequestCounter(boolean active) {
        prefRepo.setEnableCountGoogleAPIRequest(active);
        useGoogleAPIRequestCounter.setValue(active);
    }

    public void toggleUseNewJourneyPlanner(boolean active) {
        prefRepo.setNewJourneyPlanner(active);
        useNewJourneyPlanner.setValue(active);
    }

    public void toggleUsePictureInPictureMode(boolean active) {
        prefRepo.setEnablePictureInPictureMode(active);
        usePictureInPictureMode.setValue(active);
    }

    /**
     * Writes both repositories before updating the event, so the core layer and the app
     * preferences hold the same value by the time observers are notified.
     */
    public void toggleUseTraceID(boolean active) {
        prefRepo.setEnableTraceID(active);
        corePreferencesRepository.setEnableTraceID(active);
        useTraceID.setValue(active);
    }

    public void toggleUseVisualizeZoomLevel(boolean active) {
        prefRepo.setUseVisualizeZoomLevel(active);
        useVisualizeZoomLevel.setValue(active);
    }
}
