package com.cyletec.core.standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;

/**
 * STAND-IN (tests only) for Firebase's instance id, a Google host service that cannot be had: the
 * device's instance gets an id and a push token on first use, which stay until deleteInstanceId
 * drops them (the next request makes new ones). Use with instrumentedPackages "com.google.firebase.iid".
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static String id;
    private static String token;

    @Implementation
    protected static FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(FirebaseInstanceId.class);
        }
        return instance;
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        synchronized (ShadowFirebaseInstanceId.class) {
            if (token == null) {
                id = UUID.randomUUID().toString();
                token = "push-" + UUID.randomUUID();
            }
            final String currentId = id;
            final String currentToken = token;
            return Tasks.forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return currentId;
                }

                @Override
                public String getToken() {
                    return currentToken;
                }
            });
        }
    }

    @Implementation
    protected void deleteInstanceId() {
        synchronized (ShadowFirebaseInstanceId.class) {
            id = null;
            token = null;
        }
    }

    /** The push token handed out now, null when none was requested since the last delete. */
    public static synchronized String currentToken() {
        return token;
    }

    @Resetter
    public static synchronized void reset() {
        instance = null;
        id = null;
        token = null;
    }
}
