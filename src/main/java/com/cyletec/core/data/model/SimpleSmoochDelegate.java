/*
 * Adapter over the Smooch ConversationDelegate callbacks in which every default does nothing
 * beyond checking its object arguments for null, so an implementer need override only the events
 * it handles. Each check is Intrinsics.checkNotNullParameter, which throws when the SDK passes
 * null; primitive arguments such as unreadCount are not checked. shouldTriggerAction is the one
 * callback with a result and returns false for every action unless overridden. DefaultImpls
 * repeats the same bodies as static methods taking the delegate as an extra first argument.
 */
package com.cyletec.core.data.model;

import kotlin.jvm.internal.Intrinsics;

import io.smooch.core.CardSummary;
import io.smooch.core.Conversation;
import io.smooch.core.ConversationDelegate;
import io.smooch.core.ConversationEvent;
import io.smooch.core.InitializationStatus;
import io.smooch.core.LoginResult;
import io.smooch.core.LogoutResult;
import io.smooch.core.Message;
import io.smooch.core.MessageAction;
import io.smooch.core.MessageUploadStatus;
import io.smooch.core.PaymentStatus;
import io.smooch.core.SmoochConnectionStatus;

import java.util.List;

public interface SimpleSmoochDelegate extends ConversationDelegate {

    /**
     * Both arguments must be non-null even though the messages are ignored; an empty list passes
     * the check.
     */
    @Override
    default void onMessagesReceived(final Conversation conversation, final List<Message> messages) {
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(messages, "messages");
    }

    @Override
    default void onMessagesReset(final Conversation conversation, final List<Message> messages) {
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(messages, "messages");
    }

    @Override
    default void onMessageSent(final Message message, final MessageUploadStatus messageUploadStatus) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(messageUploadStatus, "messageUploadStatus");
    }

    @Override
    default void onConversationEventReceived(final ConversationEvent conversationEvent) {
        Intrinsics.checkNotNullParameter(conversationEvent, "conversationEvent");
    }

    @Override
    default void onUnreadCountChanged(final Conversation conversation, final int unreadCount) {
        Intrinsics.checkNotNullParameter(conversation, "conversation");
    }

    @Override
    default void onCardSummaryLoaded(final CardSummary cardSummary) {
        Intrinsics.checkNotNullParameter(cardSummary, "cardSummary");
    }

    @Override
    default boolean shouldTriggerAction(final MessageAction messageAction) {
        Intrinsics.checkNotNullParameter(messageAction, "messageAction");
        return false;
    }

    @Override
    default void onPaymentProcessed(final MessageAction messageAction, final PaymentStatus paymentStatus) {
        Intrinsics.checkNotNullParameter(messageAction, "messageAction");
        Intrinsics.checkNotNullParameter(paymentStatus, "paymentStatus");
    }

    @Override
    default void onSmoochShown() {
    }

    @Override
    default void onSmoochHidden() {
    }

    @Override
    default void onInitializationStatusChanged(final InitializationStatus initStatus) {
        Intrinsics.checkNotNullParameter(initStatus, "initStatus");
    }

    /**
     * The login and logout results below are only null-checked, not inspected.
     */
    @Override
    default void onLoginComplete(final LoginResult loginResult) {
        Intrinsics.checkNotNullParameter(loginResult, "loginResult");
    }

    @Override
    default void onLogoutComplete(final LogoutResult logoutResult) {
        Intrinsics.checkNotNullParameter(logoutResult, "logoutResult");
    }

    @Override
    default void onSmoochConnectionStatusChanged(final SmoochConnectionStatus connectionStatus) {
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");
    }

    // Static no-op bodies for implementers that delegate to the default behaviour explicitly.
    final class DefaultImpls {
        /**
         * Unlike the interface defaults' own arguments, the delegate argument of these static
         * methods is never checked and never read.
         */
        public static void onCardSummaryLoaded(SimpleSmoochDelegate delegate, CardSummary cardSummary) {
            Intrinsics.checkNotNullParameter(cardSummary, "cardSummary");
        }

        public static void onConversationEventReceived(SimpleSmoochDelegate delegate,
                ConversationEvent conversationEvent) {
            Intrinsics.checkNotNullParameter(conversationEvent, "conversationEvent");
        }

        public static void onInitializationStatusChanged(SimpleSmoochDelegate delegate, InitializationStatus initStatus) {
            Intrinsics.checkNotNullParameter(initStatus, "initStatus");
        }

        public static void onLoginComplete(SimpleSmoochDelegate delegate, LoginResult loginResult) {
            Intrinsics.checkNotNullParameter(loginResult, "loginResult");
        }

        public static void onLogoutComplete(SimpleSmoochDelegate delegate, LogoutResult logoutResult) {
            Intrinsics.checkNotNullParameter(logoutResult, "logoutResult");
        }

        public static void onMessageSent(SimpleSmoochDelegate delegate, Message message,
                MessageUploadStatus messageUploadStatus) {
            Intrinsics.checkNotNullParameter(message, "message");
            Intrinsics.checkNotNullParameter(messageUploadStatus, "messageUploadStatus");
        }

        public static void onMessagesReceived(SimpleSmoochDelegate delegate, Conversation conversation,
                List<Message> messages) {
            Intrinsics.checkNotNullParameter(conversation, "conversation");
            Intrinsics.checkNotNullParameter(messages, "messages");
        }

        public static void onMessagesReset(SimpleSmoochDelegate delegate, Conversation conversation,
                List<Message> messages) {
            Intrinsics.checkNotNullParameter(conversation, "conversation");
            Intrinsics.checkNotNullParameter(messages, "messages");
        }

        public static void onPaymentProcessed(SimpleSmoochDelegate delegate, MessageAction messageAction,
                PaymentStatus paymentStatus) {
            Intrinsics.checkNotNullParameter(messageAction, "messageAction");
            Intrinsics.checkNotNullParameter(paymentStatus, "paymentStatus");
        }

        public static void onSmoochConnectionStatusChanged(SimpleSmoochDelegate delegate,
                SmoochConnectionStatus connectionStatus) {
            Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");
        }

        public static void onSmoochHidden(SimpleSmoochDelegate delegate) {
        }

        public static void onSmoochShown(SimpleSmoochDelegate delegate) {
        }

        /**
         * As in the default method, only the conversation is checked; unreadCount is not examined.
         */
        public static void onUnreadCountChanged(SimpleSmoochDelegate delegate, Conversation conversation, int unreadCount) {
            Intrinsics.checkNotNullParameter(conversation, "conversation");
        }

        /**
         * Mirrors the default's false result and does not dispatch to any override on the
         * delegate.
         */
        public static boolean shouldTriggerAction(SimpleSmoochDelegate delegate, MessageAction messageAction) {
            Intrinsics.checkNotNullParameter(messageAction, "messageAction");
            return false;
        }
    }
}
