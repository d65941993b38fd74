// Stand-in for the Smooch SDK (io.smooch:core, not served by Maven Central here): only what the app uses.
package io.smooch.core;

/** Holds the app's message modifier delegate, which the (absent) conversation UI would consult. */
public final class Smooch {
    private static MessageModifierDelegate messageModifierDelegate;

    private Smooch() {
    }

    public static void setMessageModifierDelegate(MessageModifierDelegate delegate) {
        messageModifierDelegate = delegate;
    }

    public static MessageModifierDelegate getMessageModifierDelegate() {
        return messageModifierDelegate;
    }
}
