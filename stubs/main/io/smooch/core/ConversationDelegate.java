// Stand-in for the Smooch SDK (io.smooch:core, not served by Maven Central here): only what the app uses.
package io.smooch.core;

import java.util.List;

public interface ConversationDelegate {
    void onMessagesReceived(Conversation conversation, List<Message> messages);

    void onMessagesReset(Conversation conversation, List<Message> messages);

    void onMessageSent(Message message, MessageUploadStatus messageUploadStatus);

    void onConversationEventReceived(ConversationEvent conversationEvent);

    void onUnreadCountChanged(Conversation conversation, int unreadCount);

    void onCardSummaryLoaded(CardSummary cardSummary);

    boolean shouldTriggerAction(MessageAction messageAction);

    void onPaymentProcessed(MessageAction messageAction, PaymentStatus paymentStatus);

    void onSmoochShown();

    void onSmoochHidden();

    void onInitializationStatusChanged(InitializationStatus initStatus);

    void onLoginComplete(LoginResult loginResult);

    void onLogoutComplete(LogoutResult logoutResult);

    void onSmoochConnectionStatusChanged(SmoochConnectionStatus connectionStatus);
}
