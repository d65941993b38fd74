package com.cyletec;

import com.cyletec.common.persistence.room.SessionDao;
import com.cyletec.model.domain.feed.FeedContent;
import com.cyletec.model.domain.feed.FeedGroup;
import com.cyletec.model.domain.feed.FeedItem;
import com.cyletec.model.domain.feed.NudgeData;
import com.cyletec.model.domain.feed.NudgeItem;
import com.cyletec.model.domain.journey.VibeJourney;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The implementation of the FeedRepository interface
 */

public class FeedRepositoryImpl implements FeedRepository {

    private final FeedConfigCache feedDataSource;
    private final SessionDao feedDao;
    private final RequestWrapper requestWrapper;
    private final FeedApi feedApi;
    private final LocationAccessChecker nudgeVisibilityChecker;
    private final JourneyRepository2 journeyRepository;

    public FeedRepositoryImpl(FeedConfigCache feedDataSource,
                              SessionDao feedDao,
                              RequestWrapper requestWrapper,
                              FeedApi feedApi,
                              LocationAccessChecker nudgeVisibilityChecker,
                              JourneyRepository2 journeyRepository) {
        this.feedDataSource = feedDataSource;
        this.feedDao = feedDao;
        this.requestWrapper = requestWrapper;
        this.feedApi = feedApi;
        this.nudgeVisibilityChecker = nudgeVisibilityChecker;
        this.journeyRepository = journeyRepository;
    }

    /**
     * The three fetch methods send the same request and differ only in what they load afterwards.
     * The response is stored first and the result is then read back from the database, so callers
     * get stored rows, not the raw response.
     */
    @Override
    public g.a.e0<List<FeedGroup>> getFeedGroups() {
        return feedApi.getFeed(
                ContentType.serializeVersions(),
                feedDataSource.getEvents(),
                SyncType.serializeVersions(),
                Locale.getDefault().getLanguage())
                .b(g.a.u0.b_2.b())
                .a(ApiErrors::checkSuccess)
                .b(this::savePayload)
                .a(loadFeedGroups());
    }

    @Override
    public g.a.e0<List<NudgeItem>> getNudgeItems() {
        return feedApi.getFeed(
                ContentType.serializeVersions(),
                feedDataSource.getEvents(),
                SyncType.serializeVersions(),
                Locale.getDefault().getLanguage())
                .b(g.a.u0.b_2.b())
                .a(ApiErrors::checkSuccess)
                .b(this::savePayload)
                .a(loadNudges());
    }

    /**
     * Persists the whole response through storePayload, wrapped by the request wrapper.
     */
    private g.a.c_2 savePayload(FeedResponse response) {
        return requestWrapper.wrapRequest(g.a.c_2.e(() -> storePayload(response)));
    }

    @Override
    public g.a.e0<FeedContent> getFeed() {
        return feedApi.getFeed(
                ContentType.serializeVersions(),
                feedDataSource.getEvents(),
                SyncType.serializeVersions(),
                Locale.getDefault().getLanguage())
                .b(g.a.u0.b_2.b())
                .a(ApiErrors::checkSuccess)
                .b(this::savePayload)
                .a(loadFeedContent());
    }

    /**
     * Each stored group is built with its visible items and its journey, and groups left with no
     * items are dropped.
     */
    public g.a.e0<List<FeedGroup>> loadFeedGroups() {
        return feedDao.getAllSessions()
                .b(g.a.u0.b_2.b())
                .d(g.a.v::fromIterable)
                .flatMapSingle(this::buildFeedGroup)
                .filter(FeedRepositoryImpl::groupHasItems)
                .toList();
    }

    public g.a.e0<List<NudgeItem>> loadNudges() {
        return feedDao.observeSessionRecords()
                .b(g.a.u0.b_2.b())
                .d(g.a.v::fromIterable)
                .flatMapMaybe(this::loadNudge)
                .toList();
    }

    /**
     * Used both for the list and for the single-group lookup, so a group whose items are all
     * hidden never reaches a caller.
     */
    private static boolean groupHasItems(FeedGroup group) throws Exception {
        return group.getItems().size() > 0;
    }

    /**
     * Sorts by ascending priority. storePayload numbers the items of each group 0, 1, 2 and so on,
     * so sorting restores response order and the subtraction stays far from int overflow.
     */
    private static int compareItems(FeedItem3 a, FeedItem3 b) {
        return a.getPriority() - b.getPriority();
    }

