// Stand-in for the Smooch SDK (io.smooch:core, not served by Maven Central here): only what the app uses.
package io.smooch.core;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The current user with the sign-up date and custom properties the app sets. */
public final class User {
    private static final User CURRENT = new User();

    private final Map<String, Object> properties = new HashMap<>();
    private Date signedUpAt;

    private User() {
    }

    public static User getCurrentUser() {
        return CURRENT;
    }

    public synchronized void setSignedUpAt(Date signedUpAt) {
        this.signedUpAt = signedUpAt;
    }

    public synchronized Date getSignedUpAt() {
        return signedUpAt;
    }

    public synchronized void addProperties(Map<String, Object> properties) {
        this.properties.putAll(properties);
    }

    public synchronized Map<String, Object> getProperties() {
        return new HashMap<>(properties);
    }
}
