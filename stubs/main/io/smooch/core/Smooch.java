// Stand-in for the Smooch SDK (io.smooch:core, not served by Maven Central here): only what the app uses.
package io.smooch.core;

import java.util.ArrayList;
import java.util.List;

/** Holds the app's message modifier delegate, which the (absent) conversation UI would consult. */
public final class Smooch {
    private static MessageModifierDelegate messageModifierDelegate;
    /** Messages sent in this process; with no Smooch service here they stay on the device. */
    private static final List<Message> sentMessages = new ArrayList<>();
    private static final Conversation conversation = sentMessages::add;

    private Smooch() {
    }

    public static void setMessageModifierDelegate(MessageModifierDelegate delegate) {
        messageModifierDelegate = delegate;
    }

    public static MessageModifierDelegate getMessageModifierDelegate() {
        return messageModifierDelegate;
    }

    public static Conversation getConversation() {
        return conversation;
    }
}
