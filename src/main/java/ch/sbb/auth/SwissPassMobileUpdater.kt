/*
 * A background worker that refreshes the SwissPass mobile session's security element. The init
 * block reads the settings JSON and the force flag from the worker's input data. doWork loads the
 * token provider class named in the settings by reflection and initializes SwissPassClient if it
 * is not yet initialized. Unless an update is forced, it returns success when the session reports
 * that no update is needed. Otherwise it requests a token, passes it to the session refresh, and
 * blocks on a latch until one of the callbacks has set workerResult.
 */
package ch.sbb.auth

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CountDownLatch
import org.slf4j.LoggerFactory

class SwissPassMobileUpdater(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
  /**
   * Starts as failure. The callbacks below write it before they count down the latch, and doWork
   * reads it after the await.
   */
  private var workerResult = Result.failure()
  private var settings: SwissPassMobileSettings? = null
  private val forceUpdate: Boolean

  companion object {
    const val SETTINGS_JSON = "settings_json"
    const val FORCE_UPDATE = "force_update"
    private val LOGGER = LoggerFactory.getLogger(SwissPassMobileUpdater::class.java)
  }

  init {
    // Missing or empty JSON leaves settings null, so doWork returns failure at once instead of
    // throwing here.
    val settingsJson = workerParams.inputData.getString(SETTINGS_JSON)
    if (!settingsJson.isNullOrEmpty()) {
      settings = Gson().fromJson(settingsJson, SwissPassMobileSettings::class.java)
    }
    // Defaults to false, which lets the session's needsSecurityUpdate check decide whether any
    // work is done.
    forceUpdate = workerParams.inputData.getBoolean(FORCE_UPDATE, false)
  }

  override fun doWork(): Result {
    LOGGER.info("updater: start")
    if (settings == null) {
      LOGGER.error("updater: Settings null")
      return Result.failure()
    }

    // the token provider class named in the settings is instantiated reflectively
    val tokenProvider = try {
      // Passing false loads the class without running its static initializers until the
      // constructor is invoked.
      val providerClass = Class.forName(settings!!.tokenProviderClassName!!, false, SwissPassMobileUpdater::class.java.classLoader)
      // Checking assignability before the cast gives a logged failure rather than a
      // ClassCastException when the named class is not an AuthClient.
      if (!AuthClient::class.java.isAssignableFrom(providerClass)) {
        LOGGER.error("updater: not a token provider: " + providerClass.name)
        return Result.failure()
      }
      // The provider must declare a (Context, Environment) constructor, otherwise
      // NoSuchMethodException below ends the work with failure.
      val constructor = providerClass.getDeclaredConstructor(Context::class.java, Environment::class.java)
      val tokenProvider = constructor.newInstance(context, settings!!.environment) as AuthClient
      tokenProvider
    } catch (e: Exception) {
      // Only these reflection errors become a failed result; any other exception propagates out of
      // doWork.
      when (e) {
        is java.lang.InstantiationException,
        is IllegalAccessException,
        is NoSuchMethodException,
        is InvocationTargetException,
        is ClassNotFoundException -> {
          LOGGER.error("updater: javaClass: message: " + e.message + ", cause: " + e.cause, e)
          return Result.failure()
        }
        else -> throw e
      }
    }

    // When the client is already initialized, nothing from this run's settings or provider is
    // passed to it.
    if (!SwissPassClient.INSTANCE.isInitialized()) {
      SwissPassClient.INSTANCE.initialize(context, settings!!, tokenProvider)
    }

    // With force_update true, the refresh happens even when needsSecurityUpdate() would return
    // false.
    if (!forceUpdate) {
      val session = SwissPassMobileSession.instance
      if (!session.needsSecurityUpdate()) {
        LOGGER.info("updater: SecurityElement update is not needed")
        return Result.success()
      }
    }

    // blocks the worker until the asynchronous token request and refresh have finished
    val latch = CountDownLatch(1)

    val refreshListener = object : ResultListener<ErrorResult> {
      override fun onResult(result: ErrorResult) {
        // Only code 0 counts as success.
        workerResult = if (result.code == 0) Result.success() else Result.failure()
        latch.countDown()
      }
    }

    // Both paths end at the latch: a token error counts down directly, and a valid token counts
    // down through refreshListener once refreshSession reports back.
    tokenProvider.requestToken(forceUpdate, object : ResultListener<AuthResponse> {
      override fun onResult(result: AuthResponse) {
        if (result.errorCode == 0) {
          SwissPassMobileSession.instance.refreshSession(settings!!, result.token!!, refreshListener)
        } else {
          workerResult = Result.failure()
          latch.countDown()
        }
      }
    })
    try {
      // If the wait is interrupted, the result is whatever was last written, which is failure
      // unless a callback has already run.
      latch.await()
    } catch (e: InterruptedException) {
    }

    LOGGER.info("updater: done " + workerResult)

    return workerResult
  }
}
