/*
 * Holds a community initiative as a Fact: its ids, a numeric goal, start and end timestamps, title
 * and description maps keyed by language, sensing timeline ids, and progress figures such as the
 * last journey arrival, bookmark eligibility and the number of days with eligible journeys. Gson
 * fills it through the annotated names, some of which also accept an alternate key, or code calls
 * the constructor. getTitle and getDescription pick their text by the default locale's language at
 * call time.
 */
package com.cyletec.model.domain.sidekick;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.Fact;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimelineInitiative extends Fact {
    @NonNull
    @SerializedName("communityId")
    private final String communityId;

    @NonNull
    @SerializedName("initiativeId")
    private final String initiativeId;

    @SerializedName("goal")
    private final int goal;

    /**
     * Gson reads this from either initiativeStartTimestamp or the alternate initiativeStartDate
     * key; the same two-name rule holds for the end and last-arrival fields below, and in each
     * case the JSON value must parse as a number.
     */
    @SerializedName(value = "initiativeStartTimestamp", alternate = "initiativeStartDate")
    private final long initiativeStartTimestamp;

    @SerializedName(value = "initiativeEndTimestamp", alternate = "initiativeEndDate")
    private final long initiativeEndTimestamp;

    @NonNull
    @SerializedName("title")
    private final Map<String, String> titleMap;

    @NonNull
    @SerializedName("description")
    private final Map<String, String> descriptionMap;

    @NonNull
    @SerializedName("sensingTimelineIds")
    private final List<Integer> sensingTimelineIds;

    /**
     * Boxed so it can be null, unlike the two primitive initiative timestamps.
     */
    @Nullable
    @SerializedName(value = "lastJourneyArrivalTimestamp", alternate = "lastJourneyArrivalDate")
    private final Long lastJourneyArrivalTimestamp;

    @SerializedName("hasEligibleBookmarks")
    private final boolean eligibleBookmarks;

    @SerializedName("daysWithEligibleJourneys")
    private final int daysWithEligibleJourneys;


    /**
     * Stores the maps and the list as given without copying, so later changes by the caller show
     * through the getters.
     */
    public TimelineInitiative(@NonNull final String documentId,
                              @NonNull final String communityId,
                              @NonNull final String initiativeId, int goal,
                              long initiativeStartTimestamp, long initiativeEndTimestamp,
                              @NonNull Map<String, String> titleMap,
                              @NonNull Map<String, String> descriptionMap,
                              @NonNull List<Integer> sensingTimelineIds,
                              @Nullable Long lastJourneyArrivalTimestamp,
                              boolean eligibleBookmarks, int daysWithEligibleJourneys) {

        super(documentId);
        this.communityId = communityId;
        this.initiativeId = initiativeId;
        this.goal = goal;
        this.initiativeStartTimestamp = initiativeStartTimestamp;
        this.initiativeEndTimestamp = initiativeEndTimestamp;
        this.titleMap = titleMap;
        this.descriptionMap = descriptionMap;
        this.sensingTimelineIds = sensingTimelineIds;
        this.lastJourneyArrivalTimestamp = lastJourneyArrivalTimestamp;
        this.eligibleBookmarks = eligibleBookmarks;
        this.daysWithEligibleJourneys = daysWithEligibleJourneys;
    }

    @NonNull
    public String getCommunityId() {
        return communityId;
    }

    public int getDaysWithEligibleJourneys() {
        return daysWithEligibleJourneys;
    }

    @NonNull
    public String getDescription() {
        // Uses the default locale's language code, e.g. "de": with descriptionMap {"de": A, "en":
        // B} this returns A, and with only {"en": B} it falls back to B; if "en" is missing too,
        // Map.get gives null.
        String language = Locale.getDefault().getLanguage();
        return descriptionMap.containsKey(language) ? descriptionMap.get(language) : descriptionMap.get("en");
    }

    /** @return the goal for this initiative */
    public int getGoal() {
        return goal;
    }

    public long getInitiativeEndTimestamp() {
        return initiativeEndTimestamp;
    }

    @NonNull
    public String getInitiativeId() {
        return initiativeId;
    }

    public long getInitiativeStartTimestamp() {
        return initiativeStartTimestamp;
    }

    @Nullable
    public Long getLastJourneyArrivalTimestamp() {
        return lastJourneyArrivalTimestamp;
    }

    @NonNull
    public List<Integer> getSensingTimelineIds() {
        return sensingTimelineIds;
    }

    @NonNull
    public String getTitle() {
        // Same lookup as getDescription but over titleMap; the locale is read on each call, so a
        // language change takes effect without rebuilding the object.
        String language = Locale.getDefault().getLanguage();
        return titleMap.containsKey(language) ? titleMap.get(language) : titleMap.get("en");
    }

    public boolean hasEligibleBookmarks() {
        return eligibleBookmarks;
    }
}
