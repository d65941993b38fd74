/*
 * Tracks assistance nudges and delivers each one two ways: as a local notification through
 * NudgeNotificationCreator, and, for some types, as an entry in a paged in-app list published
 * through LiveData. New items come in through assistanceNudgeUpdate, which ignores repeats, shows
 * or schedules the notification, and then either appends the item to the list now or starts a
 * main-looper timer that appends it at its trigger time. The fields nudgeItems,
 * queuedLocalPushNudgeViewModels and nudgeTimers are the state shared by the receive, cancel,
 * close and cancel-all paths. Every change to a list uses LiveData.setValue, so these methods must
 * run on the main thread.
 */
package com.cyletec.sojotravel.feature.assistance.nudge;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.assistance.models.AssistanceNudgeItem;
import com.cyletec.assistance.models.AssistanceNudgeType;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.sojotravel.feature.assistance.NudgeNotificationCreator;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;

public final class JANudgeViewModel extends BaseViewModel {

    /**
     * Passed to every NudgeNotificationCreator call to show, schedule or cancel notifications.
     */
    private final Context context;
    /**
     * Starts as an empty list, and code below treats a null value as impossible. Each change
     * publishes a new copy, re-paged when it holds more than one item.
     */
    private final LiveData<List<JANudgeItem>> nudges;
    private final LiveData<JANudgeItem> pushItemNudge;
    /**
     * Receives one value for each item whose notification is cancelled, so observers can react to
     * every item separately.
     */
    private final LiveData<JANudgeItem> cancelledNudgeNotification;
    /**
     * Maps pending in-app items to their handlers. scheduleInAppViewPush first drops any entry
     * with the same nudge id, so each id has at most one pending timer.
     */
    private final Map<JANudgeItem, Handler> nudgeTimers;
    /**
     * Raw items already accepted, used to ignore repeats. Entries leave on cancel, on close and on
     * cancel-all, after which the same item is accepted again.
     */
    @NonNull private List<AssistanceNudgeItem> nudgeItems;
    /**
     * Holds the notification view model of every accepted item so cancel paths can reach it. Only
     * assistanceNudgeCancelAll empties it; a single cancel or close leaves entries in place.
     */
    @NonNull private List<JANudgeItem> queuedLocalPushNudgeViewModels;

