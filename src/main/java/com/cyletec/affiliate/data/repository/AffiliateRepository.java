/*
 * Wraps a lazily resolved AgentClient for affiliate data. Two fetch methods return the agent feed
 * and a time-windowed sidekick feed as Singles with RxKt's shared schedulers composed in. An
 * in-memory observer set lets callers register for RemoteMessage pushes. Whoever receives such a
 * push calls notifyNewAffiliateNudgeReceived, which passes the message to each registered
 * observer.
 */
package com.cyletec.affiliate.data.repository;

import com.cyletec.core.vibeclient.agent.AgentClient;
import com.cyletec.core.vibeclient.agent.model.AffiliateItem;
import com.cyletec.core.vibeclient.agent.model.NudgeItem;
import com.cyletec.utils.extensions.common.RxKt;
import com.google.firebase.messaging.RemoteMessage;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AffiliateRepository {
  /**
   * Lazy, so the client is first resolved when a feed is requested rather than when the repository
   * is built.
   */
  private final Lazy<AgentClient> agentClient;
  /**
   * A LinkedHashSet delivers in registration order and ignores a repeated add of the same
   * observer, so each observer gets a given message once.
   */
  private final Set<SingleObserver<RemoteMessage>> observersAffiliateNotification =
      new LinkedHashSet<>();

  public AffiliateRepository(Lazy<AgentClient> agentClient) {
    Intrinsics.checkParameterIsNotNull(agentClient, "agentClient");
    this.agentClient = agentClient;
  }

  public final Single<List<NudgeItem>> getAllNudgeItems() {
    Single<List<NudgeItem>> compose =
        this.agentClient.get().getAgentFeed().compose(RxKt.applySingleSchedulers());
    // Throws immediately if compose produced null, instead of handing null to the caller.
    Intrinsics.checkExpressionValueIsNotNull(compose, "agentClient.get().getAge…(applySingleSchedulers())");
    return compose;
  }

  /**
   * All three arguments go unchanged to getSidekickFeed; only language is null-checked, and the
   * two longs get no range check here.
   */
  public final Single<List<AffiliateItem>> getAffiliateNudge(
      long timeStamp, long timeRangeInMinute, String language) {
    Intrinsics.checkParameterIsNotNull(language, "language");
    Single<List<AffiliateItem>> feedItems =
        this.agentClient.get().getSidekickFeed(timeStamp, timeRangeInMinute, language)
            .compose(RxKt.applySingleSchedulers());
    Intrinsics.checkExpressionValueIsNotNull(
        feedItems, "agentClient.get().getSid…(applySingleSchedulers())");
    return feedItems;
  }

  public final void subscribeAffiliateNotification(SingleObserver<RemoteMessage> observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    this.observersAffiliateNotification.add(observer);
  }

  public final void unSubscribeAffiliateNotification(SingleObserver<RemoteMessage> observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    // Removing an observer that was never added does nothing.
    this.observersAffiliateNotification.remove(observer);
  }

  /**
   * Calls onSuccess synchronously on the caller's thread. Observers must not unsubscribe from
   * inside onSuccess: removing from the set while the loop iterates it throws
   * ConcurrentModificationException.
   */
  public final void notifyNewAffiliateNudgeReceived(RemoteMessage message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    for (SingleObserver<RemoteMessage> it : this.observersAffiliateNotification) {
      it.onSuccess(message);
    }
  }
}
