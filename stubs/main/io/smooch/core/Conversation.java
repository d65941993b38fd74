// Stand-in for the Smooch SDK (io.smooch:core, not served by Maven Central here): only what the app uses.
package io.smooch.core;

/** The user's conversation with support; sent messages go to the (absent) Smooch service. */
public interface Conversation {
    void sendMessage(Message message);
}