    public g.a.e0<FeedContent> loadFeedContent() {
        return g.a.e0.a(this::buildFeedContent);
    }

    /**
     * A nudge is kept only when the access check for its condition passes. Otherwise nothing is
     * emitted and the nudge drops out of the list.
     */
    private g.a.o<NudgeItem> loadNudge(FeedItem4 feedItem) {
        return nudgeVisibilityChecker.hasAccess(feedItem.getCondition())
                .c(visible -> filterNudge(feedItem, visible))
                .e(this::loadNudgeJourneys);
    }

    /**
     * Journeys are looked up by the id list stored with the nudge, and toNudgeItem wraps whatever
     * comes back.
     */
    private g.a.i0 loadNudgeJourneys(FeedItem4 feedItem) throws Exception {
        return journeyRepository.getJourneysByIds(feedItem.getExcludedTags()).e(journeys -> toNudgeItem(feedItem, journeys));
    }

    /**
     * Same visibility rule as for nudges, keyed on the item's type. Hidden items are dropped
     * before conversion.
     */
    private g.a.o<FeedItem> loadFeedItem(FeedItem3 item) {
        return nudgeVisibilityChecker.hasAccess(item.getType())
                .c(visible -> filterFeedItem(item, visible))
                .f(FeedRepositoryImpl::toFeedItem);
    }

    private static g.a.s filterFeedItem(FeedItem3 feedItem, Boolean visible) throws Exception {
        if(visible) {
            return g.a.o.a(feedItem);
        }

        return g.a.o.f();
    }

    private static g.a.s filterNudge(FeedItem4 feedItem, Boolean visible) throws Exception {
        if(visible) {
            return g.a.o.a(feedItem);
        }

        return g.a.o.f();
    }

    /**
     * Both clears run before any insert, so nothing from an earlier payload survives alongside the
     * new one.
     */
    private void storePayload(FeedResponse response) throws Exception {
        feedDao.clearSessions();
        feedDao.deleteAllSessions();

        int sessionOrder = 0;
        // sessionOrder records each group's position in the response: the first group gets 0, the
        // second 1, and so on.
        for(FeedPayload session : response.getData().getGroups()) {
            FeedEntity sessionRecord = new FeedEntity(session.getId(), session.getLastUpdated(), session.getScore(), sessionOrder++);
            // The group row is inserted before its entries.
            feedDao.insertSessionRecord(sessionRecord);

            List<FeedItem3> sessionEntries = new ArrayList<>();

            // Priority restarts at 0 for every group, and compareItems relies on this to keep
            // response order within the group.
            int priority = 0;
            for(FeedItemDto entry : session.getFeedItems()) {
                FeedItem3 sessionEntry = new FeedItem3(
                        entry.getId(),
                        session.getId(),
                        entry.getScore(),
                        entry.getLastUpdated(),
                        entry.getExpires(),
                        entry.getVibeType(),
                        entry.getConstraints(),
                        entry.getContentTemplates(),
                        entry.getContent(),
                        entry.getItemActions(),
                        null,
                        null,
                        priority++);
                sessionEntries.add(sessionEntry);
            }

            feedDao.insertSessionEntries(sessionEntries);
        }

        List<FeedItem4> nudgesRecords = new ArrayList<>();

        // Nudges use their own counter starting at 0, separate from the item priorities inside
        // groups.
        int priority = 0;
        for(FeedItem2 record : response.getData().getNudges()) {
            List<String> excludedCategories = new ArrayList<>();

            // Each journey is saved before the nudge row is written, and only its id is kept with
            // the nudge. Journeys are looked up again by id when the nudge is read.
            for(VibeJourney journey : record.getData().getJourneys()) {
                journeyRepository.saveJourney(journey).c();
                excludedCategories.add(journey.getId());
            }


            FeedItem4 nudgesRecord = new FeedItem4(
                    record.getId(),
                    record.getScore(),
                    record.getLastUpdated(),
                    record.getVibeType(),
                    record.getConstraints(),
                    record.getContentTemplates(),
                    record.getContent().getNudge(),
                    record.getContent().getNotification(),
                    excludedCategories,
                    priority++);
            nudgesRecords.add(nudgesRecord);
        }

        feedDao.insertSessionRecords(nudgesRecords);
    }

