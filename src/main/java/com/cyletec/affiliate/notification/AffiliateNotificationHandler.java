package com.cyletec.affiliate.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.cyletec.affiliate.data.repository.AffiliateRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.utils.impls.android.NotificationBuilder;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.Triple;

/**
 * Class that handle Affiliate Nudge Push Notifications, since there is a custom message for FCM,
 * and the behavior is different depending on the message, this class contain the logic to get and
 * process those custom messages
 */
public final class AffiliateNotificationHandler {

  private final Context context;
  private final AffiliateRepository affiliateRepository;
  private final PreferencesRepository prefRepo;

  public AffiliateNotificationHandler(Context context,
                                      AffiliateRepository affiliateRepository,
                                      PreferencesRepository prefRepo) {
    this.context = context;
    this.affiliateRepository = affiliateRepository;
    this.prefRepo = prefRepo;
  }

  /**
   * Handles the received message if affiliate nudges are enabled
   *
   * @param isEveryNotificationTurnOff true to pass the message on to the repository, false to
   *                                   push it as a system notification
   * @param remoteMessage              message received
   * @param notificationChannelInfo    the notification channel info, included id, name and
   *                                   description
   */
  public void onAffiliateMessageReceived(
      @NonNull final RemoteMessage remoteMessage,
      final boolean isEveryNotificationTurnOff,
      @NonNull final Triple<String, String, String> notificationChannelInfo
  ) {
    // When nudges are disabled the message is dropped before anything else, so a stored remaining
    // community id is left as it was.
    if (!prefRepo.getEnableAffiliateNudge()) return;
    // Clear the remaining community id before handling the new message
    prefRepo.setRemainAffiliateCommunityId(null);
    // Push as a system notification
    if (!isEveryNotificationTurnOff) {
      // A data value of {"id":"abc"} is cut after index 5 to "abc"} and ends as abc. Only '}' is
      // removed, so a '{' stays when there is no ':' and indexOf gives -1.
      String affiliateCommunityId = remoteMessage.getData().get("data");
      if (affiliateCommunityId != null) {
        // The community id is the text after the first ':' without quotes and braces
        affiliateCommunityId = affiliateCommunityId.substring(affiliateCommunityId.indexOf(':') + 1)
            .replace("\"", "")
            .replace("}", "");
      }
      String message = remoteMessage.getData().get("message");
      // A missing message still produces a notification, with empty content.
      if (message == null) message = "";
      pushAffiliateNudgeNotification(
          message,
          affiliateCommunityId,
          notificationChannelInfo
      );
    }
    // New nudge
    else {
      // In this branch the community id is not parsed; the repository gets the whole message.
      affiliateRepository.notifyNewAffiliateNudgeReceived(remoteMessage);
    }
  }

  /**
   * Push Affiliate Nudge notification to system tray, and set the affiliate community id on the
   * intent
   *
   * @param message                 string that is going to be shown in the Notification
   * @param affiliateRemainMetaData the affiliate community id; nothing is pushed when it is null
   * @param notificationChannelInfo a Triple with the id, name, and description of the notification
   *                                channel
   */
  private void pushAffiliateNudgeNotification(
      @NonNull final String message,
      @Nullable final String affiliateRemainMetaData,
      @NonNull final Triple<String, String, String> notificationChannelInfo
  ) {
    // A message without a "data" entry therefore produces no notification.
    if (affiliateRemainMetaData == null) return;
    // The cast keeps the low 32 bits of the clock, so the id can be negative. Two notifications in
    // the same millisecond share an id, and the later one replaces the earlier.
    int notificationId = (int) System.currentTimeMillis();

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

    String packageName = context.getPackageName();
    Intent notificationIntent = new Intent(packageName + ".main_activity");
    notificationIntent.setPackage(packageName);
    notificationIntent.putExtra(
        "affiliate_community_id_key",
        affiliateRemainMetaData
    );
    // Pending intents are matched by request code too, so with the notification id as request
    // code and FLAG_UPDATE_CURRENT each notification keeps its own community id extra instead of
    // overwriting an earlier one's.
    PendingIntent actionIntent = PendingIntent.getActivity(
        context,
        notificationId,
        notificationIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    );

    NotificationBuilder notificationBuilder = new NotificationBuilder(notificationManager, context)
        .setContent(message)
        .setIdChannel(notificationChannelInfo.getFirst())
        .setNameChannel(notificationChannelInfo.getSecond())
        .setDescription(notificationChannelInfo.getThird())
        .setPendingIntent(actionIntent)
        .setShowBadge(false);
    notificationManager.notify(notificationId, notificationBuilder.build());
  }

}
