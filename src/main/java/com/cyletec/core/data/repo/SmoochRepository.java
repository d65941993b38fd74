/*
 * Connects the chat SDK to the app's registration state and user profile. The constructor installs
 * a global message delegate that asks VibeSdk about registration on each message, so the check
 * reflects the state at that moment. setUserDetails tags the current chat user with name, image,
 * platform level and app version.
 */
package com.cyletec.core.data.repo;

import android.os.Build;

import com.cyletec.core.dagger.CoreInjectorKt;
import com.cyletec.utils.utils.OpenForTesting;
import com.cyletec.vibe.VibeSdk;

import io.smooch.core.ConversationDetails;
import io.smooch.core.Message;
import io.smooch.core.MessageModifierDelegate;
import io.smooch.core.Smooch;
import io.smooch.core.User;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@OpenForTesting public class SmoochRepository {
    public static final Companion Companion = new Companion();
    /**
     * These names hold the same strings that getUserProperties uses as keys.
     */
    public static final String BUILD_NUMBER_PROPERTIES = "buildNumber";
    public static final String IMAGE_URL_PROPERTIES = "imageURL";
    public static final String USER_NAME_PROPERTIES = "userName";
    public static final String VERSION_NUMBER_PROPERTIES = "versionNumber";

    public SmoochRepository() {
        // Incoming messages are neither shown nor notified while the user is not registered.
        Smooch.setMessageModifierDelegate(new MessageModifierDelegate() {
            @Override
            public Message beforeDisplay(ConversationDetails conversation, Message msg) {
                // Returning null suppresses the message, while a registered user gets it
                // unchanged.
                return !SmoochRepository.this.isRegistered() ? null : msg;
            }

            @Override
            public Message beforeNotification(String text, Message msg) {
                return !SmoochRepository.this.isRegistered() ? null : msg;
            }

            @Override
            public Message beforeSend(ConversationDetails conversation, Message msg) {
                // Outgoing messages pass through untouched whatever the registration state.
                return msg;
            }
        });
    }

    private Map<String, Object> getUserProperties(String displayName, String profileSrc) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userName", displayName);
        properties.put("imageURL", profileSrc);
        // Stores the device's Android API level, for example 29, not an app build count.
        properties.put("buildNumber", Build.VERSION.SDK_INT);
        properties.put("versionNumber", CoreInjectorKt.getCore().getConfig().getVersionCode());
        return properties;
    }

    private boolean isRegistered() {
        VibeSdk.Instance instance = VibeSdk.getInstance();
        return instance.isRegistered();
    }

    public void setUserDetails(String displayName, String profileSrc) {
        User user = User.getCurrentUser();
        // The sign-up time is reset to now on every call, not only on the first.
        user.setSignedUpAt(new Date());
        user.addProperties(getUserProperties(displayName, profileSrc));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