    /**
     * The local row is deleted only after the server reports success. A failed response surfaces
     * as an IllegalStateException and leaves local data untouched.
     */
    @Override
    public g.a.c_2 removeNudge(String itemId) {
        return feedApi.deleteFeedItem(itemId)
                .b(g.a.u0.b_2.b())
                .a(ApiErrors::checkSuccess)
                .b(result -> onDeleteResult(itemId, result));
    }

    private g.a.g_2 onDeleteResult(String itemId, BaseResponse result) throws Exception {
        if(result.isSuccess()) {
            return g.a.c_2.e(() -> deleteFeedItemById(itemId));
        }

        return g.a.c_2.a(new IllegalStateException("Failure to delete feed item"));
    }

    private void deleteFeedItemById(String itemId) throws Exception {
        feedDao.deleteSessionById(itemId);
    }

    /**
     * Combines the current groups and nudges into one FeedContent.
     */
    private g.a.i0 buildFeedContent() throws Exception {
        return g.a.e0.a(
                loadFeedGroups(),
                loadNudges(),
                FeedContent::new
        );
    }

    /**
     * Attaches the journey stored under the group's id. The second argument builds the same group
     * with a null journey.
     */
    private g.a.i0 loadGroupJourneys(FeedEntity feedEntity, List items) throws Exception {
        return journeyRepository.observeJourney(feedEntity.getId()).a(journey -> makeFeedGroup(feedEntity, items, journey)).a(
                g.a.e0.b(new FeedGroup(
                        feedEntity.getId(),
                        feedEntity.getLastUpdated(),
                        feedEntity.getScore(),
                        items,
                        null)));
    }

    private static g.a.s makeFeedGroup(FeedEntity feedEntity, List items, VibeJourney journey) throws Exception {
        return g.a.o.a(new FeedGroup(feedEntity.getId(), feedEntity.getLastUpdated(), feedEntity.getScore(), items, journey));
    }

    /**
     * Items are sorted, filtered for visibility and converted before the journey is attached.
     */
    private g.a.e0<FeedGroup> buildFeedGroup(FeedGroupWithItems record) {
        FeedEntity feedRecord = record.getRoute();

        return toFeedItems(record.getSteps())
                .a((g.a.o0.o<List<FeedItem>, g.a.i0<? extends FeedGroup>>) items -> loadGroupJourneys(feedRecord, items));
    }

    private g.a.e0<List<FeedItem>> toFeedItems(List<FeedItem3> entries) {
        return g.a.e0.b(entries)
                .e(FeedRepositoryImpl::sortedCopy)
                .d(g.a.v::fromIterable)
                .flatMapMaybe(this::loadFeedItem)
                .toList();
    }

    @Override
    public g.a.o<NudgeItem> getNudgeItem(String id) {
        return feedDao.findSessionRecord(id).b(g.a.u0.b_2.b()).a(this::loadNudge);
    }

    /**
     * Sorts a copy, so the list handed in by the DAO is not reordered.
     */
    private static List sortedCopy(List entries) throws Exception {
        List toSort = new ArrayList(entries);
        Collections.sort(toSort, ((item1, item2) -> compareItems((FeedItem3) item1, (FeedItem3) item2)));

        return toSort;
    }


    /**
     * A group whose items are all hidden is filtered out, the same as in loadFeedGroups.
     */
    @Override
    public g.a.o<FeedGroup> getFeedGroup(String groupId) {
        return feedDao.findSessionSummary(groupId)
                .d(this::buildFeedGroup)
                .a(FeedRepositoryImpl::groupHasItems)
                .b(g.a.u0.b_2.b());
    }


    /**
     * A null remote id becomes 0.
     */
    private static FeedItem toFeedItem(FeedItem3 item) throws Exception {
        return new FeedItem(
                item.getId(),
                item.getScore(),
                item.getStartTime(),
                item.getRemoteId() == null ? 0 : item.getRemoteId(),
                item.getEndTime(),
                item.getLink(),
                item.getTags(),
                item.getTemplate(),
                item.getActions(),
                item.getDescription(),
                item.getCategory());
    }

    private static NudgeItem toNudgeItem(FeedItem4 item, List journeys) throws Exception {
        return new NudgeItem(
                item.getId(),
                item.getScore(),
                item.getTimestamp(),
                item.getTitle(),
                item.getTags(),
                item.getNudgeContent(),
                item.getNotificationContent(),
                new NudgeData(journeys));
    }
}
