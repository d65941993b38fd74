/*
 * A broadcast receiver that deactivates the SwissPass mobile session when it receives the
 * deactivate action. The companion builds that intent aimed explicitly at this receiver, with the
 * sender's environment and provider class name serialized as JSON. onReceive reverses this: when
 * the session is inactive, it rebuilds the token provider by reflection and activates the session,
 * so that deactivation has a session to act on.
 */
package ch.sbb.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import java.lang.reflect.InvocationTargetException
import org.slf4j.LoggerFactory

/**
 * receives (and performs) actions related to SwissPass mobile in the calling application.
 * i.e. deactivation by another application.
 *
 */
class SwisspassMobileBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private val LOGGER = LoggerFactory.getLogger(SwisspassMobileBroadcastReceiver::class.java)
        /**
         * onReceive acts only on intents carrying this action; all others are ignored.
         */
        private val ACTION_DEACTIVATE: String = "ch.sbb.spc.action.DEACTIVATE_SWISSPASSMOBILE"
        val EXTRA_SETTINGS_JSON = "settings_json"

        /**
         * Only the environment and the provider's runtime class name are sent. The receiving side
         * can rebuild the provider only if that class has a (Context, Environment) constructor its
         * class loader can reach.
         */
        fun createDeactivateIntent(context: Context, tokenProvider: AuthClient): Intent {
            // An explicit component intent, addressed to this receiver class.
            val intent = Intent(context, SwisspassMobileBroadcastReceiver::class.java)
            intent.action = ACTION_DEACTIVATE
            val settings = SwissPassMobileSettings(tokenProvider.environment, tokenProvider.javaClass.name)
            intent.putExtra(EXTRA_SETTINGS_JSON, Gson().toJson(settings))

            return intent
        }
    }

    /**
     * When receiving a deactivate intent, activates the session from the sent settings if needed and deactivates it
     *
     * @param applicationContext the context in which the receiver is running
     * @param intent             the intent which is of action: ACTION_DEACTIVATE
     */
    override fun onReceive(applicationContext: Context, intent: Intent) {
        if (intent.action == ACTION_DEACTIVATE) {
            LOGGER.info("got deactivate intent")

            val settingsJson = intent.getStringExtra(EXTRA_SETTINGS_JSON)
            // Activation is attempted only when the session is inactive and settings arrived.
            // Without settings, an inactive session stays inactive and the later isActive check
            // skips deactivation.
            if (!SwissPassMobileSession.instance.isActive() && !settingsJson.isNullOrEmpty()) {
                val settingsTmp = Gson().fromJson(settingsJson, SwissPassMobileSettings::class.java)
                val provider = try {
                    // Loads the class without initializing it and checks that it implements
                    // AuthClient before the cast, the same lookup the background updater uses.
                    val providerClass = Class.forName(settingsTmp.tokenProviderClassName, false, SwisspassMobileBroadcastReceiver::class.java.classLoader)
                    if (!AuthClient::class.java.isAssignableFrom(providerClass)) {
                        LOGGER.error("not a token provider: " + providerClass.name)
                        return
                    }
                    val constructor = providerClass.getDeclaredConstructor(Context::class.java, Environment::class.java)
                    val tokenProvider = constructor.newInstance(applicationContext, settingsTmp.environment) as AuthClient
                    tokenProvider
                } catch (e: Exception) {
                    // These reflection errors end onReceive without activating or deactivating;
                    // other exceptions propagate.
                    when (e) {
                        is java.lang.InstantiationException,
                        is IllegalAccessException,
                        is NoSuchMethodException,
                        is InvocationTargetException,
                        is ClassNotFoundException -> {
                            LOGGER.error(e.javaClass.name + ": ", e)
                            return
                        }
                        else -> throw e
                    }
                }
                SwissPassMobileSession.instance.activate(applicationContext, provider)
            }

            // Rechecked after activation, so deactivate runs only on a session that is actually
            // active. A session already active on arrival is deactivated without the settings
            // being used.
            if (SwissPassMobileSession.instance.isActive()) {
                SwissPassMobileSession.instance.deactivate(null, "", true, null)
            }
        }
    }
}
