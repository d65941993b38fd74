/*
 * Base activity that adds shared helpers (navigation, dialogs, permissions) and runs a second,
 * app-mode lifecycle beside the activity's own. Each activity callback copies its state into
 * appModeLifeCycleOwner, and onDestroy clears appModeViewModelStore. After super.onCreate,
 * onCreate registers for app-mode broadcasts and then calls the three subclass hooks in a fixed
 * order: view model setup first, then the two observer hooks. When an app-mode broadcast arrives,
 * the app-mode view models are torn down and those hooks run again.
 */
package com.cyletec.core.achitecture.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.cyletec.core.achitecture.arch.appmode.AppModeLifeCycleOwner
import com.cyletec.core.achitecture.arch.appmode.AppModeViewModelStore
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.achitecture.navigator.NavigatorImpl
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.PermissionManagerImpl
import com.cyletec.core.common.dialog.DialogManager
import com.cyletec.core.common.dialog.DialogManagerImpl
import com.cyletec.core.dagger.factory.CoreViewModelFactory
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory
import com.cyletec.core.dagger.factory.UseCaseFactory
import com.cyletec.core.dagger.getCore
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.utils.extensions.common.applyFullscreenTheme
import com.cyletec.utils.extensions.common.versionCode
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.locale.LocaleHelper
import java.util.Locale

abstract class BaseActivity : AppCompatActivity {
    constructor() : super(0)
    constructor(layoutResID: Int) : super(layoutResID)

    companion object {

        // This lives in the companion, so one value is shared by every BaseActivity instance;
        // forceCloseActivityForPipModeIfNeeded reads it.
        var isPipModeEnabled = false

    }

    lateinit var coreFactory: CoreViewModelFactory
    lateinit var useCaseFactory: UseCaseFactory
    protected lateinit var factory: FeatureModuleViewModelFactory
    /**
     * These helpers are lazy, so each is built on first access with this activity, not during
     * construction.
     */
    val navigator: Navigator by lazy { NavigatorImpl(this) }
    val dialogManager: DialogManager by lazy { DialogManagerImpl(this) }
    protected val permissionManager: PermissionManager by lazy { PermissionManagerImpl(this) }

    /**
     * This is a var because onAppModeChange swaps in a new owner.
     */
    protected var appModeLifeCycleOwner: AppModeLifeCycleOwner = AppModeLifeCycleOwner()
    protected val appModeViewModelStore = AppModeViewModelStore()

    /**
     * Preference Repository gives access for saved settings
     */
    protected lateinit var prefRepo: PreferencesRepository

    override fun attachBaseContext(newBase: Context?) {
        // The flavor match ignores case, so "newyorkmta" also gets the US locale; a null newBase
        // is passed on unchanged.
        if (newBase != null && Flavor.NEWYORKMTA.name.equals(getCore().config.flavor, true)) {
            super.attachBaseContext(LocaleHelper.INSTANCE.setLocale(newBase, Locale.US))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super so that it overrides the transition of the close that super may
        // have just started.
        applyClosingAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state is set before the hooks run, so observers added in them attach to an active
        // owner.
        appModeLifeCycleOwner.setState(Lifecycle.State.STARTED)
        LocalBroadcastCenter.register<AppMode>(
            this,
            "vibe.event.appMode.change"
        ) {
            this.onAppModeChange(it)
        }

        onInitViewModel()
        onObserverVMNotification()
        onObserveVMAppModeNotification()
    }

    override fun onStart() {
        super.onStart()
        appModeLifeCycleOwner.setState(Lifecycle.State.STARTED)
    }

    override fun onPause() {
        super.onPause()
        appModeLifeCycleOwner.setState(Lifecycle.State.STARTED)
    }

    override fun onStop() {
        super.onStop()
        appModeLifeCycleOwner.setState(Lifecycle.State.CREATED)
    }

    override fun onDestroy() {
        // The app-mode owner is marked DESTROYED and its store cleared before the activity's own
        // teardown.
        appModeLifeCycleOwner.setState(Lifecycle.State.DESTROYED)
        appModeViewModelStore.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        appModeLifeCycleOwner.setState(Lifecycle.State.RESUMED)
    }

    protected fun forceCloseActivityForPipModeIfNeeded() {
        if (isPipModeEnabled) {
            finish()
        }
    }

    /**
     * Fullscreen styling is applied only after the layout has been set.
     */
    protected fun setContentView(layoutResId: Int, isFullScreen: Boolean = false, isTransparent: Boolean = true) {
        super.setContentView(layoutResId)
        if (isFullScreen) {
            applyFullscreenTheme(isTransparent)
        }
    }

    private fun applyClosingAnimation() {
        (intent.getSerializableExtra("OppositeAnimatoo") as? Animatoo)?.let { animType ->
            overridePendingTransition(animType.closeEnterAnim, animType.closeExitAnim)
        }
    }

    open fun onInitViewModel() {
    }

    open fun onObserverVMNotification() {
    }

    open fun onObserveVMAppModeNotification() {
    }

    open fun onAppModeChange(appMode: AppMode) {

        // On app mode change, destroy all app-mode view models,
        // then reinit them with a cleared view model store and a new lifecycle owner
        appModeLifeCycleOwner.setState(Lifecycle.State.DESTROYED)
        appModeViewModelStore.clear()

        onInitViewModel()
        // The new owner starts at the activity's current state, for example RESUMED, and it is
        // created before the observer hook so new observers bind to it, not to the destroyed one.
        appModeLifeCycleOwner = AppModeLifeCycleOwner(lifecycle.currentState)

        onObserveVMAppModeNotification()
    }

    protected fun saveNewVersionCodeIfChanged() {
        // prefRepo must be set before this call, or the lateinit access throws.
        val savedVersionCode = prefRepo.savedVersionCode
        val currentVersionCode = versionCode
        if (currentVersionCode != savedVersionCode) {
            prefRepo.savedVersionCode = currentVersionCode
        }
    }
}