    public JANudgeViewModel(@NonNull Context context) {
        super();
        this.context = context;
        List<JANudgeItem> initialNudges = Collections.emptyList();
        this.nudges = new MutableLiveData<>(initialNudges);
        this.pushItemNudge = new MutableLiveData<>();
        this.cancelledNudgeNotification = new MutableLiveData<>();
        this.nudgeTimers = new LinkedHashMap<>();
        this.nudgeItems = new ArrayList<>();
        this.queuedLocalPushNudgeViewModels = new ArrayList<>();
        // The end of the assistance cancels the nudges whether a view shows it or not (a stop
        // removes the assistance view before the news arrives); onCleared unregisters.
        LocalBroadcastCenter.INSTANCE.registerForIntent(this, "AssistanceNudgeCancelAllRefresh", intent -> {
            assistanceNudgeCancelAll();
            // The callback has a Kotlin function type, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }

    // Sets "position/total" page text on each item when there is more than one, otherwise clears it.
    private final List<JANudgeItem> addPagingInfo(List<JANudgeItem> list) {
        // Items are changed in place and also collected into a new list. For example, three items
        // get "1/3", "2/3" and "3/3", and a lone item gets an empty string.
        ArrayList<JANudgeItem> arrayList;
        if (list.size() > 1) {
            arrayList = new ArrayList<>(list.size());
            int index = 0;
            for (JANudgeItem jaNudgeItem : list) {
                int position = index + 1;
                jaNudgeItem.setPageText(position + "/" + list.size());
                arrayList.add(jaNudgeItem);
                // Moves the counter to the one-based position just written.
                index = position;
            }
        } else {
            arrayList = new ArrayList<>(list.size());
            for (JANudgeItem jaNudgeItem : list) {
                jaNudgeItem.setPageText("");
                arrayList.add(jaNudgeItem);
            }
        }
        return arrayList;
    }

    /**
     * Copies the current list, adds the item at the end and publishes the copy. For example, [A]
     * plus B becomes [A "1/2", B "2/2"].
     */
    private final void appendItemViewModel(JANudgeItem jaNudgeItem) {
        List<JANudgeItem> value = this.nudges.getValue();
        if (value != null) {
            List<JANudgeItem> updated = new ArrayList<>(value);
            updated.add(jaNudgeItem);
            // With a single item the paging step is skipped, so that item keeps whatever page text
            // it already had.
            if (updated.size() > 1) {
                updated = new ArrayList<>(addPagingInfo(updated));
            }
            // When asMutable yields null, nothing is published.
            MutableLiveData<List<JANudgeItem>> asMutable = LiveDataKt.asMutable(this.nudges);
            if (asMutable != null) {
                asMutable.setValue(updated);
                return;
            }
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Only USER_EARLY and NOT_ON_JOURNEY nudges appear in the in-app list. Every other type gets
     * only a notification.
     */
    private final boolean isInAppViewNudge(AssistanceNudgeItem assistanceNudgeItem) {
        AssistanceNudgeType type = assistanceNudgeItem.getType();
        switch (type) {
            case USER_EARLY:
                return true;
            default:
                return false;
            case NOT_ON_JOURNEY:
                return true;
        }
    }

    // Every nudge is also delivered as a local notification.
    private final boolean isPushNudge(AssistanceNudgeItem assistanceNudgeItem) {
        return true;
    }

    private final void nudgeCancelled(final AssistanceNudgeItem assistanceNudgeItem) {
        Map.Entry<JANudgeItem, Handler> entry;
        // Finds the first pending timer whose item has the cancelled nudge's id; the search ends
        // with null if there is none.
        Iterator<Map.Entry<JANudgeItem, Handler>> it = this.nudgeTimers.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                entry = null;
                break;
            }
            entry = it.next();
            if (Objects.equals(entry.getKey().getNudgeItem().getId(), assistanceNudgeItem.getId())) {
                break;
            }
        }
        if (entry != null) {
            // Stops the pending append so the item never reaches the list. Its notification is
            // then cancelled and the item is emitted.
            entry.getValue().removeCallbacksAndMessages(null);
            this.nudgeTimers.remove(entry.getKey());
            NudgeNotificationCreator.INSTANCE.cancelScheduledNotification(this.context, entry.getKey());
            MutableLiveData<JANudgeItem> asMutable = LiveDataKt.asMutable(this.cancelledNudgeNotification);
            if (asMutable != null) {
                asMutable.setValue(entry.getKey());
            }
        }
        // Also cancels queued items with the same id, skipping the exact object already handled
        // above so it is not cancelled and emitted twice.
        for (JANudgeItem queued : this.queuedLocalPushNudgeViewModels) {
            if (Objects.equals(queued.getNudgeItem().getId(), assistanceNudgeItem.getId())
                    && (entry == null || queued != entry.getKey())) {
                NudgeNotificationCreator.INSTANCE.cancelScheduledNotification(this.context, queued);
                MutableLiveData<JANudgeItem> queuedMutable = LiveDataKt.asMutable(this.cancelledNudgeNotification);
                if (queuedMutable != null) {
                    queuedMutable.setValue(queued);
                }
            }
        }
        // Dropping the raw item lets a later update with the same item be accepted again.
        Iterator<AssistanceNudgeItem> itemIterator = this.nudgeItems.iterator();
        while (itemIterator.hasNext()) {
            if (Objects.equals(itemIterator.next().getId(), assistanceNudgeItem.getId())) {
                itemIterator.remove();
            }
        }
        // Removes the nudge from the visible list if it is already showing there.
        pressedAction(assistanceNudgeItem);
    }

    private final void nudgeReceived(@NonNull AssistanceNudgeItem item, Resources resources) {
        JANudgeItem viewModel = new JANudgeItem(item, resources);
        // Relies on AssistanceNudgeItem equality; a repeat returns before any notification or list
        // change.
        if (this.nudgeItems.contains(item)) {
            return;
        }
        this.nudgeItems.add(item);
        if (isPushNudge(item)) {
            this.queuedLocalPushNudgeViewModels.add(viewModel);
            // Clears any earlier scheduled notification for this item before showing or scheduling
            // again.
            NudgeNotificationCreator.INSTANCE.cancelScheduledNotification(this.context, viewModel);
            // A trigger at or before now shows at once; for example, a trigger at 10:00 received
            // at 10:05 shows immediately. A later trigger is scheduled instead.
            if (viewModel.getTriggerDate().compareTo(DateTime.now()) <= 0) {
                NudgeNotificationCreator.INSTANCE.showNotification(this.context, viewModel);
            } else {
                NudgeNotificationCreator.INSTANCE.scheduleNotification(this.context, viewModel);
            }
        }
        if (isInAppViewNudge(item)) {
            List<JANudgeItem> value = this.nudges.getValue();
            if (value != null) {
                if (!value.contains(viewModel)) {
                    // A future trigger waits on a timer; otherwise the item joins the list at
                    // once.
                    if (item.getTriggerDate().compareTo(DateTime.now()) > 0) {
                        scheduleInAppViewPush(viewModel);
                    } else {
                        appendItemViewModel(viewModel);
                    }
                }
            } else {
                throw new NullPointerException();
            }
        }
    }

    private final void scheduleInAppViewPush(final JANudgeItem jaNudgeItem) {
        // Cancels and removes any pending timer for the same nudge id, so an updated nudge
        // replaces the earlier one instead of appearing twice.
        Iterator<Map.Entry<JANudgeItem, Handler>> timerIterator = this.nudgeTimers.entrySet().iterator();
        while (timerIterator.hasNext()) {
            Map.Entry<JANudgeItem, Handler> pending = timerIterator.next();
            if (Objects.equals(pending.getKey().getNudgeItem().getId(), jaNudgeItem.getNudgeItem().getId())) {
                pending.getValue().removeCallbacksAndMessages(null);
                timerIterator.remove();
            }
        }
        // Bound to the main looper so the runnable can call setValue.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                // The timer removes its own entry before appending, so nudgeTimers only holds
                // items still waiting.
                JANudgeViewModel.this.getNudgeTimers().remove(jaNudgeItem);
                JANudgeViewModel.this.appendItemViewModel(jaNudgeItem);
            }
        };
        // Delay until the nudge's trigger time.
        long delay = jaNudgeItem.getTriggerDate().getMillis() - DateTime.now().getMillis();
        // For a trigger 30 seconds ahead the delay is 30000 ms. If the trigger has already passed,
        // the delay is negative and the runnable runs as soon as the main looper reaches it.
        handler.postDelayed(runnable, delay);
        this.nudgeTimers.put(jaNudgeItem, handler);
    }

    public final void assistanceNudgeCancelAll() {
        // Stops every pending in-app timer before the maps and lists are cleared.
        for (Handler handler : this.nudgeTimers.values()) {
            handler.removeCallbacksAndMessages(null);
        }
        this.nudgeTimers.clear();
        // Every queued item is emitted and its notification cancelled, whether it is still
        // scheduled or already shown.
        for (JANudgeItem jaNudgeItem : this.queuedLocalPushNudgeViewModels) {
            MutableLiveData<JANudgeItem> asMutable = LiveDataKt.asMutable(this.cancelledNudgeNotification);
            if (asMutable != null) {
                asMutable.setValue(jaNudgeItem);
            }
            NudgeNotificationCreator.INSTANCE.cancelScheduledNotification(this.context, jaNudgeItem);
        }
        this.queuedLocalPushNudgeViewModels.clear();
        // A fresh list means items received before this call are accepted again.
        this.nudgeItems = new ArrayList<>();
        MutableLiveData<List<JANudgeItem>> mutableNudges = LiveDataKt.asMutable(this.nudges);
        if (mutableNudges != null) {
            // An empty list makes isNudgeViewHidden return true.
            mutableNudges.setValue(new ArrayList<>());
        }
    }

    public final void assistanceNudgeCancelled(@NonNull AssistanceNudgeItem assistanceNudgeItem) {
        nudgeCancelled(assistanceNudgeItem);
    }

    public final void assistanceNudgeUpdate(@NonNull AssistanceNudgeItem assistanceNudgeItem, @NonNull Resources resources) {
        nudgeReceived(assistanceNudgeItem, resources);
    }

    @NonNull
    public final LiveData<JANudgeItem> getCancelledNudgeNotification() {
        return this.cancelledNudgeNotification;
    }

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    /**
     * Returns the live map, not a copy; the timer runnable uses it to remove its own entry.
     */
    public final Map<JANudgeItem, Handler> getNudgeTimers() {
        return this.nudgeTimers;
    }

    @NonNull
    public final LiveData<List<JANudgeItem>> getNudges() {
        return this.nudges;
    }

    @NonNull
    public final LiveData<JANudgeItem> getPushItemNudge() {
        return this.pushItemNudge;
    }

    @NonNull
    public final List<JANudgeItem> getQueuedLocalPushNudgeViewModels() {
        // Returns the live list, not a copy.
        return this.queuedLocalPushNudgeViewModels;
    }

    /**
     * The view counts as hidden exactly when the list is empty.
     */
    public final boolean isNudgeViewHidden() {
        List<JANudgeItem> value = this.nudges.getValue();
        if (value != null) {
            return value.isEmpty();
        }
        throw new NullPointerException();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        LocalBroadcastCenter.INSTANCE.unregister(this);
    }

    /**
     * Closes the first visible item whose nudge id matches; if none is showing, nothing changes.
     */
    public final void pressedAction(@NonNull AssistanceNudgeItem assistanceNudgeItem) {
        JANudgeItem jaNudgeItem;
        List<JANudgeItem> value = this.nudges.getValue();
        if (value != null) {
            Iterator<JANudgeItem> it = value.iterator();
            while (true) {
                if (!it.hasNext()) {
                    jaNudgeItem = null;
                    break;
                }
                jaNudgeItem = it.next();
                if (Objects.equals(jaNudgeItem.getNudgeItem().getId(), assistanceNudgeItem.getId())) {
                    break;
                }
            }
            if (jaNudgeItem != null) {
                pressedClose(jaNudgeItem);
                return;
            }
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Removes the item, re-pages the rest and forgets the matching raw item. For example, closing
     * B in [A "1/3", B "2/3", C "3/3"] gives [A "1/2", C "2/2"], and closing down to one item
     * clears its page text.
     */
    public final void pressedClose(@NonNull final JANudgeItem jaNudgeItem) {
        List<JANudgeItem> value = this.nudges.getValue();
        if (value != null) {
            List<JANudgeItem> remaining = new ArrayList<>(value);
            if (remaining.contains(jaNudgeItem)) {
                remaining.remove(jaNudgeItem);
            }
            List<JANudgeItem> paged = new ArrayList<>(addPagingInfo(remaining));
            Iterator<AssistanceNudgeItem> itemIterator = this.nudgeItems.iterator();
            while (itemIterator.hasNext()) {
                if (Objects.equals(itemIterator.next().getId(), jaNudgeItem.getId())) {
                    itemIterator.remove();
                }
            }
            MutableLiveData<List<JANudgeItem>> asMutable = LiveDataKt.asMutable(this.nudges);
            if (asMutable != null) {
                // setValue applies at once on the main thread, so later changes start from this
                // list.
                asMutable.setValue(paged);
                return;
            }
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Replaces the list reference, so later cancel paths work on the list passed in here.
     */
    public final void setQueuedLocalPushNudgeViewModels(@NonNull List<JANudgeItem> list) {
        this.queuedLocalPushNudgeViewModels = list;
    }
}
