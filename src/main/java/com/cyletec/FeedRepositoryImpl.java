/*
 * Fetches the feed from the remote API, replaces the locally stored groups, items and nudges with
 * the response, then builds domain objects from local storage. Each of the three fetch methods
 * sends the same request on the io scheduler and passes it through ApiErrors.checkSuccess. It then
 * writes the payload through requestWrapper, and only after that write completes does it read back
 * groups, nudges or both. On read, a feed item or nudge is kept only when nudgeVisibilityChecker
 * grants access to its type or condition, items are ordered by their stored priority, and groups
 * and nudges are joined with journeys from journeyRepository. storePayload saves nudge journeys
 * into that same repository so later nudge reads can find them by id.
 */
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
    /**
     * Gates both feed items (by type) and nudges (by condition); a false answer drops the entry
     * from every read path.
     */
    private final LocationAccessChecker nudgeVisibilityChecker;
    /**
     * Written during storePayload for nudge journeys and read when building both groups and
     * nudges.
     */
    private final JourneyStorage journeyRepository;

    public FeedRepositoryImpl(FeedConfigCache feedDataSource,
                              SessionDao feedDao,
                              RequestWrapper requestWrapper,
                              FeedApi feedApi,
                              LocationAccessChecker nudgeVisibilityChecker,
                              JourneyStorage journeyRepository) {
        this.feedDataSource = feedDataSource;
        this.feedDao = feedDao;
        this.requestWrapper = requestWrapper;
        this.feedApi = feedApi;
        this.nudgeVisibilityChecker = nudgeVisibilityChecker;
        this.journeyRepository = journeyRepository;
    }

    @Override
    public io.reactivex.Single<List<FeedGroup>> getFeedGroups() {
        // andThen subscribes to loadFeedGroups only after savePayload completes, so the groups
        // read reflect the payload just stored; a failed request or write skips the read and
        // surfaces the error.
        return feedApi.getFeed(
                ContentType.serializeVersions(),
                feedDataSource.getEvents(),
                SyncType.serializeVersions(),
                Locale.getDefault().getLanguage())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ApiErrors::checkSuccess)
                .flatMapCompletable(this::savePayload)
                .andThen(loadFeedGroups());
    }

    @Override
    public io.reactivex.Single<List<NudgeItem>> getNudgeItems() {
        // Same request and save as getFeedGroups; only the final local read differs.
        return feedApi.getFeed(
                ContentType.serializeVersions(),
                feedDataSource.getEvents(),
                SyncType.serializeVersions(),
                Locale.getDefault().getLanguage())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ApiErrors::checkSuccess)
                .flatMapCompletable(this::savePayload)
                .andThen(loadNudges());
    }

    private io.reactivex.Completable savePayload(FeedResponse response) {
        // The write is lazy: storePayload runs only when the wrapped Completable is subscribed,
        // and whatever requestWrapper adds applies around it.
        return requestWrapper.wrapRequest(io.reactivex.Completable.fromAction(() -> storePayload(response)));
    }

    @Override
    public io.reactivex.Single<FeedContent> getFeed() {
        // The local read is loadFeedContent, which combines groups and nudges after the save
        // completes.
        return feedApi.getFeed(
                ContentType.serializeVersions(),
                feedDataSource.getEvents(),
                SyncType.serializeVersions(),
                Locale.getDefault().getLanguage())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ApiErrors::checkSuccess)
                .flatMapCompletable(this::savePayload)
                .andThen(loadFeedContent());
    }

    public io.reactivex.Single<List<FeedGroup>> loadFeedGroups() {
        // Each stored record becomes one FeedGroup through buildFeedGroup, and groups left with no
        // visible items are dropped before the list is collected.
        return feedDao.getAllSessions()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapSingle(this::buildFeedGroup)
                .filter(FeedRepositoryImpl::groupHasItems)
                .toList();
    }

    public io.reactivex.Single<List<NudgeItem>> loadNudges() {
        // Each stored nudge goes through loadNudge; nudges whose condition is not granted yield an
        // empty Maybe and are left out of the list.
        return feedDao.observeSessionRecords()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapMaybe(this::loadNudge)
                .toList();
    }

    private static boolean groupHasItems(FeedGroup group) throws Exception {
        // Used after visibility filtering, so a group whose items were all hidden counts as empty
        // here.
        return group.getItems().size() > 0;
    }

    private static int compareItems(FeedItemEntity a, FeedItemEntity b) {
        // Ascending by priority: for priorities 2 and 0 the result is 2 - 0 = 2, so the item with
        // priority 0 sorts first, matching the order in which storePayload numbered them.
        return a.getPriority() - b.getPriority();
    }

    public io.reactivex.Single<FeedContent> loadFeedContent() {
        // defer builds the zipped Single only when it is subscribed, so each subscription runs its
        // own pair of reads.
        return io.reactivex.Single.defer(this::buildFeedContent);
    }

    private io.reactivex.Maybe<NudgeItem> loadNudge(NudgeItemEntity feedItem) {
        // Completes empty when access is denied; otherwise loads the journeys whose ids
        // storePayload recorded for this nudge.
        return nudgeVisibilityChecker.hasAccess(feedItem.getCondition())
                .flatMapMaybe(visible -> filterNudge(feedItem, visible))
                .flatMapSingleElement(this::loadNudgeJourneys);
    }

    private io.reactivex.SingleSource loadNudgeJourneys(NudgeItemEntity feedItem) throws Exception {
        // The ids passed here are the journey ids collected into the entity's excluded tags list
        // in storePayload.
        return journeyRepository.getJourneysByIds(feedItem.getExcludedTags()).map(journeys -> toNudgeItem(feedItem, journeys));
    }

    private io.reactivex.Maybe<FeedItem> loadFeedItem(FeedItemEntity item) {
        // Empty when the item's type is not granted; otherwise the entity is converted with
        // toFeedItem.
        return nudgeVisibilityChecker.hasAccess(item.getType())
                .flatMapMaybe(visible -> filterFeedItem(item, visible))
                .map(FeedRepositoryImpl::toFeedItem);
    }

    private static io.reactivex.MaybeSource<FeedItemEntity> filterFeedItem(FeedItemEntity feedItem, Boolean visible) throws Exception {
        // Unboxes the Boolean, so a null answer from the checker throws here instead of filtering.
        if(visible) {
            return io.reactivex.Maybe.just(feedItem);
        }

        return io.reactivex.Maybe.empty();
    }

    private static io.reactivex.MaybeSource<NudgeItemEntity> filterNudge(NudgeItemEntity feedItem, Boolean visible) throws Exception {
        // Same rule as filterFeedItem, applied to nudge entities.
        if(visible) {
            return io.reactivex.Maybe.just(feedItem);
        }

        return io.reactivex.Maybe.empty();
    }

    private void storePayload(FeedResponse response) throws Exception {
        // Both clear calls run before any insert, so the store ends up holding only the new
        // payload's groups, items and nudges.
        feedDao.clearSessions();
        feedDao.deleteAllSessions();

        // Groups are numbered 0, 1, 2 in response order; the counter persists across the whole
        // loop.
        int sessionOrder = 0;
        for(FeedPayload session : response.getData().getGroups()) {
            FeedEntity sessionRecord = new FeedEntity(session.getId(), session.getScore(), session.getLastUpdated(), sessionOrder++);
            feedDao.insertSessionItems(sessionRecord);

            List<FeedItemEntity> sessionEntries = new ArrayList<>();

            // Reset for every group, so item priority is the item's position within its own group,
            // starting at 0.
            int priority = 0;
            for(FeedItemDto entry : session.getFeedItems()) {
                FeedItemEntity sessionEntry = new FeedItemEntity(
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

            // Items of one group are inserted together after their group record.
            feedDao.insertSessionEntries(sessionEntries);
        }

        List<NudgeItemEntity> nudgesRecords = new ArrayList<>();

        // Unlike item priority, nudge priority runs across all nudges in the response.
        int priority = 0;
        for(NudgeItemDto record : response.getData().getNudgeItems()) {
            List<String> excludedCategories = new ArrayList<>();

            for(VibeJourney journey : record.getData().getJourneys()) {
                // Blocks until each journey is saved, so journeys exist before the nudge record
                // that refers to them is inserted.
                journeyRepository.saveJourney(journey).blockingAwait();
                // Collects journey ids, not categories; loadNudgeJourneys later resolves these
                // same ids.
                excludedCategories.add(journey.getId());
            }


            NudgeItemEntity nudgesRecord = new NudgeItemEntity(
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

        // All nudges are inserted in one call after every journey has been saved.
        feedDao.insertSessionRecords(nudgesRecords);
    }

    @Override
    public io.reactivex.Completable removeNudge(String itemId) {
        // Deletes on the server first; local removal happens only when the response reports
        // success.
        return feedApi.deleteFeedItem(itemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ApiErrors::checkSuccess)
                .flatMapCompletable(result -> onDeleteResult(itemId, result));
    }

    private io.reactivex.CompletableSource onDeleteResult(String itemId, BaseResponse result) throws Exception {
        // On success the local row is removed lazily when the returned Completable runs; otherwise
        // the stream fails with IllegalStateException and the local row is kept.
        if(result.isSuccess()) {
            return io.reactivex.Completable.fromAction(() -> deleteFeedItemById(itemId));
        }

        return io.reactivex.Completable.error(new IllegalStateException("Failure to delete feed item"));
    }

    private void deleteFeedItemById(String itemId) throws Exception {
        feedDao.deleteSessionById(itemId);
    }

    private io.reactivex.SingleSource buildFeedContent() throws Exception {
        // zip subscribes to both reads and emits one FeedContent once each has produced its list;
        // an error in either fails the whole result.
        return io.reactivex.Single.zip(
                loadFeedGroups(),
                loadNudges(),
                FeedContent::new
        );
    }

    private io.reactivex.SingleSource loadGroupJourneys(FeedEntity feedEntity, List items) throws Exception {
        // Looks up a journey keyed by the group id; when none is found the group is still emitted,
        // with a null journey.
        return journeyRepository.observeJourney(feedEntity.getId()).flatMap(journey -> makeFeedGroup(feedEntity, items, journey)).switchIfEmpty(
                io.reactivex.Single.just(new FeedGroup(
                        feedEntity.getId(),
                        feedEntity.getScore(),
                        feedEntity.getLastUpdated(),
                        items,
                        null)));
    }

    private static io.reactivex.MaybeSource makeFeedGroup(FeedEntity feedEntity, List items, VibeJourney journey) throws Exception {
        return io.reactivex.Maybe.just(new FeedGroup(feedEntity.getId(), feedEntity.getScore(), feedEntity.getLastUpdated(), items, journey));
    }

    private io.reactivex.Single<FeedGroup> buildFeedGroup(JourneyPlanData record) {
        // The record pairs the stored group entity with its item entities.
        FeedEntity feedRecord = record.getRoute();

        // Items are converted and filtered first, so the group is built from visible items only.
        return toFeedItems(record.getSteps())
                .flatMap((io.reactivex.functions.Function<List<FeedItem>, io.reactivex.SingleSource<? extends FeedGroup>>) items -> loadGroupJourneys(feedRecord, items));
    }

    private io.reactivex.Single<List<FeedItem>> toFeedItems(List<FeedItemEntity> entries) {
        // Sorts a copy of the entries by priority, then drops items that fail the access check
        // while converting the rest.
        return io.reactivex.Single.just(entries)
                .map(FeedRepositoryImpl::sortedCopy)
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapMaybe(item -> loadFeedItem((FeedItemEntity) item))
                .toList();
    }

    @Override
    public io.reactivex.Maybe<NudgeItem> getNudgeItem(String id) {
        // Empty when no nudge has this id or when its condition is not granted.
        return feedDao.findSessionRecord(id).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(this::loadNudge);
    }

    private static List sortedCopy(List entries) throws Exception {
        // Sorting a new list leaves the caller's list in its stored order.
        List toSort = new ArrayList(entries);
        Collections.sort(toSort, ((item1, item2) -> compareItems((FeedItemEntity) item1, (FeedItemEntity) item2)));

        return toSort;
    }


    @Override
    public io.reactivex.Maybe<FeedGroup> getFeedGroup(String groupId) {
        // Empty when no group matches the id or when none of its items are visible.
        return feedDao.findSessionSummary(groupId)
                .flatMapSingleElement(this::buildFeedGroup)
                .filter(FeedRepositoryImpl::groupHasItems)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    private static FeedItem toFeedItem(FeedItemEntity item) throws Exception {
        // A null remote id is mapped to 0, so an entity without one yields a FeedItem with 0 in
        // that position.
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

    private static NudgeItem toNudgeItem(NudgeItemEntity item, List journeys) throws Exception {
        // The journeys found for the stored ids are wrapped in NudgeData; ids with no stored
        // journey simply contribute nothing if the repository omits them.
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
